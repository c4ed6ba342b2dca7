/*
 * Shows the home job feed as a vlayout delegate adapter, where AdDataSetHelper maps each adapter
 * position to a row type and an index into dataList. Job rows and banner rows both read the
 * WorkEntity at that mapped index, while ad rows get the raw position, the helper and a removal
 * callback. Each job or banner holder keeps its mapped index from render and reuses it later for
 * exposure events when its view attaches, and for click event ids. The sign button is either shown
 * or hidden for the adapter's whole life, based on a flag read once in the constructor.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.adapter.BaseDelegateAdapter;
import com.obdatix.common.commonwidget.tag.TagSingleLayout;
import com.obdatix.common.control.ControlConfig;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.ListUtil;
import com.obdatix.common.util.StringUtil2;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragment;
import com.obdatix.customer.jobs.job.util.AdDataSetHelper;
import com.obdatix.customer.jobs.job.viewholder.AdViewHolder;
import com.obdatix.lib.qtsrouterapi.route.util.RouteJumper;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;
import com.quanovan.qimageloader.ImageLoader;
import com.quanovan.qtracker.entity.EventEntity;

import java.util.List;

public class JobListAdapter extends BaseDelegateAdapter<WorkEntity> {
    /**
     * Exposure position shared by job and banner rows; clicks build their own position ids
     * instead.
     */
    private static final TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(1030L, 1001L);

    private Activity activity;
    private OnSignClickListener onSignClickListener;

    private OnItemRemovedListener removalListener;

    private AdDataSetHelper dataHelper;
    /**
     * Read once when the adapter is built, so holders created later all use the same layout
     * choice.
     */
    private boolean signEnabled;

    public JobListAdapter(Activity activity) {
        this.activity = activity;
        this.signEnabled = !ControlConfig.isHidden(activity, 63);

        // Given to ad holders so they can drop their own row; the later range change re-binds the
        // rows that follow so their stored indices and event ids match their new places.
        this.removalListener = new OnItemRemovedListener() {
            @Override
            public void notifyItemRemoved(int itemPosition, int itemCount) {
                JobListAdapter.this.notifyItemRemoved(itemPosition);
                JobListAdapter.this.notifyItemRangeChanged(itemPosition, itemCount);
            }
        };
        // Used for the row count (unless ads are hidden), for each position's view type, and for
        // mapping positions to dataList indices.
        dataHelper = new AdDataSetHelper(dataList, true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type 50 comes from the helper's ad rows; job rows whose item has object type 2 are
        // switched to the extra type by getItemViewType, and those get the banner layout.
        switch (viewType) {
            case 50:
                holder = new AdViewHolder(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_at_home_ad_type_b, parent, false), true);
                break;
            case AtHomeJobFragment.TYPE_JOB_LIST_EXTRA:
                holder = new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommed_banner_type_b, parent, false));
                break;
            default:
                holder = new JobItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_at_home_recommend_type_b, parent, false));
                break;
        }
        return holder;
    }

    public void setOnSignClickListener(OnSignClickListener listener) {
        this.onSignClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Job and banner rows get the item at the mapped data-set index plus that index itself,
        // which the holder stores for tracking.
        if (holder instanceof JobItemViewHolder) {
            ((JobItemViewHolder) holder).render(dataList.get(dataHelper.toDataSetPosition(position, activity)), dataHelper.toDataSetPosition(position, activity));
        } else if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).render(dataList.get(dataHelper.toDataSetPosition(position, activity)), dataHelper.toDataSetPosition(position, activity));
        } else if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).render(position, dataHelper, removalListener);
        }
    }

    @Override
    public int getItemCount() {
        // With ads hidden by this control flag, the count is just the loaded items and ad rows are
        // not counted.
        if (ControlConfig.isHiddenAd(activity, 29)) {
            return dataList != null ? dataList.size() : 0;
        }
        return dataHelper.getSize();
    }

    @Override
    public int getItemViewType(int position) {
        // The helper decides the base type; only job-list rows are then checked against their
        // item.
        int type = dataHelper.getType(position, activity);
        if (type == AtHomeJobFragment.TYPE_JOB_LIST) {
            int dataSetPosition = dataHelper.toDataSetPosition(position, activity);
            // The bounds check keeps a mapped index past the end of dataList from being read, and
            // such a row keeps its plain job type.
            if (dataList != null && dataSetPosition < dataList.size()) {
                if (dataList.get(dataSetPosition).getObjectType() == 2) {
                    type = AtHomeJobFragment.TYPE_JOB_LIST_EXTRA;
                }
            }
        }
        return type;
    }

    @Override
    public void addDataSet(List<WorkEntity> list) {
        // An empty list adds nothing and triggers no notification.
        if (!ListUtil.isEmpty(list)) {
            // Read before addAll so the inserted range starts where the old rows ended and spans
            // the rows the page added.
            int oldSize = getItemCount();
            dataList.addAll(list);
            notifyItemRangeInserted(oldSize, getItemCount() - oldSize);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Each time a job or banner row comes on screen, an exposure event is logged for it; ad
        // rows log nothing here.
        if (holder instanceof JobItemViewHolder) {
            ((JobItemViewHolder) holder).show();
        } else if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).show();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public class JobItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView distanceText;
        TextView salaryText;
        TextView saleTypeText;
        TextView addressText;
        TextView timeText;
        TextView couponTag;
        TextView signText;
        TagSingleLayout tagLayout;
        LinearLayout topLayout;
        LinearLayout companyLabelLayout;
        LinearLayout signTypeLayout;
        LinearLayout addressLayout;
        View contentLayout;
        View divider;
        /**
         * Mapped data-set index from the last render, used by show() and by the event ids.
         */
        private int position;

        public JobItemViewHolder(View itemView) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.top_ll);
            titleText = itemView.findViewById(R.id.jianzhi_title);
            couponTag = itemView.findViewById(R.id.company_coupon_tag);
            salaryText = itemView.findViewById(R.id.sale);
            timeText = itemView.findViewById(R.id.title_time);
            distanceText = itemView.findViewById(R.id.tv_distance);
            addressText = itemView.findViewById(R.id.address);
            companyLabelLayout = itemView.findViewById(R.id.company_home_lable_ll);
            divider = itemView.findViewById(R.id.job_item_line);
            addressLayout = itemView.findViewById(R.id.layAddress);
            contentLayout = itemView.findViewById(R.id.layContent);
            tagLayout = itemView.findViewById(R.id.tmlTags);
            signTypeLayout = itemView.findViewById(R.id.ll_sign_type);
            saleTypeText = itemView.findViewById(R.id.sale_type_b);
            signText = itemView.findViewById(R.id.tv_sign);
            // Exactly one of the sign block and the plain salary text is visible; render writes
            // the salary into both, so whichever is visible shows it.
            if (signEnabled) {
                signTypeLayout.setVisibility(View.VISIBLE);
                salaryText.setVisibility(View.GONE);
            } else {
                salaryText.setVisibility(View.VISIBLE);
                signTypeLayout.setVisibility(View.GONE);
            }
        }

        public void render(final WorkEntity item, final long index) {
            position = (int) index;
            // Placeholder rows use INVISIBLE rather than GONE, so they keep their height while the
            // top block and divider are not drawn.
            if (item.getType().equals("emptyData")) {
                topLayout.setVisibility(View.INVISIBLE);
                divider.setVisibility(View.INVISIBLE);
            } else {
                topLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }
            companyLabelLayout.setVisibility(View.GONE);
            titleText.setText(item.getTitle());
            salaryText.setText(item.getSalary());
            saleTypeText.setText(item.getSalary());
            // The coupon tag only shows when the item has a salary ticket type.
            if (StringUtil2.isEmpty(item.getSalaryTicketType())) {
                couponTag.setVisibility(View.GONE);
            } else {
                couponTag.setVisibility(View.VISIBLE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(v);
                    // Items with a module title get no click action and no event.
                    if (item != null && TextUtils.isEmpty(item.moduleTitle)) {
                        EventEntity.EventBuider eventBuilder = buildEventBuilder(item);
                        // Object type 2 items open their resource location and are tracked with
                        // business type 0 and the location's content id. If the location is
                        // missing, a toast is shown and the return skips the event.
                        if (item.getObjectType() == 2) {
                            JumpEntity jumpEntity = item.getResourceLocation();
                            if (jumpEntity == null) {
                                ToastUtil2.showCustomizeToast(itemView.getContext(), "参数错误");
                                return;
                            } else {
                                RouteJumper.jump(itemView.getContext(), jumpEntity);
                                eventBuilder.setBusinessType(0);
                                eventBuilder.setContentId(jumpEntity.contentId);
                            }
                        } else {
                            // Any other item opens the work detail page with its part-job id and
                            // the strategy id the builder copied from the item.
                            RouteNavigator.newInstance("/jobs/workdetail")
                                    .withLong("partJobId", item.getPartJobId())
                                    .withString("algorithmStrategyId", eventBuilder.algorithmStrategyId)
                                    .withString("applySourceType", "")
                                    .navigation();
                        }
                        EventTracker.addEvent(eventBuilder.builder(true));
                    }
                }
            });
            if (signEnabled) {
                // The sign listener runs first; the event then reuses the item builder but
                // overrides the position ids. For example, index 3 gives the ids 1030, 1003 and
                // 1004.
                signText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(v);
                        if (onSignClickListener != null) {
                            onSignClickListener.onClick(item, JobItemViewHolder.this);
                        }
                        EventEntity.EventBuider eventBuilder = buildEventBuilder(item);
                        eventBuilder.setThreePositionId(1030L, 1003L, 1001L + index);
                        EventTracker.addEvent(eventBuilder.builder(true));
                    }
                });
            } else {
                // Cleared explicitly because recycled holders would otherwise keep an earlier
                // item's listener.
                signText.setOnClickListener(null);
            }
            bindAddress(item);
            setupBtState(item);
        }

        /**
         * Any non-empty status counts as already signed up and gets the grey style; only an empty
         * status gets the active button.
         */
        public void setupBtState(WorkEntity item) {
            if (TextUtils.isEmpty(item.getStatus())) {
                signText.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.at_home_sign_bg_r100));
                signText.setText("立即报名");
            } else {
                signText.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.at_home_sign_gray_bg_r100));
                signText.setText("已报名");
            }
        }

        /**
         * The third id is position plus 1001, so the first row (position 0) reports 1001. The
         * source and strategy fields are copied from the item so navigation and tracking carry
         * them.
         */
        private EventEntity.EventBuider buildEventBuilder(WorkEntity item) {
            EventEntity.EventBuider eventBuilder = new EventEntity.EventBuider()
                    .setThreePositionId(1030L, 1001L, position + 1001)
                    .setBusinessType(1)
                    .setEventType(2).setBusinessId(item.getPartJobId());
            eventBuilder.sourceId = item.sourceId;
            eventBuilder.dataSource = item.dataSource;
            eventBuilder.algorithmStrategyId = item.algorithmStrategyId;
            return eventBuilder;
        }

        public void show() {
            // The stored position may no longer fit a list that shrank since binding, so it is
            // range-checked before reading. The rank is reported 1-based, so position 0 reports 1.
            if (dataList == null) {
                return;
            }
            if (position < dataList.size()) {
                EventTracker.statisticPartimeJobNewEventActionP(
                        trackPosition,
                        position + 1,
                        dataList.get(position).getPartJobId(),
                        true,
                        new String[]{dataList.get(position).getDistance(), dataList.get(position).sourceTag, dataList.get(position).sourceId, dataList.get(position).dataSource, dataList.get(position).algorithmStrategyId});
            }
        }

        private void bindAddress(WorkEntity item) {
            if (item != null) {
                // The tags are set first because the online branch below decides content
                // visibility from the tag layout's resulting visibility.
                tagLayout.setTagDatas(item.labels);
                // Job line type 1 hides address and time. The content area stays only if the tag
                // layout ended up visible, so an online job with no shown tags has no empty block.
                if (item.jobLineType == 1) {
                    addressLayout.setVisibility(View.GONE);
                    timeText.setVisibility(View.GONE);
                    if (tagLayout.getVisibility() != View.VISIBLE) {
                        contentLayout.setVisibility(View.GONE);
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    timeText.setVisibility(View.GONE);
                    // An empty address falls back to a fixed placeholder text.
                    addressText.setText((StringUtil2.isEmpty(item.getAddressDetail()) ? "不限工作地点" : item.getAddressDetail()));

                    StringBuilder distanceLabel = new StringBuilder();
                    if (!TextUtils.isEmpty(item.getDistance())) {
                        // The distance is appended after a separator; for example, "2km" is shown
                        // as " / 2km" next to the address.
                        distanceLabel.append(" / ").append(item.getDistance());
                        distanceText.setText(distanceLabel);
                        distanceText.setVisibility(View.VISIBLE);
                    } else {
                        distanceText.setVisibility(View.GONE);
                    }
                    contentLayout.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        /**
         * Mapped index from render, read by show() for exposure tracking.
         */
        private int position;

        public BannerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }

        public void render(final WorkEntity item, final long index) {
            position = (int) index;
            final JumpEntity jumpEntity = item.getResourceLocation();
            // The image is loaded only when a location with a non-empty image URL exists; else a
            // recycled banner's picture is cleared.
            if (jumpEntity != null && !TextUtils.isEmpty(jumpEntity.image)) {
                ImageLoader.getLoader().displayImage(imageView, jumpEntity.image);
            } else {
                imageView.setImageDrawable(null);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(v);
                    if (item != null && TextUtils.isEmpty(item.moduleTitle)) {
                        // The event is built like a job row's, with the third id at index plus
                        // 1001.
                        EventEntity.EventBuider eventBuilder = new EventEntity.EventBuider()
                                .setThreePositionId(1030L, 1001L, index + 1001L)
                                .setBusinessType(1).setEventType(2).setBusinessId(item.getPartJobId());
                        eventBuilder.sourceId = item.sourceId;
                        eventBuilder.dataSource = item.dataSource;
                        eventBuilder.algorithmStrategyId = item.algorithmStrategyId;
                        // Only object type 2 items navigate; other banner items just log the click
                        // event without opening anything.
                        if (item.getObjectType() == 2) {
                            final JumpEntity locationBean = item.getResourceLocation();
                            if (locationBean == null) {
                                ToastUtil2.showCustomizeToast(itemView.getContext(), "参数错误");
                                return;
                            }
                            RouteJumper.jump(itemView.getContext(), locationBean);
                            eventBuilder.setBusinessType(0);
                            eventBuilder.setContentId(locationBean.contentId);
                        }
                        EventTracker.addEvent(eventBuilder.builder(true));
                    }
                }
            });
        }

        public void show() {
            // Same range check and 1-based rank as the job row's exposure.
            if (dataList == null) {
                return;
            }
            if (position < dataList.size()) {
                EventTracker.statisticPartimeJobNewEventActionP(
                        trackPosition,
                        position + 1,
                        dataList.get(position).getPartJobId(),
                        true,
                        new String[]{dataList.get(position).getDistance(), dataList.get(position).sourceTag, dataList.get(position).sourceId, dataList.get(position).dataSource, dataList.get(position).algorithmStrategyId});
            }
        }
    }

    /**
     * The only implementation is the one built in the adapter's constructor and handed to ad rows.
     */
    public interface OnItemRemovedListener {
        void notifyItemRemoved(int itemPosition, int itemCount);
    }

    public interface OnSignClickListener {
        void onClick(WorkEntity item, JobItemViewHolder jobItemViewHolder);
    }

    /**
     * Releases the helper's resources; safe to call whether or not the helper exists.
     */
    public void destroy() {
        if (dataHelper != null) {
            dataHelper.destroy();
        }
    }

    /**
     * Asks the helper to refresh its ad status; the adapter itself sends no change notification
     * here.
     */
    public void addAdDataSet() {
        if (dataHelper != null) {
            dataHelper.refreshAdStatus();
        }
    }
}
