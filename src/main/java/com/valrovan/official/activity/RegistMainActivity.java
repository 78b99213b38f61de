/*
 * Registration screen that swaps one of three inflated input panels (account, email, mobile) into
 * a shared container according to the selected tab. When the register button is pressed, it hands
 * the entered name and password to the matching presenter. onCreate builds both presenters, finds
 * all views and wires one shared listener. It then hides the mobile tab and simulates a tab click
 * chosen from the init result's reg_type, so a tab is selected before the user can press register.
 * The presenters call back through isAgreeProto to read the current tab's agreement checkbox. On
 * success they call regAccountSucc or regEmailSucc, which put the credentials into the launching
 * Intent and finish with a result code naming the kind of registration.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valrovan.official.common.Constant;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.contract.AccountRegContract;
import com.valrovan.official.contract.EmailRegContract;
import com.valrovan.official.contract.impl.AccountRegPresenter;
import com.valrovan.official.contract.impl.EmailRegPresenter;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.vo.InitialResult;

/**
 * 注册页面
 * 
 */
public class RegistMainActivity extends BaseActivity implements AccountRegContract.View, EmailRegContract.View {
	/**
	 * Intent extra keys under which the registered user name and password are returned to the
	 * caller.
	 */
	public static final String EXTRA_NAME = "user_name";
	public static final String EXTRA_PSW = "user_psw";
	private AccountRegPresenter mAccountRegPres;
	private EmailRegPresenter mEmailRegPres;
	private FrameLayout mRegInputContainerLayout;
	private Button mAccountRegBtn, mEmailRegBtn, mMobileRegBtn, mRegistBtn;
	private ImageButton mCloseBtn;
	private TextView mAccountSeperatorTxt, mEmailSeperatorTxt,
			mMobileSeperatorTxt;
	private View mAccountRegView, mEmailRegView, mMobileRegView;
	/**
	 * View id of the currently selected tab button; the register button and isAgreeProto compare
	 * against it to decide which panel's fields to use.
	 */
	private int mCurSelectBtn;

	// account reg view container
	private EditText mAccountEdt, mPswEdt;
	private CheckBox mAgreeCkb, mShowPswCkb;
	private TextView mShowPswTxt, mAgreementTxt;

	// email reg view container
	private EditText mEmailAccountEdt, mEmailPswEdt;
	private CheckBox mEmailAgreeCkb, mShowEmailPswCkb;
	private TextView mShowEmailPswTxt, mEmailAgreementTxt;

	// mobile reg view container
	private EditText mMobileNoEdt, mAuthCodeEdt;
	private CheckBox mMobileAgreeCkb;
	private TextView mMobileAgreementTxt, mAuthCodeTimeTxt, mAuthCodeTxt;
	private Button mAuthCodeBtn;


	/**
	 * Result codes passed to setResult on success, so the caller can tell email registration from
	 * account registration; the close button and back press use RESULT_CANCELED instead.
	 */
	public static final int EMAIL_REG_RESULT = 1;
	public static final int ACCOUNT_REG_RESULT = 2;
	
