/*
 * Image media backed by a ready ShareImage, which shareImage converts to a UMImage through
 * ShareMapper.
 */
package com.obdatix.share.media

import com.obdatix.share.entity.ShareContentType

class ImageShareMedia : ShareMedia() {

    var img: ShareImage? = null

    init {
        shareContentType = ShareContentType.IMAGE
    }

    fun with(img: ShareImage): ImageShareMedia {
        this.img = img
        return this
    }
}
