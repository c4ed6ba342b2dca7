package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obdatix.common.commonadapter.base.BaseItemViewHolder;
import com.obdatix.common.commonadapter.callback.HolderCallback;
import com.obdatix.common.util.entity.TTAdManagerHolder;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.callback.ItemNotifyListener;

import java.util.List;

/**
 * An ad row of a home tab's job list: asks the ad SDK for an express ad for its slot and shows it;
 * with no ad to show, the row takes itself out of the list.
 */
public class HomeJobAdVH extends BaseItemViewHolder<Object> {

    /** The ad SDK's slot of the home tabs' list ads. */
    public static final String AD_SLOT_ID = "home_job_list";

    public interface AdHolderCallback extends HolderCallback {
        ItemNotifyListener getNotifyListener();
    }

    private final ViewGroup container;

    public HomeJobAdVH(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_at_home_ad_type_b);
        container = (ViewGroup) getView(R.id.ad_container);
    }

    @Override
    public void onBindViewHolder(Object data, int position) {
        container.removeAllViews();
        AdSlot slot = new AdSlot.Builder().setCodeId(AD_SLOT_ID).setSupportDeepLink(true).build();
        TTAdManagerHolder.get().createAdNative(getContext()).loadNativeExpressAd(slot,
                new com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        AdHolderCallback callback = (AdHolderCallback) getHolderCallback();
                        if (callback != null && getAdapterPosition() >= 0) {
                            callback.getNotifyListener().notifyItemRemoved(getAdapterPosition());
                        }
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        if (ads != null && !ads.isEmpty()) {
                            View adView = ads.get(0).getExpressAdView();
                            container.addView(adView);
                            ads.get(0).render();
                        }
                    }
                });
    }
}
