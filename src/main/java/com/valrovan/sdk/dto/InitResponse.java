/*
 * Holds the reply the init request is parsed into, the shared fields of BaseResponse plus one data
 * object. InitialManager hands this class to HttpAsyncTask and turns the result into an InitResult
 * with InitResult.parse. Every value in the data object is a string except alive, which is a long.
 */
package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseResponse;

public class InitResponse extends BaseResponse {
	
	/**
	 * Filled from the reply body. If the reply has no such object it stays null, so readers should
	 * check it before use.
	 */
	public Data data;
	
	
	
	/**
	 * An inner, non-static class, so each instance is tied to an enclosing InitResponse. Flag-like
	 * values such as is_update or is_log are kept as raw strings, and this class does not
	 * interpret them.
	 */
	public class Data {

		private String access_token;
		private String notice;
		private String is_update;
		private String is_push;
		private String is_barrage;
		private String login_notice;
		private String pay_notice;
		private String is_log;
		private String barrage_content;
		private String check_login;
		private String check_pay;
		/**
		 * The only numeric field; it stays 0 when it is never set.
		 */
		private long alive;

		public String getAccess_token() {
			return access_token;
		}

		public void setAccess_token(String access_token) {
			this.access_token = access_token;
		}

		public String getNotice() {
			return notice;
		}

		public void setNotice(String notice) {
			this.notice = notice;
		}

		public String getIs_update() {
			return is_update;
		}

		public void setIs_update(String is_update) {
			this.is_update = is_update;
		}

		public String getIs_push() {
			return is_push;
		}

		public void setIs_push(String is_push) {
			this.is_push = is_push;
		}

		public String getIs_barrage() {
			return is_barrage;
		}

		public void setIs_barrage(String is_barrage) {
			this.is_barrage = is_barrage;
		}

		public String getLogin_notice() {
			return login_notice;
		}

		public void setLogin_notice(String login_notice) {
			this.login_notice = login_notice;
		}

		public String getPay_notice() {
			return pay_notice;
		}

		public void setPay_notice(String pay_notice) {
			this.pay_notice = pay_notice;
		}

		public String getIs_log() {
			return is_log;
		}

		public void setIs_log(String is_log) {
			this.is_log = is_log;
		}

		public String getBarrage_content() {
			return barrage_content;
		}

		public void setBarrage_content(String barrage_content) {
			this.barrage_content = barrage_content;
		}
		
		public String getCheck_login() {
			return check_login;
		}

		public void setCheck_login(String check_login) {
			this.check_login = check_login;
		}

		public String getCheck_pay() {
			return check_pay;
		}

		public void setCheck_pay(String check_pay) {
			this.check_pay = check_pay;
		}

		public long getAlive() {
			return alive;
		}

		public void setAlive(long alive) {
			this.alive = alive;
		}
		
	}
	
}
