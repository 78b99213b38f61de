package com.valrovan.official.dto;

import com.google.gson.JsonObject;

/**
 * Order placed on /V3/order/sdkpay; data holds what the pay SDK needs, as the server gives it.
 */
public class UPPayOrderResponse extends BaseResponse {
    public JsonObject data;
}
