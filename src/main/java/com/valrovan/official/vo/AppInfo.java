package com.valrovan.official.vo;

/**
 * Plain holder for an app id and its secret.
 */
public class AppInfo {

    private String appSeceret;
    private String appId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppSeceret(String appSeceret) {
        this.appSeceret = appSeceret;
    }

    public String getAppSeceret() {
        return appSeceret;
    }
}
