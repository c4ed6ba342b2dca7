/*
 * Builds a full-width share sheet anchored to the bottom of the screen and routes each tap either
 * to a share platform or to the clipboard. Callers chain the setters; all of them only store state
 * except withMediaTypeMap, which immediately hides and shows platform rows. show() then applies
 * the copy-link flag, the Sina row default used when no map is set, and the show tracking event.
 * onClick takes the tapped platform's content from mediaTypeMap, falls back to the single
 * mediaType, hands it to ShareManager together with the callback, and dismisses the sheet.
 */
package com.obdatix.share.ui

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import com.obdatix.common.R
import com.obdatix.lib.track.record.TrackRecord
import com.obdatix.share.ShareManager
import com.obdatix.share.action.ShareCallback
import com.obdatix.share.entity.SharePlatform
import com.obdatix.share.media.ShareChannels
import com.quanovan.mobile.tracker.auto.click.ClickAgent

/**
 * 分享的底部弹框，包含微信、朋友圈、QQ、QQ空间、微博及复制链接
 */
class ShareBottomDialog(context: Context) : Dialog(context), View.OnClickListener {
    /**
     * Default share content, used for any platform that mediaTypeMap has no entry for.
     */
    private var mediaType: ShareChannels? = null
    private var action: ShareCallback? = null
    /**
     * Read only in show(), where it decides whether ll_copy_link_container is visible; it
     * overrides whatever configurePlatforms set on that view.
     */
    private var copyLinkEnabled: Boolean = false
    private var trackRecord: TrackRecord? = null
    /**
     * Starts empty, and an empty map is what makes show() reveal the Sina row; withMediaTypeMap
     * stores the caller's map reference rather than a copy.
     */
    private var mediaTypeMap = HashMap<SharePlatform, ShareChannels>()

    /**
     * setContentView runs before any findViewById call, so every later lookup of a row, including
     * the ones in bindClickListeners, depends on this order.
     */
    init {
        val window = getWindow()
        setContentView(R.layout.share_popup_window)
        // A dialog without a window fails construction here with a NullPointerException, before
        // any listeners are bound.
        if (window == null) throw NullPointerException() else {
            window.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawable(null)
            // ownerActivity is assigned only when the context is an Activity; onClick passes
            // ownerActivity to every share call.
            if (context is Activity) {
                ownerActivity = context
            }
           bindClickListeners()
        }
    }


    /**
     * @param mediaType 分享的参数，包含了分享内容等
     * @return
     */
    fun withMediaType(mediaType: ShareChannels): ShareBottomDialog {
        this.mediaType = mediaType
        return this
    }

    /**
     * @param action 分享的结果回调，如失败或成功
     * @return
     */
    fun withAction(action: ShareCallback?): ShareBottomDialog {
        this.action = action
        return this
    }

    /**
     * 复制链接默认没有展示出来
     * @param isAdd 是否需要增加复制链接
     * @return
     */
    fun addCopyLink(isAdd: Boolean): ShareBottomDialog {
        copyLinkEnabled = isAdd
        return this
    }

    /**
     * @param trackRecord 添加通用埋点
     * @return
     */
    fun addTrackRecord(trackRecord: TrackRecord): ShareBottomDialog {
        this.trackRecord = trackRecord
        return this
    }

    /**
     * @param mediaTypeMap 配置参数集合，如配置某个平台单独的分享参数或分享平台的集合
     * @return
     */
    fun withMediaTypeMap(mediaTypeMap: HashMap<SharePlatform, ShareChannels>): ShareBottomDialog {
        // Row visibility is changed as soon as this is called rather than in show(), which works
        // because the layout is already inflated in init.
        this.mediaTypeMap = mediaTypeMap
        configurePlatforms(mediaTypeMap)
        return this
    }

