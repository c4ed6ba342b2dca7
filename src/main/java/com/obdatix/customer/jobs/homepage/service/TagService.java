package com.obdatix.customer.jobs.homepage.service;

import com.obdatix.customer.jobs.homepage.bean.JianzhiTagEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/** Job tags. */
public interface TagService {

    /** The tag tagId: its name and header image. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/tag/detail")
    Observable<Response<BaseResponse<JianzhiTagEntity>>> requestTag(@FieldMap Map<String, String> map);
}
