package com.valrovan.official.dto;

/**
 * Fields every request posts. apiUrl is where it goes, so it is not part of the posted body.
 */
public class BaseRequest {

    private transient String apiUrl;
    private String appsecret;
    private String access_token;
    private String time;

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setAppsecret(String appsecret) {
        this.appsecret = appsecret;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
