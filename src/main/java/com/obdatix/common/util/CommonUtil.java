/*
 * Static helpers used across the app: JSON serialization through one shared Gson instance,
 * clipboard access through the legacy text ClipboardManager, lenient parsing that falls back to a
 * default, slide animations, integer interpolation, building a QR-code request URL on the
 * configured server, hiding the soft keyboard, launcher badge counts, and opening the account
 * balance page. The methods do not depend on each other. The exceptions are buildCodeEntity, which
 * calls the two-argument buildCode, which in turn fills in a width of 90, and GsonString, which
 * creates the shared gson field on its first call.
 */
package com.obdatix.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.obdatix.common.AppConfig;
import com.obdatix.common.entity.MiniCodeEntity;
import com.obdatix.common.entity.RegionProvinceBean;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.quanovan.mobile.config.RemoteConfig;

import java.net.URLEncoder;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class CommonUtil {

    /**
     * Not assigned in this class, so it stays null until a caller sets it.
     */
    public static List<RegionProvinceBean> regionProvinces;
    public final static boolean debugEnabled = true;

    private static Gson gson = null;

    public static String GsonString(Object object) {
        // Gson is created on the first call and reused by every later call.
        if (gson == null) {
            gson = new Gson();
        }
        return gson.toJson(object);
    }

    @SuppressWarnings("deprecation")
    public static final void clipboardCopyText(Context context, CharSequence text) {
        // Both clipboard methods cast the service to the legacy text ClipboardManager and skip the
        // work when the service is absent, so a missing clipboard never throws here.
        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setText(text);
        }
    }

    @SuppressWarnings("deprecation")
    public static final int clipboardTextLength(Context context) {
        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
        CharSequence text = clipboard != null ? clipboard.getText() : null;
        // Returns 0 both when there is no clipboard service and when the clipboard holds no text.
        return text != null ? text.length() : 0;
    }

    /**
     * Returns 0 for null, empty, non-numeric or out-of-range text, for example "2147483648",
     * because every exception is swallowed. A caller therefore cannot tell a real "0" from a
     * failure.
     */
    public static int tryPaseInt(String text) {
        int num = 0;
        try {
            num = Integer.parseInt(text);
        } catch (Exception e) {

        }
        return num;
    }

    /**
     * Any parse failure, including null input, gives 0.0. Double.parseDouble trims surrounding
     * whitespace and also accepts "NaN" and "Infinity".
     */
    public static double tryPaseDouble(String text) {
        double num = 0;
        try {
            num = Double.parseDouble(text);
        } catch (Exception e) {

        }
        return num;
    }

    /**
     * Only "true" or "false", in any letter case, override the default, so "yes" or null returns
     * defaultValue. The Boolean is unboxed on return, so a null default combined with unmatched
     * text throws NullPointerException.
     */
    public static boolean tryPaseBoolean(String text, Boolean defaultValue) {
        try {
            if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
                defaultValue = Boolean.parseBoolean(text);
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static TranslateAnimation getFallOutAnimation() {
        // Slides the view from its own position down by one full height of itself over 500 ms.
        // getRiseInAnimation below plays the same movement in reverse.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        animation.setDuration(500L);
        return animation;
    }

    public static TranslateAnimation getRiseInAnimation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        animation.setDuration(500L);
        return animation;
    }

    public static final Interpolator interpolator = new FastOutSlowInInterpolator();

    /**
     * Rounds the scaled difference with Math.round, e.g. a=10, b=20, t=0.25 gives 10 + round(2.5)
     * = 13. A t outside 0..1 extrapolates past a or b.
     */
    public static int lerp(int a, int b, float t) {
        return a + Math.round(t * (b - a));
    }

    public static String buildCode(String scene, String page) {
        return buildCode(scene, page, 90);
    }

    /**
     * 构建小程序码地址
     *
     * @param scene
     * @param page
     * @return
     */
    public static String buildCode(String scene, String page, int width) {
        // The path is appended straight after Constants.serverUrl, so that value must end with a
        // slash.
        StringBuilder sb = new StringBuilder().append(Constants.serverUrl);
        sb.append("qtsWeChat/wechat/qrCode/getQrCodeUnLimit");
        // Single-argument URLEncoder.encode uses the platform default charset; e.g. scene "a=b"
        // becomes "a%3Db". A null scene or page yields an empty parameter rather than the text
        // "null".
        sb.append("?scene=").append(scene == null ? "" : URLEncoder.encode(scene));
        sb.append("&page=").append(page == null ? "" : URLEncoder.encode(page));
        // The width is appended without encoding, e.g. "&width=90" from the two-argument overload.
        sb.append("&width=" + width);
        return sb.toString();

    }

    public static MiniCodeEntity buildCodeEntity(String scene, String page) {
        MiniCodeEntity miniCodeEntity = new MiniCodeEntity();
        miniCodeEntity.qrCodeUrl = buildCode(scene, page);
        return miniCodeEntity;
    }

    public static void hideInputForce(Activity context) {
        // The window token comes from the focused view, so with no focus there is nothing to hide
        // and the method returns.
        if (context == null || context.getCurrentFocus() == null)
            return;
        try {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示角标
     */
    public static void applyCount(Context context, int count) {
        try {
            // Badge failures are printed and swallowed so callers never see an exception.
            ShortcutBadger.applyCount(context, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除角标
     */
    public static void removeCount(Context context) {
        try {
            ShortcutBadger.removeCount(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void gotoAccountBalance(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "账户余额");
        bundle.putBoolean("visible", true);
        // The token is concatenated directly after the remote-config value, or after
        // Constants.qtBaoUrl when no remote value is set, so that base URL must end where the
        // token value belongs. The appKey parameter is then added after it.
        bundle.putString("prdUrl", RemoteConfig.getValue("QTBao", Constants.qtBaoUrl) + DBUtil.getToken(activity) + "&appKey=" + AppConfig.appKey);
        bundle.putString("from", "homeme_qtbao");
        RouteNavigator.newInstance("/common/qtuanbao")
                .withBundle(bundle)
                .navigation(activity, 500);
    }
}
