/*
 * Per-platform description strings; ShareMapper.covertDescByPlatform picks one for the platform
 * being shared.
 */
package com.obdatix.share.media

class ShareDescription{
    var weChat: String?=null
    var weChatCircle: String?=null
    var sina: String?=null
    var qq: String?=null
    var QZONE: String?=null
    var default: String?=null
}
