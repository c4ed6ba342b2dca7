/*
 * Hosts one job detail fragment inside a container and is driven by WorkDetailPresenter. initView
 * hands the extras to the presenter, shows a loading dialog and calls presenter.task. The view
 * callbacks showPerfect, showNomal, showFamous and showVolunteer each swap in or refresh the
 * detail fragment and hide the empty view, while setNetError turns that view into a retry screen.
 * Reloads come from onNewIntent, the add button, a "WorkDetailRefresh" broadcast (deferred to
 * onRestart), an ApplySuccessEvent on the event bus and certain activity results. When the intent
 * carries "count_down_time", a countdown view starts after the fragment appears, and its remaining
 * time is handed back to the caller on back press.
 */
package com.obdatix.customer.jobs.job.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.PushMessageBean;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.common.util.notification.NotificationHelper;
import com.obdatix.common.view.CircleCountDownView;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.WorkDetailContract;
import com.obdatix.customer.jobs.job.event.ApplySuccessEvent;
import com.obdatix.customer.jobs.job.presenter.WorkDetailPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.quanovan.qeventbus.EventBus;

import io.reactivex.functions.Consumer;

/**
 * 职位详情容器Activity
 */
@Route(path = "/jobs/workdetail")
public class WorkDetailContainerNewActivity extends AbsBackActivity<WorkDetailContract.WorkDetailPresenter> implements WorkDetailContract.WorkDetailView, Consumer {
    private FragmentManager fragmentManager;
    /**
     * Holds the fragment last committed by showFragment. The instanceof checks on it decide
     * whether to refresh or replace, and where permission and activity results go.
     */
    private Fragment currentFragment;
    private Context context;
    private CircleCountDownView countDownView;
    /**
     * Set only when the launching intent carries "count_down_time". It gates starting the
     * countdown and returning a result on back.
     */
    private boolean hasCountDown;
    private View defaultView;
    private TextView addButton;
    private ImageView nullDataImage;
    private TextView nullDataText;
    private ViewGroup container;
    private BroadcastReceiver refreshReceiver;
    /**
     * Set by the refresh broadcast, then consumed and cleared in onRestart.
     */
    public boolean needRefresh = false;
    /**
     * True from onDestroy until the next onResume, and reported by isDestroy.
     */
    private boolean destroyed = false;
    private boolean pendingFlag = false;
    private boolean toVolunteer = false;
    /**
     * Read once from the launch extras and copied into every non-null bundle given to the detail
     * fragment.
     */
    private String algorithmStrategyId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_detail_container;
    }

    @Override
    public void initView() {
        new WorkDetailPresenter(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                algorithmStrategyId = extras.getString("algorithmStrategyId");
            }
        }
        defaultView = findViewById(R.id.default_view);
        nullDataImage = findViewById(R.id.null_data_img);
        nullDataText = findViewById(R.id.nulldata);
        addButton = findViewById(R.id.add_button);
        addButton.setOnClickListener(new AddButtonClickListener(this));
        countDownView = findViewById(R.id.view_count_down);
        container = findViewById(R.id.lay_workdetail_container);
        getWindow().setBackgroundDrawable(null);
        needRefresh = false;
        fragmentManager = getSupportFragmentManager();
        getWindow().setBackgroundDrawable(null);
        context = this;
        setTitle(R.string.app_name);
        // The presenter must hold the parsed extras before task or getData runs.
        presenter.parseBundle(getIntent().getExtras());
        showLoadingDialog(getString(R.string.loading_msg));
        PushMessageBean notificationBundle = (PushMessageBean) getIntent().getSerializableExtra("PushMessageBean");
        if (notificationBundle != null) {
            sendPushNotification(notificationBundle);
        }
        // Null extras give false.
        toVolunteer = getIntent().getExtras() != null && getIntent().getExtras().getBoolean("toVolunteer", false);
        presenter.task();
        // Registers the broadcast receiver and the event bus subscription; onDestroy undoes both.
        registerReceivers();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Only records the countdown time; the countdown itself starts in onDetailShow.
        initCountDown();
    }

    /**
     * The add button doubles as the retry button once setNetError has relabelled it.
     */
    final void onAddButtonClick(View v) {
        reloadData();
    }

    // 推送统计
    private void sendPushNotification(PushMessageBean notificationBundle) {
        NotificationHelper.getInstance().sendNotificationMsg(
                context, notificationBundle.getType(),
                String.valueOf(notificationBundle.getDataId()),
                notificationBundle.getPushOrderNumber());
    }

    private void initCountDown() {
        if (getIntent().hasExtra("count_down_time")) {
            hasCountDown = true;
            long countDownTime = getIntent().getLongExtra("count_down_time", 0);
            countDownView.setCountDownTime(countDownTime);
        }
    }

    private void showFragment(Fragment fragment) {
        // The commit is skipped once the activity is finishing, and currentFragment changes only
        // when a commit is issued. commitAllowingStateLoss lets the replace go through even after
        // state has been saved.
        if (!isFinishing()) {
            fragmentManager.beginTransaction().replace(R.id.lay_workdetail_container,
                    fragment).commitAllowingStateLoss();
            currentFragment = fragment;
        }
    }

    /**
     * 重启当前页面并刷新
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the PushMessageBean read below, and any later
        // getIntent call, see the new extras. This path reloads with getData rather than task.
        setIntent(intent);
        presenter.parseBundle(intent.getExtras());
        showLoadingDialog(getString(R.string.loading_msg));
        presenter.getData();
        PushMessageBean notificationBundle = (PushMessageBean) getIntent().getSerializableExtra("PushMessageBean");
        if (notificationBundle != null) {
            sendPushNotification(notificationBundle);
        }
    }

    @Override
    public void pageResumeNeedRefresh() {
        super.pageResumeNeedRefresh();
        presenter.task();
    }

    @Override
    public void setNetError() {
        // Switches the empty view to the no-connection image, hides its text and turns the add
        // button into a retry.
        nullDataImage.setImageResource(R.drawable.no_connect_img);
        nullDataText.setVisibility(View.GONE);
        addButton.setText("加载失败，再试试");
        addButton.setVisibility(View.VISIBLE);
        defaultView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isDestroy() {
        return destroyed;
    }

    @Override
    public void getData() {
        presenter.getData();
    }

    @Override
    public void showPerfect(Bundle args) {
        showDetailFragment(args);
        defaultView.setVisibility(View.GONE);
    }

    private void showDetailFragment(Bundle args) {
        // A null bundle is passed on as it is, without the strategy id.
        if(args != null) {
            args.putString("algorithmStrategyId", algorithmStrategyId);
        }
        // An existing detail fragment is reused: it gets the new arguments and refresh() with no
        // new transaction, and the countdown is not started again.
        if (currentFragment instanceof NormalWorkDetailFragment) {
            currentFragment.setArguments(args);
            ((NormalWorkDetailFragment) currentFragment).refresh();
        } else {
            Fragment fragment = new NormalWorkDetailFragment();
            fragment.setArguments(args);
            showFragment(fragment);
            // The countdown starts 60 ms after the fragment is committed, and only if the activity
            // is still alive when the runnable runs.
            if (hasCountDown) {
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && !isDestroyed()) {
                            onDetailShow();
                        }
                    }
                }, 60);
            }
        }
    }

    public void onDetailShow() {
        if (hasCountDown) {
            countDownView.setVisibility(View.VISIBLE);
            countDownView.start(countDownView.getCountDownTime());
        }
    }

    @Override
    public void showNomal(Bundle args) {
        showDetailFragment(args);
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Stops the countdown. A non-negative remaining time is returned with the presenter's
        // partJobId as RESULT_OK so the caller can resume it; a negative time leaves the result
        // unset.
        if (hasCountDown) {
            countDownView.stop();
            long countDownTime = countDownView.getCountDownTime();
            if (countDownTime >= 0) {
                Intent intent = new Intent();
                intent.putExtra("count_down_time", countDownView.getCountDownTime());
                intent.putExtra("partJobId", presenter.getPartJobId());
                setResult(Activity.RESULT_OK, intent);
            }
        }
        super.onBackPressed();
    }

    @Override
    public void showFamous(Bundle args) {
        showDetailFragment(args);
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void showVolunteer(Bundle bundle) {
        showDetailFragment(bundle);
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil2.showShortStr(msg);
    }

    private void reloadData() {
        showLoadingDialog();
        presenter.getData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared either way, so any number of broadcasts between stops cause at most
        // one reload.
        if (needRefresh) {
            presenter.getData();
        }
        needRefresh = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For code 102, a grant passes the named shared preferences to the detail fragment, while
        // a denial or an empty result shows the calendar_denied toast. Code 1001 goes to the
        // detail fragment, and other codes go to super.
        switch (requestCode) {
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SharedPreferences sp = getSharedPreferences("qts_alarm", MODE_MULTI_PROCESS);
                    if (currentFragment instanceof NormalWorkDetailFragment) {
                        ((NormalWorkDetailFragment) currentFragment).setAlarmPreferences(sp);
                    }
                } else {
                    Toast.makeText(context, R.string.calendar_denied, Toast.LENGTH_LONG).show();
                }
                break;
            case 1001:
                if (currentFragment instanceof NormalWorkDetailFragment) {
                    currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public void refresh() {
        presenter.task();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The current detail fragment sees every result before the refresh checks below.
        if (currentFragment instanceof BaseWorkDetailFragment) {
            ((BaseWorkDetailFragment) currentFragment).onActivityResultSelf(requestCode, resultCode, data);
        }
        // The two conditions never both hold, since RESULT_OK is -1 and not 102, so refresh runs
        // at most once per result.
        if (resultCode == RESULT_OK && requestCode == 1) {
            refresh();
        }

        if (requestCode == 102 || resultCode == 102) {
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Set before unregistering so isDestroy already reports true during teardown.
        destroyed = true;
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        destroyed = false;
        super.onResume();
    }

    private void registerReceivers() {

        // The null check keeps one receiver per instance even if this runs again; the event bus
        // call below is not guarded.
        if (refreshReceiver == null) {
            refreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only raises the flag; the reload waits until onRestart.
                    if ("WorkDetailRefresh".equals(intent.getAction())) {
                        needRefresh = true;
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("WorkDetailRefresh");
            registerReceiver(refreshReceiver, filter);
        }
        // Registered under the class's simple name, and unregisterReceivers uses the same tag.
        EventBus.getEventBus().register(this, this.getClass().getSimpleName());
    }

    @Override
    public void accept(Object object) throws Exception {
        // Other event types are ignored.
        if (object instanceof ApplySuccessEvent) {
            refresh();
        }
    }

    private void unregisterReceivers() {
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
            // Cleared so that a later registerReceivers call would build a new receiver.
            refreshReceiver = null;
        }

        EventBus.getEventBus().unregister(this, this.getClass().getSimpleName());
    }
}
