/*
 * Turns a jump entity into navigation. Its JSON param list becomes string extras merged over any
 * caller extras. A key starting with "/" then goes to ARouter with a callback that reports arrival
 * as success and a missing route as failure. Any other key goes through RouteNavigator's custom
 * navigation.
 */
package com.obdatix.lib.qtsrouterapi.route.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;
import com.obdatix.lib.qtsrouterapi.route.entity.JumpParamEntity;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;

import java.util.List;

/** Opens the screen a BaseJumpEntity names, with its parameters as text extras. */
public class RouteJumper {

    public interface JumpCallback {
        void onSuccess();

        void onFailed();
    }

    public static void jump(Context context, BaseJumpEntity entity) {
        // No callback, no extras, and -1 so that no result is sent back to the activity.
        jump(context, entity, null, -1, null);
    }

    /**
     * Jumps with the entity's parameters on top of extras. The callback hears onFailed when the
     * entity names nothing or no screen answers to its route.
     */
    public static void jump(Context context, BaseJumpEntity entity, final JumpCallback callback,
                            int requestCode, Bundle extras) {
        // A null entity or an empty key fails at once, without building a route.
        if (entity == null || TextUtils.isEmpty(entity.jumpKey)) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        // Copied so the caller's extras stay unchanged; entity params go in afterwards and win on
        // the same key, e.g. extras id=1 and param id=2 give id=2.
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        bundle.putAll(parseParams(entity.param));
        if (!entity.jumpKey.startsWith("/")) {
            RouteNavigator.newInstance(entity.jumpKey).withBundle(bundle).navigation(context);
            // Success here means only that the call was handed to RouteNavigator; no arrival is
            // checked.
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        NavCallback navCallback = new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onLost(Postcard postcard) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        };
        Postcard postcard = ARouter.getInstance().build(entity.jumpKey).with(bundle);
        // A result comes back only with an Activity and a request code of 0 or more; otherwise the
        // screen is just started.
        if (context instanceof Activity && requestCode >= 0) {
            postcard.navigation((Activity) context, requestCode, navCallback);
        } else {
            postcard.navigation(context, navCallback);
        }
    }

    /** The {"key", "value"} pairs of a jump's param, as string extras. */
    public static Bundle parseParams(String param) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(param)) {
            return bundle;
        }
        try {
            // Expects an array such as [{"key":"id","value":"7"}]; each pair becomes a string
            // extra.
            List<JumpParamEntity> params = JSON.parseArray(param, JumpParamEntity.class);
            for (JumpParamEntity p : params) {
                // Null entries and entries without a key are skipped; a null value is still stored
                // under its key.
                if (p != null && !TextUtils.isEmpty(p.key)) {
                    bundle.putString(p.key, p.value);
                }
            }
        } catch (RuntimeException e) {
            // Malformed JSON is printed and leaves the bundle empty instead of failing the jump.
            e.printStackTrace();
        }
        return bundle;
    }
}
