/*
 * Negative error codes passed to failure callbacks; OPERATE_CANCELLED is reported when login or
 * charge is switched off.
 */
package com.valrovan.official.open;

public class Code {
	public static final int JSON_DATA_ERR=-101;//json解析错误
	public static final int OPERATE_CANCELLED=-102;//这是被用户取消了操作
	public static final int SERVER_ERROR=-103;//服务器异常/错误
	public static final int NOT_INIT=-104;//sdk未初始化
	public static final int PAY_ERROR=-106;//充值失败
}
