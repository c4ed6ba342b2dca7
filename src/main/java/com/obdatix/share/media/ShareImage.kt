/*
 * Holds one image source. Each constructor fills only its own field, leaving the rest null and
 * resId at 0.
 */
package com.obdatix.share.media

import android.graphics.Bitmap
import java.io.File

/**
 * Description :图片
 */
class ShareImage {
    var bitmap: Bitmap? = null
    var imgUrl: String? = null
    var resId: Int = 0
    var imgFile: File? = null
    var imgBytes: ByteArray? = null


    /**
     * A plain null matches four nullable constructors, so Kotlin needs a typed null.
     */
    constructor(imgUrl: String?) {
        this.imgUrl = imgUrl
    }

    constructor(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }

    constructor(resId: Int) {
        this.resId = resId
    }

    constructor(imgFile: File?) {
        this.imgFile = imgFile
    }

    constructor(imgBytes: ByteArray?) {
        this.imgBytes = imgBytes
    }
}
