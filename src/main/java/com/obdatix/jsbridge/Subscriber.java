package com.obdatix.jsbridge;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdatix.jsbridge.util.GsonUtil;

/** Takes the page's messages of one method, with their params read as a T. */
public abstract class Subscriber<T> {

    private final String method;
    private final Class<T> paramsType;

    protected Subscriber(String method, Class<T> paramsType) {
        this.method = method;
        this.paramsType = paramsType;
    }

    public String getMethod() {
        return method;
    }

    void receive(JsonElement params, CallBackFunction function) {
        onCall(GsonUtil.getGson().fromJson(params == null || params.isJsonNull() ? new JsonObject() : params,
                paramsType), function);
    }

    /** Runs the method; the reply goes to the page through function. */
    protected abstract void onCall(T params, CallBackFunction function);
}
