/*
 * Negative integer error codes, -101 to -107, that the SDK passes to init, login and charge
 * failure callbacks.
 */
package com.valrovan.sdk.open;

/**
 * 乐牛SDK错误码
 *
 */
public class SDKErrorCode {
    public static final int JSON_DATA_ERR = -101;
    public static final int OPERATE_CANCELLED = -102;
    public static final int SERVER_ERROR = -103;
    public static final int NOT_INIT = -104;
    public static final int LOGIN_ERROR = -105;
    public static final int PAY_ERROR = -106;
    public static final int CANT_READ_PROPERTIES = -107;
}
