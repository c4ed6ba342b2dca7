/*
 * Turns an app-side ShareMedia into a ShareAction from the Umeng social library and starts it.
 * shareByType switches on shareContentType and calls one of four senders. Each sender re-checks
 * the concrete media class, maps sharePlatform to a SHARE_MEDIA through ShareMapper and builds the
 * library's media object. It then attaches a ShareResultListener that relays results to the
 * caller's callback. A media whose content type and class do not match is dropped without any
 * event.
 */
@file:JvmName("ShareDispatcher")

package com.obdatix.share.dispatch

import android.app.Activity
import android.graphics.Bitmap
import com.obdatix.common.AppConfig
import com.obdatix.share.action.FinishCallback
import com.obdatix.share.action.ShareCallback
import com.obdatix.share.convert.ShareMapper
import com.obdatix.share.entity.ShareContentType
import com.obdatix.share.media.BitmapShareMedia
import com.obdatix.share.media.ImageShareMedia
import com.obdatix.share.media.MiniAppShareMedia
import com.obdatix.share.media.ShareMedia
import com.obdatix.share.media.TextShareMedia
import com.obdatix.share.media.WebShareMedia
import com.umeng.socialize.Config
import com.umeng.socialize.ShareAction
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb

fun shareByType(
    activity: Activity,
    mediaType: ShareMedia,
    callback: ShareCallback?
) {
    // A null content type, or any value other than these four, reaches the empty else branch.
    // Nothing is shared and the callback gets no event.
    when (mediaType.shareContentType) {
        // Both ImageShareMedia and BitmapShareMedia set IMAGE, so shareImage tells them apart
        // itself.
        ShareContentType.IMAGE -> {
            shareImage(activity, mediaType, callback)
        }
        ShareContentType.TEXT -> {
            shareText(activity, mediaType, callback)
        }
        ShareContentType.WEB -> {
            shareWeb(activity, mediaType, callback)
        }
        ShareContentType.MINIAPP -> {
            shareMINIAPP(activity, mediaType, callback)
        }
        else -> {

        }
    }
}

fun shareImage(
    activity: Activity,
    mediaType: ShareMedia,
    callback: ShareCallback?
) {
    if (mediaType is ImageShareMedia) {
        val media = ShareMapper.covertToUMPlatform(mediaType.sharePlatform)
        ShareAction(activity)
            .withMedia(ShareMapper.coverToUMImage(activity, mediaType.img))
            .setPlatform(media)
            .setCallback(ShareResultListener(callback))
            .share()
    } else if (mediaType is BitmapShareMedia) {
        val media = ShareMapper.covertToUMPlatform(mediaType.sharePlatform)
        // The platform is mapped up front, but the ShareAction is built only inside createFinish.
        // Sharing happens when, and only if, the creator reports a finished bitmap. A null
        // bitmapCreator shares nothing.
        mediaType.bitmapCreator?.createBitmap(object : FinishCallback {
            override fun createFinish(bitmap: Bitmap) {
                //生成了图片
                val img = UMImage(activity, bitmap)
                ShareAction(activity)
                    .withMedia(img)
                    .setPlatform(media)
                    .setCallback(ShareResultListener(callback))
                    .share()
            }
        })
    }
}

fun shareWeb(
    activity: Activity,
    mediaType: ShareMedia,
    callback: ShareCallback?
) {
    if (mediaType is WebShareMedia) {
        val media = ShareMapper.covertToUMPlatform(mediaType.sharePlatform)

        // If ShareMapper maps the platform to null, the web share stops here with no callback
        // event.
        media ?: return
        val web = UMWeb(mediaType.webUrl)
        web.setTitle(mediaType.title)//标题
        // ShareMapper chooses the description from the per-platform strings in ShareDescription,
        // keyed on the platform that DefaultShareExecutor stamped.
        web.setDescription(
            ShareMapper.covertDescByPlatform(
                mediaType.sharePlatform,
                mediaType.desc
            )
        )//描述
        mediaType.thumbImg?.let {//缩略图
            web.setThumb(ShareMapper.coverToUMImage(activity, it))
        }
        ShareAction(activity)
            .withMedia(web)
            .setPlatform(media)
            .setCallback(ShareResultListener(callback))
            .share()
    }
}

fun shareText(
    activity: Activity,
    mediaType: ShareMedia,
    callback: ShareCallback?
) {
    if (mediaType is TextShareMedia) {
        val media = ShareMapper.covertToUMPlatform(mediaType.sharePlatform)
        ShareAction(activity).withText(mediaType.text)
            .setPlatform(media)
            .setCallback(ShareResultListener(callback))
            .share()
    }
}


fun shareMINIAPP(
    activity: Activity,
    mediaType: ShareMedia,
    callback: ShareCallback?
) {

    if (mediaType is MiniAppShareMedia) {
        val media = ShareMapper.covertToUMPlatform(mediaType.sharePlatform)

        val umMin = UMMin(mediaType.targetUrl)

        umMin.title = mediaType.title //小程序消息title
        umMin.description = ShareMapper.covertDescByPlatform(
            mediaType.sharePlatform,
            mediaType.desc
        )//小程序消息描述
        umMin.setPath(mediaType.path) //小程序页面路径
        umMin.setUserName("<MINI_PROGRAM_USER_NAME>") //小程序代码id
        // Any env value other than exactly "PRODUCE" calls the library's static Config.setMiniTest
        // before this share. The comparison is case-sensitive.
        if (AppConfig.env != "PRODUCE"){
            Config.setMiniTest()
        }
        umMin.setThumb(ShareMapper.coverToUMImage(activity, mediaType.thumbImg))//小程序消息封面图片

        ShareAction(activity)
            .withMedia(umMin)
            .setPlatform(media)
            .setCallback(ShareResultListener(callback))
            .share()
    }

}