	/**
	 * Uses startActivityForResult so the outcome reaches the given activity's onActivityResult
	 * under requestCode.
	 */
	public static void startRegForResult(Activity context, int requestCode) {
		Intent intent = new Intent(context, RegistMainActivity.class);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAccountRegPres = new AccountRegPresenter(this, this);
		mEmailRegPres = new EmailRegPresenter(this, this);
		setContentView(ResourcesUtil.getInstance(this).getLayout(
				"ln_regist_activity"));
		setupView();
		setListener();
		// The mobile tab and its separator are hidden here; a MOBILE_REG type below can still
		// select it because performClick calls the click listener directly.
		mMobileRegBtn.setVisibility(View.GONE);
		mMobileSeperatorTxt.setVisibility(View.GONE);
		//按初始化结果中的注册方式选中标签
		if(ValroVanContext.initResultBean != null){
			if(InitialResult.ACCOUNT_REG.equals(ValroVanContext.initResultBean.reg_type)){
				mAccountRegBtn.performClick();
			} else if(InitialResult.EMAIL_REG.equals(ValroVanContext.initResultBean.reg_type)){
				mEmailRegBtn.performClick();
			} else if(InitialResult.MOBILE_REG.equals(ValroVanContext.initResultBean.reg_type)){
				mMobileRegBtn.performClick();
			} else {
				mAccountRegBtn.performClick();
			}
		} else {
			mAccountRegBtn.performClick();
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Every view is looked up by name through ResourcesUtil, and the three input panels are
	 * inflated without a parent so they can be attached to and detached from the container later.
	 * All fields must be set here before setListener runs.
	 */
	private void setupView() {
		mRegInputContainerLayout = (FrameLayout) this
				.findViewById(ResourcesUtil.getInstance(this).getId(
						"reg_input_container"));
		mAccountRegBtn = (Button) this.findViewById(ResourcesUtil.getInstance(
				this).getId("reg_account_btn"));
		mEmailRegBtn = (Button) this.findViewById(ResourcesUtil.getInstance(
				this).getId("reg_email_btn"));
		mMobileRegBtn = (Button) this.findViewById(ResourcesUtil.getInstance(
				this).getId("reg_mobile_btn"));
		mRegistBtn = (Button) this.findViewById(ResourcesUtil.getInstance(this)
				.getId("regist_btn"));
		mCloseBtn = (ImageButton) this.findViewById(ResourcesUtil
				.getInstance(this).getId("regist_close"));

		mAccountSeperatorTxt = (TextView) this
				.findViewById(ResourcesUtil.getInstance(this).getId(
						"reg_account_seperator"));
		mEmailSeperatorTxt = (TextView) this.findViewById(ResourcesUtil
				.getInstance(this).getId("reg_email_seperator"));
		mMobileSeperatorTxt = (TextView) this.findViewById(ResourcesUtil
				.getInstance(this).getId("reg_mobile_seperator"));

		// 设置账号注册界面
		mAccountRegView = this.getLayoutInflater().inflate(
				ResourcesUtil.getInstance(this).getLayout("ln_account_reg_view"),
				null);
		mAccountEdt = (EditText) mAccountRegView
				.findViewById(ResourcesUtil.getInstance(this).getId(
						"regist_account_edit"));
		mPswEdt = (EditText) mAccountRegView.findViewById(ResourcesUtil
				.getInstance(this).getId("regist_password_edit"));
		mShowPswTxt = (TextView) mAccountRegView.findViewById(ResourcesUtil
				.getInstance(this).getId("regist_txt_password"));
		mShowPswCkb = (CheckBox) mAccountRegView.findViewById(ResourcesUtil
				.getInstance(this).getId("regist_checkbox_password"));
		mAgreeCkb = (CheckBox) mAccountRegView.findViewById(ResourcesUtil
				.getInstance(this).getId("regist_agreement_cb"));
		mAgreementTxt = (TextView) mAccountRegView.findViewById(ResourcesUtil
				.getInstance(this).getId("regist_agreement_txt"));

		// 设置邮箱注册界面
		mEmailRegView = this.getLayoutInflater().inflate(
				ResourcesUtil.getInstance(this).getLayout("ln_email_reg_view"),
				null);
		mEmailAccountEdt = (EditText) mEmailRegView.findViewById(ResourcesUtil
				.getInstance(this).getId("regist_email_edit"));
		mEmailPswEdt = (EditText) mEmailRegView.findViewById(ResourcesUtil
				.getInstance(this).getId("regist_email_psw_edit"));
		mShowEmailPswTxt = (TextView) mEmailRegView.findViewById(ResourcesUtil
				.getInstance(this).getId("email_regist_txt_password"));
		mShowEmailPswCkb = (CheckBox) mEmailRegView.findViewById(ResourcesUtil
				.getInstance(this).getId("email_regist_checkbox_password"));
		mEmailAgreeCkb = (CheckBox) mEmailRegView.findViewById(ResourcesUtil
				.getInstance(this).getId("email_regist_agreement_cb"));
		mEmailAgreementTxt = (TextView) mEmailRegView
				.findViewById(ResourcesUtil.getInstance(this).getId(
						"email_regist_agreement_txt"));

		// 设置手机注册界面
		mMobileRegView = this
				.getLayoutInflater()
				.inflate(ResourcesUtil.getInstance(this).getLayout("ln_mobile_reg_view"),
						null);
		mMobileNoEdt = (EditText) mMobileRegView.findViewById(ResourcesUtil
				.getInstance(this).getId("reg_phone_edit"));
		mMobileAgreeCkb = (CheckBox) mMobileRegView
				.findViewById(ResourcesUtil.getInstance(this).getId(
						"regist_phone_agreement_cb"));
		mMobileAgreementTxt = (TextView) mMobileRegView
				.findViewById(ResourcesUtil.getInstance(this).getId(
						"regist_phone_agreement_txt"));
		mAuthCodeBtn = (Button) mMobileRegView.findViewById(ResourcesUtil
				.getInstance(this).getId("reg_phone_authcode"));
		mAuthCodeTxt = (TextView) mMobileRegView.findViewById(ResourcesUtil
				.getInstance(this).getId("authcode_tv"));
		mAuthCodeTimeTxt = (TextView) mMobileRegView.findViewById(ResourcesUtil
				.getInstance(this).getId("authcode_time"));
		mAuthCodeEdt = (EditText) mMobileRegView.findViewById(ResourcesUtil
				.getInstance(this).getId("reg_phone_code_edit"));
	}

	/**
	 * One RegistMainEvent instance serves every click and check-change listener, dispatching on
	 * the source view's id.
	 */
	private void setListener() {
		RegistMainEvent listener = new RegistMainEvent();
		mAccountRegBtn.setOnClickListener(listener);
		mEmailRegBtn.setOnClickListener(listener);
		mMobileRegBtn.setOnClickListener(listener);
		mRegistBtn.setOnClickListener(listener);
		mCloseBtn.setOnClickListener(listener);
		mAgreementTxt.setOnClickListener(listener);
		mEmailAgreementTxt.setOnClickListener(listener);
		mMobileAgreementTxt.setOnClickListener(listener);
		mShowPswTxt.setOnClickListener(listener);
		mShowEmailPswTxt.setOnClickListener(listener);
		mShowEmailPswCkb.setOnCheckedChangeListener(listener);
		mShowPswCkb.setOnCheckedChangeListener(listener);
	}

	/**
	 * Handles every click and checkbox change by comparing the source id with each known view's id
	 * in turn.
	 */
	private class RegistMainEvent implements View.OnClickListener,
			CompoundButton.OnCheckedChangeListener {
		@Override
		public void onClick(View v) {
			if (mCloseBtn.getId() == v.getId()) {
				setResult(RESULT_CANCELED);
				finish();
			} else if (mAccountRegBtn.getId() == v.getId()) {
				refreshTabButton(mAccountRegBtn);
				// Removing all views first keeps exactly one panel in the container; adding a
				// panel that still has a parent would throw IllegalStateException.
				mRegInputContainerLayout.removeAllViews();
				mRegInputContainerLayout.addView(mAccountRegView);
				// Remembers the tab so the register button and isAgreeProto use this panel's
				// fields.
				mCurSelectBtn = v.getId();
			} else if (mEmailRegBtn.getId() == v.getId()) {
				refreshTabButton(mEmailRegBtn);
				mRegInputContainerLayout.removeAllViews();
				mRegInputContainerLayout.addView(mEmailRegView);
				mCurSelectBtn = v.getId();
			} else if (mMobileRegBtn.getId() == v.getId()) {
				refreshTabButton(mMobileRegBtn);
				mRegInputContainerLayout.removeAllViews();
				mRegInputContainerLayout.addView(mMobileRegView);
				mCurSelectBtn = v.getId();
			} else if (mRegistBtn.getId() == v.getId()) {
				// 注册
				if (mCurSelectBtn == mAccountRegBtn.getId()) {
					// The raw field text goes straight to the presenter; no validation happens
					// here.
					mAccountRegPres.regAccount(
							mAccountEdt.getText().toString(), mPswEdt.getText()
									.toString());
				} else if (mCurSelectBtn == mEmailRegBtn.getId()) {
					mEmailRegPres.regAccount(mEmailAccountEdt.getText()
							.toString(), mEmailPswEdt.getText().toString());
				} else if (mCurSelectBtn == mMobileRegBtn.getId()) {
				}
			} else if (v.getId() == mAgreementTxt.getId()
					|| v.getId() == mEmailAgreementTxt.getId()
					|| v.getId() == mMobileAgreementTxt.getId()) {
				// 用户协议
				Intent intent = new Intent();
				// Opens the agreement page in whatever app handles ACTION_VIEW for that URI.
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(Constant.Api.AGREEMENT_URL));
				startActivity(intent);
			} else if (mShowPswTxt.getId() == v.getId()) {
				// Tapping the "show password" label toggles its checkbox, which in turn fires
				// onCheckedChanged to switch the masking.
				mShowPswCkb.setChecked(!mShowPswCkb.isChecked());
			} else if (mShowEmailPswTxt.getId() == v.getId()) {
				mShowEmailPswCkb.setChecked(!mShowEmailPswCkb.isChecked());
			}
		}

		/**
		 * Resets all three tabs to the unselected background and text colours, then paints the
		 * chosen one, so only one tab looks selected.
		 */
		void refreshTabButton(Button onSelectBtn) {
			mAccountRegBtn.setBackgroundColor(0xffffff);
			mEmailRegBtn.setBackgroundColor(0xffffff);
			mMobileRegBtn.setBackgroundColor(0xffffff);
			mAccountRegBtn.setTextColor(0xff898d98);
			mEmailRegBtn.setTextColor(0xff898d98);
			mMobileRegBtn.setTextColor(0xff898d98);
			onSelectBtn.setBackgroundColor(0xfff8b62a);
			onSelectBtn.setTextColor(0xffffffff);
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Checked shows the password as plain text via HideReturnsTransformationMethod;
			// unchecked masks it again with PasswordTransformationMethod.
			if (buttonView.getId() == mShowPswCkb.getId()) {
				if (isChecked) {
					mPswEdt.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				} else {
					mPswEdt.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}

			} else if (buttonView.getId() == mShowEmailPswCkb.getId()) {
				if (isChecked) {
					mEmailPswEdt.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				} else {
					mEmailPswEdt.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}
			}
		}

	}

	@Override
	public boolean isAgreeProto() {
		// Reports the agreement checkbox of the panel matching mCurSelectBtn; if it matches no tab
		// the answer is false.
		if (mCurSelectBtn == mAccountRegBtn.getId()) {
			return mAgreeCkb.isChecked();
		} else if (mCurSelectBtn == mEmailRegBtn.getId()) {
			return mEmailAgreeCkb.isChecked();
		} else if (mCurSelectBtn == mMobileRegBtn.getId()) {
			return mMobileAgreeCkb.isChecked();
		}
		// 未知情况
		return false;
	}

	@Override
	public void regEmailSucc(String userName, String password) {
		// Writes the credentials into the Intent this activity was started with and returns it as
		// result data; the caller reads them by EXTRA_NAME and EXTRA_PSW.
		getIntent().putExtra(RegistMainActivity.EXTRA_NAME, userName);
		getIntent().putExtra(RegistMainActivity.EXTRA_PSW, password);
		setResult(EMAIL_REG_RESULT, getIntent());
		finish();
	}

	@Override
	public void regAccountSucc(String userName, String password) {
		// Same as regEmailSucc except for ACCOUNT_REG_RESULT, which lets the caller tell the two
		// flows apart.
		getIntent().putExtra(RegistMainActivity.EXTRA_NAME, userName);
		getIntent().putExtra(RegistMainActivity.EXTRA_PSW, password);
		setResult(ACCOUNT_REG_RESULT, getIntent());
		finish();
	}
}
