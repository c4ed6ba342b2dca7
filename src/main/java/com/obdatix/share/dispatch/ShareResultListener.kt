/*
 * Adapts the library's UMShareListener to the app's ShareCallback. Each of the four events is
 * forwarded with its SHARE_MEDIA converted back to the app's platform type by ShareMapper. A null
 * callback turns every event into a no-op.
 */
package com.obdatix.share.dispatch

import com.obdatix.share.action.ShareCallback
import com.obdatix.share.convert.ShareMapper
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Description : 将其他的保持到通用的回调中
 */
class ShareResultListener(private val callback: ShareCallback?) : UMShareListener {
    override fun onResult(platform: SHARE_MEDIA?) {
        callback?.onResult(ShareMapper.coverToCustomerPlatform(platform))
    }

    override fun onCancel(platform: SHARE_MEDIA?) {
        callback?.onCancel(ShareMapper.coverToCustomerPlatform(platform))
    }

    override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {
        callback?.onError(ShareMapper.coverToCustomerPlatform(platform), throwable)
    }

    override fun onStart(platform: SHARE_MEDIA?) {
        callback?.onStart(ShareMapper.coverToCustomerPlatform(platform))
    }
}
