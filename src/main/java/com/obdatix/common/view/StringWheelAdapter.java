/*
 * Backs a wheel with a list of strings, showing each entry in the tv_value text view of
 * subset_list_item. The count and the text are read from the list on every call.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.R;
import com.obdatix.common.view.wheel.adapter.AbstractWheelAdapter;

import java.util.ArrayList;

public class StringWheelAdapter extends AbstractWheelAdapter {
    /**
     * Holds the caller's list reference, so clearing or refilling that list changes what this
     * adapter reports.
     */
    ArrayList<String> items;

    public StringWheelAdapter(Context context, ArrayList<String> items, int current, int max,int min) {
        super(context, R.layout.subset_list_item, R.id.tv_value,current, max, min);
        this.items=items;
        setItemTextResource(R.id.tv_value);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItem(index, cachedView, parent);
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        // Prefixing "" turns the element into a new string. A null element becomes "null".
        return ""+items.get(index);
    }
}
