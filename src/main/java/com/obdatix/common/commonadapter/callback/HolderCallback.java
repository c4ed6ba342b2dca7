package com.obdatix.common.commonadapter.callback;

/** What a list's page offers its rows; each row type defines its own methods. */
public interface HolderCallback {
}
