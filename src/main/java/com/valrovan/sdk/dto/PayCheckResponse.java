package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseResponse;

public class PayCheckResponse extends BaseResponse {

	public Data data;

	public class Data {
		private String check_pay;

		public String getCheck_pay() {
			return check_pay;
		}
	}
}
