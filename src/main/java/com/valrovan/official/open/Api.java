/*
 * Public SDK facade that a game calls to initialise, log in, charge, log out, send role data and
 * forward activity lifecycle events. Init stores the AppInfo in ValroVanContext and relays the
 * InitialManager outcome to an OnInitListener. Login and charge check the init result's switches
 * and notices before starting LoginMainActivity or PayChannelGridActivity. Login, charge and
 * logout results reach the game through CallbackHelper's static listeners, and
 * ValroVanContext.isLogin decides whether lifecycle callbacks show or remove the floating view.
 */
package com.valrovan.official.open;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.valrovan.official.activity.LoginMainActivity;
import com.valrovan.official.activity.PayChannelGridActivity;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dto.InitializeResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.CollectInfoManager;
import com.valrovan.official.logic.FloatManager;
import com.valrovan.official.logic.InitialManager;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.net.HttpAsyncTask;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.util.StringUtils;
import com.valrovan.official.vo.AppInfo;
import com.valrovan.official.vo.GameRoleBean;

/**
 * SDK entry point.
 */

@SuppressLint("NewApi")
public class Api {
	private static final String TAG = Api.class.getSimpleName();

	/**
	 * Lazily created single instance; getInstance is synchronized so concurrent first calls cannot
	 * create two.
	 */
	private static Api sInstance;

	private Api() {

	}

	public static synchronized Api getInstance() {
		if (sInstance == null) {
			sInstance = new Api();
		}
		return sInstance;
	}

