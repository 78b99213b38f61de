/*
 * Carries a mobile number and a code, with setters only, because the fields are read when the
 * request is serialized to JSON.
 */
package com.valrovan.official.dto;

public class LoginByPhoneRequest extends BaseRequest {

    private String mobile;
    private String code;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