    /**
     * 配置需要分享的平台
     * @param map key 分享平台 value 分享的参数，如可控制不同平台分享的标题或图片
     */
    private fun configurePlatforms(map: HashMap<SharePlatform, ShareChannels>) {
        // Copy-link placement is only touched for maps with fewer than 6 entries. Example:
        // {WEIXIN, QQ, COPY} has size 3, so the top copy row is shown and the container is hidden;
        // a 6-entry map leaves both views as they were.
        if (map.size < 6) {
            if (map.containsKey(SharePlatform.COPY)) {
                val copyLinkTop= findViewById<LinearLayout>(R.id.ll_copy_link_top) //复制链接放到初始界面上
                copyLinkTop.visibility=View.VISIBLE
                val copyLinkContainer= findViewById<LinearLayout>(R.id.ll_copy_link_container)
                copyLinkContainer.visibility=View.GONE
            }else{
                val copyLinkContainer= findViewById<LinearLayout>(R.id.ll_copy_link_container)  //取消复制链接
                copyLinkContainer.visibility=View.GONE
            }
        }
        // All five platform rows are hidden first, so only platforms named by the map's keys end
        // up visible.
        val weChatRow= findViewById<LinearLayout>(R.id.layWeChat)
        weChatRow.visibility=View.GONE
        val circleRow= findViewById<LinearLayout>(R.id.layCircle)
        circleRow.visibility=View.GONE
        val qqRow= findViewById<LinearLayout>(R.id.layQQ)
        qqRow.visibility=View.GONE
        val qZoneRow= findViewById<LinearLayout>(R.id.layQZone)
        qZoneRow.visibility=View.GONE
        val sinaRow= findViewById<LinearLayout>(R.id.laySina)
        sinaRow.visibility=View.GONE

        // Only the keys matter here; the values are read later in onClick. A COPY key matches no
        // row in showPlatform.
        for (entry in map.entries) {
            showPlatform(entry.key)
        }
    }

    override fun show() {
        super.show()
        // Without a platform map the Sina row is shown; a map decides it in configurePlatforms.
        if (mediaTypeMap.isEmpty()) {
            val sinaRow= findViewById<LinearLayout>(R.id.laySina)
            sinaRow.visibility=View.VISIBLE
        }
        // Because this runs after configurePlatforms, copyLinkEnabled = true makes the container
        // visible again even when a COPY key had hidden it.
        if (copyLinkEnabled) { //需要外部控制是否添加复制链接
            val copyLinkContainer= findViewById<LinearLayout>(R.id.ll_copy_link_container)
            copyLinkContainer.visibility=View.VISIBLE
        } else {
            val copyLinkContainer= findViewById<LinearLayout>(R.id.ll_copy_link_container)
            copyLinkContainer.visibility=View.GONE
        }
        // The show event is sent on every call to show(), once per call.
        if (trackRecord != null)
            trackRecord!!.sheetShow()

    }

