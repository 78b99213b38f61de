/*
 * Online-time report for a role on a server. NetMsgHandler.createUploadOnlineRequest fills it,
 * turning the long time and the int type into decimal strings.
 */
package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseRequest;

/**
 * Online time: type 1 entering (0 s), 2 every alive seconds, 3 leaving.
 */
public class UploadOnlineRequest extends BaseRequest {

	private String roleid;
	private String server_id;
	/**
	 * Decimal text of a long count of seconds, for example "300".
	 */
	private String online_time;
	private String type;

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}

	public void setOnline_time(String online_time) {
		this.online_time = online_time;
	}

	public void setType(String type) {
		this.type = type;
	}
}
