/*
 * Collects one ShareMedia per slot, plus a default and a copy-link string, through chaining
 * builders such as ShareChannels().withWeChat(a).withDefault(b).
 * ShareMapper.convertToSpecificMedia picks the media for the chosen platform from it.
 */
package com.obdatix.share.media

/**
 *Description :针对不同的平台实现不同的媒体：
 */
class ShareChannels {
    /**
     * The chosen media object is given a sharePlatform before sending. One instance placed in
     * several slots therefore carries whichever platform was shared last.
     */
    var weChat: ShareMedia? = null
    var weChatCircle: ShareMedia? = null
    var qq: ShareMedia? = null
    var qZone: ShareMedia? = null
    var sina: ShareMedia? = null
    var default: ShareMedia? = null
    var copyLink:String? = null

    fun withWeChat(weChat: ShareMedia): ShareChannels {
        this.weChat = weChat
        return this
    }

    fun withCircle(weChatCircle: ShareMedia): ShareChannels {
        this.weChatCircle = weChatCircle
        return this
    }

    fun withQQ(qq: ShareMedia): ShareChannels {
        this.qq = qq
        return this
    }

    fun withQZone(qZone: ShareMedia): ShareChannels {
        this.qZone = qZone
        return this
    }

    fun withSina(sina: ShareMedia): ShareChannels {
        this.sina = sina
        return this
    }

    fun withDefault(default: ShareMedia): ShareChannels {
        this.default = default
        return this
    }

    fun withCopyLink(copyLink: String): ShareChannels {
        this.copyLink = copyLink
        return this
    }
}
