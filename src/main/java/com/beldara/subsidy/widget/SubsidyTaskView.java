/*
 * Renders a cash-subsidy task card: a horizontal list of day items separated by spacer items, plus
 * a panel for the current task and an action button. bindData stores the CashSubsidyInfo, fills
 * the task panel at once, and builds the day list only once the view has a width, because spacer
 * padding is computed from getWidth(). Day items and spacers go into one multi-type adapter as
 * TemplateData tagged TYPE_TASK or TYPE_DIVIDER, and the two nested holders draw them. Action
 * clicks go to a TaskActionListener and, like exposure, are reported through EventTracker with the
 * entity given to setPositionIdEntity.
 */
package com.beldara.subsidy.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldara.customer.R;
import com.beldara.subsidy.entity.CashSubsidyInfo;
import com.beldara.subsidy.entity.SubsidyTaskEntity;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.commonadapter.base.BaseItemViewHolder;
import com.obdatix.common.commonadapter.model.TemplateData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.SpanUtils;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class SubsidyTaskView extends LinearLayout {

    /**
     * Template tags that route adapter entries to TaskHolder (bound with a SubsidyTaskEntity) or
     * DividerHolder (bound with an Integer padding); registration and updateSignList must use the
     * same tags.
     */
    private static final int TYPE_TASK = 1;
    private static final int TYPE_DIVIDER = 2;

    private TextView todayTaskTitle;

    private TextView todayTask;

    private TextView subsidyAmount;

    private TextView taskActionView;

    private RecyclerView recyclerView;

    private CommonMuliteAdapter adapter;

    private TaskActionListener taskActionListener;

    /**
     * Last data passed to bindData; the list, the panel and hasBigAllowance all read it, so
     * bindData must run before any of them.
     */
    private CashSubsidyInfo cashSubsidyInfo;

    /**
     * 埋点实体
     */
    private TrackPositionIdEntity positionIdEntity;

    /**
     * Width in px of a day item with a big allowance (48dp); static so the static TaskHolder can
     * read it, and rewritten by every initView using that view's density.
     */
    private static int bigItemWidth;

    public SubsidyTaskView(Context context) {
        super(context);
        initView();
    }

    public SubsidyTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SubsidyTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        // Inflates into this view itself, so the layout's children become this view's children and
        // the findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_subsidy_task_layout, this);

        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        recyclerView = findViewById(com.obdatix.common.R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        todayTaskTitle = findViewById(R.id.tv_today_task_title);
        todayTask = findViewById(R.id.tv_today_task);
        subsidyAmount = findViewById(R.id.tv_subsidy_amount);

        adapter = new CommonMuliteAdapter(getContext());
        adapter.registerItemHolder(TYPE_TASK, TaskHolder.class, SubsidyTaskEntity.class);
        adapter.registerItemHolder(TYPE_DIVIDER, DividerHolder.class, Integer.class);
        taskActionView = findViewById(R.id.tv_task_action);

        bigItemWidth = DensityUtils.dp2px(getContext(), 48);

        taskActionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(taskActionListener != null){
                    taskActionListener.onTaskActionClick();
                }

                // The click is reported whether or not a listener is set.
                EventTracker.statisticEventActionC(positionIdEntity, 2L);
            }
        });
        recyclerView.setAdapter(adapter);

    }

    public void bindData(CashSubsidyInfo info) {

        cashSubsidyInfo = info;

        // Spacer padding depends on getWidth(), so before the first layout the list build is
        // deferred to a global-layout callback that removes itself on the first pass with a
        // non-zero width, making it run once.
        if (getWidth() > 0) {
            updateSignList();
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getWidth() > 0) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        updateSignList();
                    }
                }
            });
        }

        // The task panel does not depend on width, so it is filled right away.
        updateTaskInfo();
    }

    /**
     * 更新日期表
     */
    private void updateSignList() {

        List<SubsidyTaskEntity> signList = cashSubsidyInfo.signList;

        // A null signList leaves the adapter's current entries in place.
        if (signList != null) {
            int dividerSpace = calculateDividerMargin(signList.size());
            List<TemplateData> list = new ArrayList<>();

            for (SubsidyTaskEntity entity : signList) {

                // 箭头显示
                if (cashSubsidyInfo.currentTask != null && !TextUtils.isEmpty(entity.day) && entity.day.equals(cashSubsidyInfo.currentTask.day)) {
                    // Flags the day whose day string equals the current task's day so TaskHolder
                    // shows its arrow; the flag is written onto the entity itself.
                    entity.showArrow = true;
                }

                list.add(new TemplateData(TYPE_TASK, entity));
                list.add(new TemplateData(TYPE_DIVIDER, Integer.valueOf(dividerSpace)));
            }

            // Drops the spacer after the last day, so n days give 2n − 1 entries with spacers only
            // between days.
            if(list.size() > 0 && list.get(list.size() -1).getTemplate() == TYPE_DIVIDER){
                list.remove(list.size() - 1);
            }
            adapter.setDatas(list);
        }
    }

    private void updateTaskInfo() {

        if (cashSubsidyInfo != null && cashSubsidyInfo.currentTask != null) {

            todayTaskTitle.setText(cashSubsidyInfo.currentTask.name);
            // Progress is appended only for task type 1 with a positive target not yet exceeded,
            // e.g. finishCnt 1 and bizCnt 3 give "taskName(1/3)"; otherwise only the task name is
            // shown.
            if(cashSubsidyInfo.currentTask.taskType == 1 && cashSubsidyInfo.currentTask.bizCnt > 0 && cashSubsidyInfo.currentTask.bizCnt >= cashSubsidyInfo.currentTask.finishCnt) {//有次数限制完成情况
                todayTask.setText(cashSubsidyInfo.currentTask.taskName + "(" + cashSubsidyInfo.currentTask.finishCnt + "/" + cashSubsidyInfo.currentTask.bizCnt + ")");
            } else {
                todayTask.setText(cashSubsidyInfo.currentTask.taskName);
            }

            String allowance = cashSubsidyInfo.currentTask.allowance;

            // With an empty allowance the amount text keeps whatever it showed before; only the
            // allowance part is colored.
            if (!TextUtils.isEmpty(allowance)) {
                SpannableStringBuilder builder = new SpanUtils()
                        .append("完成可得").append(allowance).setForegroundColor(Color.parseColor("#FFFD5350"))
                        .append("元")
                        .create();
                subsidyAmount.setText(builder);
            }

            // The enabled state is reset on every bind because the branches below only change it
            // for some statuses.
            taskActionView.setEnabled(true);
            // Status 2 hides these; every other status shows them again.
            todayTaskTitle.setVisibility(VISIBLE);
            subsidyAmount.setVisibility(VISIBLE);

            int taskStatus = cashSubsidyInfo.currentTask.taskStatus;

            // Status picks button text and enabled state: 0 and -1 show a tomorrow-claim or go-do
            // text, but 0 disables only the tomorrow case while -1 always disables; 1 offers the
            // claim, 2 and 3 stay enabled, any other value disables.
            if (taskStatus == 0) {

                // 是否明天可领取
                if (!cashSubsidyInfo.currentTask.tomorrow) {
                    taskActionView.setText("去完成");
                } else {
                    taskActionView.setText("明天可领"+allowance+"元");
                    taskActionView.setEnabled(false);
                }


            } else if (taskStatus == 1) {
                //今日可领取
                taskActionView.setText("领取"+allowance+"元");

            } else if (taskStatus == 2) {

                taskActionView.setText("去逛逛");
                todayTaskTitle.setVisibility(GONE);
                subsidyAmount.setVisibility(GONE);

            } else if (taskStatus == 3) {
                taskActionView.setText("返回");

            } else if (taskStatus == -1) {

                if (cashSubsidyInfo.currentTask.tomorrow) {
                    taskActionView.setText("明天可领"+allowance+"元");
                } else {
                    taskActionView.setText("去完成");
                }

                taskActionView.setEnabled(false);
            } else {
                taskActionView.setEnabled(false);
            }
        }
    }

    public void setOnTaskActionClickListener(TaskActionListener listener){
        this.taskActionListener = listener;
    }

    public void setPositionIdEntity(TrackPositionIdEntity positionIdEntity) {
        this.positionIdEntity = positionIdEntity;
    }

    public void trackExpose(){
        // Exposure is reported only while the action button is visible.
        if(taskActionView != null && taskActionView.getVisibility() == View.VISIBLE){
            EventTracker.statisticEventActionP(positionIdEntity, 2L);
        }
    }

    public interface TaskActionListener{
        void onTaskActionClick();
    }


    /**
     * Returns the left and right padding for each spacer so the days spread over the width: width
     * minus a fixed 64dp margin, the 40dp item widths and the 14dp spacers, split across two
     * paddings per spacer. E.g. at 3 px per dp, width 1080 and three normal days: (1080 − 192 −
     * 360 − 84) / 4 = 111 px. Zero, one or more than four days return 0, and a narrow width can
     * give a negative result; DividerHolder falls back to its layout padding for both.
     */
    private int calculateDividerMargin(int size) {

        int margin = 0;

        if (size == 0 || size == 1) {
            return margin;
        }

        int hMargin = DensityUtils.dp2px(getContext(), 64);

        int tMargin = DensityUtils.dp2px(getContext(), 40);

        int divider = DensityUtils.dp2px(getContext(), 14);

        if (size > 4) {
            return margin;
        }

        // 是否有较大的补贴
        if (size == 2) {

            // The formula counts exactly one big item, swapping one 40dp width for bigItemWidth.
            if(hasBigAllowance()){
                margin = (getWidth() - hMargin - (tMargin + bigItemWidth) - divider) / 2;
            }else {
                margin = (getWidth() - hMargin - 2 * tMargin - divider) / 2;
            }

        } else if (size == 3) {

            if(hasBigAllowance()){
                margin = (getWidth() - hMargin - 2 * tMargin - bigItemWidth - 2 * divider) / 4;
            }else {
                margin = (getWidth() - hMargin - 3 * tMargin - 2 * divider) / 4;
            }

        } else if (size == 4) {
            if(hasBigAllowance()){
                margin = (getWidth() - hMargin - 3 * tMargin - bigItemWidth - 3 * divider) / 6;
            }else {
                margin = (getWidth() - hMargin - 4 * tMargin - 3 * divider) / 6;
            }

        }

        return margin;

    }

    /**
     * True when any day in the current signList has allowanceBig == 1; false when there is no
     * data.
     */
    private boolean hasBigAllowance(){

        if(cashSubsidyInfo != null && cashSubsidyInfo.signList != null){
            for(SubsidyTaskEntity entity : cashSubsidyInfo.signList){
                if(entity.allowanceBig == 1) return true;
            }
        }

        return false;
    }

    /**
     * Draws one day: the arrow, the day label colored by whether status is 1, and one of three
     * status frames sized for a normal or big allowance.
     */
    public static class TaskHolder extends BaseItemViewHolder<SubsidyTaskEntity> {

        private FrameLayout statusLayout;

        public TaskHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_subsidy_task_layout);
        }

        @Override
        public void onBindViewHolder(SubsidyTaskEntity entity, int position) {

            boolean active = entity.status == 1;

            setVisible(R.id.iv_arrow, entity.showArrow);
            setText(R.id.tv_day, "第" + entity.day + "天");
            setTextColor(R.id.tv_day, getContext().getResources().getColor(active ? com.obdatix.common.R.color.c_111E38 : com.obdatix.point.R.color.c_808999));

            updateStatus(entity);
        }

        private void updateStatus(SubsidyTaskEntity entity) {

            // All three frames are hidden first because holders are reused, then the one matching
            // status is shown: 1 claimable, 2 claimed, anything else not started.
            setGone(R.id.fl_today, true);
            setGone(R.id.fl_not_started, true);
            setGone(R.id.fl_finished, true);

            if (entity.status == 1) {//可领取
                statusLayout = (FrameLayout) getView(R.id.fl_today);
                setVisible(R.id.fl_today, true);
                if (entity.allowanceBig == 1) {
                    // For big allowances only the number is enlarged to 18 through SpanUtils; the
                    // unit keeps its normal size.
                    setText(R.id.tv_subsidy, new SpanUtils().append(entity.allowance).setFontSize(18, true).append("元").create());
                } else {
                    setText(R.id.tv_subsidy, entity.allowance + "元");
                }

            } else if (entity.status == 2) {//已领取

                statusLayout = (FrameLayout) getView(R.id.fl_finished);
                setVisible(R.id.fl_finished, true);
                if (entity.allowanceBig == 1) {
                    setText(R.id.tv_subsidy_finished, new SpanUtils().append("已领\n").append(entity.allowance).setFontSize(18, true).append("元").create());
                } else {
                    setText(R.id.tv_subsidy_finished, "已领\n" + entity.allowance + "元");
                }


            } else {//未开始

                statusLayout = (FrameLayout) getView(R.id.fl_not_started);
                setVisible(R.id.fl_not_started, true);
                if (entity.allowanceBig == 1) {
                    setText(R.id.tv_subsidy_not_started, new SpanUtils().append(entity.allowance).setFontSize(18, true).append("元").create());
                } else {
                    setText(R.id.tv_subsidy_not_started, entity.allowance + "元");
                }

            }

            // The shown frame is resized: big items to bigItemWidth by 54dp, others to 40dp by
            // 45dp, matching the 40dp item width that calculateDividerMargin assumes.
            ViewGroup.LayoutParams lp = statusLayout.getLayoutParams();

            if (statusLayout != null && entity.allowanceBig == 1) {
                lp.width = bigItemWidth;
                lp.height = DensityUtils.dp2px(getContext(), 54);
            } else {
                lp.width = DensityUtils.dp2px(getContext(), 40);
                lp.height = DensityUtils.dp2px(getContext(), 45);
            }
            statusLayout.setLayoutParams(lp);
        }
    }

    /**
     * Draws a spacer between days; the bound Integer is the horizontal padding from
     * calculateDividerMargin.
     */
    public static class DividerHolder extends BaseItemViewHolder<Integer> {
        private final int layoutPadding;

        public DividerHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_subsidy_divider_layout);
            // The inflated left padding is kept as the fallback for non-positive margins, so a
            // reused spacer never keeps an earlier computed padding when the new value is 0.
            layoutPadding = itemView.getPaddingLeft();
        }

        @Override
        public void onBindViewHolder(Integer margin, int position) {
            int padding = margin > 0 ? margin : layoutPadding;
            itemView.setPadding(padding, 0, padding, 0);
        }
    }
}
