/*
 * Builds a click EventEntity from a "setStartEvent" message's three position ids and the tracker's
 * current page id. It finishes the event with builder(true) and then answers the page with the
 * default response.
 */
package com.obdatix.common.jsbridge.handlerIm;

import android.content.Context;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonObject;
import com.obdatix.jsbridge.Subscriber;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.obdatix.jsbridge.util.GsonUtil;
import com.quanovan.qtracker.Tracker;
import com.quanovan.qtracker.entity.EventEntity;

/**
 * The page's "setStartEvent" message: the position {positionIdFir, positionIdSec,
 * positionIdThi} the page was reached from becomes the tracker's start event, which the events
 * after it carry.
 */
public class SetStartEventSubscribe extends Subscriber<JsonObject> {

    public SetStartEventSubscribe(Context context) {
        super("setStartEvent", JsonObject.class);
    }

    @Override
    protected void onCall(JsonObject params, CallBackFunction function) {
        // Missing or JSON-null ids become empty strings through text, so a message of {} still
        // builds an event, with three empty ids.
        new EventEntity.EventBuider()
                .setThreePositionId(text(params, "positionIdFir"), text(params, "positionIdSec"),
                        text(params, "positionIdThi"))
                .setEventType(EventEntity.EVENT_TYPE_CLICK)
                .setCurrentId(Tracker.getCurrentPageId())
                .builder(true);
        // The answer does not wait for the tracker; it is sent as soon as builder returns.
        function.onCallBack(GsonUtil.GsonString(new ResponseMessage<>()));
    }

    /**
     * Reads a key as text. A number such as 12 comes back as "12", and an absent or null key gives
     * "".
     */
    private static String text(JsonObject params, String key) {
        return params.has(key) && !params.get(key).isJsonNull() ? params.get(key).getAsString() : "";
    }
}
