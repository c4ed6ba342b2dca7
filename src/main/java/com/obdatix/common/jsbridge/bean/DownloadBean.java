package com.obdatix.common.jsbridge.bean;

/** Params of download: the app to open, or else the address to get it from. */
public class DownloadBean {
    private String packageName;
    private String targetUrl;
    private String title;
    private String subTitle;

    public String getPackageName() {
        return packageName;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
