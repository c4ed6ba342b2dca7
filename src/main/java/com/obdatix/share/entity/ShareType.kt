/*
 * Enumerates the six modes in which share content can be shared.
 */
package com.obdatix.share.entity

/**
 *  Describe: 分享内容的分享模式
 */
enum class ShareType {
    NORMAL,
    MIXIMAGE,
    ALLWEB,
    WEB,
    IMAGE,
    MINIAPP
}
