/*
 * Enumerates the six share channels, one constant per target channel.
 */
package com.obdatix.share.entity

/**
 *  Describe: 分享渠道
 */
enum class SharePlatform {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA,
    COPY

}