    private fun bindClickListeners() {
        findViewById<LinearLayout>(R.id.layWeChat).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layCircle).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layQQ).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layQZone).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.laySina).setOnClickListener(this)
        // layLink and ll_copy_link_top share one handler branch in onClick, so both copy the same
        // link.
        findViewById<LinearLayout>(R.id.layLink).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_copy_link_top).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The click is reported to ClickAgent first, for every view, before any branch runs.
        ClickAgent.onClick(v)
        // The tapped view is matched by comparing it with a fresh findViewById lookup for each
        // row, in a fixed order.
        if (v == findViewById<LinearLayout>(R.id.layWeChat)){
            if (trackRecord != null)
                trackRecord!!.ClickWx()
            var mediaType = mediaTypeMap[SharePlatform.WEIXIN]
            // Per-platform content wins; if the map has no WEIXIN entry, the default mediaType is
            // used instead. When both are null, nothing is shared, but the sheet is still
            // dismissed below.
            if (mediaType == null) mediaType = this.mediaType
            if (mediaType != null)
                ShareManager.setPlatform(SharePlatform.WEIXIN).share(ownerActivity, mediaType, action)
        } else if (v == findViewById<LinearLayout>(R.id.layCircle)) {
            if (trackRecord != null)
                trackRecord!!.ClickPYQ()
            var mediaType = mediaTypeMap[SharePlatform.WEIXIN_CIRCLE]
            if (mediaType == null) mediaType = this.mediaType
            if (mediaType != null)
                ShareManager.setPlatform(SharePlatform.WEIXIN_CIRCLE).share(ownerActivity, mediaType, action)
        } else if (v == findViewById<LinearLayout>(R.id.layQQ)) {
            if (trackRecord != null)
                trackRecord!!.ClickQQ()
            var mediaType = mediaTypeMap[SharePlatform.QQ]
            if (mediaType == null) mediaType = this.mediaType
            if (mediaType != null)
                ShareManager.setPlatform(SharePlatform.QQ).share(ownerActivity, mediaType, action)
        } else if (v == findViewById<LinearLayout>(R.id.layQZone)) {
            if (trackRecord != null)
                trackRecord!!.ClickQZONE()
            var mediaType = mediaTypeMap[SharePlatform.QZONE]
            if (mediaType == null) mediaType = this.mediaType
            if (mediaType != null)
                ShareManager.setPlatform(SharePlatform.QZONE).share(ownerActivity, mediaType, action)
        } else if (v == findViewById<LinearLayout>(R.id.laySina)) {
            if (trackRecord != null)
                trackRecord!!.ClickSINA()
            var mediaType = mediaTypeMap[SharePlatform.SINA]
            if (mediaType == null) mediaType = this.mediaType
            if (mediaType != null)
                ShareManager.setPlatform(SharePlatform.SINA).share(ownerActivity, mediaType, action)
        }else if (v == findViewById<LinearLayout>(R.id.layLink) ||v == findViewById<LinearLayout>(R.id.ll_copy_link_top)) {
            if (trackRecord != null)
                trackRecord!!.ClickCOPY()

            var mediaType = mediaTypeMap[SharePlatform.COPY]
            if (mediaType == null) mediaType = this.mediaType
            if (mediaType != null) {
                // The link is copied only when copyLink is non-empty. A null content, or an empty
                // or null link, shows the failure toast instead.
                if (!TextUtils.isEmpty(mediaType!!.copyLink)) {
                    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The clip is plain text with the label "targetUrl"; it replaces the current
                    // primary clip.
                    val mClipData = ClipData.newPlainText("targetUrl", mediaType.copyLink)
                    cm.primaryClip = mClipData
                    Toast.makeText(getContext(), "复制成功", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(getContext(), "操作失败", Toast.LENGTH_LONG).show()
                }
            } else {
                Toast.makeText(getContext(), "操作失败", Toast.LENGTH_LONG).show()
            }
        }

        // Every click dismisses the dialog, whether the share was started, the copy failed, or no
        // branch matched.
        dismiss()
    }

    /**
     * Only the five share platforms map to rows. COPY and any other value fall to the empty else
     * branch, and null is ignored.
     */
    private fun showPlatform(platform: SharePlatform?) {
        if (platform != null) {
            when (platform) {

                SharePlatform.WEIXIN -> {
                    val weChatRow= findViewById<LinearLayout>(R.id.layWeChat)
                    weChatRow.visibility=View.VISIBLE
                }

                SharePlatform.WEIXIN_CIRCLE -> {
                    val circleRow= findViewById<LinearLayout>(R.id.layCircle)
                    circleRow.visibility=View.VISIBLE
                }

                SharePlatform.QQ -> {
                    val qqRow= findViewById<LinearLayout>(R.id.layQQ)
                    qqRow.visibility=View.VISIBLE
                }

                SharePlatform.QZONE -> {
                    val qZoneRow= findViewById<LinearLayout>(R.id.layQZone)
                    qZoneRow.visibility=View.VISIBLE
                }

                SharePlatform.SINA -> {
                    val sinaRow= findViewById<LinearLayout>(R.id.laySina)
                    sinaRow.visibility=View.VISIBLE
                }

                else -> {
                }
            }
        }

    }


}
