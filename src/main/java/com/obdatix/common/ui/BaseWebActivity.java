/*
 * Shows a web page in an activity with a native title bar, loading inline HTML from the "content"
 * extra or a URL from "prdUrl" (falling back to "targetUrl"), and lets the page drive native
 * features through a JavaScript bridge. initView reads the route extras and builds the views,
 * initWebSettings configures the WebView, and, only when a URL is used, initWebClients installs
 * the chrome client, the bridge view client and the bridge subscriptions that call the
 * WebBridgeCallback methods here. Those methods change share fields and title-bar widgets and
 * reply to the page with a ResponseMessage serialized to JSON through its CallBackFunction. The
 * URL itself is loaded in onResume once the WebView has no URL, so initView must run first.
 * Camera, file-picker and login results return through onActivityResult by request code and answer
 * callbacks stored earlier in fields.
 */
package com.obdatix.common.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.AppConfig;
import com.obdatix.common.R;
import com.obdatix.common.api.AuthApi;
import com.obdatix.common.constants.AppConstants;
import com.obdatix.common.entity.PushMessageBean;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.jsbridge.BridgeWebViewClient;
import com.obdatix.common.jsbridge.CallNativeHandler;
import com.obdatix.common.jsbridge.DefaultJsHandler;
import com.obdatix.common.jsbridge.QtsWebView;
import com.obdatix.common.jsbridge.WebBridgeCallback;
import com.obdatix.common.jsbridge.bean.DisplayHeadBean;
import com.obdatix.common.jsbridge.bean.DownloadBean;
import com.obdatix.common.jsbridge.bean.JumpBean;
import com.obdatix.common.jsbridge.bean.NativeTitleBean;
import com.obdatix.common.jsbridge.bean.PayAuthBean;
import com.obdatix.common.jsbridge.bean.RefreshBean;
import com.obdatix.common.jsbridge.bean.ShareBean;
import com.obdatix.common.jsbridge.bean.SingleShareBean;
import com.obdatix.common.jsbridge.bean.UserInfoBean;
import com.obdatix.common.jsbridge.handlerIm.AliPayAuthSubscribe;
import com.obdatix.common.jsbridge.handlerIm.CommonJumpSubscribe;
import com.obdatix.common.jsbridge.handlerIm.CopyToClipBoardSubscribe;
import com.obdatix.common.jsbridge.handlerIm.DisplayHeadSubscribe;
import com.obdatix.common.jsbridge.handlerIm.DisplayShareSubscribe;
import com.obdatix.common.jsbridge.handlerIm.DownloadSubscribe;
import com.obdatix.common.jsbridge.handlerIm.GetStartEventSubscribe;
import com.obdatix.common.jsbridge.handlerIm.GetUserInfoSubScribe;
import com.obdatix.common.jsbridge.handlerIm.NativeTitleSubscribe;
import com.obdatix.common.jsbridge.handlerIm.RefreshSubscribe;
import com.obdatix.common.jsbridge.handlerIm.RightJumpSubscribe;
import com.obdatix.common.jsbridge.handlerIm.SetStartEventSubscribe;
import com.obdatix.common.jsbridge.handlerIm.ShareInfoSubscribe;
import com.obdatix.common.jsbridge.handlerIm.SharePanelSubscribe;
import com.obdatix.common.jsbridge.handlerIm.SingleShareSubscribe;
import com.obdatix.common.jsbridge.handlerIm.WebViewSubscribe;
import com.obdatix.common.jsbridge.handlerIm.WxPayAuthSubscribe;
import com.obdatix.common.share.ShareBean2;
import com.obdatix.common.share.ShareBuilder;
import com.obdatix.common.util.ActivityUtil;
import com.obdatix.common.util.AppLaunchUtil;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.CommonUtil;
import com.obdatix.common.util.Constants;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.PhotoUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.ShareUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.StringUtil2;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.common.util.notification.NotificationHelper;
import com.obdatix.common.util.auth.AlipayAuthResult;
import com.obdatix.common.util.auth.ThirdPartyAuthUtil;
import com.obdatix.common.util.log.LogUtil;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.jsbridge.JsBridge;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.obdatix.lib.base.mvp.AbsActivity;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.base.mvp.MvpView;
import com.obdatix.lib.base.permission.PermissionCallback;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.obdatix.lib.qtsrouterapi.route.parser.RouteParamParser;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.obdatix.mobile.qtsui.dialog.sheet.ActionSheetBuilder;
import com.obdatix.share.entity.ShareType;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generic over the presenter type and acting as its own click listener, bridge callback target and
 * page listener, so the bridge client and the subscriptions all report back into this one object.
 */
