/*
 * Accepts only replies with code 4000 and a non-null list, and maps each GeneralEntry's groupId to
 * that entry's raw response, failed or null ones included. The array is passed to onResult, which
 * decides per group; getRespCast lets it unwrap one group's data.
 */
package com.obdatix.common.amodularization.observer;

import android.content.Context;
import android.util.SparseArray;

import android.support.annotation.Nullable;

import com.obdatix.common.amodularization.entity.GeneralEntry;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import java.util.List;

public abstract class GroupedDataObserver<T> extends BaseObserver<BaseResponse<List<T>>> {

    public GroupedDataObserver() {
    }

    public GroupedDataObserver(Context context) {
        super(context);
    }

    /** A group's data when its response succeeded, else null. */
    public Object getRespCast(BaseResponse response) {
        // Example: a response with success true and data D yields D, while success false yields
        // null even when data is set.
        return response != null && response.getSuccess() ? response.getData() : null;
    }

    @Override
    public void onNext(BaseResponse<List<T>> value) {
        if (value == null || value.getCode().intValue() != 4000){
            return;
        }

        try {
            if (value.getData() != null) {
                SparseArray<BaseResponse> data = new SparseArray<>();

                for (T t : value.getData()) {
                    if (t instanceof GeneralEntry) {
                        GeneralEntry entry = (GeneralEntry) t;
                        // Items that are not GeneralEntry are skipped, and a later entry with the
                        // same groupId replaces the earlier one.
                        data.put(entry.groupId, entry.response);
                    }
                }

                onResult(data);
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    public abstract void onResult(@Nullable SparseArray<BaseResponse> data);
}
