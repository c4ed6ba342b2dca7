/*
 * Keeps subscribers by method name and routes each parsed page message to one of them, passing the
 * page's callback along so the subscriber can answer it.
 */
package com.obdatix.jsbridge;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonParseException;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.obdatix.jsbridge.util.GsonUtil;
import com.obdatix.jsbridge.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands a page message {"method": name, "params": {...}} to the subscriber of that name. A
 * message no subscriber takes is answered with code -1.
 */
public class MessageDispatcher {

    private final Map<String, Subscriber<?>> subscribers = new HashMap<>();

    void register(Subscriber<?> subscriber) {
        // A second subscriber with the same method name replaces the first.
        subscribers.put(subscriber.getMethod(), subscriber);
    }

    public void dispatch(String data, CallBackFunction function) {
        RequestMessage request;
        try {
            // Malformed JSON throws a JsonParseException subtype and is treated like a missing
            // message.
            request = JsonUtil.GsonToBean(data, RequestMessage.class);
        } catch (JsonParseException e) {
            request = null;
        }
        Subscriber<?> subscriber = request == null ? null : subscribers.get(request.method);
        if (subscriber == null) {
            ResponseMessage<Object> response = new ResponseMessage<>();
            response.setCode(-1);
            // The message names the method asked for, or gives the raw data when it could not be
            // parsed.
            response.setMsg("不支持的方法：" + (request == null ? data : request.method));
            function.onCallBack(GsonUtil.GsonString(response));
            return;
        }
        subscriber.receive(request.params, function);
    }
}
