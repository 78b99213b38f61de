/*
 * Progress dialog preset with a wait message; touching outside the dialog does not close it.
 */
package com.valrovan.official.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The SDK's plain "please wait" dialog.
 */
public class ProgressDialogUI extends ProgressDialog {

    public ProgressDialogUI(Context context) {
        super(context);
        setMessage("请稍候...");
        setCanceledOnTouchOutside(false);
    }
}
