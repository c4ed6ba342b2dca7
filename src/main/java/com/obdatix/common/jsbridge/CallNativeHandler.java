/*
 * Passes each message the page sends to this handler, with its reply callback, unchanged to the
 * MessageDispatcher given at construction. The handler itself neither parses the message nor
 * answers it.
 */
package com.obdatix.common.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.MessageDispatcher;

/** The page's "callNative" handler: each message goes to the bridge's dispatcher. */
public class CallNativeHandler implements BridgeHandler {

    private final MessageDispatcher dispatcher;

    public CallNativeHandler(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        dispatcher.dispatch(data, function);
    }
}
