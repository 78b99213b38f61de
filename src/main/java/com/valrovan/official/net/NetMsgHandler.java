package com.valrovan.official.net;

import android.content.Context;

import com.valrovan.official.common.Constant;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dto.AccountRegRequest;
import com.valrovan.official.dto.AutoLoginRequest;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.CollectRoleRequest;
import com.valrovan.official.dto.EmailRegRequest;
import com.valrovan.official.dto.ForgotPasswordRequest;
import com.valrovan.official.dto.InitializeRequest;
import com.valrovan.official.dto.LoginByAccountRequest;
import com.valrovan.official.dto.LoginByEmailRequest;
import com.valrovan.official.dto.LoginByPhoneRequest;
import com.valrovan.official.dto.OrderListRequest;
import com.valrovan.official.dto.OrderRequest;
import com.valrovan.official.dto.PayChannelListRequest;
import com.valrovan.official.dto.ReportBugRequest;
import com.valrovan.official.dto.SendSmsRequest;
import com.valrovan.official.util.AndroidUtil;

/**
 * Static factories for the request objects sent to the /V3 endpoints. Every builder except
 * createInitRequest reads ValroVanContext.initResultBean.access_token, so those may only be called
 * after init has set initResultBean; otherwise the field access throws NullPointerException. Every
 * builder reads ValroVanContext.appInfo, which Api.valroVanInit assigns.
 */
public class NetMsgHandler {
	private static final String TAG = NetMsgHandler.class.getSimpleName();
	/**
	 * Device type sent in the init request and the bug report; the same value is used in both
	 * places.
	 */
	private static final String ANDROID_DEVICE = "1";

	/**
	 * Builds the first request of a session. It carries no access_token, because the token comes
	 * from this request's result.
	 */
	public static BaseRequest createInitRequest(Context context) {
		InitializeRequest request = new InitializeRequest();

		request.setApiUrl("https://api.sdk.example/V3/app/initialize");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setAppid(ValroVanContext.appInfo.getAppId());
		request.setDevice(ANDROID_DEVICE);
		request.setImei(AndroidUtil.getIMEI(context));
		request.setImsi(AndroidUtil.getIMSI(context));
		request.setMac(AndroidUtil.getMacAddress(context));
		request.setModel(AndroidUtil.getDeviceProduct(context));
		request.setNetwork(AndroidUtil.getNetWorkType(context));
		// Width and height joined with "*".
		request.setScreen(AndroidUtil.getScreenPixWidth(context) + "*" + AndroidUtil.getScreenPixHeight(context));
		request.setSdkver(Constant.SDK_VERSION);
		request.setSerial(AndroidUtil.getSerial(context));
		request.setSysname(AndroidUtil.getAndroidApiLevel(context));
		// Milliseconds since the epoch as a decimal string. Every builder stamps a fresh value
		// when it is called, so a request object should be built just before it is sent.
		request.setTime(String.valueOf(System.currentTimeMillis()));
		request.setUdid("");
		request.setIdfa("");
		request.setIdfv("");
		request.setUuid(AndroidUtil.getUniqueID(context));
		request.setVersion(AndroidUtil.getAndroidVersion(context));

		return request;
	}

	/**
	 * register input username and password
	 * 
	 * @param context
	 * @param uname
	 * @param upsw
	 * @return
	 */
	public static BaseRequest createAccountRegRequest(Context context, String uname, String upsw) {
		AccountRegRequest request = new AccountRegRequest();

		// Register a new account. The token from init must already be set.
		request.setApiUrl("https://api.sdk.example/V3/user/register_account");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		request.setUname(uname);
		request.setUpass(upsw);
		return request;
	}

	/**
	 * register input email and password
	 * 
	 * @param context
	 * @param email
	 * @param psw
	 * @return
	 */
	public static BaseRequest createEmailRegRequest(Context context, String email, String psw) {
		EmailRegRequest request = new EmailRegRequest();

		request.setApiUrl("https://api.sdk.example/V3/user/register_email");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setEmail(email);
		request.setUpass(psw);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}

	/**
	 * create send sms request(input mobile phone number to get the sms code)
	 * 
	 * @param context
	 * @param phoneNo
	 * @param type
	 * @return
	 */
	public static BaseRequest createSendSmsRequest(Context context, String phoneNo, String type) {
		SendSmsRequest request = new SendSmsRequest();
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setApiUrl("https://api.sdk.example/V3/sms/send");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setMobile(phoneNo);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		request.setType(type);
		return request;
	}

	/**
	 * login by phone number
	 * 
	 * @param context
	 * @param phoneNo
	 * @param code
	 * @return
	 */
	public static BaseRequest createLoginByPhoneRequest(Context context, String phoneNo, String code) {
		LoginByPhoneRequest request = new LoginByPhoneRequest();
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setApiUrl("https://api.sdk.example/V3/user/login_mobile");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setCode(code);
		request.setMobile(phoneNo);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}

	/**
	 * input mobile,code ,new password to set password(forget password)
	 * 
	 * @param context
	 * @param phoneNo
	 * @param code
	 * @param pwd
	 * @return
	 */
	public static BaseRequest createForgotPwdRequest(Context context, String phoneNo, String code, String pwd) {
		ForgotPasswordRequest request = new ForgotPasswordRequest();
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setApiUrl("https://api.sdk.example/V3/user/forget");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setMobile(phoneNo);
		request.setCode(code);
		request.setUpass(pwd);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}

	/**
	 * login by account
	 * @param context
	 * @param userName
	 * @param password
	 * @return
	 */
	public static BaseRequest createLoginByAccountRequest(Context context, String userName, String password) {
		LoginByAccountRequest request = new LoginByAccountRequest();
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setApiUrl("https://api.sdk.example/V3/user/login_account");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setUname(userName);
		request.setUpass(password);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}

