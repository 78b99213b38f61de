/*
 * Bug report body made of five strings: accident_time, device, content, network and sdkver. There
 * are only setters, because the values are read when the request is serialized to JSON and posted.
 */
package com.valrovan.official.dto;

public class ReportBugRequest extends BaseRequest {

    private String accident_time;
    private String device;
    private String content;
    private String network;
    private String sdkver;

    public void setAccident_time(String accident_time) {
        this.accident_time = accident_time;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setSdkver(String sdkver) {
        this.sdkver = sdkver;
    }
}
