/*
 * The screen gathers a phone number, an SMS code and a new password, and hands them to
 * ForgotPwdPresenter. The presenter answers through the View methods below: refeshSmsCountDown on
 * each tick, smsCountDownFinish when the countdown ends, and resetSuccess, which closes the
 * screen.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.valrovan.official.contract.ForgotPwdContract;
import com.valrovan.official.contract.impl.ForgotPwdPresenter;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.util.ResourcesUtil;

/**
 * Forgotten password: the phone, its SMS code and the new password.
 */
public class ForgotPwdActivity extends BaseActivity implements ForgotPwdContract.View, View.OnClickListener {
	private ForgotPwdPresenter mForgotPres;
	private EditText mPhoneEdt, mAuthCodeEdt, mPswEdt;
	private Button mAuthCodeBtn, mResetBtn;
	private ImageButton mCloseBtn;

	public static void start(Activity context) {
		context.startActivity(new Intent(context, ForgotPwdActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter gets this activity both as its Context and as its View.
		mForgotPres = new ForgotPwdPresenter(this, this);
		setContentView(ResourcesUtil.getInstance(this).getLayout("ln_forgot_pwd_activity"));
		mPhoneEdt = (EditText) findViewById(ResourcesUtil.getInstance(this).getId("forgot_phone_edit"));
		mAuthCodeEdt = (EditText) findViewById(ResourcesUtil.getInstance(this).getId("forgot_code_edit"));
		mPswEdt = (EditText) findViewById(ResourcesUtil.getInstance(this).getId("forgot_password_edit"));
		mAuthCodeBtn = (Button) findViewById(ResourcesUtil.getInstance(this).getId("forgot_code_btn"));
		mResetBtn = (Button) findViewById(ResourcesUtil.getInstance(this).getId("forgot_reset_btn"));
		mCloseBtn = (ImageButton) findViewById(ResourcesUtil.getInstance(this).getId("forgot_close"));
		mAuthCodeBtn.setOnClickListener(this);
		mResetBtn.setOnClickListener(this);
		mCloseBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id. Text is read at click time, so the presenter gets
		// whatever is typed then, empty strings included.
		if (v.getId() == mAuthCodeBtn.getId()) {
			mForgotPres.sendSmsCode(mPhoneEdt.getText().toString());
		} else if (v.getId() == mResetBtn.getId()) {
			mForgotPres.doReset(mPhoneEdt.getText().toString(), mAuthCodeEdt.getText().toString(),
					mPswEdt.getText().toString());
		} else if (v.getId() == mCloseBtn.getId()) {
			finish();
		}
	}

	@Override
	public void refeshSmsCountDown(int second) {
		// The button stays disabled while counting, so no second code can be asked for; e.g. 42
		// shows "42s".
		mAuthCodeBtn.setEnabled(false);
		mAuthCodeBtn.setText(second + "s");
	}

	@Override
	public void smsCountDownFinish() {
		mAuthCodeBtn.setEnabled(true);
		// Enables the button again and puts back its label text.
		mAuthCodeBtn.setText("获取验证码");
	}

	@Override
	public void resetSuccess(BaseResponse response) {
		Toast.makeText(this, "密码重置成功", Toast.LENGTH_SHORT).show();
		// The toast is shown before finish, so it stays visible while the screen closes.
		finish();
	}
}
