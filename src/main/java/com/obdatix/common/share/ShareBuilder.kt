/*
 * Collects share settings through chained with* setters, then either shows a share bottom dialog
 * (build) or shares straight to one platform (jumpToShare). build checks the fields its ShareType
 * needs, then puts together a ShareChannels. That object holds a default media, an optional
 * override for SharePlatform.WEIXIN, and a copy link. It goes to ShareBottomDialog along with a
 * new ShareRecord built from trackerSecId. jumpToShare works from a ShareBean2 instead: it builds
 * channels through createShareBean, then sends them to ShareManager or to the clipboard, depending
 * on plateformType. Every description passes through applyContentClassifys, which places the
 * per-platform texts from descEntity beside the default text.
 */
package com.obdatix.common.share

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.obdatix.common.entity.ShareContentClassifys
import com.obdatix.share.ShareFactory
import com.obdatix.share.ShareManager
import com.obdatix.share.action.BitmapCallback
import com.obdatix.share.action.ShareCallback
import com.obdatix.share.media.BitmapShareMedia
import com.obdatix.share.media.ImageShareMedia
import com.obdatix.share.media.MiniAppShareMedia
import com.obdatix.share.media.ShareChannels
import com.obdatix.share.media.ShareDescription
import com.obdatix.share.media.ShareImage
import com.obdatix.share.media.WebShareMedia
import com.obdatix.share.entity.SharePlatform
import com.obdatix.share.entity.ShareType
import com.obdatix.share.ui.ShareBottomDialog

/**
 * ====================================================
 * 描述：分享调用类
 * ====================================================
 */
class ShareBuilder {

    /**
     * Picks which show method build runs. While it is null, build logs an error and shows nothing.
     */
    private var shareType: ShareType? = null

    /**
     * Every build path requires this value, and it is used both as the web url and as the copy
     * link.
     */
    private var targetUrl: String? = null

    private var title: String? = null

    private var desc: String? = null

    private var descEntity: ShareContentClassifys? = null

    /**
     * The mini program path. checkShareParams requires it for NORMAL and MIXIMAGE, but not for
     * ALLWEB.
     */
    private var path: String? = null

    /**
     * Required only for MIXIMAGE, where it produces the bitmap for the default channel.
     */
    private var imageCreator: BitmapCallback? = null

    private var addLink = false

    /**
     * The thumbnail for web media. It also stands in for miniImage when miniImage is unset.
     */
    private var qmImage: ShareImage? = null

    private var miniImage: ShareImage? = null

    private var action: ShareCallback? = null

    /**
     * Stays 0 unless set. Each dialog wraps it in a new ShareRecord.
     */
    private var trackerSecId: Long = 0

    fun withType(shareType: ShareType): ShareBuilder {
        this.shareType = shareType
        return this
    }

    fun withTargetUrl(targetUrl: String?): ShareBuilder {
        this.targetUrl = targetUrl
        return this
    }

    /**
     * A null or empty title is replaced by a fixed fallback title, so the title is never empty
     * after this call.
     */
    fun withTitle(title: String?): ShareBuilder {
        this.title = title
        if (TextUtils.isEmpty(this.title)) {
            this.title = "示例应用"
        }
        return this
    }

    fun withDesc(desc: String?): ShareBuilder {
        this.desc = desc
        return this
    }

    /**
     * A null argument is ignored, so an entity set earlier stays in place.
     */
    fun withDescEntity(descEntity: ShareContentClassifys?): ShareBuilder {
        if (descEntity != null) {
            this.descEntity = descEntity
        }
        return this
    }

    fun withPath(path: String?): ShareBuilder {
        this.path = path
        return this
    }

    fun withQmImage(qmImage: ShareImage?): ShareBuilder {
        this.qmImage = qmImage
        return this
    }

    fun withMiniImage(miniImage: ShareImage?): ShareBuilder {
        this.miniImage = miniImage
        return this
    }

    fun withAddLink(addLink: Boolean): ShareBuilder {
        this.addLink = addLink
        return this
    }

    fun withAction(action: ShareCallback?): ShareBuilder {
        this.action = action
        return this
    }

