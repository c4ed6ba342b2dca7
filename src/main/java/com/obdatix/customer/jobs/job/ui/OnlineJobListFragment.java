package com.obdatix.customer.jobs.job.ui;

import java.util.Map;

/**
 * The job list of SimplifyOnlineJobFragment as it stands: the jobs of the list request, with the
 * resources of insert group 1 put in among them.
 */
public class OnlineJobListFragment extends SimplifyOnlineJobFragment {

    public OnlineJobListFragment() {
        mInsertId = 1;
    }

    @Override
    public void setParams(Map<String, String> params) {
    }

    @Override
    public long getTrackerModule() {
        return 1006L;
    }
}
