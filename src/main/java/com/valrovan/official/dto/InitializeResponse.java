/*
 * Body of the initialization reply that InitialManager requests. data groups the server's
 * settings, every one kept as a String, including is_ switches, URLs, notices and tokens.
 */
package com.valrovan.official.dto;

public class InitializeResponse extends BaseResponse {

    public Data data;

    /**
     * Non-static inner class, so each Data instance belongs to an enclosing InitializeResponse.
     */
    public class Data{
        public String reg_type;

        public String name;

        public String barrage_content;

        public String notice;

        public String is_barrage;

        public String is_update;

        public String is_log;

        public String is_autoreg;

        public String is_float;

        public String is_bbs;

        public String is_customer;

        public String is_pay;

        public String pay_notice;

        public String is_share;

        public String is_login;

        public String is_user;

        public String is_autologin;

        public String login_token;

        public String login_sec;

        public String access_token;

        public String user_url;

        public String bbs_url;

        public String account;

        public String customer_url;

        public String login_notice;

    }

}
