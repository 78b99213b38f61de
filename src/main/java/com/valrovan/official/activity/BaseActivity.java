/*
 * Every SDK screen gets one Handler bound to the main looper. It is created in onCreate, so
 * subclasses must call super.onCreate before they use mainHandler. The progress dialog is built on
 * the first show and reused after that.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valrovan.official.contract.IBaseView;
import com.valrovan.official.view.ProgressDialogUI;

/**
 * The SDK screens' base: a main-thread handler, the progress dialog and errors as toasts.
 */
public class BaseActivity extends Activity implements IBaseView {

	protected Handler mainHandler;

	private ProgressDialogUI mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialogUI(this);
		}
		mProgressDialog.show();
	}

	@Override
	public void hideProgressDialog() {
		// This checks that the dialog exists and is showing, so hiding it before any show, or
		// twice in a row, does nothing.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void showError(String errorMsg) {
		Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
	}
}
