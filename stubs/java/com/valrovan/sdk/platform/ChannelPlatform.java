/*
 * Creates a channel user id once per device, keeps it in the channel_user preferences, and signs
 * it in through doFusionSdkLogin with a new random token. Payment reports failure unless the
 * static paid flag is set; otherwise it reports success with the order's cp_amount and order_no.
 * The lifecycle hooks do nothing.
 */
package com.valrovan.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.valrovan.official.vo.GameRoleBean;
import com.valrovan.official.vo.PayResult;
import com.valrovan.sdk.common.ThridPartyPlatform;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.open.SDKErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Properties;
import java.util.UUID;

/**
 * Stand-in for a channel's third-party sign-in and billing SDK, which a channel's repackaging
 * brings and which is not available here. Its sign-in picks this device's channel user (made once
 * and kept in preferences) with a fresh session token; its billing answers unpaid unless a test
 * sets paid.
 */
public class ChannelPlatform extends ThridPartyPlatform {

	/** Set only by a test's own call. */
	public static boolean paid = false;

	@Override
	public void init(Activity context, Properties props, CallbackHandler.OnInitListener onInitListener) {
		onInitListener.onSuccess();
	}

	@Override
	public void login(Activity context) {
		SharedPreferences prefs = context.getSharedPreferences("channel_user", Context.MODE_PRIVATE);
		String uid = prefs.getString("uid", null);
		if (uid == null) {
			uid = "ch" + UUID.randomUUID().toString().substring(0, 8);
			prefs.edit().putString("uid", uid).commit();
		}
		doFusionSdkLogin(context, uid, UUID.randomUUID().toString());
	}

	@Override
	public void charge(Context context, String orderId, String goodName, long amount, String serverNo,
			String roleName, String rolelevel, boolean isFixed, String extension,
			CallbackHandler.OnChargeListener chargeListener) {
		doOrderRequest(context, orderId, goodName, amount, serverNo, roleName, rolelevel, isFixed, extension,
				chargeListener);
	}

	@Override
	protected JSONObject getLoginParam(String... args) throws JSONException {
		JSONObject param = new JSONObject();
		param.put("uid", args[0]);
		param.put("token", args[1]);
		return param;
	}

	@Override
	protected void parseOrderAndPay(JsonObject data, CallbackHandler.OnChargeListener onChargeListener) {
		if (!paid) {
			onChargeListener.onFailure(SDKErrorCode.PAY_ERROR, "未支付");
			return;
		}
		PayResult result = new PayResult();
		result.setAmount(data.get("cp_amount").getAsLong());
		result.setPayIdentify(data.get("order_no").getAsString());
		onChargeListener.onSuccess(result);
	}

	@Override
	public void logout(Activity activity) {
		CallbackHandler.onLogoutSuccess();
	}

	@Override
	public void exit(Activity activity, CallbackHandler.OnExitListener exitLister) {
		exitLister.onChannelExit();
	}

	@Override
	public void setRoleData(Context activity, GameRoleBean roleBean) {
	}

	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}
}
