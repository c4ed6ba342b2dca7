/*
 * Link media that shareWeb reads into a UMWeb: webUrl becomes its URL, title its title, desc the
 * per-platform description and thumbImg its thumbnail.
 */
package com.obdatix.share.media

import com.obdatix.share.entity.ShareContentType

/**
 * Description :链接媒体
 */

class WebShareMedia:ShareMedia() {
    var webUrl: String?=null
    var title: String?=null
    var desc: ShareDescription?=null
    /**
     * A null thumbnail is skipped, so the web share goes out without a thumb.
     */
    var thumbImg: ShareImage?=null

    init {
        shareContentType = ShareContentType.WEB
    }

    fun withWebUrl(webUrl: String): WebShareMedia {
        this.webUrl = webUrl
        return this
    }

    fun withTitle(title: String?): WebShareMedia {
        this.title = title
        return this
    }

    fun withDesc(desc: ShareDescription?): WebShareMedia {
        this.desc = desc
        return this
    }

    fun withThumbImg(thumbImg: ShareImage?): WebShareMedia{
        this.thumbImg = thumbImg
        return this
    }
}
