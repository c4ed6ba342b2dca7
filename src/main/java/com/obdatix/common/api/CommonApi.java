/*
 * Declares Retrofit requests shared across modules. Each is a form-encoded POST tagged with the
 * header Multi-Domain-Name set to api. Each answer is wrapped in a Response, so callers see the
 * HTTP status as well as the body.
 */
package com.obdatix.common.api;

import com.obdatix.common.entity.CustomJobResp;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/** Requests shared by the app's modules. */
public interface CommonApi {

    /**
     * Posts the given fields and returns a CustomJobResp inside the shared response wrapper.
     */
    @POST("jobCenter/customJob/info")
    @FormUrlEncoded
    @Headers(value = "Multi-Domain-Name:api")
    Observable<Response<BaseResponse<CustomJobResp>>> getCustomJobInfo(@FieldMap Map<String, String> params);

    /** Field: partJobApplyId, a sign-up whose company the user contacted. */
    @POST("jobCenter/partJobApply/contacted")
    @FormUrlEncoded
    @Headers(value = "Multi-Domain-Name:api")
    Observable<Response<BaseResponse<Object>>> uploadUserContacted(@FieldMap Map<String, String> params);
}
