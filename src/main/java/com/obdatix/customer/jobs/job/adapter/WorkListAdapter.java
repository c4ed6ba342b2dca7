/*
 * Lists work entities with a header row at position 0, a body row for each later entity and one
 * trailing footer row. Binding fills a WorkViewHolder from the entity and wires two kinds of
 * click: the row's top layout goes through WorkItemClickListener and dispatchItemClick to
 * OnItemClickListener.onItemClick, and the sign button calls onSignBtnClick and sends a tracking
 * event. showSignButton is computed once in the constructor; every holder reads it to choose
 * between the sign layout and the plain salary text, and each bind reads it to decide whether the
 * sign button gets a listener. setData replaces the list and header image without notifying the
 * RecyclerView.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.commonwidget.tag.TagSingleLayout;
import com.obdatix.common.component.CustomCheckBox;
import com.obdatix.common.control.ControlConfig;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.ListUtil;
import com.obdatix.common.util.StringUtil2;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.JianzhiTagEntity;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;
import com.quanovan.qimageloader.ImageLoader;

import java.util.List;

public class WorkListAdapter extends RecyclerView.Adapter {
    private static final int TYPE_HEAD = 1;    //list头部
    private static final int TYPE_BODY = 2;    //list的body
    private static final int TYPE_FOOT = 3;    //list底部

    /**
     * May stay null; both dispatchItemClick and the sign button listener check for that before
     * calling it.
     */
    private OnItemClickListener itemClickListener;
    private OnItemShowListener itemShowListener;
    /**
     * Must be set before any holder is created, because the WorkViewHolder constructor reads it.
     */
    private boolean showSignButton;
    /**
     * Must be non-null, since getItemCount, getItemViewType and onBindViewHolder call size() on it
     * directly.
     */
    protected List<WorkEntity> workList;
    private String headImage;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemShowListener(OnItemShowListener listener) {
        this.itemShowListener = listener;
    }

    public void setHeadImage(String tagImage) {
        this.headImage = tagImage;
    }

    public WorkListAdapter(Context context, List<WorkEntity> workList, JianzhiTagEntity entity) {
        super();
        // Computed before setData so that it is ready when the first holders are created.
        showSignButton = !ControlConfig.isHidden(context, 63);
        setData(workList, entity);
    }

    public void setData(List<WorkEntity> workList, JianzhiTagEntity entity) {
        this.workList = workList;
        // A null tag entity keeps the previous header image rather than clearing it.
        if (entity != null) {
            headImage = entity.getImage();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_HEAD and TYPE_BODY get their own layouts; any other view type, in practice
        // TYPE_FOOT, gets the footer layout.
        return viewType == TYPE_HEAD ? new HeadViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.job_item_work_tag_head, parent, false)) :
                viewType == TYPE_BODY ? new BodyViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.job_item_work_tag_body, parent, false)) : new FootViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.job_item_work_tag_foot, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The footer position, which equals workList.size(), has no entity and nothing to bind.
        if (position < workList.size()) {
            final WorkEntity entity = workList.get(position);
            // The cast holds because getItemViewType returns TYPE_HEAD for position 0 whenever the
            // list is not empty.
            if (position == 0) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                headViewHolder.bindData(entity);
                headViewHolder.setTagImage(headImage);
            } else {
                ((BodyViewHolder) holder).bindData(entity);
            }

            ((WorkViewHolder) holder).setupBtState(entity);
            ((WorkViewHolder) holder).topLayout.setOnClickListener(new WorkItemClickListener(this, position, entity));

            // Fires on every bind, including rebinds of a recycled position, so the same row can
            // be reported more than once.
            if (itemShowListener != null) {
                itemShowListener.onItemShow(position, entity);
            }

            // When the sign button is hidden, its listener is cleared so that a recycled holder
            // does not keep the listener from an earlier row.
            if (showSignButton) {
                ((WorkViewHolder) holder).signText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(v);
                        if (itemClickListener != null) {
                            itemClickListener.onSignBtnClick(entity, (WorkViewHolder) holder);
                        }
                        // Reports a 1-based position, so the row at position 2 sends 3, together
                        // with the job id and the distance.
                        EventTracker.statisticPartimeJobNewEventActionC(new TrackPositionIdEntity(1085L, 1002L), position + 1, entity.getPartJobId(), entity.getDistance());
                    }
                });
            } else {
                ((WorkViewHolder) holder).signText.setOnClickListener(null);
            }
        }
    }

    /**
     * Called by WorkItemClickListener with the position and entity captured at bind time.
     */
    final void dispatchItemClick(int position, WorkEntity workEntity, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, workEntity);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row after the last entity is the footer, so with an empty list position 0 is the
        // footer.
        return position >= workList.size() ? TYPE_FOOT : position == 0 ? TYPE_HEAD : TYPE_BODY;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer; for example, five entities give six rows with the footer at
        // position 5, and an empty list gives only the footer.
        return workList.size() + 1;
    }

    /**
     * Shared by header and body rows. It is an inner class so that its constructor can read the
     * adapter's showSignButton.
     */
    public class WorkViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, hotText, saleText, timeText, couponTagText, saleTypeText, signText;
        public TextView addressText, distanceText, jobPatternText, recommendReasonText;
        public ImageView companyImage;
        public LinearLayout companyLabelLayout, recommendReasonLayout;
        public LinearLayout addressLayout, onlineLayout, companyHomeLabelLayout, companyShortNameLayout, signTypeLayout;
        public TextView companyShortNameText;
        public TagSingleLayout tagLayout;

        TextView jiZhaoText;
        TextView clearingText;
        TextView jobDateText;

        public View contentLayout;
        public View topLayout;

        public CustomCheckBox checkBox;
        public View footerView;
        /**
         * bindData shows the logo and short name when this is 0 and hides the company label when
         * it is 1; any other value skips both branches.
         */
        public int listMode;
        int cornerRadius;

        public WorkViewHolder(View itemView) {
            super(itemView);
            //边角圆角大小
            cornerRadius = DensityUtils.dp2px(itemView.getContext(), 2);

            topLayout = itemView.findViewById(R.id.top_ll);
            titleText = itemView.findViewById(R.id.jianzhi_title);
            couponTagText = itemView.findViewById(R.id.company_coupon_tag);
            saleText = itemView.findViewById(R.id.sale);
            hotText = itemView.findViewById(R.id.item_hot_tv);
            timeText = itemView.findViewById(R.id.title_time);
            distanceText = itemView.findViewById(R.id.tv_distance);
            addressText = itemView.findViewById(R.id.address);
            companyLabelLayout = itemView.findViewById(R.id.label_company_ll);
            companyHomeLabelLayout = itemView.findViewById(R.id.company_home_lable_ll);
            companyImage = itemView.findViewById(R.id.company_image);
            recommendReasonLayout = itemView.findViewById(R.id.recommend_reason_ll);
            companyShortNameLayout = itemView.findViewById(R.id.company_short_name_item);
            companyShortNameText = itemView.findViewById(R.id.company_short_name);
            recommendReasonText = itemView.findViewById(R.id.recommend_reason_tv);
            jobPatternText = itemView.findViewById(R.id.tv_job_pattern);

            addressLayout = itemView.findViewById(R.id.layAddress);
            onlineLayout = itemView.findViewById(R.id.layOnLine);
            jiZhaoText = itemView.findViewById(R.id.tvJiZhao);
            clearingText = itemView.findViewById(R.id.tvClearing);
            jobDateText = itemView.findViewById(R.id.tvJobDate);
            contentLayout = itemView.findViewById(R.id.layContent);

            tagLayout = itemView.findViewById(R.id.tmlTags);

            signTypeLayout = itemView.findViewById(R.id.ll_sign_type);
            saleTypeText = itemView.findViewById(R.id.sale_type_b);
            signText = itemView.findViewById(R.id.tv_sign);

            // The sign layout and the plain salary text are mutually exclusive and fixed for the
            // holder's lifetime.
            if (showSignButton) {
                signTypeLayout.setVisibility(View.VISIBLE);
                saleText.setVisibility(View.GONE);
            } else {
                saleText.setVisibility(View.VISIBLE);
                signTypeLayout.setVisibility(View.GONE);
            }
        }

        public void setupBtState(WorkEntity work) {
            // An empty status means the user has not signed up yet; any non-empty status shows the
            // grey signed-up state.
            if (TextUtils.isEmpty(work.getStatus())) {
                signText.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.at_home_sign_bg_r100));
                signText.setText("立即报名");
            } else {
                signText.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.at_home_sign_gray_bg_r100));
                signText.setText("已报名");
            }
        }

        public void bindData(WorkEntity work) {
            // Resets these views first so that a recycled holder does not carry over the previous
            // row's state.
            hotText.setVisibility(View.GONE);
            companyShortNameLayout.setVisibility(View.GONE);
            // Shows the placeholder before the logo load starts, so the previous row's logo does
            // not stay visible meanwhile.
            companyImage.setImageResource(R.drawable.placeholder_green_2dp);

            if (listMode == 0) {
                companyHomeLabelLayout.setVisibility(View.GONE);
                if (!StringUtil2.isEmpty(work.getCompanyLogo())) {
                    ImageLoader.getLoader().displayRoundCornersImage(companyImage, work.getCompanyLogo(), cornerRadius,
                            R.drawable.placeholder_green_2dp, 0);
                } else {
                    companyImage.setImageResource(R.drawable.placeholder_green_2dp);
                }
                companyShortNameText.setText(work.getBrandName());
            } else if (listMode == 1) {
                companyLabelLayout.setVisibility(View.GONE);
            }

            titleText.setText(work.getTitle());

            saleText.setText(work.getSalary());
            // Salary goes to both views because only one of them is visible, depending on
            // showSignButton.
            saleTypeText.setText(work.getSalary());

            if (StringUtil2.isEmpty(work.getSalaryTicketType())) {
                couponTagText.setVisibility(View.GONE);
            } else {
                couponTagText.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(work.getRecommendReason())) {
                recommendReasonText.setText(work.getRecommendReason());
                recommendReasonLayout.setVisibility(View.VISIBLE);
            } else {
                recommendReasonLayout.setVisibility(View.GONE);
            }
            bindLineType(work);
        }

        void bindLineType(WorkEntity work) {
            // Line type 1 shows the pattern, clearing and period tags and hides the address, time
            // and distance views; any other type does the reverse.
            if (work.jobLineType == 1) {
                if (work.getJobPattern() != null && "2".equals(work.getJobPattern().getKey())) {
                    jiZhaoText.setVisibility(View.VISIBLE);
                    jiZhaoText.setText(work.getJobPattern().getValue());
                } else {
                    jiZhaoText.setVisibility(View.GONE);
                }

                if (work.getClearingForm() != null && !TextUtils.isEmpty(work.getClearingForm().getValue())) {
                    clearingText.setVisibility(View.VISIBLE);
                    clearingText.setText(StringUtil2.getNonNUllString(work.getClearingForm().getValue()));
                } else {
                    clearingText.setVisibility(View.GONE);
                }

                if (work.cycleType != null) {
                    // A cycle key of "1" shows the short-term text; any other key shows the
                    // long-term text.
                    if ("1".equals(work.cycleType.getKey())) {
                        jobDateText.setText("短期");
                    } else {
                        jobDateText.setText("长期可做");
                    }
                    jobDateText.setVisibility(View.VISIBLE);
                } else {
                    jobDateText.setVisibility(View.GONE);
                }
                //隐藏地址、时间布局
                onlineLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                jobPatternText.setVisibility(View.GONE);
            }
            else {
                if (work.getJobPattern() != null && "2".equals(work.getJobPattern().getKey())) {
                    jobPatternText.setVisibility(View.VISIBLE);
                    jobPatternText.setText(work.getJobPattern().getValue());
                } else {
                    jobPatternText.setVisibility(View.GONE);
                }
                //时间和距离和地址
                if (!TextUtils.isEmpty(work.getJobDate())) {
                    timeText.setText(work.getJobDate());
                    timeText.setVisibility(View.VISIBLE);
                } else {
                    timeText.setVisibility(View.GONE);
                }

                // An empty address falls back to a fixed text.
                addressText.setText(StringUtil2.isEmpty(work.getAddressDetail()) ? "不限工作地点" : work.getAddressDetail());
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(work.getDistance())) {
                    // Prefixes a separator, so a distance of "1.2km" is shown as " / 1.2km".
                    builder.append(" / ").append(work.getDistance());
                    distanceText.setText(builder);
                    distanceText.setVisibility(View.VISIBLE);
                } else {
                    distanceText.setVisibility(View.GONE);
                }
                // Resets the content layout's height to wrap content on each bind.
                ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentLayout.setLayoutParams(params);

                //操作时间布局显示隐藏
                if (distanceText.getVisibility() == View.GONE) {
                    contentLayout.setVisibility(View.GONE);
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.GONE);
                }

                // Hides the line-type-1 views so that a recycled holder does not keep them from an
                // earlier row.
                jiZhaoText.setVisibility(View.GONE);
                clearingText.setVisibility(View.GONE);
                jobDateText.setVisibility(View.GONE);
                onlineLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);
            }

            //标签
            if (ListUtil.isNotEmpty(work.labels)) {
                // Labels are shown only when the list has entries; otherwise the tag layout is
                // hidden.
                tagLayout.setVisibility(View.VISIBLE);
                tagLayout.setTagDatas(work.labels);
            } else {
                tagLayout.setVisibility(View.GONE);
            }
        }
    }

    public class HeadViewHolder extends WorkViewHolder {
        ImageView tagBackImage;     //头部的标签图片

        public HeadViewHolder(View itemView) {
            super(itemView);
            tagBackImage = itemView.findViewById(R.id.ivWorkTagBack);
        }

        public void setTagImage(String tagImage) {
            // An empty URL leaves the header image unchanged, so a recycled header keeps whatever
            // image it had.
            if (!StringUtil2.isEmpty(tagImage)) {
                ImageLoader.getLoader().displayImage(tagBackImage, tagImage);
            }
        }
    }

    public class BodyViewHolder extends WorkViewHolder {
        public BodyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The footer is never bound; onBindViewHolder skips its position.
     */
    private static class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * onItemClick receives row clicks through dispatchItemClick; onSignBtnClick receives the
     * entity and its holder so the sign button can be updated.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, WorkEntity workEntity);

        void onSignBtnClick(WorkEntity workEntity, WorkViewHolder holder);
    }

    public interface OnItemShowListener {
        /**
         * Called from onBindViewHolder on every bind of an entity row.
         */
        void onItemShow(int position, WorkEntity workEntity);
    }
}
