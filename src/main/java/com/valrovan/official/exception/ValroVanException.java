/*
 * Base checked exception carrying an int error code and an optional stack-trace text beside the
 * message.
 */
package com.valrovan.official.exception;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class ValroVanException extends Exception {

    private static final long serialVersionUID = 7464984620424861154L;

    /**
     * Stays 0 when the message-only constructor is used.
     */
    protected int mErrorCode;

    /**
     * Empty unless the three-argument constructor supplies a value.
     */
    protected String mStackTraceMsg = "";

    public ValroVanException(int errorCode, String errorMsg) {
        super(errorMsg);
        mErrorCode = errorCode;
    }

    public ValroVanException(int errorCode, String errorMsg, String stackTraceMsg) {
        super(errorMsg);
        mErrorCode = errorCode;
        mStackTraceMsg = stackTraceMsg;
    }

    public ValroVanException(String errorMsg) {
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
        // For code 404 and message "x" this yields "errorCode:404" and "errorMessage:x" on two
        // lines.
        return "errorCode:" + mErrorCode + "\n" + "errorMessage:"
                + this.getMessage();
    }

    /**
     * Renders any throwable's printed trace into a string; it does not read or change
     * mStackTraceMsg.
     */
    public String getStackTraceMsg(Throwable throwable) {
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        throwable.printStackTrace(printWriter);
        return result.toString();
    }
}
