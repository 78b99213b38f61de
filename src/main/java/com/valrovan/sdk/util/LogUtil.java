/*
 * Sends info logs to Android's Log only while Constant.DEBUG is true; otherwise each call does
 * nothing.
 */
package com.valrovan.sdk.util;

import android.util.Log;

import com.valrovan.sdk.common.Constant;

public class LogUtil {

	public static void i(String tag, String msg) {
		if (Constant.DEBUG) {
			Log.i(tag, msg);
		}
	}
}