@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
@Route(path = "/common/baseweb")
public class BaseWebActivity<T extends BasePresenter> extends AbsActivity<T>
        implements View.OnClickListener, WebBridgeCallback, BridgeWebViewClient.BridgePageListener, MvpView<T> {
    // Log tag used when a taken photo's file cannot be found.
    private static final String TAG = "BaseWeb";
    // Public request code: showLogin starts the login route with it, and onActivityResult matches
    // it to answer the stored loginCallback.
    public static final int LOGIN_REQUEST_CODE = 3;
    // Holder added to the window's decor view while a page element is shown fullscreen; it is null
    // at other times.
    private FrameLayout fullscreenHolder;
    // Non-null exactly while a custom fullscreen view is showing; showCustomView uses it to refuse
    // a second one, and the back key checks it to leave fullscreen before navigating.
    private View customView;
    // One shared match-parent layout used to fit the custom view inside its holder.
    protected static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // Callback handed over with the custom view; hideCustomView must invoke it so the WebView
    // knows the view is gone.
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View titleLayout;
    private ImageView shareButton, backButton, closeButton;
    private TextView titleView;
    private TextView rightTextView;
    // Share fields are seeded from the extras and overwritten by initShareInfo; from starts as an
    // empty string, and finish compares it with equals.
    private String prdUrl, shareTitle, shareContent, shareUrl, from = "", shareImage, content;
    // Request code for picking from the gallery; the album item of the action sheets reuses it, so
    // its result arrives in the same branch as the system chooser.
    private static final int FILE_CHOOSER_REQUEST_CODE = 1;
    // Request code for the camera capture, handled by the photoFile branch of onActivityResult.
    private static final int TAKE_PHOTO_REQUEST_CODE = 2;
    // File the camera or gallery helper returns; onActivityResult reads it only for the camera
    // code and only when it exists.
    private File photoFile;
    private ProgressBar progressBar;
    // Pending callback for the openFileChooser path; it is set to null after it is answered so the
    // page is not answered twice.
    private ValueCallback<Uri> uploadMessage;
    // Pending callback for onShowFileChooser (Lollipop and later); same rule: answer once, then
    // clear.
    private ValueCallback<Uri[]> uploadMessageAboveL;
    // Whether the share panel offers copying the link; the page sets it through initShareInfo.
    private boolean showCopyUrl = true;
    // Set by the page through refresh; while true, each onResume after the first load reloads the
    // page.
    private boolean needRefresh = false;
    // Both feed the condition in finish that decides whether the main screen is opened on exit.
    private boolean isFromPrivacy, isAd;
    // Built in initView and destroyed in releaseWebView; after that it is null, and onResume
    // checks for null.
    protected QtsWebView webView;

    // Bridge attached to the WebView in initWebClients; it stays null when inline HTML is shown,
    // because that path installs no clients.
    private JsBridge bridge;

    // Container the WebView is added to; if the layout lacks it, the WebView is never attached.
    private LinearLayout webContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_base_web;
    }

    @Override
    protected void initView() {
        // Start of the timing that onPageFinish logs as elapsed milliseconds.
        startTime = System.currentTimeMillis();
        // canTrace and pageTracer are inherited; the tracer gets the page start and finish steps
        // recorded in this class.
        canTrace = true;
        titleLayout = findViewById(R.id.layTitle);
        backButton = findViewById(R.id.ivBack);
        shareButton = findViewById(R.id.ivShare);
        rightTextView = findViewById(R.id.tvRight);
        titleView = findViewById(R.id.tvTitle);
        closeButton = findViewById(R.id.ivClose);
        progressBar = findViewById(R.id.web_progress_bar);
        webContainer = findViewById(R.id.ll_webview_container);

        // The WebView is created in code, not in the layout, and is put into webContainer below,
        // replacing anything already there.
        webView = new QtsWebView(this);
        // A picture-drawn event also records "onPageFinish" and reports, so the tracer can report
        // from here as well as from onPageFinish.
        webView.setPictureListener((view, picture) -> pageTracer.recordStep("onPageFinish").report());

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (webContainer != null) {
            webContainer.removeAllViews();
            webContainer.addView(webView, layoutParams);
        }

        // Every extra is read with a default, so absent keys leave the share texts, from and
        // content as empty strings and the flags as false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The URL may come as "prdUrl" or "targetUrl"; "prdUrl" wins when both exist, and both
            // absent leaves prdUrl null.
            prdUrl = RouteParamParser.parse(bundle, "prdUrl", null);
            if (prdUrl == null) {
                prdUrl = RouteParamParser.parse(bundle, "targetUrl", null);
            }
            shareTitle = RouteParamParser.parse(bundle, "shareTitle", null);
            isAd = RouteParamParser.parse(bundle, "isAd", false);
            shareContent = RouteParamParser.parse(bundle, "shareContent", "");
            shareImage = RouteParamParser.parse(bundle, "shareImage", "");
            from = RouteParamParser.parse(bundle, "from", "");
            // A non-empty content takes precedence over prdUrl in initWebSettings.
            content = RouteParamParser.parse(bundle, "content", "");//html格式的内容
            isFromPrivacy = RouteParamParser.parse(bundle, "isFromPrivacy", false);

            // A push message passed with the launch is posted again as a local notification from
            // its type, data id and order number.
            PushMessageBean pushMessageBean = (PushMessageBean) bundle.getSerializable("PushMessageBean");
            if (pushMessageBean != null) {
                sendPushNotification(pushMessageBean);
            }
            // When asked, the company-pay notify flag is cleared and a "HOMEUPUI" broadcast tells
            // other screens to update.
            if (RouteParamParser.parse(bundle, "isShowHomePagePop", false)) {
                SPUtil.setCompanyPayNotify(this, false);
                BroadcastUtil.sendBroad(this, "HOMEUPUI", null);
            }
        }
        // The title bar is hidden only when "visible" is explicitly false; a missing key keeps it.
        if (bundle != null && !RouteParamParser.parse(bundle, "visible", true)) {
            setTitleLayoutVisible(View.GONE);
        }
        // The share button is shown at start only when there is share text, matching onShareClick,
        // which does nothing without it.
        if (!StringUtil2.isEmpty(shareContent)) {
            showShareButton();
        }
        // initWebSettings may call finish when no content or URL was given; the listeners below
        // are still attached in that case.
        initWebSettings();
        shareButton.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    // The share icon and the right text share one slot: showing the share icon hides the right
    // text.
    private void showShareButton(){
        shareButton.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.GONE);
    }

    // Applies the WebView settings, then picks what to show: content, an error exit, or the
    // bridge-enabled URL path.
    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setGeolocationEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationDatabasePath(this.getFilesDir().getPath());
        // The channel name and app version are appended to the default user agent so pages can
        // detect this app; subclasses change the channel by overriding getChannelName.
        settings.setUserAgentString(settings.getUserAgentString() + getChannelName() + "4.35.0");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setAllowFileAccess(true);
        webView.requestFocus();
        // Remote WebView debugging is turned on only in debug builds and only where the API exists
        // (KitKat and later).
        if (AppConfig.DEBUG) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        // From API 21 on, HTTP subresources on HTTPS pages are blocked.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Precedence: content="<p>a</p>" with a URL set → the HTML is shown and no clients or
        // bridge are installed; both empty → toast and finish; only a URL → clients are installed
        // here and onResume loads it.
        if (!StringUtil2.isEmpty(content)) {
            webView.loadData(content, "text/html; charset=UTF-8", null);
        } else if (StringUtil2.isEmpty(prdUrl)) {
            ToastUtil2.showShortStr(getString(R.string.extras_error));
            finish();
        } else {
            initWebClients();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            Uri result;
            // On Lollipop and later the array callback is answered; parseResult turns a cancel or
            // a missing intent into null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (null != uploadMessageAboveL) {
                    uploadMessageAboveL.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    uploadMessageAboveL = null;
                }
            } else {
                if (null != uploadMessage) {
                    // On older versions a cancel or a missing intent yields null; otherwise the
                    // single picked Uri is passed on.
                    result = data == null || resultCode != RESULT_OK ? null
                            : data.getData();
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            }
        } else if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
            if(resultCode == RESULT_OK && photoFile != null && photoFile.exists()){
                Uri uri = Uri.fromFile(photoFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (null != uploadMessageAboveL){
                        uploadMessageAboveL.onReceiveValue(new Uri[]{uri});
                        uploadMessageAboveL = null;
                    }
                } else {
                    if (null != uploadMessage) {
                        uploadMessage.onReceiveValue(uri);
                        uploadMessage = null;
                    }
                }
            } else {
                // On a cancelled or failed capture, both pending callbacks are answered with null
                // so the page's file input is not left waiting.
                LogUtil.e(TAG, "file is not exist");
                if (null != uploadMessageAboveL) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
                if (null != uploadMessage) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        } else if (requestCode == LOGIN_REQUEST_CODE) {
            //完成登录后再获取数据
            if (!LoginUtil.isLogout(this) && loginCallback != null) {
                sendUserInfo(loginCallback);
            } else if (loginCallback != null) {
                // Still logged out after the login screen: the page gets a ResponseMessage with
                // code 4002 instead of user data.
                ResponseMessage responseMessage = new ResponseMessage();
                responseMessage.setCode(4002);
                loginCallback.onCallBack(CommonUtil.GsonString(responseMessage));
            }
        }
    }

    // Converts the data id to a string before handing the push fields to the notification helper.
    private void sendPushNotification(PushMessageBean pushMessageBean) {
        NotificationHelper.getInstance().sendNotificationMsg(this, pushMessageBean.getType(),
                String.valueOf(pushMessageBean.getDataId()), pushMessageBean.getPushOrderNumber());
    }

    /**
     * 初始化wenview的client设置
     */
    private void initWebClients() {
        // 生命WebChromeClient变量对象，并复写openFileChooser方法
        WebChromeClient mWebChromeClient = new WebChromeClient() {

            // Set when the user picks a sheet item, so the dismiss listener can tell a dismiss
            // after a choice from a cancel; it is reset at every dismiss, and it is one flag for
            // this chrome client.
            boolean pickerLaunched = false;



            // An empty full-size frame stands in for the default loading view while a video
            // prepares.
            @Nullable
            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(BaseWebActivity.this);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            // Fullscreen requests from the page (a video, for example) are handled by
            // showCustomView and hideCustomView.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            // Only delegates; the title bar text comes from setNTitle or the bridge's
            // setNativeTitle, not from the page's title.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // At 100 the bar is hidden; any lower value shows it again and sets its progress, so
            // the bar reappears for each new load.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            // The openFileChooser overloads carry no @Override because they are not part of the
            // public WebChromeClient API; older WebView versions call them by signature. This one
            // limits the chooser to images.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "选择图片"),
                        FILE_CHOOSER_REQUEST_CODE);

            }

            // Raw-typed overload that accepts any file type through the system chooser.
            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(i, "选择图片"),
                        FILE_CHOOSER_REQUEST_CODE);
            }

            // Variant with a capture argument: an action sheet offers camera
            // (TAKE_PHOTO_REQUEST_CODE) or album (FILE_CHOOSER_REQUEST_CODE), and both store the
            // returned file in photoFile.
            public void openFileChooser(ValueCallback<Uri> valueCallback,
                                        String acceptType, String capture) {
                uploadMessage = valueCallback;
                ActionSheetBuilder.with(BaseWebActivity.this)
                        .withItemTexts("拍照", "我的相册")
                        .withItemClicks(v -> {
                            photoFile = PhotoUtil.takePhoto(BaseWebActivity.this,
                                    TAKE_PHOTO_REQUEST_CODE);
                        }, v -> {
                            photoFile = PhotoUtil.takePhotoByLocal(BaseWebActivity.this,
                                    FILE_CHOOSER_REQUEST_CODE);
                        })
                        .show();
            }

            // Lollipop-and-later file input: shows the same camera/album sheet and answers
            // uploadMessageAboveL through onActivityResult, the permission denial or the dismiss
            // listener.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A callback still pending from an earlier request is answered with null before it
                // is replaced, so the WebView never has two open choosers.
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
                uploadMessageAboveL = filePathCallback;
                ActionSheetBuilder.with(BaseWebActivity.this)
                        .withItemTexts("拍照", "我的相册")
                        .withItemClicks(v -> {
                            // The camera item asks for the CAMERA permission at runtime; granting
                            // starts the capture, and denying shows a toast and answers the page
                            // with null.
                            pickerLaunched = true;
                            requestRunPermission(new String[]{"android.permission.CAMERA"}, new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    photoFile = PhotoUtil.takePhoto(BaseWebActivity.this,
                                            TAKE_PHOTO_REQUEST_CODE);
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    ToastUtil2.showShortStr("请开启相机权限");
                                    if (uploadMessageAboveL != null) {
                                        uploadMessageAboveL.onReceiveValue(null);
                                        uploadMessageAboveL = null;
                                    }
                                }
                            });
                        }, v -> {
                            pickerLaunched = true;
                            photoFile = PhotoUtil.takePhotoByLocal(BaseWebActivity.this,
                                    FILE_CHOOSER_REQUEST_CODE);
                        })
                        .withDismissListener(dialog -> {
                            // 未选择任何选项就关闭时，通知网页取消选择
                            if (pickerLaunched) {
                                pickerLaunched = false;
                            } else {
                                uploadMessageAboveL.onReceiveValue(null);
                                uploadMessageAboveL = null;
                            }
                        })
                        .show();
                // Returning true tells the WebView that this code will invoke filePathCallback.
                return true;
            }

            // A native dialog asks the user; each button calls the callback for the origin with
            // its choice and retain=false, so the choice is not kept for the next request.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                new QtsDialog.Builder(BaseWebActivity.this)
                        .withContent(origin + " 想要获取你的位置")
                        .withNegative("拒绝")
                        .withOnNegativeClickListener((view, dialog) -> callback.invoke(origin, false, false))
                        .withPositive("允许")
                        .withOnPositiveClickListener((view, dialog) -> callback.invoke(origin, true, false))
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        };

        // The bridge view client receives this activity both as its callback and as page listener,
        // so onPageStart and onPageFinish here see each navigation.
        webView.setWebChromeClient(mWebChromeClient);
        BridgeWebViewClient mWebViewClient = new BridgeWebViewClient(webView, this);
        mWebViewClient.setListener(this);

        webView.setWebViewClient(mWebViewClient);

        // Messages named "callNative", and messages with no handler name, both go to the bridge's
        // dispatcher; each subscription below routes one kind of message to a WebBridgeCallback
        // method of this activity.
        bridge = JsBridge.inject(webView);
        webView.registerHandler("callNative", new CallNativeHandler(bridge.getMessageDispatcher()));
        webView.setDefaultHandler(new DefaultJsHandler(bridge.getMessageDispatcher()));
        bridge.subscribe(new WebViewSubscribe(this, webView));
        bridge.subscribe(new DisplayHeadSubscribe(this));
        bridge.subscribe(new NativeTitleSubscribe(this));
        bridge.subscribe(new SingleShareSubscribe(this));
        bridge.subscribe(new GetUserInfoSubScribe(this));
        bridge.subscribe(new CopyToClipBoardSubscribe(this));
        bridge.subscribe(new RefreshSubscribe(this));
        bridge.subscribe(new ShareInfoSubscribe(this));
        bridge.subscribe(new SharePanelSubscribe(this));
        bridge.subscribe(new DownloadSubscribe(this));
        bridge.subscribe(new CommonJumpSubscribe(this));
        bridge.subscribe(new SetStartEventSubscribe(this));
        bridge.subscribe(new GetStartEventSubscribe(this));
        bridge.subscribe(new DisplayShareSubscribe(this));
        bridge.subscribe(new RightJumpSubscribe(this));
        bridge.subscribe(new WxPayAuthSubscribe(this));
        bridge.subscribe(new AliPayAuthSubscribe(this));


        //下载监听
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // The page's download is not fetched here; its URL is opened with ACTION_VIEW, and any
            // failure, such as no app to handle it, shows a toast.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }catch (Exception e){
                ToastUtil2.showShortStr("无法打开下载链接");
            }
        });
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();
        // The decor view is cast to FrameLayout and the black holder is laid over the whole
        // window, its height set to the screen height.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenHolder = new FullscreenHolder(this);

        fullscreenHolder.addView(view, FULL_SCREEN_PARAMS);
        FrameLayout.LayoutParams controlLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        controlLayoutParams.height = DensityUtils.getScreenHeight(this);
        decor.addView(fullscreenHolder, controlLayoutParams);

        // customView is set only after the holder is attached; hideCustomView and the back key
        // rely on it to know fullscreen is active.
        customView = view;
        // setFullScreen(false) sets FLAG_FULLSCREEN, hiding the status bar while the video plays;
        // hideCustomView undoes it with setFullScreen(true).
        setFullScreen(false);
        customViewCallback = callback;
    }

    // Restores the normal window: the status bar returns, the holder leaves the decor, both fields
    // are cleared, then the WebView is told through the stored callback.
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setFullScreen(true);
        final FrameLayout parent = (FrameLayout) getWindow().getDecorView();
        parent.removeView(fullscreenHolder);
        fullscreenHolder = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }


    /**
     * 沉浸式布局设置
     */
    private void setFullScreen(boolean enable) {
        // The mask limits the change to the fullscreen bit: enable=true writes 0 and clears the
        // flag, enable=false writes the flag and sets it.
        int status;
        if (enable) {
            status = 0;
        } else {
            status = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setFlags(status, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // The title-bar change is posted to the UI thread, and the page gets a default ResponseMessage
    // afterwards.
    @Override
    public void displayHead(DisplayHeadBean displayHeadBean,  CallBackFunction callBackFunction) {
        runOnUiThread(() -> {
            if (displayHeadBean.isShow()) {
                setTitleLayoutVisible(View.VISIBLE);
            } else {
                setTitleLayoutVisible(View.GONE);
            }
            ResponseMessage responseMessage = new ResponseMessage();
            callBackFunction.onCallBack(CommonUtil.GsonString(responseMessage));
        });
    }

    // An empty title leaves the bar unchanged and answers with code -1 and a message; a non-empty
    // title is shown through setTitle.
    @Override
    public void setNativeTitle(NativeTitleBean bean,  CallBackFunction callBackFunction) {
        runOnUiThread(() -> {
            ResponseMessage responseMessage = new ResponseMessage();
            if (!TextUtils.isEmpty(bean.getTitle())) {
                setTitle(bean.getTitle());
                callBackFunction.onCallBack(CommonUtil.GsonString(responseMessage));
            } else {
                responseMessage.setCode(-1);
                responseMessage.setMsg("title为空");
                callBackFunction.onCallBack(CommonUtil.GsonString(responseMessage));
            }
        });
    }

    // Only non-empty fields replace the stored share values, so a page can change the title alone,
    // for example; showCopyUrl is replaced every time. Showing the button hides the right text.
    @Override
    public void initShareInfo(ShareBean bean, CallBackFunction callBackFunction) {
        runOnUiThread(() -> {
            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                shareImage = bean.getImgUrl();
            }
            if (!TextUtils.isEmpty(bean.getDesc())) {
                shareContent = bean.getDesc();
            }
            if (!TextUtils.isEmpty(bean.getTitle())) {
                shareTitle = bean.getTitle();
            }
            if (!TextUtils.isEmpty(bean.getLink())) {
                shareUrl = bean.getLink();
            }
            showCopyUrl = bean.isShowCopyUrl();
            if (bean.isShowBtn()) {
                showShareButton();
                setRightVisible(View.GONE);
            } else {
                hideShareButton();
            }
            callBackFunction.onCallBack(CommonUtil.GsonString(new ResponseMessage<>()));
        });
    }

    private void hideShareButton(){
        shareButton.setVisibility(View.GONE);
    }

    // Opens the share panel with the current share fields; unlike onShareClick, shareUrl is used
    // even when empty and null is passed where onShareClick passes false.
    @Override
    public void openSharePannel( CallBackFunction callBackFunction) {
        runOnUiThread(() -> {
            ShareUtil.showShare(BaseWebActivity.this, shareImage, shareTitle, shareContent, shareUrl, null, showCopyUrl);
            callBackFunction.onCallBack(CommonUtil.GsonString(new ResponseMessage<>()));
        });
    }

    // Non-empty text sets the right text, its color and a listener that opens the jump URL;
    // showing it hides the share icon, so the two never show together.
    @Override
    public void initRightJump(JumpBean jumpBean,  CallBackFunction callBackFunction) {
        runOnUiThread(() -> {
            if (!TextUtils.isEmpty(jumpBean.getText())) {
                // The new listener replaces the activity's own click listener on the right text.
                setRightTextColor(getResources().getColor(R.color.green_v46));
                setRightText(jumpBean.getText(), new RightJumpListener(this, jumpBean));
            }

            if (jumpBean.isShowBtn()) {
                setRightVisible(View.VISIBLE);
                hideShareButton();
            } else {
                setRightVisible(View.GONE);
            }
            callBackFunction.onCallBack(CommonUtil.GsonString(new ResponseMessage<>()));
        });
    }

    // Static nested class holding the activity and the jump data; a click opens the jump URL in a
    // new web activity.
    private static class RightJumpListener implements View.OnClickListener{
        private JumpBean jumpBean;
        private BaseWebActivity activity;

        public RightJumpListener(BaseWebActivity activity,JumpBean jumpBean) {
            this.activity = activity;
            this.jumpBean = jumpBean;
        }

        @Override
        public void onClick(View v) {
            activity.openBaseWebPage(jumpBean, v);
        }
    }

    // Starts a new instance of this activity with the jump URL as "prdUrl" and the text (null
    // becomes non-null) as "title".
    final void openBaseWebPage(JumpBean jumpBean, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("title", StringUtil2.getNonNUllString(jumpBean.getText()));
        bundle.putString("prdUrl", jumpBean.getUrl());
        ActivityUtil.startActivity(this, BaseWebActivity.class, bundle);
    }

    // Sets text, shows the view and installs the given listener in one step.
    private void setRightText(String text, View.OnClickListener onClickListener) {
        rightTextView.setText(text);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(onClickListener);
    }

    // Same share-icon and right-text exclusivity as initShareInfo, driven by the page's show flag
    // alone.
    @Override
    public void disPlayShareBtn(DisplayHeadBean bean,  CallBackFunction callBackFunction) {
        runOnUiThread(() -> {
            if (bean.isShow()) {
                showShareButton();
                setRightVisible(View.GONE);
            } else {
                hideShareButton();
            }
            callBackFunction.onCallBack(CommonUtil.GsonString(new ResponseMessage<>()));
        });
    }

    // Stored only when showLogin opens the login screen; onActivityResult answers it with user
    // data or code 4002.
    private CallBackFunction loginCallback;
    @Override
    public void showLogin(CallBackFunction callBackFunction) {
        if (LoginUtil.isLogout(this)) {
            loginCallback = callBackFunction;
            RouteNavigator.newInstance("/login/login").navigation(this, LOGIN_REQUEST_CODE);
        } else {
            sendUserInfo(callBackFunction);
        }
    }

    // Replies with code 0 and the app key, both tokens, device id, city, coordinates, user id and
    // version read from local storage.
    private void sendUserInfo( CallBackFunction callBackFunction) {
        ResponseMessage res = new ResponseMessage();
        res.setCode(0);
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setAppKey(AppConfig.appKey);
        userInfoBean.setToken(DBUtil.getToken(this));
        userInfoBean.setDeviceId(AppLaunchUtil.getIMEI(this));
        userInfoBean.setTownName(SPUtil.getLocationCity(this));
        userInfoBean.setVersion("4.35.0");
        userInfoBean.setTownId(DBUtil.getCityId(this));
        userInfoBean.setLongitude(SPUtil.getLongitude(this));
        userInfoBean.setLatitude(SPUtil.getLatitude(this));
        userInfoBean.setJwtToken(DBUtil.getJwt(this));
        userInfoBean.setUserId(DBUtil.getUserId(this));
        res.setData(userInfoBean);
        callBackFunction.onCallBack(CommonUtil.GsonString(res));
    }

    @Override
    public void refresh(RefreshBean bean) {
        this.needRefresh = bean.refresh;
    }


    @Override
    public void showDownload(DownloadBean bean) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(bean.getPackageName())) {
            bundle.putString("packageName", bean.getPackageName());
        }
        if (!TextUtils.isEmpty(bean.getTargetUrl())) {
            bundle.putString("targetUrl", bean.getTargetUrl());
        }
        if (!TextUtils.isEmpty(bean.getTitle())) {
            bundle.putString("title", bean.getTitle());
        }
        if (!TextUtils.isEmpty(bean.getSubTitle())) {
            bundle.putString("subTitle", bean.getSubTitle());
        }
        RouteNavigator.newInstance("/service/download").withBundle(bundle).navigation();
    }

    // A null bean returns at once; otherwise a web-type share is built for the platform the page
    // chose and handed to ShareBuilder.
    @Override
    public void getSingleShareInfoFromWeb(SingleShareBean bean,  CallBackFunction callBackFunction) {
        if (bean == null) {
            return;
        }
        ShareBean2 shareBean2 = new ShareBean2().withTitle(bean.getTitle())
                .withDesc(bean.getDesc()).withWebUrl(bean.getPath())
                .withImgUrl(bean.getImageUrl())
                .withType(ShareType.WEB)
                .withPlatform(bean.getSharePlatform());
        ShareBuilder.getInstance().jumpToShare(this, shareBean2);
    }

    // One field serves both the WeChat and the Alipay flows, so starting one replaces the callback
    // of any flow still pending.
    private CallBackFunction authCallback;


    @Override
    public void gotoWxPayAuth( CallBackFunction callBackFunction) {
        authCallback = callBackFunction;
        if (!AppLaunchUtil.isWeChatAppInstalled(getViewActivity())) {
            ResponseMessage responseMessage = new ResponseMessage();
            responseMessage.setCode(3);
            responseMessage.setMsg("请检查是否安装了微信");
            authCallback.onCallBack(CommonUtil.GsonString(responseMessage));
        } else {
            UMAuthListener umAuthListener = new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    // authInProgress makes onResume close this loading dialog if the user returns
                    // without a listener callback.
                    showLoadingDialog();
                    authInProgress = true;
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    dismissLoadingDialog();
                    if (data == null) {
                        sendAuthResult(false, null, "");
                    } else if (data.containsKey("openid") && data.get("openid") != null) {
                        Toast.makeText(BaseWebActivity.this, "授权成功", Toast.LENGTH_LONG).show();
                        SPUtil.setWechatAuthOpenId(BaseWebActivity.this, data.get("openid"));
                        sendAuthResult(true, data.get("openid"), data.get("name"));
                    } else {
                        Toast.makeText(BaseWebActivity.this, "获取提现账号失败", Toast.LENGTH_LONG).show();
                        sendAuthResult(false, null, "");
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    dismissLoadingDialog();
                    Toast.makeText(BaseWebActivity.this, "授权失败：" + t.getMessage(), Toast.LENGTH_LONG).show();

                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    dismissLoadingDialog();
                    sendAuthResult(false, null, "");
                }
            };
            ThirdPartyAuthUtil.weichatAuth(this, umAuthListener);
        }
    }

    // Reports code 0 with open id, nickname and an app id from AppConstants only when authSuccess
    // is true and the open id is non-empty; anything else gives code 1.
    private void sendAuthResult(boolean authSuccess, String openid, String nickName) {
        ResponseMessage responseMessage = new ResponseMessage();
        if (authSuccess && !StringUtil.isEmpty(openid)) {
            responseMessage.setCode(0);
            responseMessage.setMsg("授权成功");
            PayAuthBean data = new PayAuthBean();
            data.setOpenId(openid);
            data.setUserName(nickName);
            data.setAppId(AppConstants.defaultCityCode);
            responseMessage.setData(data);
        } else {
            responseMessage.setCode(1);
            responseMessage.setMsg("授权失败");
        }
        if (authCallback != null) {
            authCallback.onCallBack(CommonUtil.GsonString(responseMessage));
        }
    }


    // Asks the server for an Alipay auth string first. With a non-empty string and a stored Alipay
    // user id, that id is returned without a new auth; with none stored, auth starts if Alipay is
    // installed, else code 3 is sent. An empty string gets no reply.
    @Override
    public void gotoAliPayAuth( CallBackFunction callBackFunction) {
        authCallback = callBackFunction;
        Map<String, String> options = new HashMap<>();
        // DefaultTransformer and bindToLifecycle are applied to the request; a progress view shows
        // on subscribe and hides in onComplete.
        HttpClient.create(AuthApi.class).getAlipayAuthInfo(options)
                .compose(new DefaultTransformer<>(getViewActivity()))
                .compose(bindToLifecycle())
                .doOnSubscribe(disposable -> showProgress())
                .subscribe(new ToastObserver<BaseResponse<String>>(getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<String> value) {
                        if (!TextUtils.isEmpty(value.getData())) {
                            String alipayAuthUserId = SPUtil.getAlipayAuthOpenId(getViewActivity());
                            if (TextUtils.isEmpty(alipayAuthUserId)) {
                                if(AppLaunchUtil.checkAliPayInstalled(getViewActivity())){
                                    ThirdPartyAuthUtil.alipayAuth(BaseWebActivity.this, value.getData(), authHandler);
                                } else {
                                    if(authCallback!=null){
                                        ResponseMessage responseMessage = new ResponseMessage();
                                        responseMessage.setCode(3);
                                        responseMessage.setMsg("请检查是否安装了支付宝");
                                        authCallback.onCallBack(CommonUtil.GsonString(responseMessage));
                                    }
                                }
                            } else {
                                if (authCallback != null) {
                                    ResponseMessage responseMessage = new ResponseMessage();
                                    responseMessage.setCode(0);
                                    responseMessage.setMsg("授权成功");
                                    responseMessage.setData(alipayAuthUserId);
                                    authCallback.onCallBack(CommonUtil.GsonString(responseMessage));
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.ui(e != null ? e.getMessage() : "失败");
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    // Created with no Looper argument during construction, so it runs on the main thread;
    // ThirdPartyAuthUtil.alipayAuth posts the auth result map to it.
    @SuppressLint("HandlerLeak")
    private Handler authHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ThirdPartyAuthUtil.ALIPAY_AUTH_FLAG: {
                    ResponseMessage responseMessage = new ResponseMessage();
                    AlipayAuthResult authResult = new AlipayAuthResult((Map<String, String>) msg.obj, true);
                    if (authResult == null) {
                        responseMessage.setCode(1);
                        responseMessage.setMsg("授权失败");
                    } else {
                        LogUtil.ui(authResult.getResultStatus());
                        // 判断resultStatus 为9000且resultCode=200则代表授权成功
                        if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                            String alipayAuthUserId = "";
                            String result = authResult.getResult();
                            if (!TextUtils.isEmpty(result)) {
                                // The result string is split on "&" and each part on "="; only
                                // parts with exactly two pieces count, and the last "user_id"
                                // wins. "a=1&user_id=xy" gives "xy", while "user_id=x=y" splits
                                // into three and is skipped.
                                String[] pairs = result.split("&");
                                for (String pair : pairs) {
                                    String[] keyValue = pair.split("=");
                                    if (keyValue != null && keyValue.length == 2) {
                                        if ("user_id".equals(keyValue[0])) {
                                            alipayAuthUserId = keyValue[1];
                                        }
                                    }
                                }
                            }
                            // Storing the id lets the next gotoAliPayAuth answer from storage
                            // without a new authorization.
                            if (!TextUtils.isEmpty(alipayAuthUserId)) {
                                SPUtil.setAlipayAuthOpenId(BaseWebActivity.this, alipayAuthUserId);

                                responseMessage.setCode(0);
                                responseMessage.setMsg("授权成功");
                                responseMessage.setData(alipayAuthUserId);
                            } else {
                                responseMessage.setCode(1);
                                responseMessage.setMsg("授权失败");
                            }
                        } else {
                            // 其他状态值则为授权失败
                            responseMessage.setCode(1);
                            responseMessage.setMsg("授权失败");

                        }
                    }
                    if (authCallback != null) {
                        authCallback.onCallBack(CommonUtil.GsonString(responseMessage));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    // Set in initView; onPageFinish logs the time since then.
    private long startTime;
    // True from the WeChat auth start until onResume, which then closes the loading dialog.
    private boolean authInProgress = false;

    // Each new page resets finishOnBack, so back navigates history again unless it is set anew;
    // the URL is recorded as a tracer step.
    @Override
    public void onPageStart(WebView view, String url, Bitmap favicon) {
        finishOnBack = false;
        pageTracer.recordStep("onPageStart", url);
    }

    // Logs milliseconds since initView at error level, then records and reports the finish step.
    @Override
    public void onPageFinish() {
        Log.e("WebActivity", String .valueOf(System.currentTimeMillis() - startTime));
        pageTracer.recordStep("onPageFinish").report();
    }


    // The string goes to Uri.parse unchanged, so it must already be a dial URI such as "tel:123".
    @Override
    public void onCallPhone(String phone) {
        dialPhone(phone);
    }

    @Override
    public void setNTitle(String title) {
        setTitle(title);
    }

    // String overload used by the bridge; empty titles are ignored, and one fixed substring is
    // replaced before the text is shown.
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title.replace("示例公司", "样板招工"));
        }
    }



    // Evaluated as (!isFromPrivacy && !isMainRunning) || isAd: isAd=true always opens the main
    // screen; isAd=false, isFromPrivacy=false with main not running also does. Otherwise RESULT_OK
    // is set only for the three listed "from" values.
    @Override
    public void finish() {
        // 需要时先回到首页，否则按来源页面回传结果
        if (!isFromPrivacy && !AppConstants.isMainRunning || isAd) {
            RouteNavigator.newInstance("/main/mainfragment").navigation(this);
        } else {
            if (from.equals("userresume_zm") || from.equals("homeme_zm") ||from.equals("homeme_qtbao")) {
                setResult(RESULT_OK);
            }
        }
        super.finish();
    }

    // The first resume loads prdUrl because the WebView has no URL yet; later resumes reload only
    // when the page asked for it through refresh.
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            if (StringUtil2.isEmpty(webView.getUrl())) {
                webView.loadUrl(prdUrl);
            } else if (needRefresh) {
                webView.reload();
            }
            if (authInProgress) {
                dismissLoadingDialog();
                authInProgress = false;
            }
        }

    }

    // The broadcast goes out before the WebView is torn down and before the base class's
    // onDestroy.
    @Override
    protected void onDestroy() {
        BroadcastUtil.sendBroad(this, "NEW_USER_TAST_FINISH", null);
        releaseWebView();
        super.onDestroy();
    }



    // The WebView is detached from its parent and its clients cleared before destroy; the null
    // field makes onResume skip it afterwards.
    private void releaseWebView() {
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
        }
    }

    // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
    // needed.
    protected void dialPhone(String phoneNumber) {
        Uri uriNumber = Uri.parse(phoneNumber);
        Intent intent = new Intent(Intent.ACTION_DIAL, uriNumber);
        startActivity(intent);
    }

    // Shows or hides the whole title bar with the given View visibility value.
    private void setTitleLayoutVisible(int isVisible) {
        titleLayout.setVisibility(isVisible);
    }

    // Subclasses may set this so back closes the screen instead of going back in history;
    // onPageStart resets it.
    protected boolean finishOnBack = false;

    // Needs share text; the link falls back to prdUrl when the page gave no shareUrl.
    private void onShareClick(View view) {
        if (!StringUtil2.isEmpty(shareContent)) {
            if (StringUtil2.isEmpty(shareUrl)) {
                ShareUtil.showShare(this, shareImage, shareTitle, shareContent, prdUrl, false, showCopyUrl);
            } else {
                ShareUtil.showShare(this, shareImage, shareTitle, shareContent, shareUrl, false, showCopyUrl);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The click goes to ClickAgent first, whichever view it came from.
        ClickAgent.onClick(view);
        if (view == shareButton) {
            onShareClick(view);
        } else if (view == backButton) {
            // Back button: finish when finishOnBack is set, else go back in WebView history, else
            // finish; the close button always finishes.
            if (finishOnBack) {
                finish();
            } else if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (view == closeButton) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With finishOnBack set, the down event of any key finishes and returns false. The back
        // key first leaves fullscreen, then history, then finishes, and is consumed; other keys go
        // on to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (finishOnBack) {
                finish();
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (customView != null) {
                    hideCustomView();
                } else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                return true;
            }
        }
        return false;
    }

    // Appended to the user agent; subclasses may return another channel.
    protected String getChannelName() {
        return Constants.CHANNEL;
    }

    // Black backdrop for fullscreen video; consuming every touch keeps taps from reaching the
    // views beneath it in the decor.
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    // Used by initRightJump to color the right text.
    public void setRightTextColor(@ColorInt int color) {
        rightTextView.setTextColor(color);
    }

    // Takes a View visibility value; it is called with GONE whenever the share icon is shown.
    public void setRightVisible(int isVisible) {
        rightTextView.setVisibility(isVisible);
    }


}
