package com.valrovan.sdk.vo;

import com.valrovan.sdk.dto.InitResponse;

/**
 * What the fusion init answered: the access token, where login and pay go ("1": the channel),
 * and the online-time upload interval in seconds.
 */
public class InitResult {

	private String accessToken;
	private boolean openLogin;
	private boolean openPay;
	private long alive;

	public static InitResult parse(InitResponse initResponse) {
		InitResult result = new InitResult();
		result.accessToken = initResponse.data.getAccess_token();
		result.openLogin = "1".equals(initResponse.data.getCheck_login());
		result.openPay = "1".equals(initResponse.data.getCheck_pay());
		result.alive = initResponse.data.getAlive();
		return result;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public boolean isOpenLogin() {
		return openLogin;
	}

	public boolean isOpenPay() {
		return openPay;
	}

	public long getAlive() {
		return alive;
	}
}
