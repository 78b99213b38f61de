/*
 * Answer to an online-time upload; it adds no fields, so only the base ret and msg are read.
 */
package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseResponse;

public class UploadOnlineResponse extends BaseResponse {
}
