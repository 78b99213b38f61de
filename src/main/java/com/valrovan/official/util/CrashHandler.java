/*
 * Singleton that installs itself as the default uncaught-exception handler. init must run first:
 * it stores the application context and keeps whatever handler was installed before, so the two
 * are chained. On a crash, the stack trace and the crash time in milliseconds are written to the
 * error preferences file, and then the earlier handler runs. asyncUploadErrorLog, which also needs
 * the context from init, reads a stored trace and sends it with that time and the network type.
 * Only a successful upload removes both keys, so after a failure the trace is still there to send
 * again.
 */
package com.valrovan.official.util;

import android.content.Context;

import com.valrovan.official.common.Constant;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.CollectInfoManager;
import com.valrovan.official.rx.IResponse;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Keeps the trace of an uncaught exception in preferences, then lets the previous handler end the
 * process. The next successful init sends it and clears it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Key of the crash time, stored in the same preferences file as the trace.
     */
    private static final String ERROR_TIME_KEY = "error_time";

    private static CrashHandler sInstance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandler();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second init would store this handler as mDefaultHandler, and a
        // crash would call back into itself without end.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        // mContext is always set here, because the handler is only installed by init, and init
        // assigns the context first.
        PreferencesHelper prefs = new PreferencesHelper(mContext, Constant.Persistence.PREFERENCE_ERROR_FILE);
        // commit writes synchronously, so the trace is saved before the next handler ends the
        // process.
        prefs.setString(Constant.Persistence.PREFERENCE_ERROR_KEY, trace.toString());
        prefs.setString(ERROR_TIME_KEY, String.valueOf(System.currentTimeMillis()));
        // With no earlier handler, the crash is only recorded; this method does not end the
        // process itself.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    public void asyncUploadErrorLog() {
        final PreferencesHelper prefs = new PreferencesHelper(mContext, Constant.Persistence.PREFERENCE_ERROR_FILE);
        String errorLog = prefs.getString(Constant.Persistence.PREFERENCE_ERROR_KEY, "");
        // A missing key reads as the empty-string default, so when no crash is stored nothing is
        // sent.
        if (StringUtils.isEmpty(errorLog)) {
            return;
        }
        CollectInfoManager.getInstance().uploadBugInfo(mContext, errorLog, prefs.getString(ERROR_TIME_KEY, ""),
                AndroidUtil.getNetWorkType(mContext), new IResponse<BaseResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(BaseResponse response) {
                        // The keys are removed only here, on success; onError leaves them in place
                        // so the same report can be sent on a later call.
                        prefs.removeKey(Constant.Persistence.PREFERENCE_ERROR_KEY);
                        prefs.removeKey(ERROR_TIME_KEY);
                    }

                    @Override
                    public void onError(ValroVanException e) {
                    }
                });
    }
}
