/*
 * Holds the platform's initialization result in typed form, built by parse from an
 * InitializeResponse. parse copies the text fields across unchanged. It turns each flag that
 * arrives as a string into a boolean and turns the login delay into an int. The instance has no
 * other behaviour.
 */
package com.valrovan.official.vo;

import com.valrovan.official.dto.InitializeResponse;

/**
 *
 * Describe:平台初始化的附加值数据
 *
 *
 */
public class InitialResult {

	/** 注册类型--账号注册 */
	public static final String ACCOUNT_REG = "1";
	/** 注册类型--邮箱注册 */
	public static final String EMAIL_REG = "2";
	/** 注册类型--手机注册 */
	public static final String MOBILE_REG = "3";
	
	public String barrage_content;
	public String access_token;
	public String reg_type;
	public String notice;
	public String login_notice;
	public String customer_url;
	public String pay_notice;
	public String user_url;
	public String bbs_url;
	public String account;
	public String appName;
	public String login_token;

	public int login_sec;

	public boolean is_update;
	public boolean is_bbs;
	public boolean is_float;
	public boolean is_barrage;
	public boolean is_customer;
	public boolean is_user;
	public boolean is_share;
	public boolean is_pay;
	public boolean is_autologin;
	public boolean is_autoreg;
	public boolean is_login;
	public boolean is_log;	

	/**
	 * Reads everything from initResponse.data, so both initResponse and its data must be non-null;
	 * otherwise a NullPointerException is thrown at the first field.
	 */
	public static InitialResult parse(InitializeResponse initResponse) {
		InitialResult initRsl = new InitialResult();
		
		initRsl.access_token = initResponse.data.access_token ;
		initRsl.appName = initResponse.data.name;
		initRsl.barrage_content = initResponse.data.barrage_content;
		initRsl.bbs_url = initResponse.data.bbs_url;
		initRsl.customer_url = initResponse.data.customer_url;
		
		// A flag is true only for the exact string "1"; null, "0", "true" or " 1" all give false.
		initRsl.is_autoreg = "1".equals(initResponse.data.is_autoreg);
		initRsl.is_barrage = "1".equals(initResponse.data.is_barrage);
		initRsl.is_bbs = "1".equals(initResponse.data.is_bbs);
		initRsl.is_customer ="1".equals(initResponse.data.is_customer);
		initRsl.is_float = "1".equals(initResponse.data.is_float);
		initRsl.is_log = "1".equals(initResponse.data.is_log);
		initRsl.is_login ="1".equals(initResponse.data.is_login);
		initRsl.is_pay ="1".equals(initResponse.data.is_pay);
		initRsl.is_share = "1".equals(initResponse.data.is_share);
		initRsl.is_update = "1".equals(initResponse.data.is_update);
		initRsl.is_user = "1".equals(initResponse.data.is_user);
		initRsl.is_autologin = "1".equals(initResponse.data.is_autologin);
		 
		initRsl.login_notice = initResponse.data.login_notice;
		// A null or non-numeric login_sec falls back to 3.
		try{
			// Integer.parseInt throws NumberFormatException for null as well as for text like
			// "3s", and the catch logs the stack trace before setting the default.
			initRsl.login_sec = Integer.parseInt(initResponse.data.login_sec);
		}catch(Exception e){
			e.printStackTrace();
			initRsl.login_sec = 3;
		}
		initRsl.account = initResponse.data.account;
		initRsl.notice = initResponse.data.notice;
		initRsl.pay_notice = initResponse.data.pay_notice;
		// reg_type stays a raw string and is not checked against ACCOUNT_REG, EMAIL_REG or
		// MOBILE_REG here.
		initRsl.reg_type = initResponse.data.reg_type;
		initRsl.user_url = initResponse.data.user_url;
		initRsl.login_token = initResponse.data.login_token;
		return initRsl;
	}
}
