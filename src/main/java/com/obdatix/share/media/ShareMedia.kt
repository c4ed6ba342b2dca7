/*
 * Base for all media. Each subclass's init sets shareContentType, which picks the dispatcher
 * branch. DefaultShareExecutor stamps sharePlatform.
 */
package com.obdatix.share.media

import com.obdatix.share.entity.ShareContentType
import com.obdatix.share.entity.SharePlatform

abstract class ShareMedia {
    var sharePlatform: SharePlatform? = null
    var shareContentType: ShareContentType? = null
}
