/*
 * Shows a single quick-earn card that tracks the daily reward-video quota and starts a rewarded
 * video when tapped. A tap goes to login when the user is logged out, shows a toast when the quota
 * is used up, and otherwise fetches an incentive task from JobService. The task is stored on the
 * adapter and, when it is a video task, a rewarded ad is loaded and shown. When the ad closes, the
 * stored task is used to ask the server for double-reward info, which is shown in a popup over the
 * host activity. updateIncentiveNumber swaps in new quota data and rebinds the card.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.ActivityUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.DoubleRewardEntity;
import com.obdatix.customer.jobs.job.entity.IncentiveNumberResp;
import com.obdatix.customer.jobs.job.entity.TaskIncentiveResp;
import com.obdatix.customer.jobs.job.popupwindow.DoublePopupWindow;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragment;
import com.obdatix.customer.jobs.job.util.TTAdUtil;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickEarnAdapter extends DelegateAdapter.Adapter<QuickEarnAdapter.QuickEarnViewHolder> {
    /**
     * Quota data; the card is only bound when this is non-null with a non-zero video count.
     */
    private IncentiveNumberResp incentiveNumber;
    private static final TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(1001L, 1007L);
    /**
     * Last task fetched on a tap; null until a fetch returns data. The ad-close callback reads it
     * from here.
     */
    private TaskIncentiveResp taskResp;

    /**
     * Only the quota response is kept from the arguments.
     */
    public QuickEarnAdapter(List<JumpEntity> dataList, IncentiveNumberResp incentiveNumber) {
        this.incentiveNumber = incentiveNumber;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public QuickEarnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_at_home_quick_earn, parent, false);
        return new QuickEarnViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Always a single card, placed by a SingleLayoutHelper.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return AtHomeJobFragment.TYPE_INCENTIVE;
    }

    public TaskIncentiveResp getTaskResp() {
        return taskResp;
    }

    @Override
    public void onBindViewHolder(@NonNull QuickEarnViewHolder holder, int position) {
        // With no quota data or a zero video count, the holder is not bound and keeps whatever it
        // showed before.
        if (incentiveNumber != null && incentiveNumber.getVedioNum() != 0) {
            holder.bindIncentive(incentiveNumber);
        }
    }

    @Override
    public void onViewAttachedToWindow(QuickEarnViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Logs an exposure at rank 1 with an empty jump entity each time the card attaches.
        EventTracker.statisticNewEventActionP(trackPosition, 1L, new JumpEntity());
    }

    /**
     * Rebinds the whole adapter so the card's text and button state follow the new counts.
     */
    public void updateIncentiveNumber(IncentiveNumberResp incentiveNumber) {
        this.incentiveNumber = incentiveNumber;
        notifyDataSetChanged();
    }

    class QuickEarnViewHolder extends RecyclerView.ViewHolder {
        private TextView countText;
        private TextView buttonText;

        /**
         * Created on the first video task and then reused for later taps on this holder.
         */
        private TTAdUtil adUtil;
        private ConstraintLayout videoFrame;
        /**
         * Set by the exhausted and normal branches of bindIncentive; the paused branch leaves it
         * unchanged.
         */
        private boolean quotaExhausted;

        private QuickEarnViewHolder(View itemView) {
            super(itemView);
            countText = itemView.findViewById(R.id.quickEarnVideoCount);
            videoFrame = itemView.findViewById(R.id.quickEarnVideoFrame);
            buttonText = itemView.findViewById(R.id.quickEarnVideoButton);
        }

        private void bindIncentive(IncentiveNumberResp response) {
            final Context context = itemView.getContext();
            // Replaced on every bind, so the listener always reads the holder's current
            // quotaExhausted.
            videoFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(v);
                    EventTracker.statisticNewEventActionC(trackPosition, 1L, new JumpEntity());
                    if (LoginUtil.isLogout(context)) {
                        RouteNavigator.newInstance("/login/login").navigation(context);
                    } else if (quotaExhausted) {
                        ToastUtil2.showCustomizeToast(context, "明日再来领现金吧");
                    } else {
                        fetchVideoTask();
                    }
                }
            });
            // The quota is used up when the finished count reaches the limit. For example, 5 of 5
            // shows the exhausted text and a grey button, while 3 of 5 shows "3/5" with the orange
            // button.
            if (response.getVedioNum() != 0 && response.getVedioNumFinish() >= response.getVedioNum()) {
                countText.setText("今日次数已用完");
                videoFrame.setClickable(true);
                buttonText.setText("明日再来");
                DrawableCompat.setTint(buttonText.getBackground(), Color.LTGRAY);
                quotaExhausted = true;
            } else if (response.getVedioNum() == 0) {
                countText.setText("活动暂停中");
                countText.setClickable(false);
            } else {
                countText.setText("今日次数" + response.getVedioNumFinish() + "/" + response.getVedioNum());
                quotaExhausted = false;
                videoFrame.setClickable(true);
                buttonText.setText("点击领钱");
                DrawableCompat.setTint(buttonText.getBackground(), 0xFFFF8000);
            }
        }

        private void fetchVideoTask() {
            Map<String, String> params = new HashMap<>();
            // Business type 5 here matches the type queryInteractiveDoublePopup sends for video
            // tasks (type 2).
            params.put("businessType", "5");
            HttpClient.create(JobService.class)
                    .getIncentiveTask(params)
                    .compose(new DefaultTransformer<>(itemView.getContext()))
                    .subscribe(new BaseObserver<BaseResponse<TaskIncentiveResp>>(itemView.getContext()) {
                        @Override
                        public void onNext(BaseResponse<TaskIncentiveResp> taskIncentiveRespBaseResponse) {
                            if (taskIncentiveRespBaseResponse.getData() != null) {
                                TaskIncentiveResp data = taskIncentiveRespBaseResponse.getData();
                                // Stored on the adapter before loading so the ad-close callback
                                // can find the task.
                                taskResp = data;
                                loadVideoAd(data);
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        private void loadVideoAd(TaskIncentiveResp taskResp) {
            Context context = itemView.getContext();
            // Only tasks of type 2 with a video are played; other tasks are stored but nothing is
            // shown.
            if (taskResp.getType() == 2 && taskResp.getVideo() != null) {
                if (adUtil == null) {
                    // Uses the application context, so the ad utility does not hold on to the
                    // holder's view context.
                    adUtil = new TTAdUtil(context.getApplicationContext());
                }
                adUtil.loadAd(1, taskResp.getVideo(), new TTAdUtil.RewardVideoListener() {
                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                        // The ad is shown as soon as it loads, in the activity found from the item
                        // view's context.
                        adUtil.showAd(ActivityUtil.findActivity(context));
                    }

                    @Override
                    public void onRewardVideoAdClosed() {
                        queryInteractiveDoublePopup(QuickEarnAdapter.this.taskResp, ActivityUtil.findActivity(context));
                    }
                });
            }
        }
    }

    /**
     * Needs a task of type 1 or 2 with a positive business id. Type 1 sends business type 4 and
     * type 2 sends 5; for example, a type 2 task with business id 88 sends "88" and "5".
     */
    public static void queryInteractiveDoublePopup(TaskIncentiveResp taskIncentiveResp, Context context) {
        if (taskIncentiveResp != null && (taskIncentiveResp.getType() == 1 || taskIncentiveResp.getType() == 2) && taskIncentiveResp.getBusinessId() > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("businessId", taskIncentiveResp.getBusinessId() + "");
            params.put("businessType", 1 == taskIncentiveResp.getType() ? 4 + "" : 5 + "");
            HttpClient.create(JobService.class)
                    .queryDoubleRewardInfo(params)
                    .compose(new DefaultTransformer<>(context))
                    .map(BaseResponse::getData)
                    .subscribe(new BaseObserver<DoubleRewardEntity>(context) {
                        @Override
                        public void onNext(DoubleRewardEntity doubleRewardEntity) {
                            // Nothing is shown when the response has no data.
                            if (doubleRewardEntity != null) {
                                showDoublePopup(doubleRewardEntity, context);
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private static void showDoublePopup(DoubleRewardEntity doubleRewardEntity, Context context) {
        Activity activity = ActivityUtil.findActivity(context);
        // Skipped when the context does not lead to an activity, because the popup is anchored to
        // that activity's content view.
        if (activity != null) {
            DoublePopupWindow doublePopupWindow = new DoublePopupWindow(activity, activity.findViewById(android.R.id.content));
            doublePopupWindow.bindView(doubleRewardEntity);
            doublePopupWindow.show();
        }
    }
}
