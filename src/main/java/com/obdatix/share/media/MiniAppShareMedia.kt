/*
 * Holder for a mini-program share that shareMINIAPP reads into a UMMin. targetUrl is the
 * constructor argument and path is the page path.
 */
package com.obdatix.share.media

import com.obdatix.share.entity.ShareContentType

/**
 * Description : 小程序媒体
 */
class MiniAppShareMedia : ShareMedia() {
    /**
     * Only targetUrl and path have non-null builder parameters; title, desc and thumbImg may be
     * set to null.
     */
    var targetUrl: String?=null
    var title: String?=null
    var desc: ShareDescription?=null
    var path: String?=null
    var thumbImg: ShareImage?=null
    init {
        shareContentType = ShareContentType.MINIAPP
    }

    fun withTargetUrl(targetUrl: String): MiniAppShareMedia {
        this.targetUrl = targetUrl
        return this
    }

    fun withTitle(title: String?): MiniAppShareMedia {
        this.title = title
        return this
    }

    fun withDesc(desc: ShareDescription?): MiniAppShareMedia {
        this.desc = desc
        return this
    }
    fun withPath(path: String): MiniAppShareMedia {
        this.path = path
        return this
    }
    fun withThumbImg(img: ShareImage?): MiniAppShareMedia {
        this.thumbImg = img
        return this
    }

}