	/**
	 * Init the SDK and report the result to the listener.
	 * 
	 * @param activity
	 * @param appInfo
	 * @param initListener
	 */
	public void valroVanInit(final Activity activity, AppInfo appInfo, final CallbackHelper.OnInitListener initListener) {

		// Must be assigned before init runs, because the request builders read appInfo from
		// ValroVanContext.
		ValroVanContext.appInfo = appInfo;

		// Adapts the init outcome to the optional listener: an error forwards the exception's code
		// and message to onFailure, completion calls onSuccess without looking at the response,
		// and onStart does nothing.
		InitialManager.getInstance(activity).init(activity, new IResponse<InitializeResponse>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onError(ValroVanException e) {
				if (initListener != null) {
					initListener.onFailure(e.getErrorCode(), e.getMessage());
				}

			}

			@Override
			public void onComplete(InitializeResponse t) {
				if (initListener != null) {
					initListener.onSuccess();
				}

			}
		});
	}

	
	/**
	 * Start the login activity.
	 * 
	 * @param activity
	 */
	public void valroVanLogin(final Activity activity) {
		// The switch and notice checks run only after a successful init; otherwise the login
		// activity starts with no dialog.
		if (ValroVanContext.isInitSucc()) {
			if (!ValroVanContext.initResultBean.is_login) {
				// Login switched off: show the login notice, report OPERATE_CANCELLED through the
				// user listener when the dialog is dismissed, and return so the login screen never
				// opens.
				AlertDialog alertDailog = new AlertDialog.Builder(activity).setTitle("登录关闭公告").setOnDismissListener(new DialogInterface.OnDismissListener(){

					@Override
					public void onDismiss(DialogInterface dialog) {
						CallbackHelper.onLoginFailure(Code.OPERATE_CANCELLED, "登录已关闭");
					}})
				.setMessage(ValroVanContext.initResultBean.login_notice).create();
				alertDailog.show();
				
				return;
			} else {
				// Login allowed: a non-empty notice is shown as a plain dialog, and the login
				// activity starts without waiting for it to close.
				if (!StringUtils.isEmpty(ValroVanContext.initResultBean.login_notice)) {
					AlertDialog alertDailog = new AlertDialog.Builder(activity).setTitle("公告")
					.setMessage(ValroVanContext.initResultBean.login_notice).create();
					alertDailog.show();
				}
			}
		}
		LoginMainActivity.startLogin(activity);
	}

	
	/**
	 * Start the charge activity.
	 * 
	 * @param context
	 * @param orderId
	 * @param goodName
	 * @param amount
	 * @param serverNo
	 * @param roleName
	 * @param rolelevel
	 * @param isFixed
	 * @param extension
	 * @param onChargeListener
	 */
	public void valroVanCharge(final Context context, String orderId, String goodName, long amount, String serverNo, String roleName, String rolelevel,
			boolean isFixed, String extension, final CallbackHelper.OnChargeListener onChargeListener) {
		// Registered before any check so the failure raised when the pay-closed dialog is
		// dismissed reaches this listener.
		CallbackHelper.setOnChargeListener(onChargeListener);
		if (ValroVanContext.isInitSucc()) {
			// Same pattern as login: with pay switched off, the pay notice is shown and its
			// dismissal reports OPERATE_CANCELLED to the charge listener.
			if (!ValroVanContext.initResultBean.is_pay) {
				AlertDialog alertDailog = new AlertDialog.Builder(context).setTitle("充值关闭公告").setOnDismissListener(new DialogInterface.OnDismissListener(){

					@Override
					public void onDismiss(DialogInterface dialog) {
						CallbackHelper.onChargeFailure(Code.OPERATE_CANCELLED, "充值已关闭");
					}})
				.setMessage(ValroVanContext.initResultBean.pay_notice).create();
				alertDailog.show();
				return;
			} else {
				if (!StringUtils.isEmpty(ValroVanContext.initResultBean.pay_notice)) {
					AlertDialog alertDailog = new AlertDialog.Builder(context).setTitle("公告")
					.setMessage(ValroVanContext.initResultBean.pay_notice).create();
					alertDailog.show();
				}
			}
		}
		PayChannelGridActivity.startGetPayChannel(context, orderId, goodName, amount, serverNo, roleName, rolelevel, extension, isFixed);
	}

	
	/**
	 * Log out the current user.
	 */
	public void valroVanLogout(Activity activity) {
		// The user is passed to UserManager before the context is cleared; after an earlier logout
		// this passes null.
		UserManager.getInstance(activity).logoutUser(ValroVanContext.currentUser);
		if (ValroVanContext.isLogin) {
			ValroVanContext.isLogin = false;
			ValroVanContext.currentUser = null;
			FloatManager.getInstance(activity).removeFloat();
		}
		// Logout success is reported even when no user was logged in.
		CallbackHelper.onLogoutSuccess();
	}

	/**
	 * Notify the listener that the game exits.
	 */
	public void ValroVanExit(Activity activity, CallbackHelper.OnExitListener onExitListener) {
		if(onExitListener!=null){
			onExitListener.onGameExit();
		}
	}

	/**
	 * Send the game role data to the server.
	 */
	public void setRoleData(Context context,GameRoleBean gameRole) {
		// collect role info;
		CollectInfoManager.getInstance().collectGameRoleInfo(context, gameRole,null);
	}

	public void onCreate(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	/**
	 * Leaving the foreground hides the floating view for a logged-in user and stops every pending
	 * HttpAsyncTask.
	 */
	public void onStop(Activity activity) {
		if (ValroVanContext.isLogin) {
			FloatManager.getInstance(activity).removeFloat();
		}
		HttpAsyncTask.stopAllHttpTask();
	}

	public void onDestroy(Activity activity) {
		if (ValroVanContext.isLogin) {
			FloatManager.getInstance(activity).removeFloat();
		}
	}

	/**
	 * Pairs with onStop and onDestroy: the floating view is shown again only while logged in.
	 */
	public void onResume(Activity activity) {
		if (ValroVanContext.isLogin) {
			FloatManager.getInstance(activity).showFloat();
		}
	}

	public void onPause(Activity activity) {

	}

	public void onNewIntent(Intent intent) {

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
