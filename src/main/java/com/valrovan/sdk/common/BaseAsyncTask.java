/*
 * AsyncTask base that shows a cancellable progress dialog while work runs and dismisses it on
 * completion or cancellation; subclasses supply doInBackground.
 */
package com.valrovan.sdk.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.valrovan.official.view.ProgressDialogUI;

public class BaseAsyncTask<Params, Progress, Result> extends
        AsyncTask<Params, Progress, Result> {

    private static final String TAG = BaseAsyncTask.class.getSimpleName();

    private boolean mCancelAble = true;

    protected Context mContext;

    protected ProgressDialogUI mProgressDialog ;

    public BaseAsyncTask(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // setCancelAble(false) must be called before execute, because onPreExecute reads the flag;
        // with it false no dialog is created and mProgressDialog stays null.
        if(mCancelAble){
        	mProgressDialog = new ProgressDialogUI(mContext);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog cancels the task with interruption, so AsyncTask calls
                    // onCancelled instead of onPostExecute.
                    cancel(true);
                }
            });
            mProgressDialog.show();
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // The mCancelAble check comes first so a task that never built a dialog does not
        // dereference the null field.
        if(mCancelAble && mProgressDialog.isShowing()){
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
        this.mCancelAble = cancelAble;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Result doInBackground(Params... params) {
        return null;
    }
}
