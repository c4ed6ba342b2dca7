/*
 * Drives the app's pop-ups and dialogs under Robolectric: each test boots the app with
 * AppStart.boot, builds a bare Activity, shows one pop-up or dialog on its window, then clicks or
 * drags its views and checks the text, state, toast or started Intent that results. Work posted to
 * the main looper is run by idle or idleFor before the checks that depend on it. The date-wheel
 * test also reads the event list of the backend server returned by AppStart.server, locking that
 * list while it searches it for a tracking event sent after a click.
 */
package com.obdatix.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldara.support.AppStart;
import com.beldara.untils.RedPackageDialog;
import com.google.gson.JsonObject;
import com.obdatix.common.R;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.switchEnv.SwitchEnvDialog;
import com.obdatix.common.view.wheel.WheelView;
import com.obdatix.mobile.qtsui.dialog.MyDailogBuilder;
import com.obdatix.share.entity.SharePlatform;
import com.obdatix.share.media.ShareChannels;
import com.obdatix.share.ui.ShareBottomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import stubs.backend.BackendServer;

/** Pop-ups and dialogs as a user works them, hosted in a plain activity of the running app. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ControlPopupsTest {

    /**
     * Boots the app with the same arguments in every test, then builds an Activity and takes it
     * through its lifecycle with setup(), so a pop-up has a live window and decor view to attach
     * to.
     */
    private static Activity start() {
        AppStart.boot(true, "token-10001");
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs the tasks now due on the main looper, so layout and listener work posted by showing or
     * changing a pop-up has happened before the test checks it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void turningTheYearWheelKeepsAValidDayAndConfirmIsTracked() throws Exception {
        BackendServer server = AppStart.server();
        Activity activity = start();
        SelectDayPop pop = new SelectDayPop(activity);
        // A one-slot array lets the lambda record the clicked view, since a lambda can capture
        // only effectively final locals.
        View[] confirmed = new View[1];
        pop.setClickListener(null, v -> confirmed[0] = v);
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        idle();
        // Before any date is set, the text shows the year that the wheel shows.
        WheelView years = pop.getContentView().findViewById(R.id.wheel_year);
        // Child 2 of the wheel is read as the year it shows; the default date text must begin with
        // that year and a dash.
        assertTrue(pop.getDateString().startsWith(((TextView) years.getChildAt(2)).getText() + "-"));
        pop.setDateString("2000-02-29");
        idle();

        // Drag the year wheel up one row: 2000 becomes 1999, which has no 29 February.
        float row = years.getChildAt(2).getHeight();
        // The finger goes down at y 200 and moves up by 0.7 of a row, e.g. to y 130 when a row is
        // 100 px tall; the test expects this drag to move the wheel exactly one year back.
        long t = SystemClock.uptimeMillis();
        years.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200 - row * 0.7f, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 200 - row * 0.7f, 0));
        // The day is lowered from 29 to 28 because 1999 is not a leap year, and the wheel's shown
        // row follows the new year.
        assertEquals("1999-02-28", pop.getDateString());
        assertEquals("1999", ((TextView) years.getChildAt(2)).getText().toString());

        // The event count taken before the click lets tracked search only events sent after it.
        int from = server.events.size();
        pop.getContentView().findViewById(R.id.day_pop_confirm).performClick();
        assertEquals(R.id.day_pop_confirm, confirmed[0].getId());
        // Six seconds of looper time come first so work the click posted with a delay can run; the
        // loop then gives other threads up to 250 rounds of 20 ms, about 5 s, idling the looper
        // each round.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        for (int i = 0; i < 250 && !tracked(server, from, "click:day_pop_confirm"); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(tracked(server, from, "click:day_pop_confirm"));
    }

    /**
     * Searches the events from index from to the end, holding the lock on server.events, for one
     * whose eventId equals the given id; events without eventId are skipped, and an empty range
     * gives false.
     */
    private static boolean tracked(BackendServer server, int from, String eventId) {
        synchronized (server.events) {
            for (JsonObject event : server.events.subList(from, server.events.size())) {
                if (event.has("eventId") && eventId.equals(event.get("eventId").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void permissionGuideOpensThisAppsSettings() {
        Activity activity = start();
        PermissionGuidePop pop = new PermissionGuidePop(activity);
        // Naming the camera permission is what makes the tips text speak of the camera.
        pop.setTrackThird(Manifest.permission.CAMERA);
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView tips = pop.getContentView().findViewById(R.id.tips);
        assertEquals("您已关闭相机权限", tips.getText().toString());

        // Confirm must start the system app-details settings screen for this app's own package,
        // given as a package: URI, and close the pop-up.
        pop.getContentView().findViewById(R.id.read_finish_tip_confirm).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertFalse(pop.isShowing());
    }

    @Test
    public void redPackageCountsTheTapAndTheClose() {
        Activity activity = start();
        // seen[0] counts taps on the action; seen[1] starts at -1 so a run of onDismiss can be
        // told apart, then holds clickCount as read inside onDismiss.
        int[] seen = {0, -1};
        RedPackageDialog.showSignRedPackageDialog(activity, activity.getWindow().getDecorView(), "签到红包已到账",
                "立即领取", new RedPackageDialog.RedPackageListener() {
                    @Override
                    public void onActionClick(PopupWindow popupWindow) {
                        seen[0]++;
                    }

                    @Override
                    public void onDismiss() {
                        seen[1] = RedPackageDialog.clickCount;
                    }
                });
        idle();
        // The shown pop-up is found as the latest PopupWindow recorded by the application's
        // shadow.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View root = popup.getContentView();
        assertEquals("签到红包已到账", ((TextView) root.findViewById(R.id.tvTips)).getText().toString());

        // One tap on the button and one on the left space: the count must read 3 inside onDismiss
        // and 0 afterwards, so it is reset after the listener has been told, and the tap on the
        // space closes the pop-up.
        root.findViewById(R.id.tvBtn).performClick();
        root.findViewById(R.id.vLeftSpace).performClick();
        idle();
        assertEquals(1, seen[0]);
        assertEquals(3, seen[1]);
        assertFalse(popup.isShowing());
        assertEquals(0, RedPackageDialog.clickCount);
    }

    @Test
    public void simpleDialogHandsOnTheTypedTextAndCancelCloses() {
        Activity activity = start();
        QTSimpleDialog dialog = new QTSimpleDialog(activity);
        dialog.setTitle("修改昵称");
        dialog.getEditTextView().setVisibility(View.VISIBLE);
        int[] which = {-1};
        // The listener records the button index it gets and dismisses the dialog itself.
        dialog.setClickListener(null, (d, w) -> {
            which[0] = w;
            d.dismiss();
        });
        dialog.show();
        dialog.getEditTextView().setText("小明");
        dialog.getTvCommit().performClick();
        // Commit must report index 1, and the typed text must be readable from the dialog after it
        // closes.
        assertEquals(1, which[0]);
        assertEquals("小明", dialog.getEditText());
        assertFalse(dialog.isShowing());

        // The same instance, shown again after being dismissed, must close when cancel is tapped.
        dialog.show();
        dialog.getTvCancel().performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void switchEnvStoresTheChosenEnvironment() {
        Activity activity = start();
        SwitchEnvDialog dialog = new SwitchEnvDialog(activity);
        dialog.show();
        // Tapping the TEST choice must store the environment through SPUtil, toast a restart
        // notice and close the dialog; idle first runs whatever the click posted.
        dialog.findViewById(R.id.test).performClick();
        idle();
        assertEquals("TEST", SPUtil.getEnv(activity));
        assertEquals("重启app奏效", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void builtDialogTakesItsWidthShareAndBackClosesItOnlyWhenCancelable() {
        Activity activity = start();
        TextView content = new TextView(activity);
        content.setText("邀请好友助力");
        // setWidth takes a share of the screen width: on a 320 px wide display, 0.5 must give a
        // window 160 px wide, from the integer division below.
        AlertDialog dialog = new MyDailogBuilder(activity).setCustomView(content).setWidth(0.5f).create().show();
        assertTrue(content.isShown());
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 2, dialog.getWindow().getAttributes().width);
        // A dialog built without setCancelable(false) closes on back.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());

        AlertDialog fixed = new MyDailogBuilder(activity).setCustomView(new TextView(activity)).setCancelable(false).create().show();
        fixed.onBackPressed();
        assertTrue(fixed.isShowing());

        // An editable dialog closes with no view holding the focus.
        AlertDialog editable = new MyDailogBuilder(activity).setCustomView(new TextView(activity)).setEditable(true).create().show();
        // idle runs work that dismiss posted before the state is checked.
        editable.dismiss();
        idle();
        assertFalse(editable.isShowing());
    }

    @Test
    public void shareSheetShowsTheMapsPlatformsAndCopyWithoutALinkFails() {
        Activity activity = start();
        // Only WEIXIN and QQ are in the map, so only their cells must show, while layCircle stays
        // hidden.
        HashMap<SharePlatform, ShareChannels> platforms = new HashMap<>();
        platforms.put(SharePlatform.WEIXIN, new ShareChannels());
        platforms.put(SharePlatform.QQ, new ShareChannels());
        ShareBottomDialog dialog = new ShareBottomDialog(activity).withMediaTypeMap(platforms).addCopyLink(true);
        dialog.show();
        assertTrue(dialog.findViewById(R.id.layWeChat).isShown());
        assertTrue(dialog.findViewById(R.id.layQQ).isShown());
        assertFalse(dialog.findViewById(R.id.layCircle).isShown());

        // Copy with no link set must toast a failure and still close the sheet.
        dialog.findViewById(R.id.layLink).performClick();
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
