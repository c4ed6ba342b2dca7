// Stand-in for the jsbridge library (com.github.lzyzsd.jsbridge, not served): a native handler
// of the page's messages.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
