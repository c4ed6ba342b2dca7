/*
 * Listener for share events; every hook has an empty default body, so implementers override only
 * the events they need.
 */
package com.obdatix.share.action

import com.obdatix.share.entity.SharePlatform

/**
 * @Description: 分享回调
 */

 interface ShareCallback {
    open fun onStart(platform: SharePlatform?) {}
    open fun onResult(platform: SharePlatform?) {}
    open fun onError(platform: SharePlatform?,e: Throwable?) {}
    open fun onCancel(platform: SharePlatform?) {}
}
