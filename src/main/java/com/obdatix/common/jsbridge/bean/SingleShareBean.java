/*
 * Holds a "singleShare" message's title, description, path and picture address, and the
 * SharePlatform to share to. There are only getters, so the screen reads these values but cannot
 * change them.
 */
package com.obdatix.common.jsbridge.bean;

import com.obdatix.share.entity.SharePlatform;

/** Params of singleShare: a web page shared straight to one platform. */
public class SingleShareBean {
    private String title;
    private String desc;
    private String path;
    private String imageUrl;
    private SharePlatform sharePlatform;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPath() {
        return path;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public SharePlatform getSharePlatform() {
        return sharePlatform;
    }
}
