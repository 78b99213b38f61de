/*
 * Static builders for the fusion server requests. Each one sets its endpoint through fill, which
 * adds the app key, the current time in milliseconds and, when FusionSdkContext holds an init
 * result, its access token; then it sets the call's own fields. The init request adds device facts
 * from AndroidUtil, and each of them is an empty string when the device refuses it. The login and
 * pay checks send only the common fields. Because fill reads FusionSdkContext when the request is
 * built, a request built before init has finished carries no token.
 */
package com.valrovan.sdk.net;

import android.content.Context;

import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.CollectRoleRequest;
import com.valrovan.official.dto.InitializeRequest;
import com.valrovan.official.util.AndroidUtil;
import com.valrovan.sdk.common.Constant;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.dto.UploadOnlineRequest;

/**
 * Requests to the fusion server's /sdk endpoints; each carries the fusion app key (appsecret), the
 * time and, after init, the access token.
 */
public class NetMsgHandler {

	public static BaseRequest createInitRequest(Context context) {
		InitializeRequest request = new InitializeRequest();
		fill(request, Constant.Api.INIT);
		request.setAppid(FusionSdkContext.fusionAppId);
		// device is always the string "1".
		request.setDevice("1");
		request.setImei(AndroidUtil.getIMEI(context));
		request.setMac(AndroidUtil.getMacAddress(context));
		request.setModel(AndroidUtil.getDeviceProduct(context));
		request.setNetwork(AndroidUtil.getNetWorkType(context));
		request.setSdkver(Constant.SDK_VERSION);
		request.setUuid(AndroidUtil.getUniqueID(context));
		request.setVersion(AndroidUtil.getAndroidVersion(context));
		return request;
	}

	public static BaseRequest createLoginCheckRequest() {
		return fill(new BaseRequest(), Constant.Api.CHECK_LOGIN);
	}

	public static BaseRequest createPayCheckRequest() {
		return fill(new BaseRequest(), Constant.Api.CHECK_PAY);
	}

	public static BaseRequest createCollectRoleRequest(String balance, String channel, String level, String mount,
			String partyName, String roleId, String roleName, String serverId, String sex, String sword,
			String type, String vipLevel) {
		CollectRoleRequest request = new CollectRoleRequest();
		fill(request, Constant.Api.COLLECT_ROLE);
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
		request.setType(type);
		request.setVip(vipLevel);
		return request;
	}

	public static BaseRequest createUploadOnlineRequest(String roleid, String serverId, long onlinetime,
			int enterType) {
		UploadOnlineRequest request = new UploadOnlineRequest();
		fill(request, Constant.Api.ONLINE_UPLOAD);
		request.setRoleid(roleid);
		request.setServer_id(serverId);
		// Numbers are sent as decimal strings; for example, 300 and 2 become "300" and "2".
		request.setOnline_time(String.valueOf(onlinetime));
		request.setType(String.valueOf(enterType));
		return request;
	}

	/**
	 * Without a fusion init (ValroVan-only mode) no access token goes, and the server refuses.
	 */
	private static BaseRequest fill(BaseRequest request, String apiUrl) {
		request.setApiUrl(apiUrl);
		request.setAppsecret(FusionSdkContext.fusionAppKey);
		// A null initResult leaves access_token unset instead of failing.
		if (FusionSdkContext.initResult != null) {
			request.setAccess_token(FusionSdkContext.initResult.getAccessToken());
		}
		// Milliseconds since the epoch, taken when the request is built rather than when it is
		// sent.
		request.setTime(String.valueOf(System.currentTimeMillis()));
		return request;
	}
}
