/*
 * Feeds a list view with job rows, poster banners and ad rows mixed into one scroll. An
 * AdDataSetHelper built from the job list owns the mixed positions: getCount, getItemViewType and
 * getView ask it how many rows there are, which are ads, and which job index a non-ad row maps to.
 * Ad rows are drawn by AdViewHolder, while poster and job rows are filled here from WorkEntity
 * fields through the inner ViewHolder. While a row is bound it either sends an exposure event at
 * once or records its view and data in a shared map, keyed by track position, for someone else to
 * read.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.commonwidget.tag.TagSingleLayout;
import com.obdatix.common.component.CustomCheckBox;
import com.obdatix.common.control.ControlConfig;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.ListUtil;
import com.obdatix.common.util.StringUtil2;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.AdViewHolder;
import com.obdatix.customer.jobs.job.util.AdDataSetHelper;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;
import com.quanovan.qimageloader.ImageLoader;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JobListAdapter2 extends BaseAdapter {
    /**
     * View type ids must run from 0 to getViewTypeCount() minus 1 (here 0 to 2), as BaseAdapter
     * requires, so recycled views only come back to rows of the same kind.
     */
    private static final int TYPE_POSTER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_AD = 2;
    private Context context;
    /**
     * Two dp converted to pixels, used as the corner radius of company logos.
     */
    private int cornerRadius;
    protected List<WorkEntity> jobList;
    protected TrackPositionIdEntity positionIdEntity;
    /**
     * Chooses the company block of a job row: 0 shows the logo and brand name and hides the
     * company home label, 1 hides the company label, and other values leave both as they are.
     */
    private int flag = 0;
    /**
     * Full screen width, with a height that keeps an 80 to 343 ratio.
     */
    private LinearLayout.LayoutParams itemLayoutParams;
    /**
     * Passed to each ad holder; when an ad drops out it redraws the whole list so the counts and
     * positions from the helper are read again.
     */
    private JobListAdapter.OnItemRemovedListener itemChangeListener;
    /**
     * When true, rows send an exposure event while being bound; when false they are recorded in
     * computerMap.
     */
    private boolean uploadNewTracker = false;
    /**
     * Maps a track key to a row's view and jump data; only putViewAndData writes to it here.
     */
    private Map<String, ViewAndDataEntity> computerMap = new ConcurrentHashMap<>();
    private AdDataSetHelper dataSetHelper;
    /**
     * Whether job rows show the sign-up block and button instead of the plain salary text; it is
     * read once, in the constructor.
     */
    private boolean signVisible;
    private OnSignClickListener signClickListener;

    public void setUploadNewTracker(boolean uploadNewTracker) {
        this.uploadNewTracker = uploadNewTracker;
    }

    /**
     * Points the adapter and the ad helper at a new list, creating the helper if none exists yet;
     * it does not redraw, so callers who need that use setmList.
     */
    public void setSourceData(List<WorkEntity> data){
        this.jobList = data;
        if(dataSetHelper==null){
            dataSetHelper = new AdDataSetHelper(data,false);
        }else {
            dataSetHelper.setSourceData(data);
        }
    }

    /** Shows another list (a new first page, or rows put in). */
    public void setmList(List<WorkEntity> list) {
        this.jobList = list;
        setSourceData(list);
        notifyDataSetChanged();
    }

    public void setPositionIdEntity(TrackPositionIdEntity trackPositionIdEntity) {
        this.positionIdEntity = trackPositionIdEntity;
    }

    public JobListAdapter2(Context context, List<WorkEntity> list) {
        this.context = context;
        // Read once here, so a later change to control 63 only affects adapters built after it.
        signVisible = !ControlConfig.isHidden(context, 63);
        cornerRadius = DensityUtils.dp2px(this.context, 2);
        this.jobList = list;
        int screenWidth = DensityUtils.getScreenWidth(this.context);
        // For example, a 1080 px wide screen gives 1080 * 80 / 343 = 251 px high, since integer
        // division drops the remainder.
        itemLayoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth * 80 / 343);
        this.itemChangeListener = new JobListAdapter.OnItemRemovedListener() {
            @Override
            public void notifyItemRemoved(int position, int adListSize) {
                // Logs the current thread name at error level before the redraw.
                Log.e("CurrThread1", "---Name:----------" + Thread.currentThread().getName());
                notifyDataSetChanged();
            }
        };
        // Built only after jobList is set, so the helper wraps the same list instance the adapter
        // reads.
        dataSetHelper = new AdDataSetHelper(jobList, false);
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * The number of jobs alone, with no ad rows counted.
     */
    public int getOriginCount() {
        return jobList != null ? jobList.size() : 0;
    }

    public int getCount() {
        // When control 30 hides ads the count is just the job count; otherwise the helper's size,
        // which also counts ad slots, is used.
        if (ControlConfig.isHiddenAd(context, 30)) {
            return jobList != null ? jobList.size() : 0;
        }
        return jobList != null ? dataSetHelper.getSize() : 0;
    }

    public Object getItem(int position) {
        // Indexes jobList with the raw list position, with no ad mapping; callers holding a list
        // position can convert it with getRealPosition first.
        return jobList != null ? jobList.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A helper type of 50 marks an ad slot; any other row is mapped to its job, and a job
        // whose object type is 2 is drawn as a poster. For example, if the helper puts an ad at
        // position 3, then position 4 maps back to job index 3 before its type is checked.
        return dataSetHelper.getType(position, context) == 50 ? TYPE_AD
                : jobList.get(dataSetHelper.toDataSetPosition(position, context)).getObjectType() == 2 ? TYPE_POSTER : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        int itemViewType = getItemViewType(position);
        // Ad rows keep the list position because the helper renders them by it; poster and job
        // rows switch to the index inside jobList.
        final int realPosition = itemViewType != TYPE_AD ? dataSetHelper.toDataSetPosition(position, parent.getContext()) : position;
        if (itemViewType == TYPE_AD) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_job_list_sub_page, parent, false);
                // The adapter's context is cast to Activity here, so the adapter must be built
                // with an Activity whenever ad rows can appear.
                AdViewHolder adViewHolder = new AdViewHolder((Activity) context, convertView,false);
                // The holder is rendered every time, for new and for recycled views, so a reused
                // ad view shows the ad for its new position.
                adViewHolder.render(realPosition, dataSetHelper, itemChangeListener);
                convertView.setTag(adViewHolder);
            } else {
                ((AdViewHolder) convertView.getTag()).render(realPosition, dataSetHelper, itemChangeListener);
            }
        } else if (itemViewType == TYPE_POSTER) {
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated with no parent; the image view then gets the full-width banner size
                // from itemLayoutParams.
                convertView = LayoutInflater.from(context).inflate(R.layout.jianzhi_poster_item, null);
                viewHolder.logoImage = convertView.findViewById(R.id.jianzhi_poster);
                viewHolder.logoImage.setLayoutParams(itemLayoutParams);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // With no resource location or an empty image URL the drawable is cleared, so a
            // recycled poster view doesn't keep the previous banner.
            if (this.jobList.get(realPosition).getResourceLocation() != null && !TextUtils.isEmpty(this.jobList.get(realPosition).getResourceLocation().image)) {
                ImageLoader.getLoader().displayImage(viewHolder.logoImage, Uri.parse(this.jobList.get(realPosition).getResourceLocation().image));
            } else {
                viewHolder.logoImage.setImageDrawable(null);
            }
            if (uploadNewTracker) {
                // Positions are reported one-based, by their index in the job list.
                EventTracker.statisticPartimeJobNewEventActionP(positionIdEntity, realPosition + 1, this.jobList.get(realPosition).getPartJobId(), this.jobList.get(realPosition).getDistance());
            }
        } else {
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.jianzhi_item, null);
                viewHolder.titleView = convertView.findViewById(R.id.jianzhi_title);
                viewHolder.couponTagView = convertView.findViewById(R.id.company_coupon_tag);
                viewHolder.salaryView = convertView.findViewById(R.id.sale);
                viewHolder.hotView = convertView.findViewById(R.id.item_hot_tv);
                viewHolder.jobDateView = convertView.findViewById(R.id.title_time);
                viewHolder.distanceView = convertView.findViewById(R.id.tv_distance);
                viewHolder.addressView = convertView.findViewById(R.id.address);
                viewHolder.labelCompanyLayout = convertView.findViewById(R.id.label_company_ll);
                viewHolder.companyHomeLabelLayout = convertView.findViewById(R.id.company_home_lable_ll);
                viewHolder.logoImage = convertView.findViewById(R.id.company_image);
                viewHolder.recommendReasonLayout = convertView.findViewById(R.id.recommend_reason_ll);
                viewHolder.shortNameLayout = convertView.findViewById(R.id.company_short_name_item);
                viewHolder.shortNameView = convertView.findViewById(R.id.company_short_name);
                viewHolder.recommendReasonView = convertView.findViewById(R.id.recommend_reason_tv);
                viewHolder.addressLayout = convertView.findViewById(R.id.layAddress);
                viewHolder.onLineLayout = convertView.findViewById(R.id.layOnLine);
                viewHolder.jiZhaoView = convertView.findViewById(R.id.tvJiZhao);
                viewHolder.clearingView = convertView.findViewById(R.id.tvClearing);
                viewHolder.jobDateTagView = convertView.findViewById(R.id.tvJobDate);
                viewHolder.contentLayout = convertView.findViewById(R.id.layContent);
                viewHolder.tagLayout = convertView.findViewById(R.id.tmlTags);
                viewHolder.signTypeLayout = convertView.findViewById(R.id.ll_sign_type);
                viewHolder.saleTypeView = convertView.findViewById(R.id.sale_type_b);
                viewHolder.signButton = convertView.findViewById(R.id.tv_sign);

                // Set only when the view is first inflated, because signVisible cannot change for
                // the life of the adapter.
                if (signVisible) {
                    viewHolder.signTypeLayout.setVisibility(View.VISIBLE);
                    viewHolder.salaryView.setVisibility(View.GONE);
                } else {
                    viewHolder.salaryView.setVisibility(View.VISIBLE);
                    viewHolder.signTypeLayout.setVisibility(View.GONE);
                }

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final WorkEntity workEntity = this.jobList.get(realPosition);
            if (workEntity != null) {
                // Hot label and short name block are hidden, and the logo reset to its
                // placeholder, before each bind, so nothing from a recycled row stays visible.
                viewHolder.hotView.setVisibility(View.GONE);
                viewHolder.shortNameLayout.setVisibility(View.GONE);
                viewHolder.logoImage.setImageResource(R.drawable.placeholder_green_2dp);

                if (this.flag == 0) {
                    viewHolder.companyHomeLabelLayout.setVisibility(View.GONE);
                    if (!StringUtil2.isEmpty(workEntity.getCompanyLogo())) {
                        ImageLoader.getLoader().displayRoundCornersImage(viewHolder.logoImage, workEntity.getCompanyLogo(), cornerRadius, R.drawable.placeholder_green_2dp, 0);
                    } else {
                        viewHolder.logoImage.setImageResource(R.drawable.placeholder_green_2dp);
                    }
                    viewHolder.shortNameView.setText(workEntity.getBrandName());

                } else if (flag == 1) {
                    viewHolder.labelCompanyLayout.setVisibility(View.GONE);
                }

                viewHolder.titleView.setText(workEntity.getTitle());
                // Salary goes into both views because only one of them is visible, depending on
                // signVisible.
                viewHolder.salaryView.setText(workEntity.getSalary());
                viewHolder.saleTypeView.setText(workEntity.getSalary());

                // The coupon tag shows whenever the job has any salary ticket type.
                if (StringUtil2.isEmpty(workEntity.getSalaryTicketType())) {
                    viewHolder.couponTagView.setVisibility(View.GONE);
                } else {
                    viewHolder.couponTagView.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(workEntity.getRecommendReason())) {
                    viewHolder.recommendReasonView.setText(workEntity.getRecommendReason());
                    viewHolder.recommendReasonLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.recommendReasonLayout.setVisibility(View.GONE);
                }
                if (signVisible) {
                    // A new listener is set on every bind so that a recycled row reports the
                    // position, job and holder it shows now; when sign-up is off the listener is
                    // cleared.
                    viewHolder.signButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the click to the ClickAgent tracker before the sign-up
                            // callback runs.
                            ClickAgent.onClick(view);
                            if (signClickListener != null) {
                                signClickListener.onClick(realPosition, workEntity, viewHolder);
                            }
                        }
                    });
                } else {
                    viewHolder.signButton.setOnClickListener(null);
                }

                viewHolder.bindJobInfo(workEntity);

                //设置按钮样式
                viewHolder.setupBtState(workEntity);

                // Either the event is sent now or the row is stored for later exposure counting,
                // never both.
                if (uploadNewTracker) {
                    EventTracker.statisticPartimeJobNewEventActionP(positionIdEntity, realPosition + 1, workEntity.getPartJobId(),workEntity.getDistance());
                } else {
                    //统计数据权重
                    putViewAndData(convertView, realPosition + 1, workEntity);
                }
            }
        }
        // Ad, poster and job rows each return a view of the layout for their type, which is what
        // recycling by view type needs.
        return convertView;
    }


    /**
     * Passes teardown on to the ad helper; call it when the list screen goes away.
     */
    public void destroy() {
        if (dataSetHelper != null) {
            dataSetHelper.destroy();
        }
    }

    /**
     * Asks the helper to recheck its ads; it does not redraw the list by itself.
     */
    public void addAdDataSet() {
        if (dataSetHelper != null) {
            dataSetHelper.refreshAdStatus();
        }
    }

    public int getRealPosition(int position, Context context) {
        // Without a helper there are no ad slots, so the list position already is the job index.
        return dataSetHelper != null ? dataSetHelper.toDataSetPosition(position, context) : position;
    }

    public void setComputerMap(Map<String,ViewAndDataEntity> map) {
        // A null map is ignored and the current one kept, so the map can be shared with the caller
        // but never cleared by passing null.
        if (map != null) {
            this.computerMap = map;
        }
    }

    /**
     * Not static, so setupBtState can use the adapter's context to load drawables.
     */
    public class ViewHolder {
        public TextView titleView;
        public TextView salaryView;
        public LinearLayout signTypeLayout;
        public TextView saleTypeView;
        public TextView signButton;
        public View unusedView;
        public TextView couponTagView;
        public TextView hotView;
        public TextView jobDateView;
        public TextView addressView;
        public TextView distanceView;
        public ImageView iconImage;
        public ImageView logoImage;
        public CustomCheckBox checkBox;
        public LinearLayout shortNameLayout;
        public TextView shortNameView;
        public TextView recommendReasonView;
        public LinearLayout recommendReasonLayout;
        public LinearLayout labelCompanyLayout;
        public LinearLayout companyHomeLabelLayout;
        public LinearLayout addressLayout;
        public LinearLayout onLineLayout;
        public TextView jiZhaoView;//集招等
        public TextView clearingView;//结算方式
        public TextView jobDateTagView;//短期可做，长期可做
        public View contentLayout;

        public TagSingleLayout tagLayout;

        /**
         * 填充兼职信息
         */
        void bindJobInfo(WorkEntity job) {
            if (job != null) {
                if (job.jobLineType == 1) {
                    //线上兼职
                    //集招圈等
                    if (job.getJobPattern() != null && "2".equals(job.getJobPattern().getKey())) {

                        jiZhaoView.setVisibility(View.VISIBLE);
                        jiZhaoView.setText(job.getJobPattern().getValue());

                    } else {
                        jiZhaoView.setVisibility(View.GONE);
                    }

                    //结算方式
                    if (job.getClearingForm() != null && !TextUtils.isEmpty(job.getClearingForm().getValue())) {
                        clearingView.setVisibility(View.VISIBLE);
                        clearingView.setText(StringUtil2.getNonNUllString(job.getClearingForm().getValue()));
                    } else {
                        clearingView.setVisibility(View.GONE);
                    }

                    //短期可做
                    if (job.cycleType != null) {
                        // Cycle key "1" gives the short-term text; any other key, including null,
                        // gives the long-term text.
                        if ("1".equals(job.cycleType.getKey())) {
                            jobDateTagView.setText("短期");
                        } else {
                            jobDateTagView.setText("长期可做");
                        }

                        jobDateTagView.setVisibility(View.VISIBLE);
                    } else {
                        jobDateTagView.setVisibility(View.GONE);
                    }

                    onLineLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                    jobDateView.setVisibility(View.GONE);
                } else {
                    //驻场，年月日期
                    if (!TextUtils.isEmpty(job.getJobDate())) {
                        jobDateView.setText(job.getJobDate());
                        jobDateView.setVisibility(View.VISIBLE);
                    } else {
                        jobDateView.setVisibility(View.GONE);
                    }

                    //地址显示，工作地址
                    addressView.setText(StringUtil2.isEmpty(job.getAddressDetail()) ? "不限工作地点" : job.getAddressDetail());
                    //距离显示
                    StringBuilder distanceBuffer = new StringBuilder();
                    if (!TextUtils.isEmpty(job.getDistance())) {
                        // For example, a distance of "1.2km" is shown as " / 1.2km", so it reads
                        // as a suffix to the address.
                        distanceBuffer.append(" / ").append(job.getDistance());
                        distanceView.setText(distanceBuffer);
                        distanceView.setVisibility(View.VISIBLE);
                    } else {
                        distanceView.setVisibility(View.GONE);
                    }

                    ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                    // The height is set back to wrap content on each bind, whatever height a
                    // recycled view had before.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    contentLayout.setLayoutParams(layoutParams);

                    // The content block follows the distance: hidden when there is no distance,
                    // and shown when there is one, which also hides the date, so date and distance
                    // are never shown together.
                    if (distanceView.getVisibility() == View.GONE) {
                        contentLayout.setVisibility(View.GONE);
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                        jobDateView.setVisibility(View.GONE);
                    }

                    jiZhaoView.setVisibility(View.GONE);
                    clearingView.setVisibility(View.GONE);
                    jobDateTagView.setVisibility(View.GONE);
                    onLineLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.VISIBLE);
                }
                //标签处理
                if (ListUtil.isNotEmpty(job.labels)) {
                    tagLayout.setVisibility(View.VISIBLE);
                    tagLayout.setTagDatas(job.labels);
                } else {
                    tagLayout.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 设置sign 按钮样式，主要是区别已报名和立即报名的样式区别
         */
        public void setupBtState(WorkEntity job) {
            // Any non-empty status counts as already signed up and gets the gray style; only an
            // empty status gets the active sign-up style.
            if (TextUtils.isEmpty(job.getStatus())) {
                signButton.setBackground(ContextCompat.getDrawable(context, R.drawable.at_home_sign_bg_r100));
                signButton.setText("立即报名");
            } else {

                signButton.setBackground(ContextCompat.getDrawable(context, R.drawable.at_home_sign_gray_bg_r100));
                signButton.setText("已报名");
            }
        }
    }

    private void putViewAndData(View view, int position, WorkEntity data) {
        if (data != null) {
            JumpEntity jumpEntity = new JumpEntity();
            jumpEntity.businessType = 1;
            jumpEntity.businessId = data.getPartJobId();
            jumpEntity.distance = data.getDistance();
            jumpEntity.qtsRemark = data.qtsRemark;
            if (positionIdEntity != null) {
                // The key joins the two track position parts with 1000 plus the row position as
                // strings. For example, parts 3 and 5 at row 1 give "3" + "5" + "1001" = "351001".
                // Binding the same row again replaces its entry with the newest view.
                String key = String.valueOf(positionIdEntity.positionFir) + positionIdEntity.positionSec + String.valueOf(1000L + position);
                computerMap.put(key, new ViewAndDataEntity(positionIdEntity, position, view, jumpEntity));
            }
        }
    }

    /**
     * A single listener; setting another replaces it, and null turns the callback off.
     */
    public void setOnSignClickListener(OnSignClickListener listener){
        this.signClickListener = listener;
    }

    public interface OnSignClickListener{
        /**
         * Receives the row's index in jobList, not its list position, along with the bound job and
         * the holder so the button can be restyled.
         */
        void onClick(int position,WorkEntity workEntity,ViewHolder holder);
    }
}
