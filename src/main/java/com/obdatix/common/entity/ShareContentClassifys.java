/*
 * Holds five share texts, one per target, exposed through getters only; no member here assigns
 * them.
 */
package com.obdatix.common.entity;

/** A share's text per platform, as the server gives it. */
public class ShareContentClassifys {
    private String weixinTalk;
    private String weixinFriend;
    private String qQTalk;
    private String qQShare;
    private String sinaWb;

    public String getWeixinTalk() {
        return weixinTalk;
    }

    public String getWeixinFriend() {
        return weixinFriend;
    }

    /**
     * The getter names keep the lower-case q of the field names qQTalk and qQShare.
     */
    public String getqQTalk() {
        return qQTalk;
    }

    public String getqQShare() {
        return qQShare;
    }

    public String getSinaWb() {
        return sinaWb;
    }
}
