/*
 * Shows a full-screen popup that tells the user a permission is turned off and offers a shortcut
 * to this app's system settings page. A caller first passes the permission name to setTrackThird,
 * which sets the tip text and picks a numeric type. It then shows the popup with showAtLocation,
 * which records an exposure event with that type. Tapping close records a click event and
 * dismisses. Tapping confirm opens the settings page and dismisses. The back key is swallowed, so
 * these two buttons are the exits.
 */
package com.obdatix.common.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.R;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.EventTracker;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;

public class PermissionGuidePop extends PopupWindow implements View.OnClickListener{

    public static int MODE_DEFAULT = 0;
    public static int MODE_ALT = 1;
    private Activity activity;
    private View rootView;
    private Button confirmButton;
    private ImageView closeButton;
    private TextView tipsText;

    private int permissionType;
    /**
     * Position pair passed unchanged to both EventTracker calls, so the exposure and close events
     * share it.
     */
    private TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(1001L, 1010L);

    public PermissionGuidePop(Activity activity) {
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.permission_guide_window, null);
        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        initViews();
    }

    /**
     * Call before showAtLocation: the exposure event reads permissionType, which stays 0 until
     * this runs. Camera gets a tip text from renderTips but falls into the else branch here, so
     * its type is 4.
     */
    public void setTrackThird(String permission){
        renderTips(permission);
        if(Manifest.permission.READ_PHONE_STATE.equals(permission)){
            permissionType = 3;
        }else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)){
            permissionType = 2;
        }else if(Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)){
            permissionType = 1;
        }else{
            permissionType = 4;
        }
    }

    /**
     * Needs rootView inflated first, so the constructor calls it last.
     */
    private void initViews() {
        confirmButton = rootView.findViewById(R.id.read_finish_tip_confirm);
        closeButton = rootView.findViewById(R.id.close);
        tipsText = rootView.findViewById(R.id.tips);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        // Returning true for KEYCODE_BACK consumes it while rootView has focus, so back does not
        // close the popup. Other keys pass through.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Any permission other than these three leaves the tip text as the layout defines it, or as a
     * previous call set it.
     */
    public void renderTips(String permission){
        if(Manifest.permission.CAMERA.equals(permission)){
            tipsText.setText("您已关闭相机权限");
        }else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)){
            tipsText.setText("您已关闭存储权限");
        }else if(Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)){
            tipsText.setText("您已关闭定位权限");
        }

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        EventTracker.statisticEventActionP(trackPosition,permissionType);
    }

    /**
     * Views are told apart by identity, not by id. Only the close path logs a click event, and it
     * logs after dismiss.
     */
    @Override
    public void onClick(View v) {
        ClickAgent.onClick(v);
        if(v.equals(confirmButton)){
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package:" URI points the application-details settings screen at this app.
            Uri uri = Uri.parse("package:" + activity.getPackageName());
            intent.setData(uri);
            activity.startActivity(intent);
            dismiss();
        }else if(v.equals(closeButton)){
            dismiss();
            EventTracker.statisticEventActionC(trackPosition,permissionType);
        }
    }

}
