/*
 * Runs one encrypted HTTP POST as an async task and delivers the parsed response to an IResponse
 * listener. The request is posted and decrypted in the background step, checked against the common
 * BaseResponse code, then parsed again into the caller's response class. Failures are kept in
 * httpException and handed to onError when the result is null. A shared static set holds tasks
 * that have started and not yet finished or been cancelled, so stopAllHttpTask can cancel them
 * together.
 */
package com.valrovan.sdk.net;

import android.content.Context;

import com.valrovan.sdk.common.BaseAsyncTask;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.sdk.exception.HttpAccessException;
import com.valrovan.sdk.open.SDKErrorCode;
import com.valrovan.sdk.util.GsonUtil;
import com.valrovan.sdk.util.LogUtil;
import com.valrovan.sdk.util.MCrypt;

import java.util.HashSet;
import java.util.Set;

/**
 * NetWork Task
 */

@SuppressWarnings("rawtypes")
public class HttpAsyncTask<Result extends BaseResponse> extends
		BaseAsyncTask<BaseRequest, Void, Result> {
	private static final String TAG = HttpAsyncTask.class.getSimpleName();
	/**
	 * Set by the background step or by onCancelled; read in onPostExecute to explain a null
	 * result.
	 */
	private HttpAccessException httpException;
	private IResponse<Result> mResponseListener;
	private Class<?> rspClazz;
	/**
	 * Tasks join in onPreExecute and leave in onPostExecute, onCancelled or stopAllHttpTask.
	 */
	public static Set<HttpAsyncTask<?>> httpTaskStack = new HashSet<HttpAsyncTask<?>>();

	public HttpAsyncTask(IResponse responseListener, Class<?> clazz,
			Context context) {
		super(context);
		LogUtil.i(TAG, "HttpAsyncTask");
		this.rspClazz = clazz;
		this.mResponseListener = responseListener;
	}

	protected String doHttpPost(BaseRequest requestBean)
			throws HttpAccessException {
		LogUtil.i(TAG, "doHttpPost");
		String rspBody = HttpUtil.getInstance().doPost(requestBean);
		String result = MCrypt.decrypt(rspBody);

		try {
			// Drops everything after the last closing brace, e.g. "{"ret":0}xx" becomes
			// "{"ret":0}"; with no brace the string becomes empty, and a null result throws and is
			// reported as JSON_DATA_ERR.
			result = result.substring(0, result.lastIndexOf("}") + 1);
		} catch (Exception e) {
			throw new HttpAccessException(SDKErrorCode.JSON_DATA_ERR, "json substring error",
					e.getMessage());
		}
		LogUtil.i(TAG, result);
		return result;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		LogUtil.i(TAG, "onCancelled");
		httpTaskStack.remove(this);
		this.httpException = new HttpAccessException(SDKErrorCode.OPERATE_CANCELLED, "operation cancel");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		LogUtil.i(TAG, "onPreExecute");
		httpTaskStack.add(this);

		if (mResponseListener != null) {
			this.mResponseListener.onStart();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Result doInBackground(BaseRequest... params) {
		super.doInBackground(params);
		LogUtil.i(TAG, "doInBackground");
		BaseRequest request = params[0];

		Result ret = null;
		try {

			String rsp = doHttpPost(request);
			BaseResponse baseRsp = (BaseResponse) GsonUtil.getInstance().parse(
					BaseResponse.class, rsp);
			// A nonzero server code becomes an exception carrying that code and message, so the
			// task ends in onError.
			if (baseRsp.ret != 0) {
				throw new HttpAccessException(baseRsp.ret, baseRsp.msg);
			}

			ret = (Result) GsonUtil.getInstance().parse(rspClazz, rsp);
			// A task cancelled after parsing returns null instead of a result.
			if (isCancelled()) {
				ret = null;
			}

		} catch (HttpAccessException e) {
			e.printStackTrace();
			this.httpException = e;
		}

		return ret;
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		httpTaskStack.remove(this);

		// A null result, whether from failure or cancellation, goes to onError with the stored
		// exception.
		if (result != null) {
			if (mResponseListener != null) {
				mResponseListener.onComplete(result);
			}
		} else {
			if (mResponseListener != null) {
				this.mResponseListener.onError(this.httpException);
			}
		}
	}

	/**
	 * Uses cancel(false), so running requests are not interrupted; the set is cleared afterwards.
	 */
	public static void stopAllHttpTask() {
		for (HttpAsyncTask<?> task : httpTaskStack) {
			task.cancel(false);
		}
		httpTaskStack.clear();
	}
}
