/*
 * Single callback asking that the next page of a list be loaded.
 */
package com.obdatix.common.commonadapter.listener;

public interface LoadMoreListener {
    void onLoadMore();
}
