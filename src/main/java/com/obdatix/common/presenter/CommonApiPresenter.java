/*
 * Sends requests that several screens share and whose results are not shown in any view. The
 * context given at construction is used for both the request transformer and the observer.
 */
package com.obdatix.common.presenter;

import android.content.Context;

import com.obdatix.common.api.CommonApi;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import java.util.HashMap;
import java.util.Map;

/** Requests shared by several screens that need no view. */
public class CommonApiPresenter {

    private final Context context;

    public CommonApiPresenter(Context context) {
        this.context = context;
    }

    /** Tells the server the user contacted the company of the sign-up partJobApplyId. */
    public void uploadUserContacted(String partJobApplyId) {
        // The id is sent as given, and the map holds only this one entry.
        Map<String, String> params = new HashMap<>();
        params.put("partJobApplyId", partJobApplyId);
        // The request runs through DefaultTransformer and a BaseObserver built on the same
        // context. onNext is empty, so the caller gets no result back and cannot tell success from
        // failure here.
        HttpClient.create(CommonApi.class).uploadUserContacted(params)
                .compose(new DefaultTransformer<BaseResponse<Object>>(context))
                .subscribe(new BaseObserver<BaseResponse<Object>>(context) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                    }
                });
    }
}
