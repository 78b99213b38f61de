package com.valrovan.sdk.dto;

import com.google.gson.JsonObject;
import com.valrovan.official.dto.BaseResponse;

/**
 * The fusion order; data is what the channel's pay needs, as the server gives it.
 */
public class OrderResponse extends BaseResponse {

	private JsonObject data;

	public JsonObject getData() {
		return data;
	}
}
