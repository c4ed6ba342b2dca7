/*
 * Copies the text of a "copyToClipBoard" message to the clipboard through CommonUtil. It answers
 * the page in every case: with the default response after a copy, or with code -1 when no text was
 * given.
 */
package com.obdatix.common.jsbridge.handlerIm;

import android.content.Context;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonObject;
import com.obdatix.common.util.CommonUtil;
import com.obdatix.jsbridge.Subscriber;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.obdatix.jsbridge.util.GsonUtil;

/** The page's "copyToClipBoard" message: {"content": text} goes to the clipboard. */
public class CopyToClipBoardSubscribe extends Subscriber<JsonObject> {

    private final Context context;

    public CopyToClipBoardSubscribe(Context context) {
        super("copyToClipBoard", JsonObject.class);
        this.context = context;
    }

    @Override
    protected void onCall(JsonObject params, CallBackFunction function) {
        ResponseMessage<Object> response = new ResponseMessage<>();
        // A missing key and an explicit JSON null both count as no content. An empty string still
        // passes and is copied. A number such as 42 is copied as the text "42" through
        // getAsString.
        if (params.has("content") && !params.get("content").isJsonNull()) {
            CommonUtil.clipboardCopyText(context, params.get("content").getAsString());
        } else {
            response.setCode(-1);
            response.setMsg("content为空");
        }
        // The reply is sent after both branches, so the page's callback always fires exactly once.
        function.onCallBack(GsonUtil.GsonString(response));
    }
}
