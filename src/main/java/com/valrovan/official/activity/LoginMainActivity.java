/*
 * Three login modes share one screen: input views inflated ahead of time are swapped into a single
 * container. mCurSelectBtn records the active tab's button, so the shared login button knows which
 * presenter and which fields to use. Each presenter gets this activity as its view and reports
 * back through onSetDefaultAccount, loginSuccess and the SMS countdown methods. Results go out
 * through CallbackHelper: success carries the user's account, union uid and token, and back or
 * close reports a cancellation. Registration runs as a child screen; its result selects a tab,
 * fills it and logs in at once.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valrovan.official.contract.AutoLoginContract;
import com.valrovan.official.contract.EmailLoginContract;
import com.valrovan.official.contract.MobileLoginContract;
import com.valrovan.official.contract.impl.AccountLoginPresenter;
import com.valrovan.official.contract.impl.AutoLoginPresenter;
import com.valrovan.official.contract.impl.EmailLoginPresenter;
import com.valrovan.official.contract.impl.MobileLoginPresenter;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.open.Code;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.vo.UserBean;

import java.util.List;

/**
 * Login screen: account, email and SMS code tabs, auto login on open.
 */
public class LoginMainActivity extends BaseActivity implements AutoLoginContract.View,
		EmailLoginContract.View, MobileLoginContract.View {
	/**
	 * Request code for the registration screen; onActivityResult ignores results with any other
	 * code.
	 */
	private static final int REGIST_REQUEST = 1;
	private AccountLoginPresenter mAccountLoginPres;
	private EmailLoginPresenter mEmailLoginPres;
	private MobileLoginPresenter mMobileLoginPres;
	private AutoLoginPresenter mAutoLoginPres;
	private FrameLayout mLoginInputContainerLayout;
	private Button mAccountLoginBtn, mEmailLoginBtn, mMobileLoginBtn, mLoginBtn;
	private ImageButton mCloseBtn;
	private TextView mRegistTxt, mForgotPswTxt;
	private View mAccountLoginView, mEmailLoginView, mMobileLoginView;
	/**
	 * Id of the selected tab button. It is 0 until the first selectTab call, which onCreate
	 * triggers through performClick.
	 */
	private int mCurSelectBtn;

	// account login view container
	private EditText mAccountEdt, mPswEdt;
	private Button mAccountMoreBtn;

	// email login view container
	private EditText mEmailEdt, mEmailPswEdt;
	private Button mEmailMoreBtn;

	// mobile login view container
	private EditText mMobileNoEdt, mAuthCodeEdt;
	private Button mAuthCodeBtn;

	public static void startLogin(Activity context) {
		Intent intent = new Intent(context, LoginMainActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All four presenters exist before any click can reach them.
		mAccountLoginPres = new AccountLoginPresenter(this, this);
		mEmailLoginPres = new EmailLoginPresenter(this, this);
		mMobileLoginPres = new MobileLoginPresenter(this, this);
		mAutoLoginPres = new AutoLoginPresenter(this, this);
		setContentView(ResourcesUtil.getInstance(this).getLayout("ln_login_activity"));
		// Views must be looked up before listeners are set, and listeners before performClick,
		// because performClick runs only a listener that is already attached. This order makes the
		// account tab the selected one at start.
		setupView();
		setListener();
		mAccountLoginBtn.performClick();
		// This runs after the account tab is chosen, so the presenter's callbacks find the views
		// ready and may still switch to another tab.
		if (mAutoLoginPres.isAutoLogin()) {
			mAutoLoginPres.doAutoLogin();
		}
	}

	@Override
	public void onBackPressed() {
		// The game is told about the cancellation before the screen closes. The close button also
		// goes through here, so both exits report it the same way.
		CallbackHelper.onLoginFailure(Code.OPERATE_CANCELLED, "已取消登录");
		finish();
	}

	private View find(View parent, String idName) {
		// Resolves the id from its name through ResourcesUtil, then searches only under parent.
		return parent.findViewById(ResourcesUtil.getInstance(this).getId(idName));
	}

	private void setupView() {
		// The decor view holds the content set in onCreate, so the screen-level views are found
		// under it.
		View root = getWindow().getDecorView();
		mLoginInputContainerLayout = (FrameLayout) find(root, "login_input_container");
		mAccountLoginBtn = (Button) find(root, "login_account_btn");
		mEmailLoginBtn = (Button) find(root, "login_email_btn");
		mMobileLoginBtn = (Button) find(root, "login_mobile_btn");
		mLoginBtn = (Button) find(root, "login_btn");
		mCloseBtn = (ImageButton) find(root, "login_close");
		mRegistTxt = (TextView) find(root, "login_regist_txt");
		mForgotPswTxt = (TextView) find(root, "login_forgot_txt");

		// The three input views are inflated once, with no parent, and kept in fields. selectTab
		// only detaches and attaches them, so text typed in one tab survives switching away and
		// back.
		mAccountLoginView = getLayoutInflater().inflate(
				ResourcesUtil.getInstance(this).getLayout("ln_account_login_view"), null);
		mAccountEdt = (EditText) find(mAccountLoginView, "login_account_edit");
		mPswEdt = (EditText) find(mAccountLoginView, "login_password_edit");
		mAccountMoreBtn = (Button) find(mAccountLoginView, "login_account_more");

		mEmailLoginView = getLayoutInflater().inflate(
				ResourcesUtil.getInstance(this).getLayout("ln_email_login_view"), null);
		mEmailEdt = (EditText) find(mEmailLoginView, "login_email_edit");
		mEmailPswEdt = (EditText) find(mEmailLoginView, "login_email_password_edit");
		mEmailMoreBtn = (Button) find(mEmailLoginView, "login_email_more");

		mMobileLoginView = getLayoutInflater().inflate(
				ResourcesUtil.getInstance(this).getLayout("ln_mobile_login_view"), null);
		mMobileNoEdt = (EditText) find(mMobileLoginView, "login_phone_edit");
		mAuthCodeEdt = (EditText) find(mMobileLoginView, "login_code_edit");
		mAuthCodeBtn = (Button) find(mMobileLoginView, "login_code_btn");
	}

	private void setListener() {
		// One listener instance serves all ten clickable views and tells them apart by id.
		LoginMainEvent listener = new LoginMainEvent();
		mAccountLoginBtn.setOnClickListener(listener);
		mEmailLoginBtn.setOnClickListener(listener);
		mMobileLoginBtn.setOnClickListener(listener);
		mLoginBtn.setOnClickListener(listener);
		mCloseBtn.setOnClickListener(listener);
		mRegistTxt.setOnClickListener(listener);
		mForgotPswTxt.setOnClickListener(listener);
		mAccountMoreBtn.setOnClickListener(listener);
		mEmailMoreBtn.setOnClickListener(listener);
		mAuthCodeBtn.setOnClickListener(listener);
	}

	private class LoginMainEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (mCloseBtn.getId() == v.getId()) {
				onBackPressed();
			} else if (mAccountLoginBtn.getId() == v.getId()) {
				selectTab(mAccountLoginBtn, mAccountLoginView);
			} else if (mEmailLoginBtn.getId() == v.getId()) {
				selectTab(mEmailLoginBtn, mEmailLoginView);
			} else if (mMobileLoginBtn.getId() == v.getId()) {
				selectTab(mMobileLoginBtn, mMobileLoginView);
			} else if (mLoginBtn.getId() == v.getId()) {
				// The login button reads the fields of whichever tab mCurSelectBtn names. If no
				// tab id matches, the click does nothing.
				if (mCurSelectBtn == mAccountLoginBtn.getId()) {
					mAccountLoginPres.doLogin(mAccountEdt.getText().toString(), mPswEdt.getText().toString());
				} else if (mCurSelectBtn == mEmailLoginBtn.getId()) {
					mEmailLoginPres.doLogin(mEmailEdt.getText().toString(), mEmailPswEdt.getText().toString());
				} else if (mCurSelectBtn == mMobileLoginBtn.getId()) {
					mMobileLoginPres.doLogin(mMobileNoEdt.getText().toString(), mAuthCodeEdt.getText().toString());
				}
			} else if (mAuthCodeBtn.getId() == v.getId()) {
				// Only the mobile tab has a code button, so this always goes to the mobile
				// presenter with the typed number.
				mMobileLoginPres.sendSmsCode(mMobileNoEdt.getText().toString());
			} else if (mAccountMoreBtn.getId() == v.getId()) {
				pickSavedUser(mAccountLoginPres.findAllAccount(), mAccountEdt, mPswEdt);
			} else if (mEmailMoreBtn.getId() == v.getId()) {
				pickSavedUser(mEmailLoginPres.findAllEmailAccount(), mEmailEdt, mEmailPswEdt);
			} else if (mRegistTxt.getId() == v.getId()) {
				// Started for a result, which onActivityResult turns into a tab switch and an
				// immediate login.
				RegistMainActivity.startRegForResult(LoginMainActivity.this, REGIST_REQUEST);
			} else if (mForgotPswTxt.getId() == v.getId()) {
				ForgotPwdActivity.start(LoginMainActivity.this);
			}
		}

		void selectTab(Button onSelectBtn, View inputView) {
			// 0xffffff has alpha 0, so unselected tabs get a transparent background, while
			// 0xfff8b62a is fully opaque. All three tabs are reset first, so only one looks
			// selected.
			mAccountLoginBtn.setBackgroundColor(0xffffff);
			mEmailLoginBtn.setBackgroundColor(0xffffff);
			mMobileLoginBtn.setBackgroundColor(0xffffff);
			mAccountLoginBtn.setTextColor(0xff898d98);
			mEmailLoginBtn.setTextColor(0xff898d98);
			mMobileLoginBtn.setTextColor(0xff898d98);
			onSelectBtn.setBackgroundColor(0xfff8b62a);
			onSelectBtn.setTextColor(0xffffffff);
			// removeAllViews detaches the previous input view, so a kept view can be added again
			// without still having a parent.
			mLoginInputContainerLayout.removeAllViews();
			mLoginInputContainerLayout.addView(inputView);
			mCurSelectBtn = onSelectBtn.getId();
		}
	}

	/**
	 * Saved accounts: picking one puts its name in the field.
	 */
	private void pickSavedUser(List<UserBean> users, final EditText nameEdt, final EditText pswEdt) {
		// With an empty list no dialog opens; a toast explains instead.
		if (users.isEmpty()) {
			showError("没有已保存的账号");
			return;
		}
		final String[] names = new String[users.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = users.get(i).getAccount();
		}
		new AlertDialog.Builder(this).setTitle("选择账号")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is an index into names, which were built in the same order as
						// users. The password field is cleared because only a name is picked.
						nameEdt.setText(names[which]);
						pswEdt.setText("");
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an Intent is dropped before any extras are read.
		if (requestCode != REGIST_REQUEST || data == null) {
			return;
		}
		String name = data.getStringExtra(RegistMainActivity.EXTRA_NAME);
		String psw = data.getStringExtra(RegistMainActivity.EXTRA_PSW);
		if (resultCode == RegistMainActivity.ACCOUNT_REG_RESULT) {
			// Clicking the tab first makes mCurSelectBtn match and puts the filled fields on
			// screen. The presenter then logs in directly with the returned name and password,
			// without the login button. Any other result code does nothing.
			mAccountLoginBtn.performClick();
			mAccountEdt.setText(name);
			mPswEdt.setText(psw);
			mAccountLoginPres.doLogin(name, psw);
		} else if (resultCode == RegistMainActivity.EMAIL_REG_RESULT) {
			mEmailLoginBtn.performClick();
			mEmailEdt.setText(name);
			mEmailPswEdt.setText(psw);
			mEmailLoginPres.doLogin(name, psw);
		}
	}

	@Override
	public void onSetDefaultAccount(UserBean autoLoginAccount) {
		// Type 3 selects the email tab and type 2 the mobile tab. Any other type fills the account
		// field without switching tabs.
		if (autoLoginAccount.getType() == 3) {
			mEmailLoginBtn.performClick();
			mEmailEdt.setText(autoLoginAccount.getAccount());
		} else if (autoLoginAccount.getType() == 2) {
			mMobileLoginBtn.performClick();
			mMobileNoEdt.setText(autoLoginAccount.getAccount());
		} else {
			mAccountEdt.setText(autoLoginAccount.getAccount());
		}
	}

	@Override
	public void loginSuccess(UserBean cachedUser) {
		// Hands the user's account, union uid and login token to the game, then closes the login
		// screen.
		CallbackHelper.onLoginSuccess(cachedUser.getAccount(), cachedUser.getUnion_uid(),
				cachedUser.getLogin_token());
		finish();
	}

	@Override
	public void refeshSmsCountDown(int second) {
		// Same countdown display as the forgotten-password screen: the button is disabled while
		// counting, e.g. 30 shows "30s".
		mAuthCodeBtn.setEnabled(false);
		mAuthCodeBtn.setText(second + "s");
	}

	@Override
	public void smsCountDownFinish() {
		mAuthCodeBtn.setEnabled(true);
		mAuthCodeBtn.setText("获取验证码");
	}

	@Override
	public void sendSmsSucc() {
	}
}
