/*
 * Runs one HTTP exchange as an AsyncTask. onPreExecute registers the task in httpTaskStack and
 * calls onStart. doInBackground posts the request, decrypts the reply and trims it, then parses it
 * twice: first as BaseResponse to check ret, then as the caller's response class. Failures are
 * kept in httpException instead of being thrown, so onPostExecute can give the listener either the
 * parsed result or that exception. stopAllHttpTask cancels every registered task and empties the
 * set.
 */
package com.valrovan.official.net;

import android.content.Context;

import com.valrovan.official.common.BaseAsyncTask;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.exception.HttpAccessException;
import com.valrovan.official.open.Code;
import com.valrovan.official.rx.IResponse;
import com.valrovan.sdk.net.HttpUtil;
import com.valrovan.sdk.util.GsonUtil;
import com.valrovan.sdk.util.MCrypt;

import java.util.HashSet;
import java.util.Set;

/**
 * Posts one request off the main thread and hands the typed answer, or the error, to the
 * listener on the main thread.
 */
@SuppressWarnings("rawtypes")
public class HttpAsyncTask<Result extends BaseResponse> extends BaseAsyncTask<BaseRequest, Void, Result> {

	/**
	 * Running tasks, so that stopAllHttpTask can reach them.
	 */
	public static Set<HttpAsyncTask<?>> httpTaskStack = new HashSet<HttpAsyncTask<?>>();

	/**
	 * Written in doInBackground and read in onPostExecute, which is how a background failure
	 * reaches the main-thread listener.
	 */
	private HttpAccessException httpException;
	private IResponse<Result> mResponseListener;
	/**
	 * Class the full reply is parsed into; it has to match Result, because the cast in
	 * doInBackground is unchecked.
	 */
	private Class<?> rspClazz;

	@SuppressWarnings("unchecked")
	public HttpAsyncTask(IResponse responseListener, Class<?> clazz, Context context) {
		super(context);
		this.rspClazz = clazz;
		this.mResponseListener = responseListener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		httpTaskStack.add(this);
		if (mResponseListener != null) {
			mResponseListener.onStart();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Result doInBackground(BaseRequest... params) {
		Result ret = null;
		try {
			// Only params[0] is used, so any further requests passed to execute are ignored.
			String rsp = MCrypt.decrypt(HttpUtil.getInstance().doPost(params[0]));
			if (rsp == null) {
				throw new HttpAccessException(Code.JSON_DATA_ERR, "json substring error");
			}
			// The decrypted text is zero padded after the JSON.
			rsp = rsp.substring(0, rsp.lastIndexOf("}") + 1);
			BaseResponse baseRsp = (BaseResponse) GsonUtil.getInstance().parse(BaseResponse.class, rsp);
			// A nonzero ret counts as a server error: its ret and msg become the exception, and
			// the typed parse is skipped.
			if (baseRsp.ret != 0) {
				throw new HttpAccessException(baseRsp.ret, baseRsp.msg);
			}
			ret = (Result) GsonUtil.getInstance().parse(rspClazz, rsp);
			// Once the task is cancelled, the parsed result is dropped and null is returned.
			if (isCancelled()) {
				ret = null;
			}
		} catch (HttpAccessException e) {
			this.httpException = e;
		} catch (com.valrovan.sdk.exception.HttpAccessException e) {
			// Errors from the lower HTTP layer are rewrapped with the same code and message, so
			// the listener sees one exception type.
			this.httpException = new HttpAccessException(e.getErrorCode(), e.getMessage());
		}
		return ret;
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		httpTaskStack.remove(this);
		// Without a listener the task still leaves httpTaskStack before returning.
		if (mResponseListener == null) {
			return;
		}
		if (result != null) {
			mResponseListener.onComplete(result);
		} else {
			mResponseListener.onError(httpException);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		httpTaskStack.remove(this);
		this.httpException = new HttpAccessException(Code.OPERATE_CANCELLED, "operation cancel");
	}

	public static void stopAllHttpTask() {
		for (HttpAsyncTask<?> task : httpTaskStack) {
			task.cancel(false);
		}
		// cancel(false) does not interrupt a running doInBackground, and the set is emptied here
		// at once instead of waiting for each onCancelled.
		httpTaskStack.clear();
	}
}
