/*
 * Reads the MAC address, IP address and ROM info once the privacy helper reports agreement. It
 * stores them in static fields of ExtraCommonParamEntity, where they serve as extra common request
 * parameters. The work runs in doSecondaryInit rather than doInit.
 */
package com.beldara.initinfo;

import android.app.Application;

import com.beldara.init.PrivacyInitHelper;
import com.obdatix.common.http.ExtraCommonParamEntity;
import com.obdatix.common.util.NetUtil;
import com.obdatix.common.util.RomInfoUtil;
import com.obdatix.lib.base.init.InitTask;

/**
 * 获取ip,mac地址等<br/>
 */
public class OtherInfoInit extends InitTask {

    @Override
    public String tag() {
        return "OtherInfoInit";
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public int process() {
        return 1;
    }

    @Override
    protected void doSecondaryInit(Application application) {
        checkPrivacyAndInit(application);
    }

    public static void checkPrivacyAndInit(Application application) {
        // Without agreement the three fields keep their previous values, and a later direct call
        // collects them.
        if (PrivacyInitHelper.hasAgreePrivacy(application)) {
            //预先获取mac地址、ip和rom信息，作为公共请求参数
            ExtraCommonParamEntity.maCold = NetUtil.getMacAddress(application);
            ExtraCommonParamEntity.iaCold = NetUtil.getIPAddress(true);
            ExtraCommonParamEntity.romInfoCold = RomInfoUtil.getRomInfo(application);
        }
    }
}
