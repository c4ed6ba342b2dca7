/*
 * Binds a list of WorkEntity jobs to two row layouts: objectType 2 rows show a full-width poster
 * image, and all other rows show a job card with title, salary, tags, company info and a sign-up
 * button. getView picks the layout, reuses the ViewHolder kept in the row's tag, and hands field
 * binding to ViewHolder.bindJobInfo and setupBtState. Each bind also records an exposure: with
 * uploadNewTracker set it goes straight to EventTracker using positionIdEntity, and otherwise card
 * rows are stored in computerMap. flag and signVisible are read on each bind and decide which
 * company row and which salary or sign block appear.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.obdatix.common.util.ListUtil;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.StringUtil2;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;
import com.quanovan.qimageloader.ImageLoader;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 任务列表适配器
 */
public class WorkListAdapter2 extends BaseAdapter {
    private static final int TYPE_POSTER = 0;
    private static final int TYPE_ITEM = 1;

    protected List<WorkEntity> jobList;

    private Context context;
    private int cornerRadius;

    private int flag = 0; //0: show company logo and brand name; 1: hide the company label row
    private OnSignClickListener onSignClickListener;

    /**
     * Fixed at construction as the negation of ControlConfig.isHidden for id 63. It switches the
     * card between the sign block and the plain salary text.
     */
    private boolean signVisible;
    /**
     * When true, exposures are sent immediately in getView instead of being stored in computerMap.
     */
    private boolean uploadNewTracker = false;
    /**
     * Poster size shared by all poster rows: full screen width with a 375:90 aspect. For example,
     * a 1080 px wide screen gives 1080*90/375 = 259 px height after integer division.
     */
    private LinearLayout.LayoutParams itemLayoutParams;
    /**
     * Keyed by position ids plus row number, so binding the same row again replaces its entry. It
     * can be swapped for a caller's map through setComputerMap.
     */
    private Map<String, ViewAndDataEntity> computerMap = new ConcurrentHashMap<>();
    /**
     * Supplies the position ids for exposure events and computerMap keys. While it is null,
     * putViewAndData stores nothing.
     */
    protected TrackPositionIdEntity positionIdEntity;

    public void setUploadNewTracker(boolean uploadNewTracker){
        this.uploadNewTracker = uploadNewTracker;
    }

