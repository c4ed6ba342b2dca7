package com.obdatix.customer.jobs.job.util;

import com.bytedance.sdk.openadsdk.TTAdNative;

/** Loads the feed's express ads through the ad SDK's TTAdNative. */
public class ExpressAdLoader {

    private final TTAdNative adNative;

    public ExpressAdLoader(TTAdNative adNative) {
        this.adNative = adNative;
    }
}
