/*
 * Shows a full-screen popup built from a Bundle that offers a download. The title replaces the
 * layout's own text only when it is non-empty, and the subtitle is set as given. Confirm sends a
 * VIEW intent for targetUrl through the given context and then dismisses; cancel only dismisses.
 */
package com.beldara.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldara.customer.R;

/**
 * Offers the app named by the extras (title, subTitle) for download: download opens targetUrl,
 * cancel closes.
 */
public class DownloadPopup extends PopupWindow {

    public DownloadPopup(final Context context, Bundle bundle) {
        super(LayoutInflater.from(context).inflate(R.layout.download_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The backdrop is black with 0x99 alpha, about 60% opaque, so the screen behind the
        // content shows through dimmed.
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        View view = getContentView();
        String title = bundle.getString("title");
        // A missing or empty title leaves the layout's default title in place.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) view.findViewById(R.id.download_title)).setText(title);
        }
        ((TextView) view.findViewById(R.id.download_sub_title)).setText(bundle.getString("subTitle"));
        final String targetUrl = bundle.getString("targetUrl");
        // targetUrl is read once when the popup is built; the listener uses that captured value,
        // so later changes to the Bundle do not reach it.
        view.findViewById(R.id.download_confirm).setOnClickListener(v -> {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)));
            dismiss();
        });
        view.findViewById(R.id.download_cancel).setOnClickListener(v -> dismiss());
    }
}
