// Stand-in for the jsbridge library (com.github.lzyzsd.jsbridge, not served): the reply a
// native handler gives to one message of the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
