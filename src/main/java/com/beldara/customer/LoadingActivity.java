/*
 * Implements the splash screen, which gates startup on privacy consent and then sends the user to
 * login or to the main screen, sometimes after a splash ad. With consent already stored, onCreate
 * starts navigation at once; otherwise it shows the privacy popup when the message queue first
 * goes idle. startNavigation picks between two paths. The login path opens the login page after
 * two seconds. The ad path asks the presenter for promotion data and, 1500 ms later, loads the
 * splash ad. Ad callbacks, the view's toMain and the delayed fallbacks all send message 100 to the
 * handler, and handleMessage lets only the first one start the main screen and close this page.
 * The flags privacyAccepted, returnedFromActivity and finishPending stop onResume from restarting
 * that flow.
 */
package com.beldara.customer;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldara.init.PrivacyInitHelper;
import com.beldara.customer.splash.SplashContract;
import com.beldara.customer.entity.AdvStatusResp;
import com.beldara.customer.splash.presenter.SplashPresenter;
import com.beldara.untils.SplashAdManager;
import com.beldara.view.AppDialog;
import com.beldara.view.PrivacyPopup;
import com.obdatix.common.control.ControlConfig;
import com.obdatix.common.control.CustomJobControl;
import com.obdatix.common.entity.CustomJobResp;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.ActivityUtil;
import com.obdatix.common.util.AppLaunchUtil;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.ImmersiveUtil;
import com.obdatix.common.util.ListUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.common.util.entity.TTAdManagerHolder;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.customer.login.helper.LoginSwitchHelper;
import com.obdatix.customer.login.util.LoginNavigator;
import com.obdatix.customer.login.providerimpl.LoginSuccessEvent;
import com.obdatix.lib.base.BaseConfig;
import com.obdatix.lib.base.mvp.AbsActivity;
import com.obdatix.lib.component_quick_login.QuickLoginProvider;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.quanovan.mobile.config.RemoteConfig;
import com.quanovan.qeventbus.EventBus;
import com.quanovan.qtracker.Tracker;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.Nullable;

/**
 * 应用的启动屏
 */

