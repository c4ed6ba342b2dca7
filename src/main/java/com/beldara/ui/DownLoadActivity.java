/*
 * A transparent routing activity that reads a package name and a target URL from its extras. If
 * the package can be launched, it starts that app and finishes. Otherwise it shows a DownloadPopup
 * for the URL and posts a DownloadEvent. If there is neither a launchable package nor a URL, it
 * finishes at once. The popup is shown only after the root layout's first global layout pass, and
 * dismissing the popup finishes the activity.
 */
package com.beldara.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldara.customer.R;
import com.beldara.view.DownloadPopup;
import com.obdatix.common.event.DownloadEvent;
import com.obdatix.common.util.StringUtil;
import com.quanovan.qeventbus.EventBus;

@Route(path = "/service/download")
public class DownLoadActivity extends Activity {
    private Context context;
    private ConstraintLayout rootLayout;
    private String targetUrl;
    private String packageName;
    private DownloadPopup popupWindow;
    private final String targetUrlKey = "targetUrl";
    private final String packageNameKey = "packageName";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar translucent so the window content, and so the popup, can extend
        // beneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        context = this;
        setContentView(R.layout.activity_down_load);
        rootLayout = findViewById(com.obdatix.point.R.id.root);
        rootLayout.setBackgroundDrawable(null);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        launchOrOpen(bundle);
    }

    private void launchOrOpen(Bundle bundle) {
        PackageManager pm = this.getPackageManager();
        packageName = bundle.getString(packageNameKey);
        // The lookup is skipped for an empty name; getLaunchIntentForPackage returns null when the
        // package is not installed or has no launcher entry, which sends control to the URL branch
        // below.
        Intent launchIntent = StringUtil.isEmpty(packageName) ? null : pm.getLaunchIntentForPackage(packageName);
        if (launchIntent == null || StringUtil.isEmpty(packageName)) {
            targetUrl = bundle.getString(targetUrlKey);
            if (!TextUtils.isEmpty(targetUrl)) {
                showPopup(bundle);
                // Subscribers receive the same URL the popup was built from, with an empty second
                // field.
                EventBus.getEventBus().post(new DownloadEvent(targetUrl,""));
            } else {
                finish();
            }
        } else {
            try {
                // finish runs only after startActivity returns normally; if it throws, the
                // exception is dropped and this activity stays open.
                startActivity(launchIntent);
                finish();
            } catch (Exception e) {
            }
        }
    }

    private void showPopup(Bundle bundle) {
        popupWindow = new DownloadPopup(context, bundle);
        // showAtLocation needs the decor view attached to a window, so the popup waits for the
        // first layout pass; the listener removes itself so later layouts do not show the popup
        // again.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                popupWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Closing the popup in any way ends the activity, so the activity never stays on screen
        // without its popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still showing when the activity is destroyed is dismissed here so it does not
        // outlive the activity's window.
        if (popupWindow != null)
            popupWindow.dismiss();
    }
}
