// Stand-in for the Fox/TuiA ad SDK (com.lechuan.midunovel), not served: it never has an ad.
package com.lechuan.midunovel.base.util;

import com.google.gson.Gson;

public class FoxBaseGsonUtil {

    public static <T> T GsonToBean(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
