package com.obdatix.common.service;

import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/** The user's own settings on the backend. */
public interface UserService {

    /** Stores the custom job answers. Fields: sex, birthday, profession. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("accountCenter/user/customJob/update")
    Observable<Response<BaseResponse>> updateCustomJobInfo(@FieldMap Map<String, String> map);
}
