/*
 * Builds the rows of a CommonMuliteAdapter list. Each job becomes a TYPE_JOB row, and on a first
 * page ad rows are spliced in at server-given positions. The constructor registers the view
 * holders for both row types on the adapter, so it must run before setDatas or addDatas.
 */
package com.obdatix.customer.jobs.job.helper;

import android.content.Context;

import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.commonadapter.model.TemplateData;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.customer.jobs.job.viewholder.HomeJobAdVH;

import java.util.ArrayList;
import java.util.List;

/** Fills a mixed list with job cards (type 2) and ad rows (type 1) at the given locations. */
public class JobListHelper {

    public static final int TYPE_AD = 1;
    public static final int TYPE_JOB = 2;

    private final CommonMuliteAdapter adapter;

    public JobListHelper(Context context, CommonMuliteAdapter adapter) {
        this.adapter = adapter;
        adapter.registerItemHolder(TYPE_AD, HomeJobAdVH.class, Object.class);
        adapter.registerItemHolder(TYPE_JOB, CommonJobVH.class, WorkEntity.class);
    }

    /** A first page: the jobs, with an ad row put in at each location inside the list. */
    public void setDatas(List<WorkEntity> jobs, LocationResources locationRes, boolean isNearestTagSign) {
        List<TemplateData> rows = rows(jobs);
        if (locationRes != null && locationRes.getLocations() != null) {
            for (Integer location : locationRes.getLocations()) {
                // Each location indexes the rows as they stand at that moment, so earlier ads
                // shift later ones. With five jobs and locations 2 then 4, the rows become J0 J1
                // AD J2 AD J3 J4. Null, negative or past-the-end locations are skipped, and an
                // index equal to the size appends the ad.
                if (location != null && location >= 0 && location <= rows.size()) {
                    // The ad row carries its location as its data.
                    rows.add(location, new TemplateData(TYPE_AD, location));
                }
            }
        }
        adapter.setDatas(rows);
    }

    /**
     * Later pages append job rows only; no ads are placed.
     */
    public void addDatas(List<WorkEntity> jobs) {
        adapter.addDatas(rows(jobs));
    }

    /**
     * jobs must not be null; their order is kept.
     */
    private List<TemplateData> rows(List<WorkEntity> jobs) {
        List<TemplateData> rows = new ArrayList<>();
        for (WorkEntity job : jobs) {
            rows.add(new TemplateData(TYPE_JOB, job));
        }
        return rows;
    }
}
