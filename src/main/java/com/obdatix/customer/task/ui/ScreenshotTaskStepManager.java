/*
 * Drives a step-by-step screenshot task screen: it attaches a ScreenshotTaskStepAdapter to the
 * given RecyclerView, adds a task info header and, for some user types, a footer, then feeds the
 * adapter the task's steps. The TaskDetailSecBean in taskDetail is the shared model. Adapter
 * callbacks write typed text and image URLs straight into its steps, and validateSteps,
 * countCompletedSteps and the two JSON builders read those same objects back. The header sits at
 * adapter position 0, so adapter positions are one higher than step indexes and every hand-off
 * between the two adds or subtracts one. Progress goes out as a TaskStepProgressEvent through a
 * debounced Runnable on a Handler.
 */
package com.obdatix.customer.task.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.adapter.base.FooterViewHolderCreator;
import com.obdatix.common.adapter.base.HeaderViewHolderCreator;
import com.obdatix.common.control.ControlConfig;
import com.obdatix.common.entity.PhotoBean;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.SpanUtils;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.CommonUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ListUtil;
import com.obdatix.common.util.PictureUtils;
import com.obdatix.common.util.DisplayUtil;
import com.obdatix.common.util.NumberUtil;
import com.obdatix.common.util.PriceUtils;
import com.obdatix.common.util.ServiceUtils;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.TaskConstants;
import com.obdatix.customer.task.adapter.ScreenshotTaskStepAdapter;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.entity.TaskEditCondition;
import com.obdatix.customer.task.entity.TaskStepEntity;
import com.obdatix.customer.task.entity.TaskStepImageBean;
import com.obdatix.customer.task.entity.TaskSubmitCondition;
import com.obdatix.customer.task.event.TaskStepProgressEvent;
import com.obdatix.jsbridge.util.GsonUtil;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.quanovan.qeventbus.EventBusProvider;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScreenshotTaskStepManager {
    /**
     * Mutable model shared with the adapter callbacks, which write into its step entities in
     * place; updateTaskDetail swaps in a new instance.
     */
    private TaskDetailSecBean taskDetail;
    private Context context;
    private ScreenshotTaskStepAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Passed to the analytics call when the contact-service row is tapped; when it is null, that
     * tracking is skipped.
     */
    private TrackPositionIdEntity trackPositionId;
    /**
     * new Handler() binds to the Looper of the thread that builds this manager, so construction
     * must happen on a Looper thread such as the main thread; schedulePostEvent posts onto it.
     */
    private Handler handler = new Handler();
    /**延迟的事件，记录次完成次数*/
    private Runnable postEventRunnable = new Runnable() {
        @Override
        public void run() {
            // Posts an int[] of {completed, total}, or null when there are no steps;
            // schedulePostEvent removes any pending copy first, so a burst of edits yields a
            // single post.
            EventBusProvider.getEventBus().post(new TaskStepProgressEvent(countCompletedSteps()));
        }
    };

    public ScreenshotTaskStepManager(Context context, RecyclerView recyclerView, TaskDetailSecBean taskDetail, TrackPositionIdEntity trackPositionId) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.taskDetail = taskDetail;
        this.trackPositionId = trackPositionId;
        // init sets up the adapter before binding data, since bindAdapterData does nothing while
        // adapter is null.
        init();
    }

    private void init() {
        setupAdapter();
        bindData();
    }

    /**
     * Returns the LinearLayoutManager created in setupAdapter, so callers can read the list's
     * scroll state.
     */
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    private void setupAdapter() {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        if (adapter == null) {
            adapter = new ScreenshotTaskStepAdapter(context);
        }
        this.recyclerView.setAdapter(adapter);
        this.adapter.setHeader(new HeaderViewHolderCreator() {
            @Override
            public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
                return new BaseInfoHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.m_task_screenshot_detail_header_layout, parent, false));
            }

            @Override
            public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
                // The instanceof check keeps bindView from running on any holder other than the
                // header created above.
                if (holder instanceof BaseInfoHeaderViewHolder) {
                    BaseInfoHeaderViewHolder baseInfoHeaderViewHolder = (BaseInfoHeaderViewHolder) holder;
                    baseInfoHeaderViewHolder.bindView();
                }
            }
        });
        // Only these two userType values get a footer: student gets the contact-service row,
        // galrarel a 25 dp blank spacer. Any other value gets no footer.
        if (TaskConstants.userType.equals("student")) {
            this.adapter.setFooter(new FooterViewHolderCreator() {
                @Override
                public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
                    return new ContactServiceViewHolder(LayoutInflater.from(context).inflate(R.layout.m_task_screenshot_detail_footer_layout, parent, false));
                }

                @Override
                public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
                    if (holder instanceof ContactServiceViewHolder) {
                        ContactServiceViewHolder viewHolder = (ContactServiceViewHolder) holder;
                        viewHolder.bindView();
                    }
                }
            });
            this.adapter.setReachEnd(false);
        } else if (TaskConstants.userType.equals("galrarel")) {
            this.adapter.setFooter(new FooterViewHolderCreator() {
                @Override
                public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(context, 25));
                    View view = new View(context);
                    view.setLayoutParams(layoutParams);
                    return new BlankFooterViewHolder(view);
                }

                @Override
                public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {

                }
            });
            this.adapter.setReachEnd(false);
        }
        // Callbacks receive adapter positions that count the header at position 0; the step-based
        // ones subtract one before touching taskDetail.
        adapter.setContentClickListener(new ScreenshotTaskStepAdapter.ContentClickListener() {
            @Override
            public void onLinkClick(String url) {
                if (StringUtil.isNotNull(url)) {
                    // A url starting with https also starts with http, so the first test alone
                    // decides; any other value shows the error toast instead of opening the web
                    // page route.
                    if (url.startsWith("http") || url.startsWith("https")) {
                        RouteBuilder.newInstance("/common/baseweb").withString("prdUrl", url).navigation(context);
                    } else {
                        ToastUtil2.showShortStr(context.getString(R.string.extras_error));
                    }
                } else {
                    ToastUtil2.showShortStr(context.getString(R.string.extras_error));
                }
            }

            @Override
            public void onCodeCopyClick(String code) {
                // A blank code is ignored with no feedback; otherwise the text goes to the
                // clipboard and a success toast appears.
                if (StringUtil.isNotNull(code)) {
                    CommonUtil.clipboardCopyText(context, code);
                    ToastUtil2.showShortStr("复制成功");
                }
            }

            @Override
            public void onSavePictureClick(String url) {
                // The file name embeds the current time in milliseconds, so repeated saves get
                // distinct names unless two fall in the same millisecond.
                PictureUtils.saveTaskPicture(Uri.parse(url), "qts_save_" + System.currentTimeMillis() + ".jpg", context);

            }

            @Override
            public void onSavePictureAndScanClick(String url) {
                PictureUtils.savePictureAndScan(Uri.parse(url), "qts_save_" + System.currentTimeMillis() + ".jpg", context);
            }

            @Override
            public void onPicturePreview(int position, int index, List<String> images, String detail) {
                // position - 1 turns the adapter position into a step index; a tap on adapter row
                // 3, for example, opens step index 2.
                openStepImagePage(position - 1, index, images, detail);
            }

            @Override
            public void onTextProofWriteListener(String content, int stepPosition, int updatePosition) {
                // The loops locate stepPosition and updatePosition by scanning, which also acts as
                // a bounds check: an index outside either list changes nothing and posts no event.
                if (taskDetail != null && !ListUtil.isEmpty(taskDetail.taskStep)) {
                    for (int i = 0; i < taskDetail.taskStep.size(); i++) {
                        if (i == stepPosition) {
                            TaskStepEntity stepEntity = taskDetail.taskStep.get(i);
                            if (stepEntity != null && !ListUtil.isEmpty(stepEntity.content)) {
                                for (int j = 0; j < taskDetail.taskStep.get(i).content.size(); j++) {
                                    if (j == updatePosition) {
                                        TaskStepEntity.ContentVO contentVO = taskDetail.taskStep.get(i).content.get(j);
                                        if (contentVO != null) {
                                            // Storing the text in the shared model lets
                                            // validateSteps and the JSON builders see it; the
                                            // progress event waits 1000 ms, so continued typing
                                            // keeps pushing it back.
                                            taskDetail.taskStep.get(i).content.get(j).value = content;
                                            schedulePostEvent(1000);
                                        }
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onScreenshotDeleteClick(int position) {
                // Deleting stores the image URL of a fresh PhotoBean on the step at position - 1;
                // setStepImage then refreshes that row and posts progress.
                ScreenshotTaskStepManager.this.setStepImage(new PhotoBean(), position - 1);
            }
        });
    }

    /**
     * @param position    步骤位置
     * @param imagesIndex 图片下标
     * @param images      图片地址列表
     * @param stepTitle   步骤说明
     */
    private void openStepImagePage(int position, int imagesIndex, List<String> images, String stepTitle) {
        // A null or empty images list opens nothing. Null or empty URLs are dropped while
        // imagesIndex is passed through unchanged, so it indexes the filtered list.
        if (!ListUtil.isEmpty(images)) {
            List<TaskStepImageBean> stepImageBeans = new ArrayList<>();
            for (String str : images) {
                if (!StringUtil.isNull(str)) {
                    TaskStepImageBean stepImageBean = new TaskStepImageBean();
                    // stepTitle receives the step index, while the step description goes into
                    // stepDetail.
                    stepImageBean.stepTitle = position;
                    stepImageBean.stepDetail = stepTitle;
                    stepImageBean.imageUrl = str;
                    stepImageBeans.add(stepImageBean);
                }
            }
            // The image page gets the step index, the tapped image index and the filtered bean
            // list as a Serializable extra.
            RouteBuilder.newInstance("/task/stepimage")
                    .withInt("position", position)
                    .withInt("index", imagesIndex)
                    .withSerializable("stepImageList", (Serializable) stepImageBeans)
                    .navigation(context);

        }
    }

    private void bindData() {
        bindAdapterData(taskDetail);
    }

    /**
     * Replaces the shared model and rebinds the whole list; edits stored in the old instance are
     * not carried over.
     */
    void updateTaskDetail(TaskDetailSecBean taskDetail) {
        this.taskDetail = taskDetail;//更新任务详情
        bindAdapterData(this.taskDetail);//更新Adapter
    }

    private void bindAdapterData(TaskDetailSecBean taskDetail) {
        // Nothing is bound when the task has no steps, so the adapter keeps whatever it showed
        // before.
        if (adapter != null && taskDetail != null && ListUtil.isNotEmpty(taskDetail.taskStep)) {
            //任务步骤不为空，填充数据
            List<TaskStepEntity> stepEntities = fillStepNumbers(taskDetail.taskStep);
            // applyStatus is handed along with the steps so the adapter can render according to
            // the task's apply state.
            adapter.setData(stepEntities, taskDetail.applyStatus);
        }
    }

    private void updateAdapterAtPosition(TaskDetailSecBean taskDetail, int position) {
        if (adapter != null && taskDetail != null && ListUtil.isNotEmpty(taskDetail.taskStep)) {
            //任务步骤不为空，填充数据
            List<TaskStepEntity> stepEntities = fillStepNumbers(taskDetail.taskStep);
            // position + 1 converts the step index back to the adapter position of the changed
            // row. Progress posts with no delay, because an image change is a single discrete
            // event.
            adapter.setData(stepEntities, taskDetail.applyStatus, position + 1);
            schedulePostEvent(0);
        }
    }

    /**
     * Debounces progress posts by cancelling any pending post before scheduling a new one. For
     * example, calling with 1000 at t=0 and again at t=400 drops the first post, so the event
     * fires once at t=1400.
     */
    private void schedulePostEvent(long delay) {
        if (handler != null) {
            handler.removeCallbacks(postEventRunnable);
            handler.postDelayed(postEventRunnable, delay);
        }
    }

    /**
     * @param list
     * @return 为步骤添加序号
     */
    private List<TaskStepEntity> fillStepNumbers(List<TaskStepEntity> list) {
        // Entities are modified in place, so the model and the returned list share them. Numbers
        // come from the original index, so null entries are dropped but still use up a number: [A,
        // null, B] gives A num 1 and B num 3.
        if (ListUtil.isNotEmpty(list)) {
            List<TaskStepEntity> taskStepEntityList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                TaskStepEntity taskStepEntity = list.get(i);
                if (taskStepEntity != null) {
                    taskStepEntity.num = String.valueOf(i + 1);
                    // For text steps, tempContent mirrors the first content value, or an empty
                    // string when there is no usable value.
                    if (taskStepEntity.type == 1) {//文字说明,替换显示
                        List<TaskStepEntity.ContentVO> contentVOList = taskStepEntity.content;
                        if (ListUtil.isNotEmpty(contentVOList)) {
                            TaskStepEntity.ContentVO contentVO = contentVOList.get(0);
                            if (contentVO != null && StringUtil.isNotNull(contentVO.value)) {
                                taskStepEntity.tempContent = contentVO.value;
                            } else {
                                taskStepEntity.tempContent = "";
                            }
                        } else {
                            taskStepEntity.tempContent = "";
                        }
                    }
                    taskStepEntityList.add(taskStepEntity);
                }
            }
            return taskStepEntityList;
        }
        // Returns null only for an empty or null list, and both callers check for steps before
        // calling.
        return null;
    }

    /**
     * position is a step index, not an adapter position. An index out of range, or a null
     * photoBean or step, leaves everything unchanged and skips the refresh.
     */
    void setStepImage(PhotoBean photoBean, int position) {
        if (taskDetail != null && !ListUtil.isEmpty(taskDetail.taskStep)) {
            for (int i = 0; i < taskDetail.taskStep.size(); i++) {
                if (i == position) {
                    TaskStepEntity taskStepEntity = taskDetail.taskStep.get(i);
                    if (photoBean != null && taskStepEntity != null) {
                        taskDetail.taskStep.get(i).imageUrl = photoBean.getImageMax();
                        updateAdapterAtPosition(taskDetail, position);//刷新数据，作用于图片步骤
                    }
                    break;
                }
            }
        }
    }

    /**
     * 验证步骤内容
     *
     * @return 步骤是否完成
     */
    boolean validateSteps() {
        // Steps are checked in order, stopping at the first incomplete one and scrolling it into
        // view. A text step fails if any content entry is null or blank, and an image step fails
        // if imageUrl is blank. A text step with no content entries passes, other types are never
        // checked, and a task with no steps returns true.
        if (taskDetail != null && ListUtil.isNotEmpty(taskDetail.taskStep)) {
            List<TaskStepEntity> stepList = taskDetail.taskStep;
            for (int i = 0; i < stepList.size(); i++) {
                TaskStepEntity taskStepEntity = stepList.get(i);
                if (taskStepEntity != null) {
                    if (taskStepEntity.type == 1) {//文字说明
                        List<TaskStepEntity.ContentVO> contentVOList = taskStepEntity.content;
                        if (ListUtil.isNotEmpty(contentVOList)) {
                            for (TaskStepEntity.ContentVO contentVO : contentVOList) {
                                if (contentVO == null || StringUtil.isNull(contentVO.value)) {
                                    scrollToStep(i);
                                    return false;
                                }
                            }
                        }
                    } else if (taskStepEntity.type == 2) {
                        if (StringUtil.isNull(taskStepEntity.imageUrl)) {
                            scrollToStep(i);
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    private void scrollToStep(int position) {
        if (recyclerView != null) {
            // position + 1 skips the header row, so the scroll lands on the step itself.
            recyclerView.smoothScrollToPosition(position + 1);
        }
    }

    /**
     * 构建提交任务的条件参数
     *
     * @return
     */
    String buildSubmitConditionsJson() {
        // Image steps yield one entry each with the step title and imageUrl, even when the URL is
        // blank. Text steps yield one entry per non-null content entry, with that entry's own
        // title. Other types add nothing, and a task with no steps returns null rather than an
        // empty JSON array.
        if (taskDetail != null && ListUtil.isNotEmpty(taskDetail.taskStep)) {
            List<TaskSubmitCondition> submitConditions = new ArrayList<>();
            for (TaskStepEntity stepEntity : taskDetail.taskStep) {
                if (stepEntity != null) {
                    if (stepEntity.type == 2) {//图片
                        TaskSubmitCondition taskSubmitCondition = new TaskSubmitCondition();
                        taskSubmitCondition.type = 2;
                        taskSubmitCondition.content = stepEntity.imageUrl;
                        taskSubmitCondition.title = stepEntity.title;
                        submitConditions.add(taskSubmitCondition);
                    } else if (stepEntity.type == 1) {//文字说明
                        List<TaskStepEntity.ContentVO> contentVOList = stepEntity.content;
                        if (ListUtil.isNotEmpty(contentVOList)) {
                            //这里有可能有多条
                            for (TaskStepEntity.ContentVO contentVO : contentVOList) {
                                if (contentVO != null) {
                                    TaskSubmitCondition taskSubmitCondition = new TaskSubmitCondition();
                                    taskSubmitCondition.type = 1;
                                    taskSubmitCondition.content = contentVO.value;
                                    taskSubmitCondition.title = contentVO.title;
                                    submitConditions.add(taskSubmitCondition);
                                }
                            }
                        }
                    }
                }
            }
            return GsonUtil.GsonString(submitConditions);
        }
        return null;
    }

    /**
     * 构建编辑任务的条件参数
     *
     * @return
     */
    String buildEditConditionsJson() {
        // Walks the steps the same way as buildSubmitConditionsJson, but each entry carries the
        // step's taskResultApplyId instead of a title, so every content entry of a text step
        // repeats its step's id.
        if (taskDetail != null && ListUtil.isNotEmpty(taskDetail.taskStep)) {
            List<TaskEditCondition> editConditions = new ArrayList<>();
            for (TaskStepEntity stepEntity : taskDetail.taskStep) {
                if (stepEntity != null) {
                    if (stepEntity.type == 2) {//图片
                        TaskEditCondition taskEditCondition = new TaskEditCondition();
                        taskEditCondition.type = 2;
                        taskEditCondition.content = stepEntity.imageUrl;
                        taskEditCondition.taskResultApplyId = stepEntity.taskResultApplyId;
                        editConditions.add(taskEditCondition);
                    } else if (stepEntity.type == 1) {//文字说明
                        List<TaskStepEntity.ContentVO> contentVOList = stepEntity.content;
                        if (ListUtil.isNotEmpty(contentVOList)) {
                            //这里有可能有多条
                            for (TaskStepEntity.ContentVO contentVO : contentVOList) {
                                if (contentVO != null) {
                                    TaskEditCondition taskEditCondition = new TaskEditCondition();
                                    taskEditCondition.type = 1;
                                    taskEditCondition.content = contentVO.value;
                                    taskEditCondition.taskResultApplyId = stepEntity.taskResultApplyId;
                                    editConditions.add(taskEditCondition);
                                }
                            }
                        }
                    }
                }
            }
            return GsonUtil.GsonString(editConditions);
        }
        return null;
    }

    /**
     * Replaces the adapter's listener with null so that later taps no longer reach this manager or
     * its context.
     */
    void clearContentClickListener() {
        if (adapter != null) {
            adapter.setContentClickListener(null);
        }
    }

    /**
     * 统计完成的任务事件
     */
    int[] countCompletedSteps() {
        // Only type 1 and type 2 steps count toward total. Such a step adds one to completed for a
        // non-blank first content value and one more for a non-blank imageUrl. For example, a
        // filled text step, an image step with no URL and a type 3 step give {1, 2}. Returns null
        // when there is no detail or no steps.
        if (taskDetail != null) {
            List<TaskStepEntity> taskStepEntities = taskDetail.taskStep;
            if (ListUtil.isNotEmpty(taskStepEntities)) {
                int[] props = new int[2];
                int completedCount = 0;//完成数
                int totalCount = 0;//总数
                for (TaskStepEntity step : taskStepEntities) {
                    if (step != null && (step.type == 1 || step.type == 2)) {
                        //文字说明/图片 才计入 完成任务的总数
                        totalCount++;
                        if (ListUtil.isNotEmpty(step.content)) {
                            TaskStepEntity.ContentVO contentVO = step.content.get(0);
                            if (contentVO != null && StringUtil.isNotNull(contentVO.value)) {
                                //填写了内容的
                                completedCount++;
                            }
                        }
                        if (StringUtil.isNotNull(step.imageUrl)) {
                            completedCount++;
                        }
                    }
                }
                props[0] = completedCount;
                props[1] = totalCount;
                return props;
            }
        }
        return null;
    }

    /**
     * 头部布局
     */
    public class BaseInfoHeaderViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoIv;
        private TextView taskNameTv;
        private TextView moneyTv;
        private TextView countTv;
        private TextView ticketTv;
        private TextView addMoneyTv;
        private LinearLayout introductionLayout;
        private TextView introductionContentTv;

        BaseInfoHeaderViewHolder(View itemView) {
            super(itemView);
            this.taskNameTv = itemView.findViewById(R.id.m_task_screenshot_base_info_task_name_tv);
            this.moneyTv = itemView.findViewById(R.id.m_task_screenshot_base_info_money_tv);
            this.countTv = itemView.findViewById(R.id.m_task_screenshot_base_info_count_tv);
            this.logoIv = itemView.findViewById(R.id.m_task_screenshot_base_info_logo_iv);
            this.ticketTv = itemView.findViewById(R.id.m_task_screenshot_base_info_ticket_tv);
            this.addMoneyTv = itemView.findViewById(R.id.m_task_screenshot_base_info_add_money_tv);
            this.introductionLayout = itemView.findViewById(R.id.m_task_screenshot_detail_introduction_ll);
            this.introductionContentTv = itemView.findViewById(R.id.m_task_screenshot_detail_introduction_content_tv);
        }

        /**
         * Reads taskDetail at bind time, so rebinding the header after updateTaskDetail shows the
         * new values. The logo, name and money views are not cleared when their fields are blank,
         * so they keep their previous contents.
         */
        public void bindView() {
            if (taskDetail != null) {
                if (StringUtil.isNotNull(taskDetail.taskDesc)) {
                    introductionLayout.setVisibility(View.VISIBLE);
                    introductionContentTv.setText(taskDetail.taskDesc);
                } else {
                    introductionLayout.setVisibility(View.GONE);
                }
                if (StringUtil.isNotNull(taskDetail.logoUrl)) {
                    ImageLoaderProvider.getLoader().displayRoundCornersImage(logoIv, taskDetail.logoUrl, DisplayUtil.dp2px(context, 8), 0);
                }
                if (StringUtil.isNotNull(taskDetail.name)) {
                    taskNameTv.setText(taskDetail.name);
                }
                // payType 1 shows the score with its unit label in the accent color; any other pay
                // type shows the price in yuan.
                if (taskDetail.payType == 1) {//青豆任务
                    if (StringUtil.isNotNull(taskDetail.score)) {
                        moneyTv.setText(PriceUtils.getPrice(taskDetail.score, "青豆"));
                        moneyTv.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    }
                } else {
                    // Status 30, or status 20 with appealStatus 0, appends the ticket amount when
                    // it parses above zero: price 5 with ticketMoney 2 renders as 5元 + 2, while
                    // ticketMoney 0 renders just 5元.
                    if (taskDetail.applyStatus == 30 || (taskDetail.applyStatus == 20 && taskDetail.appealStatus == 0)) {
                        //金额后附带券金额
                        if (StringUtil.isNotNull(taskDetail.price)) {
                            moneyTv.setText(new SpanUtils()
                                    .append(taskDetail.price)
                                    .setFontSize(24, true)
                                    .setBold()
                                    .append("元" + (StringUtil.isNotNull(taskDetail.ticketMoney) && NumberUtil.parseStringToDouble(taskDetail.ticketMoney) > 0 ? " + " + taskDetail.ticketMoney : "")).setFontSize(14, true).setBold()
                                    .create());
                        }
                    } else {
                        if (StringUtil.isNotNull(taskDetail.price)) {
                            moneyTv.setText(new SpanUtils()
                                    .append(taskDetail.price)
                                    .setFontSize(24, true)
                                    .setBold()
                                    .append("元").setFontSize(14, true).setBold()
                                    .create()
                            );
                        }
                    }
                }
                // The remaining count is quantity minus applyCnt, so 10 - 3 shows 剩余7份; a negative
                // result leaves the text as it was.
                int lastQuantity = taskDetail.quantity - taskDetail.applyCnt;
                if (lastQuantity >= 0) {
                    countTv.setText("剩余" + lastQuantity + "份");
                }
                // Ticket hints appear only when applyStatus is 0, and the add-money hint is also
                // hidden when ControlConfig.isSimpleTask is true.
                if (taskDetail.applyStatus == 0) {//为被报名才会显示下面的文案
                    if (StringUtil.isNotNull(taskDetail.canReceiveTickets)) {
                        ticketTv.setVisibility(View.VISIBLE);
                        ticketTv.setText(taskDetail.canReceiveTickets);
                    } else {
                        ticketTv.setVisibility(View.GONE);
                    }
                    if (StringUtil.isNotNull(taskDetail.ticketMaxMsg) && !ControlConfig.isSimpleTask(context)) {
                        addMoneyTv.setVisibility(View.VISIBLE);
                        addMoneyTv.setText(taskDetail.ticketMaxMsg);
                    } else {
                        addMoneyTv.setVisibility(View.GONE);
                    }
                } else {
                    ticketTv.setVisibility(View.GONE);
                    addMoneyTv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 占位view
     */
    private class BlankFooterViewHolder extends RecyclerView.ViewHolder {

        /**
         * Wraps the plain spacer View built in setupAdapter; it has no child views to look up.
         */
        public BlankFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 联系客服
     */
    class ContactServiceViewHolder extends RecyclerView.ViewHolder {
        private TextView contactTv;

        ContactServiceViewHolder(View itemView) {
            super(itemView);
            this.contactTv = itemView.findViewById(R.id.m_task_screenshot_detail_contact_service_tv);
        }

        public void bindView() {
            // Grey lead-in text followed by the link words in the accent color, built as one
            // spanned string.
            CharSequence spannableString = new SpanUtils()
                    .append("遇到问题, 你可以 ")
                    .setForegroundColor(ContextCompat.getColor(context, R.color.c_9c9c9c))
                    .append("联系客服")
                    .setForegroundColor(ContextCompat.getColor(context, R.color.colorAccent))
                    .create();
            contactTv.setText(spannableString);
            contactTv.setOnClickListener(this::openMeiqia);
            // This second call replaces the listener set on the previous line, so a tap opens the
            // customer service page and then records tracking event 8.
            contactTv.setOnClickListener(this::openMeiqiaAndTrack);
        }

        final void openMeiqia(View v) {
            ServiceUtils.getInstance().toMeiqia(context);
        }

        final void openMeiqiaAndTrack(View v) {
            ServiceUtils.getInstance().toMeiqia(context);
            statisticTaskEvent(trackPositionId, 8);
        }
    }

    private void statisticTaskEvent(TrackPositionIdEntity trackPositionIdEntity, long positionId) {
        if (trackPositionIdEntity != null) {
            // Does nothing without trackPositionIdEntity; the task id falls back to 0 when
            // taskDetail is null.
            EventTracker.statisticTaskEventActionC(trackPositionIdEntity, positionId, taskDetail == null ? 0 : taskDetail.taskBaseId);
        }
    }
}
