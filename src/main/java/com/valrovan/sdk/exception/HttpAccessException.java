/*
 * An exception for HTTP access failures that only adds constructors passing straight through to
 * ValroVanFusionException, plus the same code-and-message toString.
 */
package com.valrovan.sdk.exception;

public class HttpAccessException extends ValroVanFusionException {
	
	private static final long serialVersionUID = -4677002177777447479L;

	public HttpAccessException(String errorMessage) {
		super(errorMessage);
	}
	
	public HttpAccessException(int errorCode, String errorMessage) {
		super(errorCode, errorMessage);
	}
	
	public HttpAccessException(int errorCode, String errorMessage, String stackTraceMsg) {
		super(errorCode, errorMessage, stackTraceMsg);
	}
	
	@Override
	public String toString() {
		// When the message-only constructor is used, the error code shown here is the default 0.
		return "errorCode:" + mErrorCode + "\nerrorMessage:" + getMessage();
	}
}