@Route(path = "/main/loading")
public class LoadingActivity extends AbsActivity<SplashContract.Presenter>
        implements SplashContract.View, Consumer<Object> {

    /**
     * Also serves as the key for registering and unregistering this activity on the EventBus.
     */
    private static final String TAG = LoadingActivity.class.getSimpleName();
    /**
     * Set by the first handler message, so later message-100 sends from ad callbacks or delayed
     * fallbacks do not navigate a second time.
     */
    private boolean handledStartup;
    private Context context;
    /**
     * Created with the field initialisers, on the thread that builds the activity. Delayed
     * navigation and finish runnables are posted here, and onDestroy clears them.
     */
    private Handler handler = new LoadingHandler(this);
    /**
     * Set in onActivityResult; while it is true, resumeFlow does not start navigation again.
     */
    private boolean returnedFromActivity = false;
    /**
     * When resumeFlow sees this as true, it clears the flag and finishes the page instead of
     * navigating.
     */
    private boolean finishPending = false;
    /**
     * Cleared in initView for browser links that contain "perfectWorkDetail"; navigateToNext then
     * only closes this page.
     */
    private boolean jumpToMainOnExit = true;
    /**
     * Compared with the request code in onActivityResult to pick between reopening login and
     * normal navigation.
     */
    private int loginRequestCode = 10086;
    /**
     * Becomes true once navigation has started after consent; onResume calls resumeFlow only while
     * it is still false.
     */
    private boolean privacyAccepted = false;
    /**
     * The same two permissions that hasAllPermissions checks; requested right after the user
     * accepts the privacy popup.
     */
    public final String[] permissions = new String[]{android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private boolean privacyRefused;
    private PrivacyPopup privacyPopup;
    private AppDialog loadingDialog;
    private CompositeDisposable disposables;
    /**
     * Loaded from preferences in onCreate, before any navigation. shouldShowCustomJob and
     * setupCustomJobInfo call methods on it without a null check.
     */
    private CustomJobResp customJobInfo;
    /**
     * Computed once in onCreate and used only by shouldShowCustomJob.
     */
    private boolean popupShownToday;
    private ViewGroup rootView;
    private View preLoadingView;
    private ViewGroup splashContainer;
    private FrameLayout logoView;
    private JumpEntity adJumpEntity;
    /**
     * Set by the overridden finish so that the delayed login runnable can tell the page has
     * already been closed.
     */
    private boolean finishCalled = false;
    /**
     * Stays null until showAdStatus delivers a value; loadSplashAd treats null as permission to
     * load the ad.
     */
    private AdvStatusResp adStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the brought-to-front check, so the remote config fetch happens even when
        // this instance closes at once.
        initACM();
        // When an existing task is only brought to the front, the splash closes without any setup.
        // disposables and privacyPopup then stay null, and the null checks in onDestroy allow for
        // that.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        disposables = new CompositeDisposable();
        privacyPopup = new PrivacyPopup(this);
        customJobInfo = SPUtil.getCustomJobInfo(this);
        Tracker.getInstance().postDataEveryDay();
        // Consent was stored on an earlier launch, so the popup is skipped and navigation starts
        // right away.
        if (SPUtil.getPrivacy(this)) {
            privacyAccepted = true;
            LoginSwitchHelper.getNewSwitchTag(getApplicationContext());

            LoginSwitchHelper.getAbTest(getApplicationContext());

            //预加载登录页面
            QuickLoginProvider.getQuickLoginManager().preLoginPage(context);

            //  用户已同意隐私协议
            startNavigation();
        } else {
            // Showing the popup is deferred until the main queue has no pending messages, instead
            // of doing it inside onCreate.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    //  展示隐私协议弹窗
                    showPrivacyPopup(rootView);
                    // Returning false removes this idle handler, so the popup is shown only once
                    // from here.
                    return false;
                }
            });
        }

        //判断今天是否已经弹出过
        Date today = new Date();
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        String lastPopupDate = SPUtil.getCustomShowValue(this, "lastPopupDate", null);
        // A missing stored value counts as not shown today. Otherwise the stored string must equal
        // today's yyyy-MM-dd text exactly.
        popupShownToday = (lastPopupDate != null) && lastPopupDate.equals(dft.format(today));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loading_activity;
    }

    @Override
    protected void initView() {
        //沉浸式状态栏
        ImmersiveUtil.setImmersedMode(this, true);

        // Only positive measurements overwrite the shared screen sizes, so a zero reading leaves
        // earlier values in place.
        if (DensityUtils.getScreenWidth(this) > 0)
            BaseConfig.screenWidth = DensityUtils.getScreenWidth(this);
        if (DensityUtils.getScreenHeight(this) > 0)
            BaseConfig.screenHeight = DensityUtils.getScreenHeight(this);

        //从浏览器链接唤起 perfectWorkDetail 时不进入主页
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            // Each part of the intent is null-checked before use. Only a browsable VIEW intent
            // whose data contains "perfectWorkDetail" stops the jump to the main screen.
            if (getIntent().getCategories() != null && getIntent().getCategories().contains(Intent.CATEGORY_BROWSABLE)) {
                if (getIntent().getData() != null) {
                    if (getIntent().getData().toString().contains("perfectWorkDetail")) {
                        jumpToMainOnExit = false;
                    }
                }
            }
        }

        new SplashPresenter(this);
        // hasAllPermissions and categorizePermissions use this context, so they rely on initView
        // having run.
        context = this;
        rootView = findViewById(R.id.rootView);
        preLoadingView = findViewById(R.id.pre_loading);
        splashContainer = findViewById(R.id.splashContainer);
        logoView = findViewById(R.id.fl_logo);
    }

    public void initACM() {
        RemoteConfig.getVersionControl(getApplication());
        RemoteConfig.getApiSignSwitch(getApplication());
    }

    /**
     * 检查是否需要展示自定义信息流
     *
     * @return true代表需要展示自定义信息流
     */
    private boolean shouldShowCustomJob() {
        // All three conditions must hold: not popped up today, custom job info incomplete, and the
        // remote control switch enabled.
        return !popupShownToday && !customJobInfo.isComplete() && CustomJobControl.isShowCustomJob(this);
    }

    /**
     * 需要登录时跳转登录页，否则跳转主页
     *
     * @param needLogin 是否需要登录
     * @return 是否跳转了登录页
     */
    private boolean navigateToLoginOrMain(boolean needLogin, Bundle bundle) {
        // True opens login and returns true. Otherwise the main fragment route opens, with the
        // bundle when it is non-null, and the method returns false. checkLoginDelayed uses the
        // result to decide whether to close this page.
        if (needLogin) {
            LoginNavigator.toLogin(this, bundle);
            return true;
        } else {
            if (bundle != null)
                RouteNavigator.newInstance("/main/mainfragment").withBundle(bundle).navigation(this);
            else
                RouteNavigator.newInstance("/main/mainfragment").navigation(this);
        }
        return false;
    }

    /**
     * 是否重复点击退出
     */
    private static boolean backPressedOnce = false;

    /**
     * 以弱引用持有页面的消息处理器
     */
    private static class LoadingHandler extends Handler {
        /**
         * A weak reference, so delayed messages still queued do not keep a destroyed activity
         * reachable. Messages that arrive after it is collected are dropped.
         */
        WeakReference<LoadingActivity> activityRef;

        public LoadingHandler(LoadingActivity loadingActivity) {
            activityRef = new WeakReference<LoadingActivity>(loadingActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoadingActivity loadingActivity = activityRef.get();
            if (loadingActivity != null) {
                // Every message reaches handleMessage whatever its what value; 100 is simply the
                // value all senders use.
                loadingActivity.handleMessage();
                super.handleMessage(msg);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so the system never closes the splash. Double-press exit works
        // only while no loading dialog is showing and a permission is missing. Other keys return
        // false and fall through to default handling.
        boolean isExitKey = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                if (!hasAllPermissions()) {
                    handleBackPress();
                }
            }
            isExitKey = true;
        }
        return isExitKey;
    }

    private void handleBackPress() {
        // The flag is static, so the two-second window is shared by all instances. The first press
        // shows a toast and starts a timer that clears the flag on the timer thread. A second
        // press within 2000 ms finishes the page.
        if (!backPressedOnce) {
            backPressedOnce = true;
            ToastUtil2.showCustomizeToast(this, "再按一次退出程序");
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    private boolean hasAllPermissions() {
        // Both permissions must be granted; if either is missing, the result is false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        if (disposables != null)
            disposables.dispose();
        if (privacyPopup != null && privacyPopup.isShowing())
            privacyPopup.dismiss();
        if (presenter != null)
            presenter.destroy();
        // Drops pending navigation and finish runnables so none of them run on a destroyed page.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        EventBus.getEventBus().unregister(this, TAG);
    }

    @Override
    public void showCount(String seconds) {

    }

    @Override
    public void showAd(JumpEntity ad) {
        adJumpEntity = ad;
    }

    @Override
    public void showAdStatus(AdvStatusResp advStatusResp) {
        adStatus = advStatusResp;
    }

    @Override
    public void toMain() {
        // Goes through the same handler message as the ad callbacks, so the handledStartup guard
        // also covers presenter-driven navigation.
        handler.sendEmptyMessage(100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handles the case where consent is saved but navigation has not started, for example when
        // permissions were still missing when resumeFlow last ran.
        if (SPUtil.getPrivacy(this) && !privacyAccepted) {
            resumeFlow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void accept(Object event) throws Exception {
        // Registered only on the login path, so a successful login closes the splash left open
        // behind the login page.
        if (event instanceof LoginSuccessEvent) {
            finish();
        }
    }

    public boolean handleMessage() {
        // The first call runs navigateToNext and any later call does nothing. The method always
        // returns false.
        if (!handledStartup) {
            handledStartup = true;
            navigateToNext();
        }
        return false;
    }

    @Override
    public void setupCustomJobInfo(CustomJobResp customJobInfo) {
        // Server values fill in sex, birthday and profession only when the local info isNull, so
        // existing local data is never overwritten. The merged info is saved back to preferences.
        if (customJobInfo != null && this.customJobInfo.isNull()) {
            this.customJobInfo.setSex(customJobInfo.getSex());
            this.customJobInfo.setBirthday(customJobInfo.getBirthday());
            this.customJobInfo.setProfession(customJobInfo.getProfession());
            SPUtil.setCustomJobInfo(this, this.customJobInfo);
        }
    }

    private void requestPermissions() {
        // Below Android M no runtime request is made. Denied permissions are requested in one
        // batch with code 109, and nothing is requested when the list is empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissions = getDeniedPermissions(permissions);
            if (!ListUtil.isEmpty(deniedPermissions)) {
                //批量处理方式
                ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), 109);
            }
        }
    }

    /**
     * Sorts each requested permission that ContextCompat reports as denied into needsRationale or
     * doNotNeedRationale. Permissions that PermissionChecker reports as granted are skipped, and a
     * null list just drops its entries.
     */
    private void categorizePermissions(@Nullable List<String> needsRationale,
                                       @Nullable List<String> doNotNeedRationale,
                                       @NonNull String... requestedPermissions) {
        if (requestedPermissions == null || requestedPermissions.length <= 0) {
            return;
        }
        for (String permission : requestedPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                if (hasSelfPermission(this, permission)) {
                    continue;
                }
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    if (needsRationale != null) {
                        needsRationale.add(permission);
                    }
                } else {
                    if (doNotNeedRationale != null) {
                        doNotNeedRationale.add(permission);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code and grant results are ignored, so navigation starts whether or not the
        // user granted anything.
        privacyAccepted = true;
        startNavigation();
    }

    @Override
    public void finish() {
        super.finish();
        // The flag is set after super.finish, and the delayed login runnable checks it so it does
        // nothing once the page has been closed.
        finishCalled = true;
    }

    private void finishDelayed() {
        // The 200 ms delay lets the screen that was just started open before this page closes.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
        }
    }

    private void startNavigation() {
        if (loadingDialog != null)
            loadingDialog.dismiss();

        // When the "isShowedLeading" flag in "LeadingActivity" preferences is false or absent,
        // this takes the login path: register for LoginSuccessEvent, then open login after two
        // seconds.
        if (!getSharedPreferences("LeadingActivity", MODE_PRIVATE).getBoolean("isShowedLeading", false)) {
            // 注册接收消息事件
            EventBus.getEventBus().register(this, TAG);
            checkLoginDelayed();
        } else {
            //隐藏广告
            if (ControlConfig.isHiddenAd(context, 28)) {
                // When ads are hidden, no ad is loaded and message 100 is sent after 1500 ms.
                handler.sendEmptyMessageDelayed(100, 1500);
            } else {
                // adStatus is read 1500 ms later. If showAdStatus has not delivered a value by
                // then, loadSplashAd sees null and loads the ad anyway.
                presenter.performPromotionInfo();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadSplashAd();
                    }
                }, 1500);

            }
            // Runs only on the ad path, not on the login path.
            AppLaunchUtil.saveThreeDeviceInfo(this);
        }
    }

    private void checkLoginDelayed() {
        handler.postDelayed(() -> {
            // Does nothing if the page was already finished during the two-second wait, for
            // example by refusal or a login event.
            if (finishCalled) {
                return;
            }
            // Both branches open login: navigateToLoginOrMain(true, null) always returns true, and
            // the else branch calls login directly. finished therefore stays true, finishDelayed
            // is not reached, and the page stays until LoginSuccessEvent or another finish closes
            // it.
            boolean finished = true;
            if (shouldShowCustomJob()) {
                finished = navigateToLoginOrMain(true, null);
            } else {
                LoginNavigator.toLogin(this, null);
            }
            // 未跳转登录页时关闭本页面
            if (!finished) {
                finishDelayed();
            }
        }, 2000);
    }

    private void navigateToNext() {
        // Skipped for browser links to "perfectWorkDetail"; the page still closes after the delay.
        if (jumpToMainOnExit) {
            startMainActivity();
        }

        finishDelayed();
    }

    private void startMainActivity() {
        // 界面路由跳转
        if (getIntent().getExtras() != null) {
            // Both branches forward the launch intent's extras. With custom job info due, the main
            // fragment route is opened; otherwise MainFragmentActivity is started directly.
            if (shouldShowCustomJob()) {
                navigateToLoginOrMain(false, getIntent().getExtras());
            } else {
                ActivityUtil.startActivity(context, MainFragmentActivity.class, getIntent().getExtras());
            }
        } else {
            if (shouldShowCustomJob()) {
                navigateToLoginOrMain(false, null);
            } else {
                ActivityUtil.startActivity(context, MainFragmentActivity.class);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before branching, so a later onResume will not restart navigation.
        returnedFromActivity = true;
        // A result for the login request code reopens login and closes this page. Any other result
        // continues normal navigation, and handleMessage's one-time guard does not apply to this
        // direct call.
        if (requestCode == loginRequestCode) {
            LoginNavigator.toLogin(this, null);
            finishDelayed();
        } else {
            navigateToNext();
        }
    }

    /**
     * Keeps the input order. A permission whose check throws SecurityException is counted as
     * denied, so it is requested again.
     */
    private List<String> getDeniedPermissions(String... permissions) {
        List<String> deniedPermissionList = new ArrayList<String>();
        for (String permission : permissions) {
            try {
                if (!hasSelfPermission(this, permission)) {
                    deniedPermissionList.add(permission);
                }
            } catch (SecurityException exception) {
                // 检查权限抛出异常时视为未授权
                deniedPermissionList.add(permission);
            }
        }
        return deniedPermissionList;
    }

    /***
     * 通过 PermissionChecker 检查权限，出现异常时视为未授权
     */
    public boolean hasSelfPermission(Context context, String permission) {
        // Any RuntimeException from the check counts as not granted, which never blocks the
        // caller.
        try {
            return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
        } catch (RuntimeException t) {
            return false;
        }
    }


    private void showPrivacyPopup(View rootView) {
        // Replaces the popup built in onCreate, and both click listeners refer to this new
        // instance.
        privacyPopup = new PrivacyPopup(this);
        privacyPopup.showAtLocation(rootView, Gravity.TOP, 0, 0);
        privacyPopup.setNegativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privacyPopup != null && privacyPopup.isShowing()) {
                    privacyPopup.dismiss();
                }
                // Declining dismisses the popup and shows a confirm dialog. Its exit button closes
                // the app page. Any other dismissal of the dialog shows the privacy popup again.
                new QtsDialog.Builder(v.getContext())
                        .withContent("您需要同意《" + v.getContext().getString(R.string.qts_protocol_tips) + "》,\n才能继续使用我们的服务器。")
                        .withNegative("退出应用")
                        .withNegativeBackground(R.drawable.window_privacy_negative)
                        .withOnNegativeClickListener(new QtsDialog.OnNegativeClickListener() {
                            @Override
                            public void onClick(@Nullable View view, @Nullable AlertDialog dialog) {
                                // Must be set before finish, because the dismiss listener also
                                // runs after this click and checks the flag before re-showing the
                                // popup.
                                privacyRefused = true;
                                LoadingActivity.this.finish();
                            }
                        })
                        .withNegativeColorInt(ContextCompat.getColor(v.getContext(), R.color.c_222222))
                        .withPositive("去同意")
                        .withPositiveColorInt(ContextCompat.getColor(v.getContext(), R.color.c_222222))
                        .withPositiveBackground(R.drawable.window_privacy_positive_bg)
                        .withDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (!privacyRefused && privacyPopup != null) {
                                    privacyPopup.showAtLocation(rootView, Gravity.TOP, 0, 0);
                                }
                            }
                        })
                        .show();
            }
        });
        privacyPopup.setPositiveClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is saved first so that resumeFlow and later onResume calls see it. If
                // all permissions are already granted, requestPermissions asks for nothing and
                // resumeFlow starts navigation. Otherwise onRequestPermissionsResult starts it.
                SPUtil.setPrivacy(v.getContext(), true);
                privacyPopup.dismiss();
                requestPermissions();
                resumeFlow();
                PrivacyInitHelper.initAfterAgreePrivacy(getApplication());
            }
        });
    }

    private void resumeFlow() {
        // Navigation starts only when both permissions are granted, the page did not come back
        // from another activity and no finish is pending.
        if (hasAllPermissions() && !returnedFromActivity && !finishPending) {
            privacyAccepted = true;
            startNavigation();
        }
        if (finishPending) {
            // Clears the pending flag before finishing, so a later resume does not finish again.
            finishPending = !finishPending;
            finish();
        }
    }

    private void loadSplashAd() {
        // Three cases are handled. Non-null status with isShow true loads the ad. Non-null status
        // with isShow false sends message 100 at once. A null status loads the ad just as the
        // first case does.
        if (adStatus != null) {
            if (adStatus.isShow()) {
                SplashAdManager adManager = new SplashAdManager(TTAdManagerHolder.get().createAdNative(LoadingActivity.this));
                adManager.loadSplashAd(this, splashContainer, new SplashAdManager.SplashAdListener() {
                    @Override
                    public void goToMainActivity() {
                        // The ad flow has ended, and handleMessage's once-only guard decides
                        // whether navigation actually runs.
                        handler.sendEmptyMessage(100);
                    }

                    @Override
                    public void onShow() {
                        // Once the ad is on screen, the pre-loading view is hidden and the logo
                        // frame is shown.
                        preLoadingView.setVisibility(View.INVISIBLE);
                        logoView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void loadError() {
                        // On a load failure, message 100 is sent after a further 1500 ms.
                        goToMainDelayed();
                    }
                });
            } else {
                handler.sendEmptyMessage(100);
            }
        } else {
            SplashAdManager adManager = new SplashAdManager(TTAdManagerHolder.get().createAdNative(LoadingActivity.this));
            adManager.loadSplashAd(this, splashContainer, new SplashAdManager.SplashAdListener() {
                @Override
                public void goToMainActivity() {
                    handler.sendEmptyMessage(100);
                }

                @Override
                public void onShow() {
                    preLoadingView.setVisibility(View.INVISIBLE);
                    logoView.setVisibility(View.VISIBLE);
                }

                @Override
                public void loadError() {
                    goToMainDelayed();
                }
            });
        }
    }

    private void goToMainDelayed() {
        // A second path to message 100. If an earlier message has already navigated,
        // handledStartup makes this one do nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(100);
            }
        }, 1500);
    }

    private int getPermissionRequestCode(String permission) {
        // Maps READ_PHONE_STATE to 3, WRITE_EXTERNAL_STORAGE to 2 and ACCESS_FINE_LOCATION to 1.
        // Any other value, including null, gives 4 because equals is called on the constant.
        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return 3;
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return 2;
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            return 1;
        } else {
            return 4;
        }
    }

}
