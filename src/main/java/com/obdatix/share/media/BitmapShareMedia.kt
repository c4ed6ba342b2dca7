/*
 * Image media whose bitmap is produced on demand: shareImage asks bitmapCreator to build it and
 * shares only once createFinish delivers the bitmap.
 */
package com.obdatix.share.media

import com.obdatix.share.action.BitmapCallback
import com.obdatix.share.entity.ShareContentType

class BitmapShareMedia : ShareMedia() {
    var bitmapCreator: BitmapCallback? = null

    init {
        shareContentType = ShareContentType.IMAGE
    }

    fun with(bitmapCreator: BitmapCallback): BitmapShareMedia {
        this.bitmapCreator = bitmapCreator
        return this
    }

}
