/*
 * Shows each request error to the user as a short toast: the server's own message for business
 * errors, and fixed texts for network and other errors.
 */
package com.obdatix.disciplehttp.subscribe;

import android.content.Context;
import android.widget.Toast;

import com.obdatix.disciplehttp.exception.BadNetException;
import com.obdatix.disciplehttp.exception.BusinessException;

/** A BaseObserver that tells the user of each error in a toast. */
public abstract class ToastObserver<T> extends BaseObserver<T> {

    public ToastObserver(Context context) {
        super(context);
    }

    @Override
    public void onBusinessError(BusinessException e) {
        toast(e.getMsg());
    }

    @Override
    public void onBadNetError(BadNetException e) {
        toast("网络异常，请稍后重试");
    }

    @Override
    public void onOtherError(Throwable e) {
        toast("数据异常");
    }

    private void toast(String text) {
        Context context = getContext();
        // No toast without a context or with a null or empty message, so a business error that
        // carries no message stays silent.
        if (context != null && text != null && !text.isEmpty()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
