/*
 * Holds the share details of a "shareInfo" message: picture, description, title and link, plus two
 * display flags. There are only getters, so nothing in this type changes the values once they are
 * set.
 */
package com.obdatix.common.jsbridge.bean;

/** Params of shareInfo: what the share button shares, and whether it shows. */
public class ShareBean {
    private String imgUrl;
    private String desc;
    private String title;
    private String link;
    private boolean showCopyUrl;
    private boolean showBtn;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public boolean isShowCopyUrl() {
        return showCopyUrl;
    }

    public boolean isShowBtn() {
        return showBtn;
    }
}
