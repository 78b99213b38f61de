/*
 * Start-up body: an app id plus device and system details, sixteen string fields in all, added to
 * the common BaseRequest fields. There are only setters, with no checks, so a field the caller
 * does not set stays null. Values that are numbers by nature, such as screen or version, must be
 * turned into strings by the caller.
 */
package com.valrovan.official.dto;

public class InitializeRequest extends BaseRequest {

    /**
     * All fields are independent; the order of the setter calls does not matter.
     */
    private String appid;
    private String device;
    private String imei;
    private String imsi;
    private String mac;
    private String model;
    private String network;
    private String screen;
    private String sdkver;
    private String serial;
    private String sysname;
    private String udid;
    private String idfa;
    private String idfv;
    private String uuid;
    private String version;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setSdkver(String sdkver) {
        this.sdkver = sdkver;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setSysname(String sysname) {
        this.sysname = sysname;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setIdfv(String idfv) {
        this.idfv = idfv;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
