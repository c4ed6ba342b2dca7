/*
 * Single shared entry point for sharing that holds one ShareAction2 and creates a
 * DefaultShareExecutor on the first share if none was set. Callers may chain setPlatform before
 * share. The platform is passed into the action, the share runs only when the activity is
 * non-null, and the platform is cleared afterwards either way.
 */
package com.obdatix.share

import android.app.Activity
import androidx.annotation.NonNull
import com.obdatix.share.action.ShareAction2
import com.obdatix.share.action.ShareCallback
import com.obdatix.share.dispatch.DefaultShareExecutor
import com.obdatix.share.entity.SharePlatform
import com.obdatix.share.media.ShareChannels

object ShareManager {

    private var action: ShareAction2? = null;

    fun setShareAction(action: ShareAction2) {
        this.action = action
    }

    private var platform: SharePlatform? = null

    fun share(activity: Activity?, @NonNull mediaType: ShareChannels, callback: ShareCallback? = null) {
        if (action == null) {
            action = DefaultShareExecutor()
        }
        platform?.let {
            action?.setPlatform(it)
        }
        activity?.let {
            action?.share(it, mediaType, callback)
        }
        // the chosen platform only applies to this one share
        platform = null
        (action as? DefaultShareExecutor)?.platform = null

    }

    /**
     * Returns the manager itself, so a call like setPlatform(p).share(activity, channels) works in
     * one expression.
     */
    fun setPlatform(@NonNull platform: SharePlatform): ShareManager {
        this.platform = platform
        return this
    }

}
