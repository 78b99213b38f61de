/*
 * Password reset body: the mobile number, an SMS code and the new password, added to the common
 * fields.
 */
package com.valrovan.official.dto;

public class ForgotPasswordRequest extends BaseRequest {

    private String mobile;
    private String code;
    private String upass;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUpass(String upass) {
        this.upass = upass;
    }
}
