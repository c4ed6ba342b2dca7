package com.obdatix.common.jsbridge.bean;

/** Params of refresh: whether the page reloads when the screen shows again. */
public class RefreshBean {
    public boolean refresh;
}
