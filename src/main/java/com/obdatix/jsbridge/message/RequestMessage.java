package com.obdatix.jsbridge.message;

import com.google.gson.JsonElement;

/** A message of the page: the method it calls and that method's params. */
public class RequestMessage {
    public String method;
    public JsonElement params;
}
