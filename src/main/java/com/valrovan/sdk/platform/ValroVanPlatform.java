/*
 * Connects the fusion SDK to the ValroVan platform's Api singleton, reached through
 * Api.getInstance(). Init, login, charge, logout, exit and role data are forwarded to it, and so
 * is each activity lifecycle callback. Results come back asynchronously. The constructor registers
 * one user listener with CallbackHelper that turns login success, login failure and logout into
 * CallbackHandler calls. Init, charge and exit each wrap the caller's listener in a CallbackHelper
 * listener, and that wrapper forwards every outcome only when the caller's listener is not null.
 */
package com.valrovan.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valrovan.official.open.Api;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.vo.AppInfo;
import com.valrovan.official.vo.GameRoleBean;
import com.valrovan.official.vo.PayResult;
import com.valrovan.sdk.open.CallbackHandler;

import java.util.Properties;

/**
 * The ValroVan side of the fusion SDK: every call goes to the platform SDK's Api, and its results
 * come back through CallbackHandler or the listener given.
 */
public class ValroVanPlatform {

	/**
	 * Registers the user-event bridge when the object is built, so it is in place before login can
	 * be called; the platform's logout is reported as a logout success.
	 */
	public ValroVanPlatform() {
		CallbackHelper.setOnUserListener(new CallbackHelper.OnUserListener() {
			@Override
			public void onLoginSuccess(String account, String unionUid, String login_token) {
				CallbackHandler.onLoginSuccess(account, unionUid, login_token);
			}

			@Override
			public void onLoginFailure(int errorCode, String errorMsg) {
				CallbackHandler.onLoginFailure(errorCode, errorMsg);
			}

			@Override
			public void onLogout() {
				CallbackHandler.onLogoutSuccess();
			}
		});
	}

	/**
	 * The app id and key are read from props under ln_appid and ln_appkey; a missing key gives
	 * null from getProperty, which is passed on unchanged, and props itself must not be null.
	 */
	public void init(Activity activity, Properties props, final CallbackHandler.OnInitListener onInitListener) {
		AppInfo appInfo = new AppInfo();
		appInfo.setAppId(props.getProperty("ln_appid"));
		appInfo.setAppSeceret(props.getProperty("ln_appkey"));
		// The init result arrives later through this listener, not as a return value.
		Api.getInstance().valroVanInit(activity, appInfo, new CallbackHelper.OnInitListener() {
			@Override
			public void onSuccess() {
				if (onInitListener != null) {
					onInitListener.onSuccess();
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				if (onInitListener != null) {
					onInitListener.onFailure(errorCode, errorMsg);
				}
			}
		});
	}

	public void login(Activity activity) {
		Api.getInstance().valroVanLogin(activity);
	}

	/**
	 * Every argument, including amount as a long, goes to the platform unchanged; the platform's
	 * PayResult is handed to chargeListener as it is.
	 */
	public void charge(Context context, String orderId, String goodName, long amount, String serverNo,
			String roleName, String rolelevel, boolean isFixed, String extension,
			final CallbackHandler.OnChargeListener chargeListener) {
		Api.getInstance().valroVanCharge(context, orderId, goodName, amount, serverNo, roleName, rolelevel, isFixed,
				extension, new CallbackHelper.OnChargeListener() {
					@Override
					public void onSuccess(PayResult payResult) {
						if (chargeListener != null) {
							chargeListener.onSuccess(payResult);
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMsg) {
						if (chargeListener != null) {
							chargeListener.onFailure(errorCode, errorMsg);
						}
					}
				});
	}

	public void logout(Activity activity) {
		Api.getInstance().valroVanLogout(activity);
	}

	/**
	 * The two exit outcomes are forwarded separately so the caller can tell which of the two exit
	 * paths the platform took.
	 */
	public void exit(Activity activity, final CallbackHandler.OnExitListener exitListener) {
		Api.getInstance().ValroVanExit(activity, new CallbackHelper.OnExitListener() {
			@Override
			public void onGameExit() {
				if (exitListener != null) {
					exitListener.onGameExit();
				}
			}

			@Override
			public void onChannelExit() {
				if (exitListener != null) {
					exitListener.onChannelExit();
				}
			}
		});
	}

	public void setRoleData(Context context, GameRoleBean roleBean) {
		Api.getInstance().setRoleData(context, roleBean);
	}

	/**
	 * Each lifecycle method forwards to the Api method of the same name, so the host activity has
	 * to call them from its matching callbacks.
	 */
	public void onCreate(Activity activity) {
		Api.getInstance().onCreate(activity);
	}

	public void onStart(Activity activity) {
		Api.getInstance().onStart(activity);
	}

	public void onRestart(Activity activity) {
		Api.getInstance().onRestart(activity);
	}

	public void onResume(Activity activity) {
		Api.getInstance().onResume(activity);
	}

	public void onPause(Activity activity) {
		Api.getInstance().onPause(activity);
	}

	public void onStop(Activity activity) {
		Api.getInstance().onStop(activity);
	}

	public void onDestroy(Activity activity) {
		Api.getInstance().onDestroy(activity);
	}

	public void onNewIntent(Intent intent) {
		Api.getInstance().onNewIntent(intent);
	}

	/**
	 * The request and result codes pass through unchanged, so the platform can match results for
	 * activities it started.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Api.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
