/*
 * Plain text media; shareText passes text to ShareAction.withText for the stamped platform.
 */
package com.obdatix.share.media

import com.obdatix.share.entity.ShareContentType

class TextShareMedia : ShareMedia() {
    var text: String? = null

    init {
        shareContentType = ShareContentType.TEXT
    }

    fun withText(text: String): TextShareMedia {
        this.text = text
        return this
    }

}
