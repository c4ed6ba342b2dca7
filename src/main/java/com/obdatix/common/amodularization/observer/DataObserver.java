/*
 * Turns a reply with code 4000 into a SparseArray of per-group payloads, keyed by each
 * GeneralEntry's groupId. Only groups whose own response succeeded with non-null data are kept,
 * and the array goes to the subclass's onResult. Other replies, and a null list, end without any
 * callback.
 */
package com.obdatix.common.amodularization.observer;

import android.content.Context;
import android.util.SparseArray;

import com.obdatix.common.amodularization.entity.GeneralEntry;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.List;

public abstract class DataObserver<T> extends ToastObserver<BaseResponse<List<T>>> {

    public DataObserver(Context context) {
        super(context);
    }

    @Override
    public void onNext(BaseResponse<List<T>> value) {
        if (value == null || value.getCode().intValue() != 4000){
            return;
        }

        try {
            if (value.getData() != null) {
                SparseArray<Object> data = new SparseArray<>();

                for (T t : value.getData()) {
                    if (t instanceof GeneralEntry) {
                        GeneralEntry entry = (GeneralEntry) t;
                        if (entry.response != null && entry.response.getSuccess() && entry.response.getData() != null) {
                            // A repeated groupId overwrites the earlier value; e.g. group 3
                            // succeeding and group 5 failing yields {3: data}.
                            data.put(entry.groupId, entry.response.getData());
                        }
                    }
                }

                onResult(data);
            }
        } catch (Exception e) {
            // Exceptions from the loop and from the subclass's onResult both end up here.
            onError(e);
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onResult(SparseArray<Object> data);
}
