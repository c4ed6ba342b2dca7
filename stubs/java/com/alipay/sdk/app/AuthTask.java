// Stand-in for the Alipay SDK's login (com.alipay.sdk.app.AuthTask, not served): a login needs
// Alipay's app or its servers, neither of which can be had here, so every login answers
// resultStatus 4000 (failed), its memo telling whether the app is missing.
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        boolean installed;
        try {
            activity.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", installed ? "授权失败" : "没有安装支付宝");
        result.put("result", "");
        return result;
    }
}
