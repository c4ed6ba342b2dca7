package com.obdatix.common.adapter.listener;

/** A tap on a list item: the item and its position. */
public interface OnItemClickListener<T> {
    void onClick(T item, int position);
}
