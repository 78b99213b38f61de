/*
 * Holds the game's user and charge listeners in static fields and forwards SDK results to them;
 * each dispatch method does nothing while its listener is null.
 */
package com.valrovan.official.open;

import com.valrovan.official.vo.PayResult;

public class CallbackHelper {

	/**
	 * Set by the game through setOnUserListener and receives login and logout results; only the
	 * most recent listener is kept.
	 */
	private static OnUserListener onUserListener;

	private static OnChargeListener onChargeListener;

	public static void onLoginSuccess(String account, String unionUid, String login_token) {
		if (onUserListener != null) {
			onUserListener.onLoginSuccess(account, unionUid, login_token);
		}
	}

	public static void onLoginFailure(int errorCode, String errorMsg) {
		if (onUserListener != null) {
			onUserListener.onLoginFailure(errorCode, errorMsg);
		}
	}

	public static void onLogoutSuccess() {
		if (onUserListener != null) {
			onUserListener.onLogout();
		}
	}

	public static void setOnUserListener(OnUserListener onUserListener) {
		CallbackHelper.onUserListener = onUserListener;
	}

	/**
	 * Protected, so only same-package code such as Api.valroVanCharge replaces it; each charge
	 * call overwrites the previous listener.
	 */
	protected static void setOnChargeListener(OnChargeListener onChargeListener) {
		CallbackHelper.onChargeListener = onChargeListener;
	}

	public static void onChargeSuccess(PayResult payResult) {
		if (onChargeListener != null) {
			onChargeListener.onSuccess(payResult);
		}
	}

	public static void onChargeFailure(int errorCode, String errorMsg) {
		if (onChargeListener != null) {
			onChargeListener.onFailure(errorCode, errorMsg);
		}
	}

	/**
	 * Account login listener
	 */
	public static interface OnUserListener {

		public void onLoginSuccess(String account, String unionUid, String login_token);

		public void onLoginFailure(int errorCode, String errorMsg);

		public void onLogout();
	}

	/**
	 * Initialization listener
	 */
	public static interface OnInitListener {

		public void onSuccess();

		public void onFailure(int errorCode, String errorMsg);
	}

	public static interface OnChargeListener {

		public void onSuccess(PayResult payResult);

		public void onFailure(int errorCode, String errorMsg);
	}

	/**
	 * Not stored here; Api.ValroVanExit calls onGameExit directly on the listener it is given.
	 */
	public static interface OnExitListener {

		public void onGameExit();

		public void onChannelExit();
	}

}
