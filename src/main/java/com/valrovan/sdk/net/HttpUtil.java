/*
 * Singleton that posts a request as UTF-8 JSON over HttpURLConnection and returns the raw body as
 * text. Any status other than 200, and any IOException including timeouts, become an
 * HttpAccessException with the server error code. The connection is disconnected in finally,
 * whether the call succeeds or fails.
 */
package com.valrovan.sdk.net;

import com.valrovan.official.dto.BaseRequest;
import com.valrovan.sdk.exception.HttpAccessException;
import com.valrovan.sdk.open.SDKErrorCode;
import com.valrovan.sdk.util.GsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a request's fields as a JSON body to its apiUrl and returns the answer's body. The system
 * property valrovan.api (e.g. http://127.0.0.1:8080), when set, takes the place of the scheme and
 * host of every apiUrl.
 */
public class HttpUtil {

	/**
	 * Connect and read timeout in milliseconds: 15000 is 15 seconds for each.
	 */
	private static final int TIMEOUT = 15000;

	private static HttpUtil sInstance;

	public static synchronized HttpUtil getInstance() {
		if (sInstance == null) {
			sInstance = new HttpUtil();
		}
		return sInstance;
	}

	public String doPost(BaseRequest request) throws HttpAccessException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(address(request.getApiUrl())).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			// GsonUtil serializes the whole request object, and the result is written as the body.
			out.write(GsonUtil.getInstance().toJson(request).getBytes(StandardCharsets.UTF_8));
			out.close();
			// Only 200 counts as success, so other 2xx codes such as 201 are rejected as well.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new HttpAccessException(SDKErrorCode.SERVER_ERROR, "http status " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8, whatever charset the server declares.
			return body.toString("UTF-8");
		} catch (IOException e) {
			throw new HttpAccessException(SDKErrorCode.SERVER_ERROR, "network error: " + e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String address(String apiUrl) {
		String api = System.getProperty("valrovan.api");
		if (api == null || api.length() == 0) {
			return apiUrl;
		}
		int path = apiUrl.indexOf('/', apiUrl.indexOf("://") + 3);
		// An apiUrl with no path after the host is replaced by the override alone.
		return api + (path < 0 ? "" : apiUrl.substring(path));
	}
}
