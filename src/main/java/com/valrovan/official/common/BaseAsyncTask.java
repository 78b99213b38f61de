/*
 * Base AsyncTask that, while its flag is true, shows a progress dialog in onPreExecute and
 * dismisses it when the task ends or is cancelled. Cancelling the dialog cancels the task with
 * interruption. Subclasses override doInBackground, which returns null here. Call setCancelAble
 * before execute so the same flag governs both showing and dismissing the dialog.
 */
package com.valrovan.official.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.valrovan.official.view.ProgressDialogUI;

/**
 * AsyncTask基类
 */
public class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private static final String TAG = BaseAsyncTask.class.getSimpleName();

    protected Context mContext;
    /**
     * Despite its name, this flag decides whether the progress dialog is created and shown at all;
     * it is true by default.
     */
    private boolean mCancelAble = true;
    protected ProgressDialogUI mProgressDialog;

    public BaseAsyncTask(Context context){
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mCancelAble){
            mProgressDialog = new ProgressDialogUI(mContext);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog cancels the task, so Android routes the end of the
                    // task to onCancelled instead of onPostExecute.
                    cancel(true);
                }
            });
            mProgressDialog.show();
        }
    }

    @Override
    protected Result doInBackground(Params... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // The flag is checked first, so mProgressDialog is only read when onPreExecute created it.
        if (mCancelAble && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (mCancelAble && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
    }

    public void setCancelAble(boolean cancelAble){
        mCancelAble = cancelAble;
    }
}
