/*
 * Base for a third-party platform adapter: subclasses implement the platform's own init, login,
 * payment, lifecycle and exit calls, while shared code here talks to the fusion server. Login and
 * ordering each build a request from FusionSdkContext and Constant.Api and send it with
 * HttpAsyncTask. Results go to CallbackHandler or the given listener. Both requests read
 * FusionSdkContext.initResult, so init must have succeeded first. Order data from the server, plus
 * the game's own fields, goes to parseOrderAndPay.
 */
package com.valrovan.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.valrovan.sdk.dto.LoginRequest;
import com.valrovan.sdk.dto.LoginResponse;
import com.valrovan.sdk.dto.OrderRequest;
import com.valrovan.sdk.dto.OrderResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.net.HttpAsyncTask;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.open.SDKErrorCode;
import com.valrovan.official.util.AndroidUtil;
import com.valrovan.official.vo.GameRoleBean;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方平台的抽象
 * 
 * 
 */
public abstract class ThridPartyPlatform {
	public abstract void init(Activity context, Properties props,
			CallbackHandler.OnInitListener onInitListener);

	public abstract void login(Activity context);

	public abstract void charge(Context context, String orderId,
			String goodName, long amount, String serverNo, String roleName,
			String rolelevel, boolean isFixed, String extension,
			CallbackHandler.OnChargeListener chargeListener);

	public abstract void onStart(Activity activity);

	public abstract void onRestart(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onDestroy(Activity activity);
	
	public abstract void setRoleData(Context context, GameRoleBean roleBean);

	public abstract void logout(Activity activity);

	public abstract void exit(Activity activity, CallbackHandler.OnExitListener exitLister);

	public abstract void onActivityResult(int requestCode, int resultCode,
			Intent data);

	public abstract void onCreate(Activity activity);

	public abstract void onNewIntent(Intent intent);

	/**
	 * Supplies the platform-specific login info from the args passed to doFusionSdkLogin; its JSON
	 * string becomes the request's info field.
	 */
	protected abstract JSONObject getLoginParam(String... args)
			throws JSONException;

	/**
	 * Receives the server's order data extended with the cp_ fields, together with the listener
	 * passed to doOrderRequest.
	 */
	protected abstract void parseOrderAndPay(JsonObject data,
			CallbackHandler.OnChargeListener onChargeListener);

	/**
	 * Login with no extra callback; results still reach CallbackHandler.
	 */
	protected void doFusionSdkLogin(Activity context, String... args) {
		doFusionSdkLogin(context, null, args);
	}

	/**
	 * The request is built by getLoginRequest on the calling thread before the task starts. When a
	 * callback is given, it is told first and CallbackHandler second, on both success and failure.
	 */
	protected void doFusionSdkLogin(Activity context,
			final IResponse<LoginResponse> callback, String... args) {

		new HttpAsyncTask<LoginResponse>(new IResponse<LoginResponse>() {

			@Override
			public void onStart() {
				if (callback != null) {
					callback.onStart();
				}
			}
			@Override
			public void onComplete(LoginResponse t) {
				if (callback != null) {
					callback.onComplete(t);
				}

				// Assumes a completed response carries non-null data; the account, union uid and
				// login token from it are passed on as the login result.
				CallbackHandler.onLoginSuccess(t.data.getAccount(),
						t.data.getUnion_uid(), t.data.getLogin_token());
			}

			@Override
			public void onError(ValroVanFusionException e) {
				if (callback != null) {
					callback.onError(e);
				}
				CallbackHandler.onLoginFailure(e.getErrorCode(),
						e.getMessage());
			}

		}, LoginResponse.class, context).execute(
				getLoginRequest(context, args));
	}

	protected LoginRequest getLoginRequest(Context context, String... args) {
		JSONObject jsonObj;
		try {
			// A JSONException from the subclass is logged and replaced with an empty object, so
			// info becomes "{}" and the login is still sent.
			jsonObj = getLoginParam(args);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObj = new JSONObject();
		}

		LoginRequest loginRequest = new LoginRequest();
		// initResult must be set by a successful init; if it is null this throws
		// NullPointerException before any request is sent.
		loginRequest.setAccess_token(FusionSdkContext.initResult
				.getAccessToken());
		loginRequest.setApiUrl(Constant.Api.LOGIN);
		loginRequest.setAppsecret(FusionSdkContext.fusionAppKey);
		loginRequest.setInfo(jsonObj.toString());
		loginRequest.setNetwork(AndroidUtil.getNetWorkType(context));
		// time is the current epoch time in milliseconds, as a decimal string.
		loginRequest.setTime(String.valueOf(System.currentTimeMillis()));
		loginRequest.setVersion(Constant.SDK_VERSION);
		loginRequest.setVer(FusionSdkContext.fusionVer);

		return loginRequest;
	}

	/**
	 * 请求下单
	 * 
	 * @param context
	 *            Context上下文
	 * @param orderId
	 *            订单号
	 * @param goodName
	 *            商品名
	 * @param amount
	 *            金额
	 * @param serverNo
	 *            服务器编号
	 * @param roleName
	 *            角色名
	 * @param rolelevel
	 *            角色等级
	 * @param isFixed
	 *            扩展参数，是否固定价格，ture：固定价格，false：可自定义价格
	 * @param extension
	 * @param onChargeListener
	 */

	protected void doOrderRequest(Context context, final String orderId,
			final String goodName, final long amount, final String serverNo,
			final String roleName, final String rolelevel,
			final boolean isFixed, final String extension,
			final CallbackHandler.OnChargeListener onChargeListener) {

		// getOrderRequest runs on the calling thread when the arguments to execute are evaluated,
		// with amount converted by String.valueOf; for example, 600 becomes "600". The parameters
		// are final so the anonymous callback can use them after the response arrives.
		new HttpAsyncTask<OrderResponse>(new IResponse<OrderResponse>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(OrderResponse t) {
				try {
					JsonObject data = t.getData();
					// 将第三方的订单数据加入到对象中去
					data.addProperty("cp_orderId", orderId == null ? "" : orderId);
					data.addProperty("cp_goodName", goodName == null ? "" : goodName);
					data.addProperty("cp_amount", amount);
					data.addProperty("cp_serverNo", serverNo== null ? "" : serverNo);
					data.addProperty("cp_roleName", roleName== null ? "" : roleName);
					data.addProperty("cp_rolelevel", rolelevel== null ? "" : rolelevel);
					data.addProperty("cp_isFixed", isFixed);
					data.addProperty("cp_extension", extension== null ? "" : extension);

					parseOrderAndPay(data, onChargeListener);

				} catch (Exception e) {
					e.printStackTrace();
					if (onChargeListener != null) {
						onChargeListener.onFailure(SDKErrorCode.PAY_ERROR,
								"下单参数解析失败");
					}
				}
			}

			@Override
			public void onError(ValroVanFusionException e) {
				// With a null listener, network or server errors are not reported anywhere from
				// this method.
				if (onChargeListener != null) {
					onChargeListener.onFailure(e.getErrorCode(), e.getMessage());
				}
			}
		}, OrderResponse.class, context).execute(
				getOrderRequest(String.valueOf(amount), extension, rolelevel,
						orderId, goodName, roleName, serverNo));
	}

