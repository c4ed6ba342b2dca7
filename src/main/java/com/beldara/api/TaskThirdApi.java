/*
 * Declares the Retrofit endpoints for third-party task jump addresses, ad availability and ad
 * postback. Each method posts form-encoded fields taken from the caller's map and sends a
 * "Multi-Domain-Name: api" header. Each method returns an RxJava Observable that emits the full
 * HTTP Response wrapping a BaseResponse.
 */
package com.beldara.api;

import com.beldara.customer.entity.AdvStatusResp;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

//第三方任务列表，获取业务跳转地址。
public interface TaskThirdApi {

    /**
     * The payload is the jump address as a String, and the fields sent are whatever keys the
     * caller puts in the map.
     */
    @POST("taskThird/taskList/get/jumpUrl")
    @FormUrlEncoded
    @Headers(value = "Multi-Domain-Name:api")
    Observable<Response<BaseResponse<String>>> requestThirdJumpUrl(@FieldMap Map<String, String> params);

    /**
     * Same request and response shape as requestThirdJumpUrl, but posted to the tuia path.
     */
    @POST("taskThird/tuia/get/jumpUrl")
    @FormUrlEncoded
    @Headers(value = "Multi-Domain-Name:api")
    Observable<Response<BaseResponse<String>>> requestTuiJumpUrl(@FieldMap Map<String, String> params);


    //广告可用状态
    @POST("taskThird/incentive/mjb/screen/adv")
    @FormUrlEncoded
    @Headers(value = "Multi-Domain-Name:api")
    Observable<Response<BaseResponse<AdvStatusResp>>> getAdvStatus(@FieldMap Map<String, String> params);

    /**
     * Posts the caller's fields to the pangolin postback path and yields a String payload.
     */
    @POST("taskThird/pangolin/information/postback")
    @FormUrlEncoded
    @Headers(value = "Multi-Domain-Name:api")
    Observable<Response<BaseResponse<String>>> adDiagnose(@FieldMap Map<String, String> params);

}
