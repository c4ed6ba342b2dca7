/*
 * A full-screen, focusable window on a dimmed background that shows the picture at a given URL.
 * Tapping the picture dismisses the window and opens the fixed /subsidy/home route through
 * RouteNavigator; the close view only dismisses. As with any PopupWindow, the caller has to show
 * it.
 */
package com.obdatix.customer.jobs.job.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;
import com.quanovan.qimageloader.ImageLoader;

/** The cash subsidy pop-up: its picture; a tap opens the subsidy page. */
public class SubsidyPopDialog extends PopupWindow {

    public SubsidyPopDialog(final Activity activity, String url) {
        super(LayoutInflater.from(activity).inflate(R.layout.home_popup_image, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The window fills the screen, so this colour is what dims the page behind the picture.
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.controls_dim)));
        ImageView image = getContentView().findViewById(R.id.iv_image);
        ImageLoader.getLoader().displayImage(image, url);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(v);
                dismiss();
                // The target route is fixed; the url argument only supplies the image.
                RouteNavigator.newInstance("/subsidy/home").navigation(activity);
            }
        });
        getContentView().findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(v);
                dismiss();
            }
        });
    }
}
