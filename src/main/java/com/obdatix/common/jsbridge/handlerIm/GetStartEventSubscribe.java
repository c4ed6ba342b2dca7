/*
 * Answers a "getStartEvent" message with the tracker's stored start position, read from the
 * Tracker singleton's builder, as the response's data. The message's params are not looked at, so
 * the page can send anything, or nothing, with it.
 */
package com.obdatix.common.jsbridge.handlerIm;

import android.content.Context;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.Subscriber;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.obdatix.jsbridge.util.GsonUtil;
import com.quanovan.qtracker.Tracker;
import com.quanovan.qtracker.entity.EventEntity;

/** The page's "getStartEvent" message: answers the tracker's start event (null when none). */
public class GetStartEventSubscribe extends Subscriber<Object> {

    public GetStartEventSubscribe(Context context) {
        super("getStartEvent", Object.class);
    }

    @Override
    protected void onCall(Object params, CallBackFunction function) {
        ResponseMessage<EventEntity> response = new ResponseMessage<>();
        response.setData(Tracker.getInstance().getBuilder().getStartPosition());
        function.onCallBack(GsonUtil.GsonString(response));
    }
}
