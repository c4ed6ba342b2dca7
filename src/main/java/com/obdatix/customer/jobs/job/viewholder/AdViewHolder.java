/*
 * Puts the express ad that AdDataSetHelper holds for a row's adapter position into the row's ad
 * container and renders it.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.JobListAdapter;
import com.obdatix.customer.jobs.job.util.AdDataSetHelper;

/** A row of a job list that shows the express ad placed at its position. */
public class AdViewHolder extends RecyclerView.ViewHolder {

    private final ViewGroup container;

    public AdViewHolder(Activity activity, View itemView, boolean isHome) {
        super(itemView);
        container = itemView.findViewById(R.id.ad_container);
    }

    public void render(int position, AdDataSetHelper helper, JobListAdapter.OnItemRemovedListener listener) {
        // A recycled row is emptied first, so a position without an ad shows nothing instead of an
        // earlier ad.
        container.removeAllViews();
        TTNativeExpressAd ad = helper.getAd(position);
        if (ad != null) {
            View adView = ad.getExpressAdView();
            // A view can have only one parent, so the ad view is taken out of the row that showed
            // it before.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView);
            ad.render();
        }
    }
}
