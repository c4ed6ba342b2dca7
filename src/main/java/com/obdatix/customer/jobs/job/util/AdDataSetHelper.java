package com.obdatix.customer.jobs.job.util;

import android.content.Context;
import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obdatix.common.control.ControlConfig;
import com.obdatix.customer.jobs.job.entity.WorkEntity;

import java.util.List;

/**
 * Places express ads among a job list: ads sit at adapter positions (type 50), the jobs fill the
 * rest (type 40). Maps adapter positions to positions of the job list. Ad slot 29 hidden: no ads.
 */
public class AdDataSetHelper {

    private List<WorkEntity> dataSet;
    private final boolean adEnabled;
    private final SparseArray<TTNativeExpressAd> ads = new SparseArray<>();

    public AdDataSetHelper(List<WorkEntity> dataSet, boolean adEnabled) {
        this.dataSet = dataSet;
        this.adEnabled = adEnabled;
    }

    public void setSourceData(List<WorkEntity> dataSet) {
        this.dataSet = dataSet;
    }

    public int getSize() {
        return dataSet.size() + ads.size();
    }

    public int getType(int position, Context context) {
        return hasAd(position, context) ? 50 : 40;
    }

    public TTNativeExpressAd getAd(int position) {
        return ads.get(position);
    }

    /** The job list position of an adapter position: the ads before it are left out. */
    public int toDataSetPosition(int position, Context context) {
        if (ControlConfig.isHiddenAd(context, 29)) {
            return position;
        }
        int before = 0;
        for (int i = 0; i < ads.size() && ads.keyAt(i) < position; i++) {
            before++;
        }
        return position - before;
    }

    /** Drops the ads (they are shown once); the list shows only jobs until new ads come. */
    public void refreshAdStatus() {
        destroy();
    }

    public void destroy() {
        for (int i = 0; i < ads.size(); i++) {
            ads.valueAt(i).destroy();
        }
        ads.clear();
    }

    private boolean hasAd(int position, Context context) {
        return adEnabled && !ControlConfig.isHiddenAd(context, 29) && ads.get(position) != null;
    }
}
