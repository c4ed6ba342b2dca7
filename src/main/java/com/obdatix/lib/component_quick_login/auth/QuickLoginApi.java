/*
 * Declares the Retrofit call for one-click login: a form-encoded POST whose fields come from the
 * given map, tagged with a Multi-Domain-Name header, returning the raw HTTP response that wraps
 * the user data.
 */
package com.obdatix.lib.component_quick_login.auth;

import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.mobile.platform.api.entity.UserMode;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.Response;

public interface QuickLoginApi {

    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST(value = "accountCenter/account/mobile/fast/login/v2")
    Observable<Response<BaseResponse<UserMode>>> oneClickLogin(@FieldMap Map<String, String> requestParams);
}
