/*
 * Declares the Retrofit HTTP endpoints the sign-in module calls: the module list, task apply and
 * finish, user info refresh, quiz and questionnaire fetches, the help red bag flow, daily sign-in
 * and bag opening, and incentive rewards. Each method returns an RxJava Observable that emits the
 * full retrofit2 Response, so callers can read the HTTP status and headers as well as the body.
 * Most bodies are wrapped in a typed BaseResponse. helpCashOpenBagCommit and withdrawToWallet use
 * a raw BaseResponse, and the two GET award callbacks return SignBean directly. With the RxJava
 * adapter, a request is sent only when the Observable is subscribed.
 */
package com.galrarel.customer.signin.service;

import com.galrarel.customer.signin.amodularization.entity.SignInModuleEntity;
import com.galrarel.customer.signin.entity.AnswerDetailBean;
import com.galrarel.customer.signin.entity.AnswerResultBean;
import com.galrarel.customer.signin.entity.BagRewardEntity;
import com.galrarel.customer.signin.entity.BillIdEntity;
import com.galrarel.customer.signin.entity.GoldInfoBean;
import com.galrarel.customer.signin.entity.HelpCashRecordBean;
import com.galrarel.customer.signin.entity.HelpRedBagBean;
import com.galrarel.customer.signin.entity.OnlyMoneyUserInfo;
import com.galrarel.customer.signin.entity.QuestionnaireDetailBean;
import com.galrarel.customer.signin.entity.RedBagSignResp;
import com.galrarel.customer.signin.entity.RewardBean;
import com.galrarel.customer.signin.entity.TaskApplyBean;
import com.galrarel.customer.signin.entity.TaskResultBean;
import com.galrarel.customer.signin.widget.ad.SignBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.Response;

public interface SignInApi {

    //模块列表查询接口
    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    @POST("plate/general/module/list")
    Observable<Response<BaseResponse<List<SignInModuleEntity>>>> getModuleList(@Field("param") String paramString);

    //任务申请接口
    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    @POST("taskCenter/taskApplyUserApp/add")
    Observable<Response<BaseResponse<TaskApplyBean>>> applyTask(@FieldMap Map<String, String> map);

    // 发完成任务通知
    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    @POST("/activityCenter/coin/activity/task/finish")
    Observable<Response<BaseResponse<TaskResultBean>>> doFinishTask(@Field("type") String linkCall);


    // 刷新用户信息
    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    @POST("accountCenter/user/information/refresh")
    Observable<Response<BaseResponse<OnlyMoneyUserInfo>> > getOtherUserInfo(@FieldMap Map<String,String> param);

    //===========================================================================================
    //查询下一道题
    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    @POST("/activityCenter/answer/article/random/answer/detail")
    Observable<Response<BaseResponse<AnswerDetailBean>>> getNextAnswer(@FieldMap Map<String, String> param);


    //提交答案
    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    @POST("/activityCenter/answer/article/submit")
    Observable<Response<BaseResponse<AnswerResultBean>>> doCommitAnswer(@FieldMap Map<String, String> param);


    //===========================================================================================
    //查询下一份问卷
    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    @POST("/taskCenter/taskUserApp/newest/task/get")
    Observable<Response<BaseResponse<QuestionnaireDetailBean>>> getNextQuestionnaire(@FieldMap Map<String, String> param);


    //===========================================================================================
    //助力红包相关接口
    // 获取助力红包数据
    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    @POST("/activityCenter/fission/red/data")
    Observable<Response<BaseResponse<HelpRedBagBean>>> getHelpRedBagData(@FieldMap Map<String, String> param);

    //打开助力红包
    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    @POST("/activityCenter/fission/red/open")
    Observable<Response<BaseResponse>> helpCashOpenBagCommit(@FieldMap Map<String, String> param);


    //助力记录列表
    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    @POST("/activityCenter/fission/red/assist/list")
    Observable<Response<BaseResponse<HelpCashRecordBean>>> getHelpCashRecordData(@FieldMap Map<String, String> param);


    //红包提现
    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    @POST("/activityCenter/fission/red/withdraw")
    Observable<Response<BaseResponse>> withdrawToWallet(@FieldMap Map<String, String> param);

    //===========================================================================================
    //=============================  signIn 服务相关接口 ↓=====================================
    //===========================================================================================
    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    @POST("taskThird/sign/detail/v2")
    Observable<Response<BaseResponse<RedBagSignResp>>> getSignResultDetail(@FieldMap Map<String, String> param);


    //拆红包
    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    @POST("/taskThird/sign/open/bag")
    Observable<Response<BaseResponse<BagRewardEntity>>> openBag(@FieldMap Map<String, String> param);


    //获取红包
    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    @POST("/taskThird/sign/get/bag")
    Observable<Response<BaseResponse<BillIdEntity>>> getBag(@FieldMap Map<String, String> param);



    //签到
    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    @POST("/taskThird/sign/add")
    Observable<Response<BaseResponse<Integer>>> toSignIn(@FieldMap Map<String, String> param);

    /**
     * 上传全屏视频广告 金币领取状态
     */
    @Headers("Multi-Domain-Name:api")
    @GET("/taskThird/sign/callback/fullScreenAward")
    Observable<Response<SignBean>> updateRewardStatus(@Query("billId") String billId, @Query("trans_id") String trans_id, @Query("secretSign") String secretSign, @Query("extra") String extra);


    /**
     * 上传优量汇 金币领取状态
     */
    @Headers("Multi-Domain-Name:api")
    @GET("/taskThird/sign/callback/txAdAward")
    Observable<Response<SignBean>> updateYlhRewardStatus(@Query("billId") String billId, @Query("trans_id") String trans_id, @Query("secretSign") String secretSign, @Query("extra") String extra);

    /**
     * 查询激励次数
     */
    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    @POST("/taskThird/incentive/get/chance")
    Observable<Response<BaseResponse<GoldInfoBean>>> queryGoldInfo(@FieldMap Map<String, String> param);



    //领取激励奖励
    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    @POST("/taskThird/incentive/award")
    Observable<Response<BaseResponse<RewardBean>>> queryVideoReward(@FieldMap Map<String, String> param);

}
