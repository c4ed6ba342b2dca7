package com.obdatix.common.util;

import android.app.Activity;

import com.obdatix.common.share.ShareBuilder;
import com.obdatix.share.entity.ShareType;
import com.obdatix.share.media.ShareImage;

/** The share sheet of a web page: every platform gets the page's card. */
public class ShareUtil {

    /**
     * @param extra       not read (callers pass false or null): the sheet always shares the web card
     * @param showCopyUrl whether the sheet offers to copy the link
     */
    public static void showShare(Activity activity, String image, String title, String content, String url,
                                 Boolean extra, boolean showCopyUrl) {
        ShareBuilder.getInstance()
                .withType(ShareType.ALLWEB)
                .withTargetUrl(url)
                .withTitle(title)
                .withDesc(content)
                .withQmImage(new ShareImage(image))
                .withAddLink(showCopyUrl)
                .build(activity);
    }
}
