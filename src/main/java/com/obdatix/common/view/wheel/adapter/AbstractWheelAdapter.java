package com.obdatix.common.view.wheel.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives a WheelView its rows: each row is the item layout with the item's text in its text view,
 * at maxsize (sp) for the item current and minsize for the others.
 */
public abstract class AbstractWheelAdapter {
    private final Context context;
    private final int itemResource;
    private int itemTextResource;
    private final int current;
    private final int maxsize;
    private final int minsize;

    protected AbstractWheelAdapter(Context context, int itemResource, int itemTextResource, int current, int maxsize, int minsize) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.current = current;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = cachedView != null ? cachedView : LayoutInflater.from(context).inflate(itemResource, parent, false);
        TextView text = view.findViewById(itemTextResource);
        text.setText(getItemText(index));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == current ? maxsize : minsize);
        return view;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);
}
