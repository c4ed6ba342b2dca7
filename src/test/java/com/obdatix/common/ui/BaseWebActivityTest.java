/*
 * Tests BaseWebActivity and its JS bridge against the backend server from AppStart. The helper
 * send builds the bridge message a page would send and passes it to the web view client. It reads
 * the reply from the last JavaScript the shadow web view evaluated. replyTo accepts that reply
 * only when it answers a given callback id, so replies that arrive later can be polled with await.
 * Each test first boots a logged-in session through page or AppStart.boot and opens the activity
 * with Robolectric. It then checks started intents, toasts, dialogs, the clipboard or view state,
 * idling the main looper wherever work is posted.
 */
package com.obdatix.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.beldara.support.AppStart;
import com.beldara.ui.DownLoadActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdatix.common.R;
import com.obdatix.common.event.DownloadEvent;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.customer.login.LoginActivity;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.quanovan.qeventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import stubs.backend.BackendServer;

/**
 * The web page screen through the real activity, its bridge and the backend stand-in. No page
 * script runs here, so each test sends the page's messages as the page's bridge would: a
 * "yy://message/" address reaching the web view client, and reads the reply it gets back.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BaseWebActivityTest {

    /**
     * Each send increments this before using it, so after a send it holds that message's callback
     * number, which replyTo then matches as "cb_" plus the number.
     */
    private int callbacks;

    @Test
    public void qtsThirdNavigationOpensTheStandInPageForALoggedInUser() {
        BackendServer server = AppStart.server();
        AppStart.boot(true, "token-10001");
        // Navigating by route name starts the web activity, and await polls because the start may
        // only happen after looper work.
        RouteNavigator.newInstance("QTSThird").navigation();
        Intent intent = await(this::nextStarted);
        assertEquals(BaseWebActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("prdUrl");
        assertTrue(url, url.startsWith(server.baseUrl() + "h5/taskList?deviceCode="));

        BaseWebActivity<?> activity = Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
        // The page's own title shows once it has loaded; "tel:" links dial.
        shadowOf(activity.webView).performSuccessfulPageLoadClientCallbacks();
        // A tel: address is handled by starting an intent that carries the same URI.
        client(activity).shouldOverrideUrlLoading(activity.webView, "tel:10086");
        assertEquals(Uri.parse("tel:10086"), nextStarted().getData());
    }

    @Test
    public void titleBarMessagesSetTitleShareButtonAndRightJump() {
        BaseWebActivity<?> activity = open(page("h5/title"));
        assertEquals(0, send(activity, "nativeTitle", "{\"title\":\"示例公司兼职\"}").get("code").getAsInt());
        assertEquals("样板招工兼职", text(activity, R.id.tvTitle));
        // An empty params object is answered with code -1 and a message saying the title is empty.
        JsonObject empty = send(activity, "nativeTitle", "{}");
        assertEquals(-1, empty.get("code").getAsInt());
        assertEquals("title为空", empty.get("msg").getAsString());

        send(activity, "displayShare", "{\"show\":true}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivShare).getVisibility());
        // With showBtn true, rightJump puts its text in tvRight and hides the share icon; clicking
        // tvRight then opens the given URL.
        send(activity, "rightJump", "{\"text\":\"规则\",\"url\":\"" + AppStart.server().baseUrl() + "h5/rule\",\"showBtn\":true}");
        assertEquals("规则", text(activity, R.id.tvRight));
        assertEquals(View.GONE, activity.findViewById(R.id.ivShare).getVisibility());
        activity.findViewById(R.id.tvRight).performClick();
        assertTrue(nextStarted().getStringExtra("prdUrl").endsWith("h5/rule"));
        send(activity, "displayHead", "{\"show\":false}");
        assertEquals(View.GONE, activity.findViewById(R.id.layTitle).getVisibility());
        // An unknown method name is answered with code -1.
        assertEquals(-1, send(activity, "noSuchMethod", "{}").get("code").getAsInt());
    }

    @Test
    public void userInfoAnswersTheLoggedInUserAndCode4002WhenLoginIsLeft() {
        BaseWebActivity<?> activity = open(page("h5/user"));
        JsonObject info = send(activity, "getUserInfo", null);
        assertEquals(0, info.get("code").getAsInt());
        assertEquals("token-10001", info.getAsJsonObject("data").get("token").getAsString());

        // Clearing the user preferences file logs the user out. The next getUserInfo then gets no
        // reply at once and starts the login page for a result instead.
        activity.getSharedPreferences(DBUtil.FILE, Context.MODE_PRIVATE).edit().clear().commit();
        send(activity, "getUserInfo", null);
        assertNull(replyTo(activity, callbacks));
        // The sign-in stand-in opens and back closes it, no one logged in.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BaseWebActivity.LOGIN_REQUEST_CODE, login.requestCode);
        LoginActivity loginPage = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        // Pressing back leaves the login page with a result code. Passing that code back makes the
        // activity answer the pending callback with code 4002.
        loginPage.onBackPressed();
        shadowOf(activity).receiveResult(login.intent, shadowOf(loginPage).getResultCode(), null);
        assertEquals(4002, replyTo(activity, callbacks).get("code").getAsInt());
    }

    @Test
    public void sharingEndsAtThePleaseInstallToastAnInstalledAppOrTheClipboard() {
        BaseWebActivity<?> activity = open(page("h5/share"));
        String link = AppStart.server().baseUrl() + "h5/share?from=web";
        send(activity, "shareInfo", "{\"title\":\"T\",\"desc\":\"D\",\"link\":\"" + link + "\",\"showCopyUrl\":true,\"showBtn\":true}");
        activity.findViewById(R.id.ivShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layWeChat).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // sharePanel opens the same share dialog from the page side and answers code 0 at once.
        assertEquals(0, send(activity, "sharePanel", null).get("code").getAsInt());
        ShadowDialog.getLatestDialog().findViewById(R.id.layLink).performClick();
        assertEquals(link, clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // Pairs each platform key with the please-install toast the activity shows while the
        // matching app is absent from the package manager.
        String[][] expected = {{"WEIXIN", "请先安装微信"}, {"WEIXIN_CIRCLE", "请先安装微信"}, {"QQ", "请先安装QQ"},
                {"QZONE", "请先安装QQ"}, {"SINA", "请先安装新浪微博"}};
        for (String[] platform : expected) {
            singleShare(activity, platform[0], link);
            assertEquals(platform[0], platform[1], ShadowToast.getTextOfLatestToast());
        }
        // Once this package is installed through the shadow package manager, a share to that
        // platform starts an intent to it with the link in EXTRA_TEXT instead of showing a toast.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        singleShare(activity, "WEIXIN", link + "&to=wx");
        Intent sent = nextStarted();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(link + "&to=wx"));
        // The COPY platform puts the shared path on the clipboard.
        singleShare(activity, "COPY", link + "&copy=1");
        assertEquals(link + "&copy=1", clipboard());
    }

    @Test
    public void authMessagesAnswerNotInstalledAndTheFailedAlipayLogin() {
        BackendServer server = AppStart.server();
        BaseWebActivity<?> activity = open(page("h5/auth"));
        // wxPayAuth answers at once with code 3 when the app isn't installed.
        JsonObject wx = send(activity, "wxPayAuth", null);
        assertEquals(3, wx.get("code").getAsInt());
        assertEquals("请检查是否安装了微信", wx.get("msg").getAsString());

        // aliPayAuth first asks the server for auth info, so its reply comes later and is awaited
        // by callback id; the request log confirms the call.
        send(activity, "aliPayAuth", null);
        assertEquals("请检查是否安装了支付宝", await(() -> replyTo(activity, callbacks)).get("msg").getAsString());
        assertTrue(server.requests().contains("qtsWeChat/alipay/app/login/auth/info"));
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(activity.getPackageManager()).installPackage(alipay);
        // With the package installed, the attempt goes further and ends in code 1 with a failure
        // message.
        send(activity, "aliPayAuth", null);
        JsonObject failed = await(() -> replyTo(activity, callbacks));
        assertEquals(1, failed.get("code").getAsInt());
        assertEquals("授权失败", failed.get("msg").getAsString());
    }

    @Test
    public void ownWorkMessagesCopyJumpTrackAndClose() {
        BaseWebActivity<?> activity = open(page("h5/own"));
        send(activity, "copyToClipBoard", "{\"content\":\"邀请码 8848\"}");
        assertEquals("邀请码 8848", clipboard());
        // A known route is answered with code 0 and starts its screen; an unknown route gets -1.
        // Both replies are awaited.
        send(activity, "commonJump", "{\"jumpKey\":\"/main/mainfragment\"}");
        assertEquals(0, await(() -> replyTo(activity, callbacks)).get("code").getAsInt());
        assertEquals(MainFragmentActivity.class.getName(), nextStarted().getComponent().getClassName());
        send(activity, "commonJump", "{\"jumpKey\":\"/nowhere/page\"}");
        assertEquals(-1, await(() -> replyTo(activity, callbacks)).get("code").getAsInt());

        // Values stored by setStartEvent come back unchanged, as strings, from getStartEvent.
        send(activity, "setStartEvent", "{\"positionIdFir\":\"1001\",\"positionIdSec\":\"2\",\"positionIdThi\":\"3\"}");
        JsonObject start = send(activity, "getStartEvent", null).getAsJsonObject("data");
        assertEquals("1001", start.get("positionIdFir").getAsString());
        assertEquals("3", start.get("positionIdThi").getAsString());

        send(activity, "webView", "{\"action\":\"close\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadMessageOpensTheDownloadScreenAndRefreshReloadsOnReturn() throws Exception {
        Bundle extras = page("h5/download");
        // The controller is kept so the activity can be paused and resumed later for the refresh
        // check.
        ActivityController<BaseWebActivity> controller = Robolectric.buildActivity(BaseWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseWebActivity.class).putExtras(extras)).setup();
        BaseWebActivity<?> activity = controller.get();
        String apk = AppStart.server().baseUrl() + "h5/game.apk";
        send(activity, "download", "{\"packageName\":\"com.example.game\",\"targetUrl\":\"" + apk
                + "\",\"title\":\"游戏\",\"subTitle\":\"立即体验\"}");
        Intent download = await(this::nextStarted);
        assertEquals(DownLoadActivity.class.getName(), download.getComponent().getClassName());

        List<Object> events = new ArrayList<>();
        // Every event the bus delivers is collected here; the download screen's first event must
        // be a DownloadEvent carrying the APK URL.
        EventBus.getEventBus().register(events::add, "test");
        DownLoadActivity screen = Robolectric.buildActivity(DownLoadActivity.class, download).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(apk, ((DownloadEvent) events.get(0)).url);
        // popupWindow is private in DownLoadActivity, so it is read by reflection to check the
        // confirmation popup.
        java.lang.reflect.Field field = DownLoadActivity.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        android.widget.PopupWindow window = (android.widget.PopupWindow) field.get(screen);
        assertTrue(window.isShowing());
        View popup = window.getContentView();
        assertEquals("游戏", ((TextView) popup.findViewById(com.beldara.customer.R.id.download_title)).getText().toString());
        // Confirming starts an intent on the APK URL and finishes the screen.
        popup.findViewById(com.beldara.customer.R.id.download_confirm).performClick();
        assertEquals(Uri.parse(apk), nextStarted().getData());
        assertTrue(screen.isFinishing());
        // Without a package name the download is offered all the same.
        DownLoadActivity byUrl = Robolectric.buildActivity(DownLoadActivity.class,
                new Intent(activity, DownLoadActivity.class).putExtra("targetUrl", apk)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((android.widget.PopupWindow) field.get(byUrl)).isShowing());

        // With refresh true, a reload is armed and only happens on the next resume; the shadow web
        // view counts exactly one.
        send(activity, "refresh", "{\"refresh\":true}");
        controller.pause().resume();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
    }

    @Test
    public void finishGoesHomeUnlessTheMainScreenRunsAndReturnsOkToItsCaller() {
        Bundle extras = page("h5/finish");
        // With no main screen running, finishing the page goes home by starting
        // MainFragmentActivity.
        open(extras).finish();
        assertEquals(MainFragmentActivity.class.getName(), await(this::nextStarted).getComponent().getClassName());

        ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        extras.putString("from", "homeme_zm");
        // Once the main screen exists, finishing a page opened with from set to "homeme_zm" sets
        // RESULT_OK and starts nothing.
        BaseWebActivity<?> fromMe = open(extras);
        fromMe.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(fromMe).getResultCode());
        // Ten idle rounds give any delayed start a chance to show up before nextStarted is checked
        // for null.
        idle();
        assertNull(nextStarted());
        // Adding isAd makes finish start the main screen again even though it is running.
        extras.putBoolean("isAd", true);
        open(extras).finish();
        assertEquals(MainFragmentActivity.class.getName(), await(this::nextStarted).getComponent().getClassName());

        // Without an address the screen says so and closes.
        BaseWebActivity<?> empty = open(new Bundle());
        assertEquals("参数错误", await(ShadowToast::getTextOfLatestToast));
        assertTrue(empty.isFinishing());
        main.destroy();
    }

    @Test
    public void videoFullScreenSetsTheFlagAndLeavingClearsIt() {
        BaseWebActivity<?> activity = open(page("h5/video"));
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        // Showing a custom view sets FLAG_FULLSCREEN on the window, and hiding it clears the flag
        // again.
        chrome.onShowCustomView(new View(activity), () -> { });
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        chrome.onHideCustomView();
        assertFalse((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void locationWaitsForTheUserAndACancelledPhotoAnswersTheFileInput() {
        BaseWebActivity<?> activity = open(page("h5/form"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        Boolean[] allowed = new Boolean[1];
        // The callback records the user's choice. A null right after the prompt shows that the
        // answer waits for the dialog.
        chrome.onGeolocationPermissionsShowPrompt("https://page.example", (origin, allow, retain) -> allowed[0] = allow);
        assertNull(allowed[0]);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拒绝");
        assertEquals(false, allowed[0]);

        // Camera permission is granted up front, so choosing the photo option starts the camera at
        // once. files starts out non-null so that a cancel setting it to null can be seen.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Uri[][] files = {{Uri.EMPTY}};
        chrome.onShowFileChooser(activity.webView, value -> files[0] = value, null);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(files[0]);
    }

    private static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Takes the first view whose text contains the given text; get(0) throws when nothing
        // matches.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private Bundle page(String path) {
        // Boots a logged-in session before building the extras, so every page opens as user
        // token-10001.
        AppStart.boot(true, "token-10001");
        Bundle extras = new Bundle();
        extras.putString("prdUrl", AppStart.server().baseUrl() + path);
        return extras;
    }

    private static BaseWebActivity<?> open(Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebActivity.class).putExtras(extras);
        return Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get();
    }

    private static com.github.lzyzsd.jsbridge.BridgeWebViewClient client(BaseWebActivity<?> activity) {
        return (com.github.lzyzsd.jsbridge.BridgeWebViewClient) shadowOf(activity.webView).getWebViewClient();
    }

    /** Sends the page's "callNative" message and returns the reply it gets at once (or the last). */
    private JsonObject send(BaseWebActivity<?> activity, String method, String params) {
        JsonObject data = new JsonObject();
        data.addProperty("method", method);
        // When params is null, Gson's JsonObject.add stores JsonNull, so the message carries
        // "params":null.
        data.add("params", params == null ? null : new JsonParser().parse(params));
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", "callNative");
        message.addProperty("data", data.toString());
        message.addProperty("callbackId", "cb_" + (++callbacks));
        // Uri.encode makes the JSON safe inside the address, and the client must return true to
        // show the bridge took the message.
        assertTrue(client(activity).shouldOverrideUrlLoading(activity.webView, "yy://message/" + Uri.encode(message.toString())));
        // If this message hasn't been answered yet, this returns the previous reply, or null when
        // none exists.
        return reply(activity);
    }

    private void singleShare(BaseWebActivity<?> activity, String platform, String link) {
        send(activity, "singleShare", "{\"title\":\"T\",\"desc\":\"D\",\"path\":\"" + link + "\",\"sharePlatform\":\"" + platform + "\"}");
    }

    private static JsonObject response(BaseWebActivity<?> activity) {
        String js = shadowOf(activity.webView).getLastEvaluatedJavascript();
        // Takes the JSON between the first '(' and the last ')' of the bridge call; any other
        // script, or none at all, gives null.
        return js == null || !js.startsWith("WebViewJavascriptBridge._handleMessageFromNative(") ? null
                : new JsonParser().parse(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).getAsJsonObject();
    }

    private static JsonObject reply(BaseWebActivity<?> activity) {
        JsonObject response = response(activity);
        // responseData is itself a JSON string inside the response, so it is parsed a second time.
        return response == null ? null : new JsonParser().parse(response.get("responseData").getAsString()).getAsJsonObject();
    }

    private static JsonObject replyTo(BaseWebActivity<?> activity, int callback) {
        JsonObject response = response(activity);
        // Returns the reply only when responseId is "cb_" plus the given number, so an older reply
        // is never mistaken for a new one.
        return response != null && ("cb_" + callback).equals(response.get("responseId").getAsString()) ? reply(activity) : null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip is null until something has been copied, so callers must copy first or
        // this throws.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private Intent nextStarted() {
        // Consumes the next started intent from the application's queue and returns null when the
        // queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the main thread run while the stand-in answers, until the value shows (5 s at most). */
    private static <T> T await(Supplier<T> value) {
        // Up to 250 tries, 20 ms apart (about 5 s), idling the main looper between them. A timeout
        // fails with AssertionError, and an interrupt is rethrown as IllegalStateException.
        for (int i = 0; i < 250; i++) {
            T result = value.get();
            if (result != null) {
                return result;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("nothing came");
    }
}
