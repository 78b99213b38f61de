package com.valrovan.sdk.exception;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class ValroVanFusionException extends Exception {
	
	private static final long serialVersionUID = 7464984620424861154L;

	protected int mErrorCode;
	
	/**
	 * Starts empty, not null. Only the three-argument constructor replaces it.
	 */
	protected String mStackTraceMsg = "";
	
	public ValroVanFusionException(int errorCode, String errorMsg) {
		super(errorMsg);
		mErrorCode = errorCode;
	}
	
	public ValroVanFusionException(int errorCode, String errorMsg, String stackTraceMsg) {
		super(errorMsg);
		mErrorCode = errorCode;
		mStackTraceMsg = stackTraceMsg;
	}
	
	/**
	 * Leaves the error code at 0.
	 */
	public ValroVanFusionException(String errorMsg) {
		super(errorMsg);
	}
	
	public int getErrorCode() {
		return mErrorCode;
	}
	
	public String getStackTraceMsg() {
		return mStackTraceMsg;
	}
	
	/**
	 * The stack trace text is left out.
	 */
	@Override
	public String toString() {
		return "errorCode:" + mErrorCode + "\nerrorMessage:" + getMessage();
	}
	
	/**
	 * Renders any throwable's trace as text. It neither reads nor sets mStackTraceMsg.
	 */
	public String getStackTraceMsg(Throwable throwable) {
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		throwable.printStackTrace(printWriter);
		return result.toString();
	}
	
}
