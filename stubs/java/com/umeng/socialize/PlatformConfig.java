// Stand-in for Umeng share's platform keys (Umeng share is not served): keeps each platform's
// app id and secret.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<String, String[]> keys = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        keys.put("WEIXIN", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appSecret) {
        keys.put("QQ", new String[]{appId, appSecret});
    }
}
