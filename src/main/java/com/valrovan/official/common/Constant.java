/*
 * Holds app-wide settings: a debug switch and SDK version string, names for the preference file,
 * database and cache folder, and the server endpoints.
 */
package com.valrovan.official.common;

public class Constant {
    /**
     * These two are not final, so other code can change them at runtime.
     */
    public static boolean DEBUG = true;
    public static String SDK_VERSION = "3.0";

    /**
     * Storage names. The error file and error key name a separate preferences file and the key
     * that holds an error message.
     */
    public static final class Persistence {
        public final static String DATA_PREFERENCE = "valrovan";
        public final static String DATA_BASE = "valrovan.db";
        public final static String CACHE_FOLDER = "valrovan";
        public static final String PREFERENCE_ERROR_FILE = "error_log";
        public static final String PREFERENCE_ERROR_KEY = "error_msg";
    }

    public static final class Api {
        /**
         * Every endpoint below is this host plus a versioned path, except AGREEMENT_URL, which is
         * a web page on a different host.
         */
        private static final String HOST = "https://api.sdk.gamehub.example";
        public static final String INIT = HOST + "/V3/app/initialize";
        public static final String ACCOUNT_REG = HOST + "/V3/user/register_account";
        public static final String LOGIN_BY_ACCOUNT = HOST + "/V3/user/login_account";
        public static final String AUTO_LOGIN = HOST + "/V3/user/login_auto";
        public static final String LOGIN_BY_PHONE = HOST + "/V3/user/login_mobile";
        public static final String LOGIN_BY_EMAIL = HOST + "/V3/user/login_email";
        public static final String EMAIL_REG = HOST + "/V3/user/register_email";
        public static final String COLLECT_ROLE = HOST + "/V3/role/collect";
        public static final String SDK_PAY = HOST + "/V3/order/sdkpay";
        public static final String WEB_PAY = HOST + "/V3/order/webpay";
        public static final String PAY_CHANNEL_LIST = HOST + "/V3/order/payment";
        public static final String ORDER_LIST = HOST + "/V3/order/lists";
        public static final String SEND_SMS = HOST + "/V3/sms/send";
        public static final String FOTGOT_PSW = HOST + "/V3/user/forget";
        public static final String AGREEMENT_URL = "http://www.gamesite.example/page/16";
        public static final String REPORT_BUG = HOST + "/V3/report/bug";
    }
}
