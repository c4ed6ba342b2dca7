/*
 * Receives the finished Bitmap once a BitmapCallback has produced it.
 */
package com.obdatix.share.action

import android.graphics.Bitmap

interface FinishCallback{
    open fun createFinish(bitmap: Bitmap)
}
