/*
 * Translates between the app's SharePlatform values and Umeng's SHARE_MEDIA, and picks the
 * platform-specific text, media and image for a share. Every function sits in the stateless
 * companion Converter, so calls need no setup and no particular order. The platform lookups handle
 * only QQ, QZONE, WEIXIN, WEIXIN_CIRCLE and SINA. Any other value, or null, yields null or falls
 * back to a default. isInstall scans the installed package list and shows a Toast itself when the
 * needed client is absent.
 */
package com.obdatix.share.convert

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.obdatix.share.media.ShareChannels
import com.obdatix.share.media.ShareDescription
import com.obdatix.share.media.ShareImage
import com.obdatix.share.media.ShareMedia
import com.obdatix.share.entity.SharePlatform
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

class ShareMapper {
    companion object Converter {

        /**
         * 需要转化的类型为ShareMedia以及子类
         */
        fun convertToSpecificMedia(sharePlatform: SharePlatform,mediaType:ShareChannels):ShareMedia?{
            // A per-platform entry that is null falls back to default, so WEIXIN with weChat unset
            // returns default. Any platform outside the five returns null even when default is
            // set.
            return when (sharePlatform) {
                SharePlatform.QQ -> mediaType.qq?:mediaType.default
                SharePlatform.QZONE -> mediaType.qZone?:mediaType.default
                SharePlatform.WEIXIN -> mediaType.weChat?:mediaType.default
                SharePlatform.WEIXIN_CIRCLE -> mediaType.weChatCircle?:mediaType.default
                SharePlatform.SINA -> mediaType.sina?:mediaType.default
                else -> null
            }
        }

        fun covertToUMPlatform(sharePlatform: SharePlatform?): SHARE_MEDIA? {
            // A null platform is only logged. The when then reaches else, so the result is null.
            if (sharePlatform == null) {
                Log.e("UMShareAction", "请设置分享平台")
            }
            return when (sharePlatform) {
                SharePlatform.QQ -> SHARE_MEDIA.QQ
                SharePlatform.QZONE -> SHARE_MEDIA.QZONE
                SharePlatform.WEIXIN -> SHARE_MEDIA.WEIXIN
                SharePlatform.WEIXIN_CIRCLE -> SHARE_MEDIA.WEIXIN_CIRCLE
                SharePlatform.SINA -> SHARE_MEDIA.SINA
                else -> null
            }
        }

        fun covertDescByPlatform(platform: SharePlatform?, description: ShareDescription?): String? {
            var targetStr: String? = null
            if (platform == null) {
                Log.e("UMShareAction", "请设置分享平台")
            }
            // When platform is null, targetStr stays null and the empty check below substitutes
            // the default text.
            platform?.let {
                targetStr = when (it) {
                    SharePlatform.QQ -> description?.qq
                    SharePlatform.QZONE -> description?.QZONE
                    SharePlatform.WEIXIN -> description?.weChat
                    SharePlatform.WEIXIN_CIRCLE -> description?.weChatCircle
                    SharePlatform.SINA -> description?.sina
                    else -> targetStr
                }
            }
            // Covers both a missing and an empty per-platform text. If default is "" it is still
            // returned, because the elvis only replaces null; the fixed slogan is used only when
            // description or its default is null.
            if (TextUtils.isEmpty(targetStr)) {
                targetStr = description?.default ?: "一次兼职一次成长"
            }
            return targetStr
        }

        /**
         * Reverse of covertToUMPlatform for the same five values. Every other SHARE_MEDIA value
         * maps to null.
         */
        fun coverToCustomerPlatform(shareMedia: SHARE_MEDIA?): SharePlatform? {
            return when (shareMedia) {
                SHARE_MEDIA.QQ -> SharePlatform.QQ
                SHARE_MEDIA.QZONE -> SharePlatform.QZONE
                SHARE_MEDIA.WEIXIN -> SharePlatform.WEIXIN
                SHARE_MEDIA.WEIXIN_CIRCLE -> SharePlatform.WEIXIN_CIRCLE
                SHARE_MEDIA.SINA -> SharePlatform.SINA
                else -> null
            }
        }


        fun coverToUMImage(context: Context, image: ShareImage?): UMImage? {
            // The first available source wins, in this order: bitmap, bytes, file, nonzero resId,
            // non-empty URL, then a fixed image. An image holding both a bitmap and imgUrl is
            // therefore shared as the bitmap.
            return when {
                image == null -> null
                image.bitmap != null -> UMImage(context, image.bitmap)
                image.imgBytes != null -> UMImage(context, image.imgBytes)
                image.imgFile != null -> UMImage(context, image.imgFile)
                // A resId of 0 counts as unset. Quality-style WEBP compression is applied only to
                // images built from resources.
                image.resId != 0 -> {
                    UMImage(context, image.resId).apply {
                        compressStyle = UMImage.CompressStyle.QUALITY
                        compressFormat = Bitmap.CompressFormat.WEBP
                    }
                }
                !TextUtils.isEmpty(image.imgUrl) ->
                    if (!image.imgUrl!!.contains("?") && image.imgUrl!!.contains("qiniu"))
                        UMImage(context, image.imgUrl + "?imageView2/3/w/500/h/400")
                    else UMImage(context, image.imgUrl)
                else -> UMImage(context, "http://images.example/image/share_wechat_mini.png")
            }
        }


        /**
         * QZONE reuses the QQ check and WEIXIN_CIRCLE reuses the WeChat check. The helpers show
         * their own Toast on false, so the user has already been told by the time this returns.
         */
        fun isInstall(activity: Activity, sharePlatform: SharePlatform): Boolean {
            return when (sharePlatform) {
                SharePlatform.QQ -> isQQInstalled(activity)
                SharePlatform.QZONE -> isQQInstalled(activity)
                SharePlatform.WEIXIN -> isWeChatInstalled(activity)
                SharePlatform.WEIXIN_CIRCLE -> isWeChatInstalled(activity)
                SharePlatform.SINA -> isWeiboInstalled(activity)
                else -> {
                    false
                }
            }
        }


        /**
         * Lists every installed package with flags 0 and returns true on the first exact
         * package-name match. A null list or no match shows a short Toast and returns false.
         */
        private fun isQQInstalled(context: Context): Boolean {
            //判断qq客户端是否存在
            val packageInfos: List<PackageInfo>? = context.packageManager.getInstalledPackages(0)
            if (packageInfos != null) {
                for (i in packageInfos.indices) {
                    val packageName = packageInfos[i].packageName
                    if (packageName == "com.tencent.mobileqq") {
                        return true
                    }
                }
            }
            Toast.makeText(context, "请先安装QQ", Toast.LENGTH_SHORT).show()
            return false
        }


        /**
         * Same scan as isQQInstalled, matching the WeChat package and showing its own Toast.
         */
        private fun isWeChatInstalled(context: Context): Boolean {
            //判断微信客户端是否存在
            val packageInfos: List<PackageInfo>? = context.packageManager.getInstalledPackages(0)
            if (packageInfos != null) {
                for (i in packageInfos.indices) {
                    val packageName = packageInfos[i].packageName
                    if (packageName == "com.tencent.mm") {
                        return true
                    }
                }
            }
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show()
            return false
        }

        /**
         * Same scan again, matching the Weibo package, with its own install prompt on failure.
         */
        private fun isWeiboInstalled(context: Context): Boolean {
            val packageInfos: List<PackageInfo>? = context.packageManager.getInstalledPackages(0)
            if (packageInfos != null) {
                for (i in packageInfos.indices) {
                    val packageName = packageInfos[i].packageName
                    if (packageName == "com.sina.weibo") {
                        return true
                    }
                }
            }
            Toast.makeText(context, "请先安装新浪微博", Toast.LENGTH_SHORT).show()
            return false
        }
    }
}
