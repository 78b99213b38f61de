/*
 * Login answer whose data gives the account, app_uid, login_token and union_uid, filled when the
 * JSON reply is parsed.
 */
package com.valrovan.official.dto;

public class LoginResponse extends BaseResponse {

    public Data data;

    public class Data {
        public String account;
        public String app_uid;
        public String login_token;
        public String union_uid;
    }
}
