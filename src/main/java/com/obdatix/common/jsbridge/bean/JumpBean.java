package com.obdatix.common.jsbridge.bean;

/** Params of rightJump: the title bar's right text and the page it opens. */
public class JumpBean {
    private String text;
    private String url;
    private boolean showBtn;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowBtn() {
        return showBtn;
    }
}
