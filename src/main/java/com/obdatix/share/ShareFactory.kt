/*
 * Returns a new ShareChannels from a companion-object factory method on each call.
 */
package com.obdatix.share

import com.obdatix.share.media.ShareChannels

class ShareFactory {
    companion object{
        fun newShareType():ShareChannels{
            return ShareChannels()
        }
    }


}