    public void setPositionIdEntity(TrackPositionIdEntity positionIdEntity){
        this.positionIdEntity = positionIdEntity;
    }


    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public WorkListAdapter2(Context context, List<WorkEntity> list) {
        this.context = context;
        signVisible =!ControlConfig.isHidden(context, 63);
        // Logo corner radius: 2 dp, converted to pixels once and reused for every row.
        cornerRadius = DensityUtils.dp2px(context,2);
        jobList = list;
        int screenWidth  = DensityUtils.getScreenWidth(context);
        itemLayoutParams = new LinearLayout.LayoutParams(screenWidth,screenWidth*90/375);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows.
        return jobList != null ? jobList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return jobList != null ? jobList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Assumes a non-null list and a valid position. ListView only asks for positions below
        // getCount.
        return  jobList.get(position).getObjectType() == 2 ? TYPE_POSTER : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, so ListView only hands a recycled poster view to poster rows and a card view
        // to card rows. This keeps the ViewHolder cast and its filled fields valid.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(getItemViewType(position) == TYPE_POSTER){
            final ViewHolder viewHolder;
            if(view == null){
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.jianzhi_poster_item, null);
                viewHolder.companyImage = view.findViewById(R.id.jianzhi_poster);
                viewHolder.companyImage.setLayoutParams(itemLayoutParams);
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)view.getTag();
            }
            // A missing image clears the drawable, so a recycled poster does not keep the previous
            // row's picture.
            if(this.jobList.get(position).getResourceLocation()!=null&&!TextUtils.isEmpty(this.jobList.get(position).getResourceLocation().image)) {
                ImageLoader.getLoader().displayImage(viewHolder.companyImage, Uri.parse(this.jobList.get(position).getResourceLocation().image));
            }else{
                viewHolder.companyImage.setImageDrawable(null);
            }
            if(uploadNewTracker){
                // The row position is sent 1-based, matching the card rows.
                EventTracker.statisticPartimeJobNewEventActionP(positionIdEntity, position + 1, jobList.get(position).getPartJobId(), jobList.get(position).getDistance());
            }
        }else{
            final ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.jianzhi_item, null);
                viewHolder.title = view.findViewById(R.id.jianzhi_title);
                viewHolder.couponTag = view.findViewById(R.id.company_coupon_tag);
                viewHolder.salary = view.findViewById(R.id.sale);
                viewHolder.hotText = view.findViewById(R.id.item_hot_tv);
                viewHolder.dateText = view.findViewById(R.id.title_time);
                viewHolder.distance = view.findViewById(R.id.tv_distance);
                viewHolder.address = view.findViewById(R.id.address);
                viewHolder.labelCompanyLayout = view.findViewById(R.id.label_company_ll);
                viewHolder.companyHomeLabelLayout = view.findViewById(R.id.company_home_lable_ll);
                viewHolder.companyImage = view.findViewById(R.id.company_image);
                viewHolder.recommendReasonLayout = view.findViewById(R.id.recommend_reason_ll);
                viewHolder.shortNameLayout = view.findViewById(R.id.company_short_name_item);
                viewHolder.shortName = view.findViewById(R.id.company_short_name);
                viewHolder.recommendReason = view.findViewById(R.id.recommend_reason_tv);

                viewHolder.addressLayout = view.findViewById(R.id.layAddress);
                viewHolder.onLineLayout = view.findViewById(R.id.layOnLine);
                viewHolder.jiZhaoText = view.findViewById(R.id.tvJiZhao);
                viewHolder.clearingText = view.findViewById(R.id.tvClearing);
                viewHolder.jobDateText = view.findViewById(R.id.tvJobDate);
                viewHolder.contentLayout = view.findViewById(R.id.layContent);
                viewHolder.tags = view.findViewById(R.id.tmlTags);
                viewHolder.signTypeLayout = view.findViewById(R.id.ll_sign_type);
                viewHolder.saleTypeB = view.findViewById(R.id.sale_type_b);
                viewHolder.signText = view.findViewById(R.id.tv_sign);

                // Decided once, when the view is inflated. signVisible never changes after
                // construction, so recycled cards keep the right block.
                if (signVisible) {
                    viewHolder.signTypeLayout.setVisibility(View.VISIBLE);
                    viewHolder.salary.setVisibility(View.GONE);
                } else {
                    viewHolder.salary.setVisibility(View.VISIBLE);
                    viewHolder.signTypeLayout.setVisibility(View.GONE);
                }
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final WorkEntity entity = jobList.get(position);
            if (null != entity) {
                // Hidden on every bind. The checkable subclass uses hotText's visibility
                // afterwards to decide whether to swap in its checkbox.
                viewHolder.hotText.setVisibility(View.GONE);
                viewHolder.shortNameLayout.setVisibility(View.GONE);
                // The placeholder is set first, so a recycled row does not show the previous logo
                // while the new one loads.
                viewHolder.companyImage.setImageResource(R.drawable.placeholder_green_2dp);
                // flag 0 hides the home label row and fills in the logo and brand name. flag 1
                // only hides the company label row. Any other value changes neither row.
                if (flag == 0) {
                    viewHolder.companyHomeLabelLayout.setVisibility(View.GONE);
                    if (!StringUtil2.isEmpty(entity.getCompanyLogo())) {
                        ImageLoader.getLoader()
                                .displayRoundCornersImage(viewHolder.companyImage, entity.getCompanyLogo(),
                                        cornerRadius, R.drawable.placeholder_green_2dp, 0);
                    } else {
                        viewHolder.companyImage.setImageResource(R.drawable.placeholder_green_2dp);
                    }
                    viewHolder.shortName.setText(entity.getBrandName());
                } else if (flag == 1) {
                    viewHolder.labelCompanyLayout.setVisibility(View.GONE);
                }

                viewHolder.title.setText(entity.getTitle());
                // Salary text goes to both salary views, and signVisible already decided which of
                // the two is visible.
                viewHolder.salary.setText(entity.getSalary());
                viewHolder.saleTypeB.setText(entity.getSalary());
                // The coupon tag shows only when the entity has a non-empty salary ticket type.
                if (StringUtil2.isEmpty(entity.getSalaryTicketType())) {
                    viewHolder.couponTag.setVisibility(View.GONE);
                } else {
                    viewHolder.couponTag.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(entity.getRecommendReason())) {
                    viewHolder.recommendReason.setText(entity.getRecommendReason());
                    viewHolder.recommendReasonLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.recommendReasonLayout.setVisibility(View.GONE);
                }
                if (signVisible) {
                    // A new listener is created on each bind. It captures this row's entity and
                    // position and replaces the one left from the view's previous row.
                    viewHolder.signText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(v);
                            if (null != onSignClickListener) {
                                onSignClickListener.onClick(entity, viewHolder);
                            }
                            // Builds a zero-padded 1-based row number. For example, position 4
                            // gives "0005", so the statistics id becomes "C0150005".
                            String positionCode = String.format(Locale.getDefault(), "%04d", position + 1);
                            StatisticsUtil.simpleStatisticsPartJobIdAction(context, "C015" + positionCode, entity.getPartJobId());
                            EventTracker.statisticPatimeNewEventActionC(new TrackPositionIdEntity(1083L, 1008L), position + 1, entity.getPartJobId(),entity.qtsRemark, entity.getDistance());
                        }
                    });
                } else {
                    viewHolder.signText.setOnClickListener(null);
                }

                // bindJobInfo handles content and visibility, and setupBtState then styles the
                // sign button from the entity's status.
                viewHolder.bindJobInfo(entity);
                viewHolder.setupBtState(entity);
                // Each card bind takes exactly one tracking path: an immediate event or a
                // computerMap entry.
                if(uploadNewTracker){
                    EventTracker.statisticPartimeJobNewEventActionP(positionIdEntity, position + 1, jobList.get(position).getPartJobId(), jobList.get(position).getDistance());
                }else{
                    putViewAndData(view , position + 1, jobList.get(position));
                }
            }
        }

        return view;
    }

    /**
     * A null argument keeps the current map, so computerMap is never null.
     */
    public void setComputerMap(Map<String,ViewAndDataEntity> computerMap){
        if(computerMap!=null){
            this.computerMap = computerMap;
        }
    }
    /**
     * position is already 1-based when getView calls this method.
     */
    private void putViewAndData(View v ,int position,WorkEntity entity){
        if(entity!=null){
            JumpEntity jumpEntity = new JumpEntity();
            jumpEntity.businessType = 1;
            jumpEntity.businessId = entity.getPartJobId();
            jumpEntity.distance =entity.getDistance();
            jumpEntity.qtsRemark = entity.qtsRemark;
            if(positionIdEntity!=null) {
                // The key joins the two position ids with 1000 + position as text. For example,
                // ids 10 and 20 with position 3 give "10201003".
                String key = String.valueOf(positionIdEntity.positionFir)+positionIdEntity.positionSec+String.valueOf(1000L+position);

                ViewAndDataEntity viewAndDataEntity = new ViewAndDataEntity(positionIdEntity,position,v,jumpEntity);
                computerMap.put(key,viewAndDataEntity);
            }
        }
    }


    /**
     * Caches a row's subviews. Poster rows fill only companyImage, card rows fill the rest, and
     * CheckableWorkListAdapter fills checkBox and checkHolder. It is an inner class so
     * setupBtState can use the adapter's context.
     */
    public class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView couponTag;
        public TextView salary;
        public TextView dateText;
        public TextView distance;
        public TextView address;
        public TextView hotText;
        public CustomCheckBox checkBox;
        public View checkHolder;
        public ImageView companyImage;
        public LinearLayout labelCompanyLayout;
        public LinearLayout companyHomeLabelLayout;
        public LinearLayout recommendReasonLayout;
        public LinearLayout shortNameLayout;
        public LinearLayout addressLayout;
        public LinearLayout onLineLayout;
        public TextView jiZhaoText;
        public TextView clearingText;
        public TextView jobDateText;
        public View contentLayout;
        public TagSingleLayout tags;
        public TextView shortName;
        public LinearLayout signTypeLayout;
        public TextView recommendReason;
        public TextView saleTypeB;
        public TextView signText;

        /**
         * Has two display modes chosen by jobLineType. Type 1 shows the job pattern, clearing form
         * and cycle tags, and hides the date, address and content rows. Any other value shows
         * date, address and distance, and hides those tags. Each branch sets the visibility of the
         * views it does not use, so recycled rows do not carry them over. A null entity leaves the
         * row untouched.
         */
        void bindJobInfo(WorkEntity entity) {
            if (entity != null) {
                if(entity.jobLineType == 1){
                    // Only a pattern with key "2" is shown. Any other key or a missing pattern
                    // hides the text.
                    if (entity.getJobPattern() != null && "2".equals(entity.getJobPattern().getKey())){
                        jiZhaoText.setVisibility(View.VISIBLE);
                        jiZhaoText.setText(entity.getJobPattern().getValue());
                    }else {
                        jiZhaoText.setVisibility(View.GONE);
                    }
                    if(entity.getClearingForm() != null && !TextUtils.isEmpty(entity.getClearingForm().getValue())){
                        clearingText.setVisibility(View.VISIBLE);
                        clearingText.setText(StringUtil2.getNonNUllString(entity.getClearingForm().getValue()));
                    }else {
                        clearingText.setVisibility(View.GONE);
                    }
                    if(entity.cycleType != null){
                        // A cycle key of "1" gets the short-term text, and any other key gets the
                        // long-term text.
                        if("1".equals(entity.cycleType.getKey())){
                            jobDateText.setText("短期");
                        }else {
                            jobDateText.setText("长期可做");
                        }
                        jobDateText.setVisibility(View.VISIBLE);
                    }else {
                        jobDateText.setVisibility(View.GONE);
                    }
                    onLineLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                    dateText.setVisibility(View.GONE);
                }else {
                    if (!TextUtils.isEmpty(entity.getJobDate())) {
                        dateText.setText(entity.getJobDate());
                        dateText.setVisibility(View.VISIBLE);
                    } else {
                        dateText.setVisibility(View.GONE);
                    }
                    // An empty address falls back to a fixed text instead of hiding the view.
                    if(StringUtil2.isEmpty(entity.getAddressDetail())){
                        address.setText("不限工作地点");
                    }else{
                        address.setText(entity.getAddressDetail());
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(entity.getDistance())) {
                        // The distance is prefixed with " / ", so a distance of "3" displays as "
                        // / 3".
                        stringBuilder.append(" / ").append(entity.getDistance());
                        distance.setText(stringBuilder);
                        distance.setVisibility(View.VISIBLE);
                    } else {
                        distance.setVisibility(View.GONE);
                    }

                    // Height is reset to WRAP_CONTENT, as the checkable subclass also does after
                    // binding.
                    ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    contentLayout.setLayoutParams(lp);
                    // With a distance, the content row shows and dateText is hidden again even if
                    // it was filled above. Without a distance, the whole content row is hidden.
                    if (distance.getVisibility() == View.GONE){
                        contentLayout.setVisibility(View.GONE);
                    }else {
                        contentLayout.setVisibility(View.VISIBLE);
                        dateText.setVisibility(View.GONE);
                    }
                    jiZhaoText.setVisibility(View.GONE);
                    clearingText.setVisibility(View.GONE);
                    jobDateText.setVisibility(View.GONE);
                    onLineLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.VISIBLE);
                }

                // Labels are handed to TagSingleLayout only when the list is non-empty. Otherwise
                // the tag row is hidden.
                if(ListUtil.isNotEmpty(entity.labels)){
                    tags.setVisibility(View.VISIBLE);
                    tags.setTagDatas(entity.labels);
                }else {
                    tags.setVisibility(View.GONE);
                }
            }
        }

        public void setupBtState(WorkEntity item) {
            // An empty status means the job is not yet signed up for, so the button gets the
            // active background and sign-up text. Any other status gets the gray background and
            // the signed-up text.
            if(TextUtils.isEmpty(item.getStatus())) {
                signText.setBackground(ContextCompat.getDrawable(context,R.drawable.at_home_sign_bg_r100));
                signText.setText("立即报名");
            } else {
                signText.setBackground(ContextCompat.getDrawable(context,R.drawable.at_home_sign_gray_bg_r100));
                signText.setText("已报名");
            }
        }
    }

    public void setOnSignClickListener(OnSignClickListener onSignClickListener) {
        this.onSignClickListener = onSignClickListener;
    }

    /**
     * Receives the entity and holder of the row whose sign button was tapped. It is called before
     * the click statistics are sent.
     */
    public interface OnSignClickListener {
        void onClick(WorkEntity entity, ViewHolder viewHolder);
    }
}
