/*
 * Collects the fields of one direct share through chained with-methods and exposes them all
 * through getters for the sharing code to read. Each with-method sets one field and returns the
 * same object, so a whole share can be built in a single expression.
 */
package com.obdatix.common.share;

import com.obdatix.share.entity.SharePlatform;
import com.obdatix.share.entity.ShareType;

/** One share straight to a platform, as ShareBuilder.jumpToShare takes it. */
public class ShareBean2 {
    private ShareType shareType;
    /**
     * The field name plateformType is used as it stands: withPlatform sets it and getPlateformType
     * reads it.
     */
    private SharePlatform plateformType;
    private ShareRecord shareRecord;
    private String webpageUrl;
    private String title;
    private String desc;
    private String imgUrl;
    private String miniProgramPath;

    /**
     * Each with-method returns this, so calls chain, for example new
     * ShareBean2().withTitle(t).withWebUrl(u).withPlatform(p). Calling the same method again
     * overwrites the earlier value.
     */
    public ShareBean2 withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareBean2 withDesc(String desc) {
        this.desc = desc;
        return this;
    }

    /**
     * withWebUrl fills webpageUrl, which getWebpageUrl reads back, even though the two names
     * differ.
     */
    public ShareBean2 withWebUrl(String webUrl) {
        this.webpageUrl = webUrl;
        return this;
    }

    public ShareBean2 withImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public ShareBean2 withType(ShareType type) {
        this.shareType = type;
        return this;
    }

    public ShareBean2 withPlatform(SharePlatform platform) {
        this.plateformType = platform;
        return this;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public SharePlatform getPlateformType() {
        return plateformType;
    }

    public ShareRecord getShareRecord() {
        return shareRecord;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }
}
