/*
 * Contract for a share executor. ShareManager sets a platform on it, then calls share with an
 * activity, the channels and an optional callback. setPlatform returns a DefaultShareExecutor.
 */
package com.obdatix.share.action

import android.app.Activity
import androidx.annotation.NonNull
import com.obdatix.share.dispatch.DefaultShareExecutor
import com.obdatix.share.entity.SharePlatform
import com.obdatix.share.media.ShareChannels

interface ShareAction2 {
    fun share(@NonNull activity: Activity, @NonNull mediaType: ShareChannels, callback: ShareCallback?)
    fun setPlatform(platform: SharePlatform):DefaultShareExecutor
}
