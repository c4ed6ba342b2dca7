package com.obdatix.share.entity

/**
 *  Describe: 分享内容
 */
enum class ShareContentType {
    /**
     * Reordering entries changes ordinal(); renaming them changes what valueOf() accepts.
     */
    TEXT, // 文本
    IMAGE, // 图片
    TEXT_IMAGE, // 图文
    VIDEO, // 视频
    MUSIC, // 音频
    WEB, // 网页
    MINIAPP // 小程序
}
