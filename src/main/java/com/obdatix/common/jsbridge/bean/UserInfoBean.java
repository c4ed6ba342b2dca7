/*
 * Collects the values for the page's getUserInfo answer. The class has setters only, so nothing
 * here reads the fields back; they are filled one by one before being handed on.
 */
package com.obdatix.common.jsbridge.bean;

/** The signed-in user as getUserInfo answers the page. */
public class UserInfoBean {
    private String appKey;
    private String token;
    private String deviceId;
    private String townName;
    private String version;
    private int townId;
    /**
     * Longitude and latitude are kept as text, unlike the numeric townId and userId, so any number
     * formatting happens before the setter is called.
     */
    private String longitude;
    private String latitude;
    private String jwtToken;
    private long userId;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
