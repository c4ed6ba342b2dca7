/*
 * Picks the media for one chosen platform and passes it to shareByType. The platform must be set
 * first. share then checks that the platform app is installed, selects the media from the
 * channels, stamps the platform onto it and sends it.
 */
package com.obdatix.share.dispatch

import android.app.Activity
import android.util.Log
import com.obdatix.share.action.ShareAction2
import com.obdatix.share.action.ShareCallback
import com.obdatix.share.convert.ShareMapper
import com.obdatix.share.entity.SharePlatform
import com.obdatix.share.media.ShareChannels

class DefaultShareExecutor : ShareAction2 {

    var platform: SharePlatform? = null

    /**
     * 传入媒体工厂,在调用时具体实例化媒体
     */
    override fun share(activity: Activity, mediaType: ShareChannels, callback: ShareCallback?) {
        if (platform == null) {
            Log.e(javaClass.simpleName, "必须要设置分享的平台")
            return
        }
        platform?.let {
            // A missing platform app ends the call without invoking the callback, as does a
            // missing platform or a null media.
            if (!ShareMapper.isInstall(activity, it)) {
                return
            }
            val shareMedia = ShareMapper.convertToSpecificMedia(it, mediaType) ?: return
            shareMedia.sharePlatform = platform
            shareByType(activity, shareMedia, callback)
        }
    }

    override fun setPlatform(platform: SharePlatform): DefaultShareExecutor {
        this.platform = platform
        return this
    }
}
