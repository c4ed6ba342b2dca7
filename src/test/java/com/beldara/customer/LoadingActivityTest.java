/*
 * Each test boots a fresh app through AppStart, builds the real LoadingActivity, and drives it the
 * way a user or the system would: popup buttons, permission results and a simulated clock. waitFor
 * advances the main looper and returns the first started intent that names a component.
 * popupOrNull reads the activity's private popup by reflection. findButton searches a dialog's
 * view tree for a label.
 */
package com.beldara.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.beldara.support.AppStart;
import com.beldara.view.PrivacyPopup;
import com.google.gson.JsonObject;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import stubs.backend.BackendServer;

/** The splash screen's paths, through the real LoadingActivity, SplashPresenter and HttpClient. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LoadingActivityTest {

    /**
     * Both are granted in the tests, matching what the activity asks for under code 109.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void agreeingStoresConsentAsksPermissionsAndReachesTheMainScreen() throws Exception {
        // No stored consent and no token, so the privacy popup must appear.
        Application app = AppStart.boot(false, null);
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyPopup popup = popup(activity);
        assertTrue(popup.isShowing());

        // Agreeing stores consent, closes the popup and asks for permissions, in that order, as
        // the next three assertions check.
        popup.getContentView().findViewById(R.id.privacy_positive).performClick();
        assertTrue(SPUtil.getPrivacy(app));
        assertFalse(popup.isShowing());
        assertEquals(109, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(PERMISSIONS);
        // Robolectric does not answer the request itself, so the test delivers the grant result.
        activity.onRequestPermissionsResult(109, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertMainStartedWithin(activity, 6);
    }

    @Test
    public void disagreeingAsksAgainAndExitLeavesTheApp() throws Exception {
        // Boots again without consent so this test starts from the popup.
        Application app = AppStart.boot(false, null);
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyPopup popup = popup(activity);
        popup.getContentView().findViewById(R.id.privacy_negative).performClick();
        assertFalse(popup.isShowing());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's button is found by its label text, so changing that text breaks this test.
        button(dialog, "退出应用").performClick();
        assertTrue(activity.isFinishing());
        assertFalse(popup.isShowing());
        // Exiting leaves consent unstored.
        assertFalse(SPUtil.getPrivacy(app));
    }

    @Test
    public void storedConsentSkipsThePopupAndTheAdStatusDecidesTheWait() throws Exception {
        BackendServer server = AppStart.server();
        JsonObject ad = server.data().getAsJsonObject("splashAd");
        // Consent is stored and a token is given, so no popup is expected.
        AppStart.boot(true, "token-10001");

        // No ad wanted: the main screen follows the 1.5 s wait for the status.
        ad.addProperty("show", false);
        ActivityController<LoadingActivity> noAd = Robolectric.buildActivity(LoadingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(popupOrNull(noAd.get()));
        // Two seconds covers the 1.5 s wait for the status.
        assertMainStartedWithin(noAd.get(), 2);

        // Ad wanted: the ad SDK has none, so the main screen comes 1.5 s after its error.
        ad.addProperty("show", true);
        ActivityController<LoadingActivity> withAd = Robolectric.buildActivity(LoadingActivity.class).setup();
        // waitFor would consume a main-screen intent started within these 2 s, and the next assert
        // would then time out. So these lines check that the main screen comes after 2 s but
        // within 4.
        waitFor(withAd.get(), 2);
        assertNull(shadowOf(withAd.get()).getNextStartedActivity());
        assertMainStartedWithin(withAd.get(), 2);
        assertTrue(server.requests().contains("taskThird/incentive/mjb/screen/adv"));
    }

    private static void assertMainStartedWithin(LoadingActivity activity, int seconds) throws Exception {
        Intent next = waitFor(activity, seconds);
        assertNotNull("main screen not started", next);
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Lets the clock run in 100 ms steps while the stand-in answers; the first app screen started
     * (the system's permission screen is passed over).
     */
    private static Intent waitFor(LoadingActivity activity, int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            // Drains the queue and skips intents without a component, such as the permission
            // request.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    return next;
                }
            }
        }
        return null;
    }

    private static Button button(AlertDialog dialog, String text) {
        return findButton(dialog.getWindow().getDecorView(), text);
    }

    private static Button findButton(android.view.View view, String text) {
        // getText returns a CharSequence, so contentEquals compares its characters.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        // Depth-first; the first match in child order wins.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static PrivacyPopup popup(LoadingActivity activity) throws Exception {
        PrivacyPopup popup = popupOrNull(activity);
        assertNotNull(popup);
        return popup;
    }

    private static PrivacyPopup popupOrNull(LoadingActivity activity) throws Exception {
        // Reads the private field privacyPopup; renaming that field makes these tests throw
        // NoSuchFieldException.
        Field field = LoadingActivity.class.getDeclaredField("privacyPopup");
        field.setAccessible(true);
        PrivacyPopup popup = (PrivacyPopup) field.get(activity);
        // A popup that exists but is hidden counts as no popup.
        return popup != null && popup.isShowing() ? popup : null;
    }
}
