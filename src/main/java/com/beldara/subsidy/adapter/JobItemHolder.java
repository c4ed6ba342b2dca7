/*
 * Binds one job entry in a list by filling its title, salary, coupon tag and labels, registers
 * trace data for the row, and handles taps on it. A tap either jumps to the entry's resource
 * location (object type 2) or opens the job detail route, adding a countdown when the adapter's
 * callback is a JobItemCallback that asks for one. The work and trace fields are shared between
 * binding and click handling, so onViewClick acts on whichever entity was bound last.
 */
package com.beldara.subsidy.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.beldara.customer.R;
import com.obdatix.common.commonadapter.callback.HolderCallback;
import com.obdatix.common.commonadapter.dataEngine.DataEngineHolder;
import com.obdatix.common.commonwidget.tag.TagSingleLayout;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.StringUtil2;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.obdatix.lib.qtsrouterapi.route.util.RouteJumper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JobItemHolder extends DataEngineHolder<WorkEntity> {

    /**
     * Stays null until the first bind, which onViewClick checks before acting.
     */
    private WorkEntity work;
    private TraceData trace;

    /**
     * trace is always null at this point, so each holder creates one TraceData and reuses it
     * across binds.
     */
    public JobItemHolder(@NotNull Context context,@Nullable ViewGroup parent) {
        super(context, parent, R.layout.item_browser_job_layout);
        if (trace == null) {
            trace = new TraceData();
        }
    }

    @Override
    public void onBindViewHolder(@NotNull WorkEntity data, int position) {
        work = data;
        // Placeholder entries of type "emptyData" keep their space in the list (INVISIBLE, not
        // GONE) but show nothing, including the divider line.
        if (work.getType() != null && work.getType().equals("emptyData")) {
            itemView.setVisibility(View.INVISIBLE);
            setVisible(R.id.job_item_line, false);
        } else {
            itemView.setVisibility(View.VISIBLE);
            setVisible(R.id.job_item_line, true);
        }
        setText(R.id.jianzhi_title, work.getTitle());
        setText(R.id.sale, work.getSalary());
        if (StringUtil2.isEmpty(work.getSalaryTicketType())) {
            setGone(R.id.company_coupon_tag, true);
        } else {
            setGone(R.id.company_coupon_tag, false);
        }

        TagSingleLayout tagsView = (TagSingleLayout) getView(R.id.tmlTags);
        if (tagsView !=null){
            tagsView.setTagDatas(work.labels);
        }

        // Trace fields are overwritten on every bind; the third position is 1-based, so adapter
        // position 0 is reported as 1.
        trace.setBusinessType(1);
        trace.setBusinessId(work.getPartJobId());
        trace.setPositionFir(2041);
        trace.setPositionSec(1001);
        trace.setPositionThi(position + 1);
        registerHolderView(trace);
        setOnClick(R.id.ll_item);
    }

    @Override
    public void onViewClick(int viewId) {
        super.onViewClick(viewId);
        // Taps act only when the entity has no module title; entries that carry one are ignored
        // here.
        if (viewId == R.id.ll_item && work != null && TextUtils.isEmpty(work.moduleTitle)) {
            if (work.getObjectType() == 2) {
                JumpEntity jumpEntity = work.getResourceLocation();
                if (jumpEntity == null) {
                    ToastUtil2.showCustomizeToast(itemView.getContext(), "参数错误");
                } else {
                    RouteJumper.jump(itemView.getContext(), jumpEntity);
                    // After jumping, the shared trace switches to business type 0 and records the
                    // jumped content id.
                    trace.setBusinessType(0);
                    trace.setContentId(jumpEntity.contentId);
                }
            } else {
                RouteNavigator routerBuilder = RouteNavigator.newInstance("/jobs/workdetail")
                        .withLong("partJobId", work.getPartJobId());
                // The countdown extra is added only when the callback is a JobItemCallback and
                // showCountDown returns true; its value comes from getCountDownTime for this job's
                // id.
                if (getHolderCallback() instanceof JobItemCallback && ((JobItemCallback) getHolderCallback()).showCountDown()) {
                    routerBuilder.withLong("count_down_time", ((JobItemCallback) getHolderCallback()).getCountDownTime(
                            String.valueOf(work.getPartJobId())));
                }
                // Request code 100 is what the launching screen receives in onActivityResult; the
                // holder's context must be an Activity for this cast.
                routerBuilder.navigation((Activity) getContext(), 100);
            }
        }
    }

    /**
     * Lets the hosting screen decide whether opened jobs need a browse countdown and how long it
     * is for each job id.
     */
    public interface JobItemCallback extends HolderCallback {
        boolean showCountDown();

        long getCountDownTime(String jobId);
    }
}
