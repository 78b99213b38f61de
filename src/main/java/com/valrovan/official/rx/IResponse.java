/*
 * Callback contract for a request; HttpAsyncTask calls onStart first and then exactly one of
 * onComplete or onError.
 */
package com.valrovan.official.rx;

import com.valrovan.official.exception.ValroVanException;

public interface IResponse<T> {
    void onStart();

    void onComplete(T t);

    void onError(ValroVanException e);
}
