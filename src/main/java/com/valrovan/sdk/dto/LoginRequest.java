package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseRequest;

/**
 * The channel's login, as info (JSON text), exchanged for the fusion account.
 */
public class LoginRequest extends BaseRequest {

	private String info;
	private String network;
	private String version;
	private String ver;

	public void setInfo(String info) {
		this.info = info;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}
}
