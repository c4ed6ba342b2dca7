/*
 * Contract for producing a bitmap and handing it to the given FinishCallback.
 */
package com.obdatix.share.action

/**
 * @Description: 生成图片
 */

interface BitmapCallback {
    open fun createBitmap(callback: FinishCallback)
}
