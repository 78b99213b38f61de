/*
 * Account login body: the user name and password added to the common fields.
 */
package com.valrovan.official.dto;

public class LoginByAccountRequest extends BaseRequest {

    private String uname;
    private String upass;

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUpass(String upass) {
        this.upass = upass;
    }
}
