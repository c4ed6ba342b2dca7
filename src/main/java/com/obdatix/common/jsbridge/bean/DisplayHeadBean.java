package com.obdatix.common.jsbridge.bean;

/** Params of displayHead and displayShare: whether to show the title bar or share button. */
public class DisplayHeadBean {
    private boolean show;

    public boolean isShow() {
        return show;
    }
}
