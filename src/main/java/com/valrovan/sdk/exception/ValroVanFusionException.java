/*
 * A checked exception that carries an int error code and a stack-trace text alongside the message.
 * The managers hand it to IResponse.onError instead of throwing it.
 */
package com.valrovan.sdk.exception;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class ValroVanFusionException extends Exception {
	
	private static final long serialVersionUID = 7464984620424861154L;

	/**
	 * Stays 0 when the message-only constructor is used.
	 */
	protected int mErrorCode;
	
	/**
	 * Starts as an empty string, so the two constructors that don't take it leave getStackTraceMsg
	 * returning "" rather than null.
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
	
	public ValroVanFusionException(String errorMsg) {
		super(errorMsg);
	}
	
	public int getErrorCode() {
		return mErrorCode;
	}
	
	public String getStackTraceMsg() {
		return mStackTraceMsg;
	}
	
	@Override
	public String toString() {
		return "errorCode:" + mErrorCode + "\nerrorMessage:" + getMessage();
	}
	
	/**
	 * Prints any throwable's stack trace into a string and returns it, without storing it in
	 * mStackTraceMsg.
	 */
	public String getStackTraceMsg(Throwable throwable) {
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		throwable.printStackTrace(printWriter);
		return result.toString();
	}
	
}
