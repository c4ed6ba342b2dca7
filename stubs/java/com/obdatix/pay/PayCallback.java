// Stand-in for the app's payment module (not part of this program): how a payment ends.
package com.obdatix.pay;

/** How a payment ended: cancelled, paid, waiting for the pay app's answer, or failed. */
public interface PayCallback {
    void onPayCancel();

    void onPaySuccess();

    void onPayWaiting();

    void onPayFailure(String msg, String code);
}
