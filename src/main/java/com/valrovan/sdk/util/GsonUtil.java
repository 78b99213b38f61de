/*
 * Keeps one lazily created Gson for turning objects into JSON and parsing server JSON, and reports
 * every parse failure as an HttpAccessException with JSON_DATA_ERR.
 */
package com.valrovan.sdk.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valrovan.sdk.exception.HttpAccessException;
import com.valrovan.sdk.open.SDKErrorCode;

public class GsonUtil {

	private static GsonUtil sInstance;

	private Gson mGson = new Gson();

	/**
	 * Synchronized so that two threads calling first at the same time cannot create two instances.
	 */
	public static synchronized GsonUtil getInstance() {
		if (sInstance == null) {
			sInstance = new GsonUtil();
		}
		return sInstance;
	}

	public String toJson(Object object) {
		return mGson.toJson(object);
	}

	/**
	 * Text that is not a JSON object of that class is a JSON_DATA_ERR.
	 */
	public Object parse(Class<?> clazz, String json) throws HttpAccessException {
		Object result;
		try {
			result = mGson.fromJson(json, clazz);
		} catch (JsonParseException e) {
			throw new HttpAccessException(SDKErrorCode.JSON_DATA_ERR, "json parse error", e.getMessage());
		}
		// Gson returns null instead of throwing for input such as an empty body, so that case is
		// reported as a parse error too.
		if (result == null) {
			throw new HttpAccessException(SDKErrorCode.JSON_DATA_ERR, "json parse error");
		}
		return result;
	}
}
