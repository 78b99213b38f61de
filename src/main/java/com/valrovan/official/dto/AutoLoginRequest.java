/*
 * Carries only a login token beside the common fields.
 */
package com.valrovan.official.dto;

public class AutoLoginRequest extends BaseRequest {

    private String login_token;

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }
}