	/**
	 * 构造下单时需要上送的参数
	 * 
	 * @param amount
	 * @param extension
	 * @param rolelevel
	 * @param orderId
	 * @param goodName
	 * @param roleName
	 * @param serverNo
	 * @return
	 */
	protected OrderRequest getOrderRequest(String amount, String extension,
			String rolelevel, String orderId, String goodName,
			String roleName, String serverNo) {

		// Unlike the login request, no network type or SDK version is set; the same initResult and
		// app key rules apply.
		OrderRequest orderRequest = new OrderRequest();
		orderRequest.setAccess_token(FusionSdkContext.initResult
				.getAccessToken());
		orderRequest.setApiUrl(Constant.Api.ORDER);
		orderRequest.setAppsecret(FusionSdkContext.fusionAppKey);
		orderRequest.setAmount(amount);
		orderRequest.setExt(extension);
		// is_lnpay is fixed at "0" for every order built here.
		orderRequest.setIs_lnpay("0");// 是否为官方支付
		orderRequest.setLevel(rolelevel);
		orderRequest.setOrder_id(orderId);
		orderRequest.setOrder_name(goodName);
		orderRequest.setRole(roleName);
		orderRequest.setServer(serverNo);
		orderRequest.setTime(String.valueOf(System.currentTimeMillis()));
		// total_fee repeats amount unchanged.
		orderRequest.setTotal_fee(amount);
		orderRequest.setVer(FusionSdkContext.fusionVer);

		return orderRequest;
	}
}
