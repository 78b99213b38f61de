/*
 * Central constants for the SDK: a version string, a mutable debug switch, and API endpoint URLs.
 */
package com.valrovan.sdk.common;

public class Constant {
	/**
	 * 版本号
	 */
	public static String SDK_VERSION="1.0";
	
	public static boolean DEBUG = true;

	public static final class Api {
		// 主机地址
		private static final String HOST = "https://api.sdk.example";
		// 接口访问地址
		public static final String LOGIN = HOST + "/sdk/user/login";
		/**
		 * Every endpoint is the fixed HOST plus a path, joined once when Api is initialised, so
		 * changing HOST moves them all.
		 */
		public static final String CHECK_LOGIN = HOST + "/sdk/user/check";	
		public static final String INIT = HOST +"/sdk/app/initialize";
		public static final String CHECK_PAY = HOST + "/sdk/pay/check";
		public static final String COLLECT_ROLE = HOST + "/sdk/role/collect";	
		public static final String ORDER = HOST + "/sdk/pay/request";
		public static final String ONLINE_UPLOAD = HOST + "/sdk/user/online";
		
		public static final String YSDK_PAY_NOTIFY = HOST + "/sdk/ysdk/notify";
	}

	public static final class Persistence {
	}
}
