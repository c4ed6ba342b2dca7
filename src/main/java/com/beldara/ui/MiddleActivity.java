/*
 * Turns a deep link, delivered as LinkProperties in the "lmLinkProperties" intent extra, into a
 * BaseJumpEntity and optionally routes to it through RouteJumper. onCreate runs this with routing
 * on and then finishes immediately, so the activity never shows a screen of its own. While
 * building the jump, the "param" JSON array is scanned for an entry keyed "ptpAuthorizedKey", and
 * its value is written into the global BaseConfig.authorizedKey.
 */
package com.beldara.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.microquation.linkedme.android.util.LinkProperties;
import com.obdatix.lib.base.BaseConfig;
import com.obdatix.lib.qtsrouterapi.route.util.RouteJumper;
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;
import com.obdatix.lib.qtsrouterapi.route.entity.JumpParamEntity;

import java.util.HashMap;

public class MiddleActivity extends AppCompatActivity {
    private static final String TAG = MiddleActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dealIntentData(this, getIntent(), true);
        finish();
    }

    /**
     * Static so other code can reuse it. With isRoute false, it only updates
     * BaseConfig.authorizedKey and navigates nowhere. A null intent or a missing link extra
     * returns before anything is set or routed.
     */
    public static void dealIntentData(Context context, Intent intent, boolean isRoute) {
        if (intent == null) {
            return;
        }
        LinkProperties link = intent.getParcelableExtra("lmLinkProperties");
        if (link == null) {
            return;
        }
        HashMap<String, String> paramsMap = link.getControlParams();
        BaseJumpEntity jumpEntity = new BaseJumpEntity();
        String jumpKey = paramsMap.get("jumpKey");
        String jumpParam = paramsMap.get("param");
        // Without a jumpKey the entity keeps its default fields, but it is still passed to
        // RouteJumper when isRoute is true.
        if (!TextUtils.isEmpty(jumpKey)) {
            jumpEntity.jumpKey = jumpKey;
            if (!TextUtils.isEmpty(jumpParam)) {
                jumpEntity.param = jumpParam;
                Log.d(TAG, jumpParam);
                // param must parse as a JSON array whose elements are key/value objects. For
                // example, [{"key":"ptpAuthorizedKey","value":"abc"}] sets
                // BaseConfig.authorizedKey to "abc".
                JSONArray jsonArray = JSONArray.parseArray(jumpParam);
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        String value = jsonArray.getString(i);
                        if (!TextUtils.isEmpty(value)) {
                            JumpParamEntity jumpParamEntity = JSON.parseObject(value, JumpParamEntity.class);
                            if (jumpParamEntity != null && jumpParamEntity.key.equals("ptpAuthorizedKey")) {
                                BaseConfig.authorizedKey = jumpParamEntity.value;
                                Log.d(TAG, "CoreConstants.authorizedKey = " + BaseConfig.authorizedKey);
                                // Only the first matching entry is used; any later ones are
                                // ignored.
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (isRoute) {
            RouteJumper.jump(context, jumpEntity);
        }
    }
}
