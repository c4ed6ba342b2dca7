/*
 * Shows a list with one kind of row. It registers the given holder class under type 0, reports
 * type 0 for every item, and hands each item to the holder unchanged; the one-argument callback
 * registration therefore also targets type 0.
 */
package com.obdatix.common.commonadapter;

import android.content.Context;

import com.obdatix.common.commonadapter.base.BaseItemViewHolder;
import com.obdatix.common.commonadapter.callback.HolderCallback;

/** A list of one kind of row. */
public class CommonAdapter<T> extends BaseCommonAdapter<T> {

    public CommonAdapter(Class<? extends BaseItemViewHolder<T>> holder, Context context) {
        super(context);
        registerHolder(0, holder);
    }

    public void registerHolderCallBack(HolderCallback callback) {
        registerHolderCallBack(0, callback);
    }

    @Override
    protected int typeOf(T item) {
        return 0;
    }

    @Override
    protected Object dataOf(T item) {
        return item;
    }
}