	/**
	 *login by email
	 * @param context
	 * @param email
	 * @param password
	 * @return
	 */
	public static BaseRequest createLoginByEmailRequest(Context context, String email, String password) {
		LoginByEmailRequest request = new LoginByEmailRequest();
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setApiUrl("https://api.sdk.example/V3/user/login_email");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setEmail(email);
		request.setUpass(password);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}

	/**
	 * report bug message
	 * @param context
	 * @param time
	 * @param networkType
	 * @param errorInfo
	 * @return
	 */
	public static BaseRequest createReportBugRequest(Context context, String time, String networkType, String errorInfo) {
		// time is the caller's moment of the error and goes to accident_time. The request's own
		// time field is stamped separately below, so the two can differ.
		ReportBugRequest request = new ReportBugRequest();
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setApiUrl("https://api.sdk.example/V3/report/bug");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setAccident_time(time);
		request.setDevice(ANDROID_DEVICE);
		request.setContent(errorInfo);
		request.setNetwork(networkType);
		request.setSdkver(Constant.SDK_VERSION);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}

	/**
	 * 上报角色信息
	 * @param balance
	 * @param channel
	 * @param level
	 * @param mount
	 * @param partyName
	 * @param roleId
	 * @param roleName
	 * @param serverId
	 * @param sex
	 * @param sword
	 * @param type
	 * @param vipLevel
	 * @return
	 */
	public static BaseRequest createCollectRoleRequest(String balance,String channel,String level,String mount,String partyName,String roleId,String roleName,String serverId,String sex,String sword,String type,String vipLevel){
		// All role fields are forwarded as strings without any check. vipLevel is sent through
		// setVip.
		CollectRoleRequest request = new CollectRoleRequest();
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setApiUrl("https://api.sdk.example/V3/role/collect");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setBalance(balance);
		request.setChannel(channel);
		request.setLevel(level);
		request.setMount(mount);
		request.setPartyname(partyName);
		request.setRoleid(roleId);
		request.setRolename(roleName);
		request.setServer_id(serverId);
		request.setSex(sex);
		request.setSword(sword);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		request.setType(type);
		request.setVip(vipLevel);
		return request;
	}
	
	/**
	 * auto login
	 * @param loginToken
	 * @return
	 */
	public static BaseRequest createAutoLoginRequest(String loginToken) {
		// Exchanges a stored login token for a session. It still needs the init access_token.
		AutoLoginRequest request = new AutoLoginRequest();
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setApiUrl("https://api.sdk.example/V3/user/login_auto");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setLogin_token(loginToken);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}

	/**
	 * order list
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public static BaseRequest createGetOrderListRequest(int page, int pageSize) {
		OrderListRequest request = new OrderListRequest();
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setApiUrl("https://api.sdk.example/V3/order/lists");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setPage(String.valueOf(page));
		request.setSize(String.valueOf(pageSize));
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}
	
	
	public static BaseRequest createGetPayChannelRequest(long money) {
		PayChannelListRequest request = new PayChannelListRequest();
		request.setApiUrl("https://api.sdk.example/V3/order/payment");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setAmount(String.valueOf(money));
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}
	
	/**
	 * 创建web充值订单
	 * @param orderId 游戏方充值订单号
	 * @param goodName 商品名称
	 * @param amount 充值金额
	 * @param payIdentify 充值渠道标识
	 * @param serverNo 服务器编号
	 * @param roleName 角色名称
	 * @param roleLevel 角色等级
	 * @param extension 扩展参数
	 * @return
	 */
	public static BaseRequest createWebOrderRequest(String orderId, String goodName, long amount, String payIdentify, String serverNo, String roleName, String roleLevel, String extension) {
		// Same fields as createSdkOrderRequest. The two differ only in the endpoint (webpay here).
		// type is always "0" in both.
		OrderRequest request = new OrderRequest();
		request.setApiUrl("https://api.sdk.example/V3/order/webpay");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setAmount(String.valueOf(amount));
		request.setCp_order_id(orderId);
		request.setExtension(extension);
		request.setOrder_name(goodName);
		request.setPaytype(payIdentify);
		request.setRolename(roleName);
		request.setLevel(roleLevel);
		request.setServer_no(serverNo);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		request.setType("0");
		return request;
	}
	/**
	 * 创建sdk充值订单
	 * @param orderId 游戏方充值订单号
	 * @param goodName 商品名称
	 * @param amount 充值金额
	 * @param payIdentify 充值渠道标识
	 * @param serverNo 服务器编号
	 * @param roleName 角色名称
	 * @param roleLevel 角色等级
	 * @param extension 扩展参数
	 * @return
	 */
	public static BaseRequest createSdkOrderRequest(String orderId, String goodName, long amount, String payIdentify, String serverNo, String roleName, String roleLevel, String extension) {
		// Same fields as createWebOrderRequest, but posted to sdkpay.
		OrderRequest request = new OrderRequest();
		request.setApiUrl("https://api.sdk.example/V3/order/sdkpay");
		request.setAppsecret(ValroVanContext.appInfo.getAppSeceret());
		request.setAccess_token(ValroVanContext.initResultBean.access_token);
		request.setAmount(String.valueOf(amount));
		request.setCp_order_id(orderId);
		request.setExtension(extension);
		request.setOrder_name(goodName);
		request.setPaytype(payIdentify);
		request.setRolename(roleName);
		request.setLevel(roleLevel);
		request.setServer_no(serverNo);
		request.setTime(String.valueOf(System.currentTimeMillis()));
		request.setType("0");
		return request;
	}
}
