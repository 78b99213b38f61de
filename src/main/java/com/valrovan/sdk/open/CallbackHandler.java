/*
 * Holds static, process-wide listeners and forwards login, login-failure and logout events to
 * whichever OnUserListener was registered last. Each forwarding method does nothing while no
 * listener is set. The nested interfaces define the callbacks for user, charge, exit and init
 * events.
 */
package com.valrovan.sdk.open;

import com.valrovan.official.vo.PayResult;

public class CallbackHandler {

	private static OnUserListener onUserListener;
	private static OnChargeListener onChargeListener;

	/**
	 * 登录成功回调
	 */
	public static void onLoginSuccess(String account, String unionUid,
			String login_token) {
		// Events raised before a listener is registered are dropped, not queued.
		if (onUserListener != null) {
			onUserListener.onLoginSuccess(account, unionUid, login_token);
		}
	}

	/**
	 * 登录失败回调
	 */
	public static void onLoginFailure(int errorCode, String errorMsg) {
		if (onUserListener != null) {
			onUserListener.onLoginFailure(errorCode, errorMsg);
		}
	}

	/**
	 * 注销登录成功
	 */
	public static void onLogoutSuccess() {
		if (onUserListener != null) {
			onUserListener.onLogout();
		}
	}

	/**
	 * Only one user listener is kept; a new call replaces the previous one, and passing null stops
	 * delivery.
	 */
	public static void setOnUserListener(OnUserListener onUserListener) {
		CallbackHandler.onUserListener = onUserListener;
	}

	/***
	 * 用户回调
	 */
	public interface OnUserListener {
		/**
		 * 登录成功
		 */
		public void onLoginSuccess(String account, String unionUid,
				String loginToken);

		/**
		 * 登录失败
		 */
		public void onLoginFailure(int errorCode, String errorMsg);

		/**
		 * 注销登录回调
		 */
		public void onLogout();

	}

	public interface OnChargeListener {

		public void onSuccess(PayResult result);

		public void onFailure(int errorCode, String errorMsg);

	}

	public interface OnExitListener {
		public void onGameExit();

		public void onChannelExit();
	}

	public interface OnInitListener {
		public void onSuccess();

		public void onFailure(int errorCode, String errorMsg);
	}

}
