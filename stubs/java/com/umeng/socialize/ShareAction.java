// Stand-in for Umeng share (com.umeng.socialize, not served): one share to one platform. The
// content goes to the platform's app as a send intent; without the app the listener hears that
// it is missing (no platform app is installed here).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {

    private final Activity activity;
    private BaseMediaObject media;
    private String text;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        if (platform == null || !isInstalled(activity, platform)) {
            if (listener != null) {
                listener.onError(platform, new Throwable("没有安装应用"));
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(platform.getAppPackage());
        intent.setType("text/plain");
        StringBuilder content = new StringBuilder();
        if (text != null) {
            content.append(text);
        }
        if (media != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, media.getTitle());
            append(content, media.getDescription());
            append(content, media.toUrl());
        }
        intent.putExtra(Intent.EXTRA_TEXT, content.toString());
        activity.startActivity(intent);
        // The listener hears onResult as soon as the send intent is started, before anything has
        // been shared; Umeng's own ShareAction reports a result only when the platform app answers
        // back.
        if (listener != null) {
            listener.onResult(platform);
        }
    }

    private static void append(StringBuilder content, String part) {
        if (part != null && !part.isEmpty()) {
            content.append(content.length() == 0 ? "" : "\n").append(part);
        }
    }

    static boolean isInstalled(Context context, SHARE_MEDIA platform) {
        return UMShareAPI.installed(context.getPackageManager(), platform.getAppPackage());
    }
}
