/*
 * Retrofit interface for the wallet, subsidy and job browse endpoints. Each method posts a
 * form-encoded field map, carries the header Multi-Domain-Name:api, and returns an Observable of
 * the full HTTP Response around a BaseResponse; JobBrowsePresenter and WithdrawalPresenter create
 * it through HttpClient.create.
 */
package com.beldara.subsidy;

import com.beldara.subsidy.entity.CashSubsidyInfo;
import com.beldara.subsidy.entity.WalletWithdrawalInfo;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.point.entity.WithdrawalsResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface SubsidyApi {


    /**
     * Returns WalletWithdrawalInfo; WithdrawalPresenter sends an empty map.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("drinkCenter/wallet/index")
    Observable<Response<BaseResponse<WalletWithdrawalInfo>>> getWithdrawalIndex(@FieldMap Map<String, String> map);

    /**
     * Data is the auth string that WithdrawalPresenter passes to invokeAlipayAuth.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("qtsWeChat/alipay/app/login/auth/info")
    Observable<Response<BaseResponse<String>>> getAlipayAuthInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("activityCenter/mjb/allowance/sign/list")
    Observable<Response<BaseResponse<CashSubsidyInfo>>> getCashSubsidyInfo(@FieldMap Map<String, String> map);

    /**
     * Sent payChannel, openId and, when present, nickName by submitWithdrawal.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("drinkCenter/wallet/draw")
    Observable<Response<BaseResponse<WithdrawalsResult>>> withdrawal(@FieldMap Map<String, String> map);

    /**
     * Takes partJobId; JobBrowsePresenter stores the ID locally only after a success reply.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("activityCenter/mjb/job/browse")
    Observable<Response<BaseResponse<String>>> finishJobBrowser(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("activityCenter/mjb/allowance/jobBrowseList")
    Observable<Response<BaseResponse<List<WorkEntity>>>> jobBrowseList(@FieldMap Map<String, String> map);

    /**
     * Sent empty by finishTask; success leads to a subsidy refresh one second later.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("activityCenter/mjb/allowance/sign/finish")
    Observable<Response<BaseResponse<String>>> finishTask(@FieldMap Map<String, String> map);

}
