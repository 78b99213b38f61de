/*
 * Marker with no methods; each contract's Presenter extends it.
 */
package com.valrovan.official.contract;

public interface IBasePresenter {
}
