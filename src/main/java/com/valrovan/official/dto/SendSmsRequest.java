/*
 * Carries a mobile number and a type; both are sent unchanged as strings.
 */
package com.valrovan.official.dto;

public class SendSmsRequest extends BaseRequest {

    private String mobile;
    private String type;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(String type) {
        this.type = type;
    }
}
