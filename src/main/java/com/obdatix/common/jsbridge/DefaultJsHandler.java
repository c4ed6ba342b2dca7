package com.obdatix.common.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.MessageDispatcher;

/** Takes the page's messages sent to no named handler, for the bridge's dispatcher. */
public class DefaultJsHandler implements BridgeHandler {

    private final MessageDispatcher dispatcher;

    public DefaultJsHandler(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        dispatcher.dispatch(data, function);
    }
}