    fun withImageCreator(imageCreator: BitmapCallback?): ShareBuilder {
        this.imageCreator = imageCreator
        return this
    }

    fun withTrackerSecId(trackerSecId: Long): ShareBuilder {
        this.trackerSecId = trackerSecId
        return this
    }

    /**
     * Shares one ShareBean2 straight to its plateformType without showing a dialog.
     */
    fun jumpToShare(context: Context, shareBean: ShareBean2?) {
        // createShareBean runs before the platform is read. A null bean, a null shareType, or any
        // bean that produces no channels throws here.
        val channels = createShareBean(shareBean)
        val shareRecord = shareBean?.shareRecord
        // A null plateformType throws NullPointerException.
        when (shareBean?.plateformType ?: throw NullPointerException()) {
            SharePlatform.WEIXIN -> {
                shareRecord?.ClickWx()
                channels?.let {
                    // Every platform branch casts context to Activity, so these branches need an
                    // Activity context. Any other context throws ClassCastException.
                    ShareManager.setPlatform(SharePlatform.WEIXIN).share(context as Activity, it, action)
                }
            }
            SharePlatform.WEIXIN_CIRCLE -> {
                shareRecord?.ClickPYQ()
                channels?.let {
                    ShareManager.setPlatform(SharePlatform.WEIXIN_CIRCLE).share(context as Activity, it, action)
                }
            }
            SharePlatform.QQ -> {
                shareRecord?.ClickQQ()
                channels?.let {
                    ShareManager.setPlatform(SharePlatform.QQ).share(context as Activity, it, action)
                }
            }
            SharePlatform.QZONE -> {
                shareRecord?.ClickQZONE()
                channels?.let {
                    ShareManager.setPlatform(SharePlatform.QZONE).share(context as Activity, it, action)
                }
            }
            SharePlatform.SINA -> {
                shareRecord?.ClickSINA()
                channels?.let {
                    ShareManager.setPlatform(SharePlatform.SINA).share(context as Activity, it, action)
                }
            }
            // Only the copy branch accepts any Context, because it needs nothing more than the
            // clipboard service and a Toast.
            SharePlatform.COPY -> {
                shareRecord?.ClickCOPY()
                // An empty copy link shows the failure toast instead of writing to the clipboard.
                if (!TextUtils.isEmpty(channels?.copyLink)) {
                    val cm: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val mClipData: ClipData = ClipData.newPlainText("targetUrl", if (channels != null) channels.copyLink else null)
                    cm.setPrimaryClip(mClipData)
                    Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * A null context returns silently. Each supported type must pass checkShareParams before its
     * dialog is shown.
     */
    fun build(context: Context?) {
        if (context == null) return
        if (shareType == null) {
            logError("缺少必要的分享类型shareType传参")
            return
        }
        // WEB, IMAGE and MINIAPP are handled only by jumpToShare. Here they do nothing.
        when (shareType) {
            ShareType.NORMAL -> if (checkShareParams()) {
                showNormalShare(context)
            }
            ShareType.MIXIMAGE -> if (checkShareParams()) {
                showMixImageShare(context)
            }
            ShareType.ALLWEB -> if (checkShareParams()) {
                showAllWebShare(context)
            }
            else -> {}
        }
    }

    /**
     * Builds channels for WEB, IMAGE or MINIAPP. A WEB bean with an empty webpageUrl, a MINIAPP
     * bean with an empty miniProgramPath, or any other type leaves the result null.
     */
    private fun createShareBean(shareBean: ShareBean2?): ShareChannels {
        var shareChannels: ShareChannels? = null
        if (shareBean?.shareType == null) {
            logError("缺少必要的分享类型shareType传参")
            throw NullPointerException()
        }
        when (shareBean.shareType) {
            ShareType.WEB ->  // 检查网页分享内容
                if (checkWebpageUrl(shareBean.webpageUrl)) {
                    shareChannels = buildWebShare(shareBean)
                }
            ShareType.IMAGE -> shareChannels = buildImageShare(shareBean)
            ShareType.MINIAPP -> if (checkMiniPath(shareBean.miniProgramPath)) {
                shareChannels = buildMiniShare(shareBean)
            }
            else -> {}
        }
        // A null result throws NullPointerException here. The error was already logged by the
        // failed check.
        return shareChannels!!
    }

    private fun buildWebShare(shareBean: ShareBean2): ShareChannels {
        // checkWebpageUrl has already rejected null and empty values, so this !! cannot throw.
        val webpageUrl: String = shareBean.webpageUrl!!
        val webShareMedia = WebShareMedia().withTitle(shareBean.title).withWebUrl(webpageUrl)
                .withDesc(buildContent(shareBean.desc))
                .withThumbImg(ShareImage(shareBean.imgUrl))
        webShareMedia.sharePlatform = shareBean.plateformType
        val shareType: ShareChannels = ShareFactory.newShareType().withDefault(webShareMedia)
        return shareType.withCopyLink(webpageUrl)
    }

    private fun buildImageShare(shareBean: ShareBean2): ShareChannels {
        val imageShareMedia = ImageShareMedia().with(ShareImage(shareBean.imgUrl))
        imageShareMedia.sharePlatform = shareBean.plateformType
        val shareType: ShareChannels = ShareFactory.newShareType().withDefault(imageShareMedia)
        // An image share still needs a non-null webpageUrl for its copy link, or this line throws.
        val webpageUrl: String = shareBean.webpageUrl!!
        return shareType.withCopyLink(webpageUrl)
    }

    private fun buildMiniShare(shareBean: ShareBean2): ShareChannels {
        // The target url falls back through orDefaultUrl. For example, webpageUrl "" gives
        // DEFAULT_URL as the target, while the copy link below stays "". A null webpageUrl still
        // throws at the copy-link step.
        val miniAppShareMedia = MiniAppShareMedia().withTargetUrl(orDefaultUrl(shareBean.webpageUrl))
                .withTitle(shareBean.title)
                .withDesc(buildContent(shareBean.desc))
                .withThumbImg(ShareImage(shareBean.imgUrl))
                .withPath(shareBean.miniProgramPath!!)
        miniAppShareMedia.sharePlatform = shareBean.plateformType
        val shareType: ShareChannels = ShareFactory.newShareType().withDefault(miniAppShareMedia)
        val webpageUrl: String = shareBean.webpageUrl!!
        return shareType.withCopyLink(webpageUrl)
    }

    /**
     * 正常分享
     */
    private fun showNormalShare(context: Context) {
        // This fallback writes to the builder's field, so it stays in effect for later build calls
        // on the same instance.
        if (miniImage == null) {
            miniImage = qmImage
        }
        // SharePlatform.WEIXIN gets mini program media, and every other platform gets web media.
        // The !! calls depend on checkShareParams having already rejected an empty targetUrl or
        // path.
        val shareType: ShareChannels = ShareFactory.newShareType()
                .withWeChat(MiniAppShareMedia().withTargetUrl(targetUrl!!)
                        .withTitle(title)
                        .withThumbImg(miniImage)
                        .withDesc(buildDefaultContent())
                        .withPath(path!!))
                .withDefault(WebShareMedia().withTitle(title)
                        .withWebUrl(targetUrl!!)
                        .withDesc(buildDefaultContent())
                        .withThumbImg(qmImage))
                .withCopyLink(targetUrl!!)
        ShareBottomDialog(context)
                .withMediaType(shareType)
                .withAction(action)
                .addCopyLink(addLink)
                .addTrackRecord(ShareRecord(trackerSecId))
                .show()
    }

    /**
     * 视频或图集分享
     */
    private fun showMixImageShare(context: Context) {
        if (miniImage == null) {
            miniImage = qmImage
        }
        // The WEIXIN channel is the same as in the normal share. All other platforms share the
        // bitmap from imageCreator, which checkShareParams has already confirmed is non-null.
        val shareType: ShareChannels = ShareFactory.newShareType()
                .withWeChat(MiniAppShareMedia().withTargetUrl(targetUrl!!)
                        .withTitle(title)
                        .withThumbImg(miniImage)
                        .withDesc(buildDefaultContent())
                        .withPath(path!!))
                .withDefault(BitmapShareMedia().with(imageCreator!!))
                .withCopyLink(targetUrl!!)
        ShareBottomDialog(context)
                .withMediaType(shareType)
                .withAction(action)
                .addCopyLink(addLink)
                .addTrackRecord(ShareRecord(trackerSecId))
                .show()
    }

    /**
     * 全部平台网页分享
     */
    private fun showAllWebShare(context: Context) {
        // There is no WEIXIN override and no path, so every platform gets the same web media.
        val shareType: ShareChannels = ShareFactory.newShareType()
                .withDefault(WebShareMedia().withTitle(title)
                        .withWebUrl(targetUrl!!)
                        .withDesc(buildDefaultContent())
                        .withThumbImg(qmImage)).withCopyLink(targetUrl!!)
        ShareBottomDialog(context)
                .withMediaType(shareType)
                .withAction(action)
                .addCopyLink(addLink)
                .addTrackRecord(ShareRecord(trackerSecId))
                .show()
    }


    /**
     * 构建默认分享描述, 兼容原有逻辑
     *
     * @return
     */
    private fun buildDefaultContent(): ShareDescription {
        // The default text is set only when desc is non-empty. Per-platform texts from descEntity
        // are applied either way, so a missing desc can still produce platform-specific text.
        val shareDescription = ShareDescription()

        if (!TextUtils.isEmpty(desc)) {
            shareDescription.default = desc
            applyContentClassifys(shareDescription)
        } else {
            applyContentClassifys(shareDescription)
        }
        return shareDescription
    }


    /**
     * 构建分享描述, 不适用传入的描述
     */
    private fun buildContent(content: String): ShareDescription {
        // The same as buildDefaultContent, but it takes its text from the argument rather than
        // from desc.
        val description: ShareDescription = ShareDescription()
        if (!TextUtils.isEmpty(content)) {
            description.default = content
            applyContentClassifys(description)
        } else {
            applyContentClassifys(description)
        }
        return description
    }

    /**
     * Copies the five per-platform texts only while descEntity is set. Otherwise the description
     * keeps just its default.
     */
    private fun applyContentClassifys(shareDescription: ShareDescription) {
        if (descEntity != null) {
            shareDescription.weChat = descEntity!!.weixinTalk
            shareDescription.weChatCircle = descEntity!!.weixinFriend
            shareDescription.qq = descEntity!!.getqQTalk()
            shareDescription.QZONE = descEntity!!.getqQShare()
            shareDescription.sina = descEntity!!.sinaWb
        }
    }

    /**
     * Every type needs targetUrl. NORMAL also needs path. MIXIMAGE needs path and then
     * imageCreator, and stops at the first one missing. ALLWEB needs nothing more.
     */
    private fun checkShareParams(): Boolean {
        if (TextUtils.isEmpty(targetUrl)) {
            logError("缺少分享链接targetUrl传参")
            return false
        }
        when (shareType) {
            ShareType.NORMAL -> if (!checkMiniPath(path)) {
                return false
            }
            ShareType.MIXIMAGE -> {
                if (!checkMiniPath(path)) {
                    return false
                } else if (imageCreator == null) {
                    logError("缺少生成拼接图imageCreator传参")
                    return false
                }
            }
            else -> {}
        }
        return true
    }

    /**
     * An empty path logs the error and returns false, so the caller shows or builds nothing.
     */
    private fun checkMiniPath(miniPath: String?): Boolean {
        if (TextUtils.isEmpty(miniPath)) {
            logError("缺少小程序路径path传参")
            return false
        }
        return true
    }

    private fun checkWebpageUrl(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            logError("缺少分享链接webpageurl传参")
            return false
        }
        return true
    }


    /**
     * Both null and "" map to DEFAULT_URL. Any other value is returned unchanged.
     */
    private fun orDefaultUrl(url: String?): String {
        return if (url == null || url.isEmpty()) DEFAULT_URL else url
    }

    private fun logError(message: String) {
        Log.e("DemoShare", message)
    }

    companion object {
        private const val DEFAULT_URL = "https://www.share-default.example/"

        /**
         * Each call returns a new builder, so settings never carry over between shares.
         */
        @JvmStatic
        fun getInstance(): ShareBuilder {
            return ShareBuilder()
        }
    }
}
