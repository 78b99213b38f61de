/*
 * Response whose data carries check_login, a string set by JSON parsing and read only through its
 * getter.
 */
package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseResponse;

public class LoginCheckResponse extends BaseResponse {

	public Data data;

	public class Data {
		private String check_login;

		public String getCheck_login() {
			return check_login;
		}
	}
}
