package com.obdatix.customer.jobs.job.callback;

import com.obdatix.common.commonadapter.callback.HolderCallback;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

/** What a job card row asks of its page: whether it signs up, the tap on sign, tracking. */
public interface JobCardCallback extends HolderCallback {
    boolean isSignOpen();

    void onSignClick(WorkEntity entity, CommonJobVH viewHolder);

    String getPageArgs();

    TraceData getTrackData();

    TraceData getSignTrackData();
}
