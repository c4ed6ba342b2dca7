/*
 * A full-screen, focusable PopupWindow over a dimmed background that shows a jump entry's picture.
 * Tapping the picture records the click, dismisses the window and then routes to the entry; the
 * close button only dismisses. The constructor only builds the window, so the caller still has to
 * show it.
 */
package com.obdatix.customer.jobs.job.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.util.RouteJumper;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;
import com.quanovan.qimageloader.ImageLoader;

/** The home's activity pop-up: the activity's picture; a tap follows its jump. */
public class ActivityPopDialog extends PopupWindow {

    public ActivityPopDialog(final Activity activity, final JumpEntity jumpEntity) {
        // The final true makes the window focusable, so it takes touch and key input while shown.
        super(LayoutInflater.from(activity).inflate(R.layout.home_popup_image, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The window fills the screen, so this colour is what dims the page behind the picture.
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.controls_dim)));
        ImageView image = getContentView().findViewById(R.id.iv_image);
        ImageLoader.getLoader().displayImage(image, jumpEntity.image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(v);
                // Dismissed before routing, so the window is already closed whatever the jump
                // does.
                dismiss();
                RouteJumper.jump(activity, jumpEntity);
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
