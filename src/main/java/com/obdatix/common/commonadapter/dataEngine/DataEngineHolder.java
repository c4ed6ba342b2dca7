package com.obdatix.common.commonadapter.dataEngine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.commonadapter.base.BaseItemViewHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.dataengine.trace.TraceReporter;

/**
 * A row that reports itself to tracking: registerHolderView(trace) sends the exposure when the row
 * comes on screen (and when the page comes back), and each tap sends a click with the same trace.
 */
public abstract class DataEngineHolder<T> extends BaseItemViewHolder<T> {

    private TraceData traceData;

    public DataEngineHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                TraceReporter.INSTANCE.traceExposureEvent(traceData);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void registerHolderView(TraceData trace) {
        this.traceData = trace;
    }

    @Override
    public void onViewClick(int viewId) {
        TraceReporter.INSTANCE.traceClickEvent(traceData);
    }

    @Override
    public void onPageResume() {
        if (itemView.isShown()) {
            TraceReporter.INSTANCE.traceExposureEvent(traceData);
        }
    }
}
