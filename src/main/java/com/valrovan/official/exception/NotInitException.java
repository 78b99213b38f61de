/*
 * Error for calls made before initialization; it keeps the caller's error code and always uses a
 * fixed message.
 */
package com.valrovan.official.exception;

public class NotInitException extends ValroVanException {

    private static final long serialVersionUID = 2354091786212438917L;

    public NotInitException(int errorCode) {
        super(errorCode, "sdk未初始化");
    }
}
