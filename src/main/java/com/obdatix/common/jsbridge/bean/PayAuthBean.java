package com.obdatix.common.jsbridge.bean;

/** A WeChat login's result as the page gets it. */
public class PayAuthBean {
    private String openId;
    private String userName;
    private String appId;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
