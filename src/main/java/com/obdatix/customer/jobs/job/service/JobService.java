package com.obdatix.customer.jobs.job.service;

import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.jobs.homepage.bean.HelpCashShareBean;
import com.obdatix.customer.jobs.job.entity.ApplyResponseEntity;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.ApplySuccessResponse;
import com.obdatix.customer.jobs.job.entity.ClassifyEntity;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.DoubleRewardEntity;
import com.obdatix.customer.jobs.job.entity.IncentiveNumberResp;
import com.obdatix.customer.jobs.job.entity.PerfectJobDetailResp;
import com.obdatix.customer.jobs.job.entity.RecommendCustomJobResp;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.job.entity.SignChooseInfoEntity;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.entity.SignSuccessPageEntity;
import com.obdatix.customer.jobs.job.entity.TaskIncentiveResp;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.entity.WorkListEntity;
import com.obdatix.customer.jobs.job.entity.WorkTagDetailJob;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/** The jobs' requests: lists, detail, sign-up and what follows it. Form POSTs to the api host. */
public interface JobService {

    /** Fields: partJobId, clickList, [positionId]. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/partJob/detail")
    Observable<Response<BaseResponse<WorkDetailEntity>>> getPartJobDetail(@FieldMap Map<String, String> map);

    /** The job of a store's job type. Fields: jobTypeId, [positionId]. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/partJob/store/detail")
    Observable<Response<BaseResponse<WorkDetailEntity>>> getDetailByStore(@FieldMap Map<String, String> map);

    /** Jobs like partJobId. Fields: partJobId, [lableNewFlag]. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/partJob/similar/list")
    Observable<Response<BaseResponse<List<RecommendWorkEntity>>>> getRecommendJob(@FieldMap Map<String, String> map);

    /** The second-level classes of classificationId. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/classify/second/list")
    Observable<Response<BaseResponse<ArrayList<ClassifyEntity>>>> requestSecondClassifyData(@FieldMap Map<String, String> map);

    /** A page of jobs. Fields: pageNum, pageSize, [tagId], [classIds], longitude, latitude, ... */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/partJob/list")
    Observable<Response<BaseResponse<WorkListEntity>>> getPartJobList(@FieldMap Map<String, String> map);

    /** Checks that the user may sign up for partJobIds; code 4064 asks for the profile first. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/partJobApply/validate")
    Observable<Response<BaseResponse<ApplyResponseParam>>> applyJobAppValidate(@FieldMap Map<String, String> map);

    /** Signs the user up for partJobIds. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/partJobApply/apply")
    Observable<Response<BaseResponse<ApplyResponseEntity>>> jobApply(@FieldMap Map<String, String> map);

    /** The sign-success page's recommended jobs and banners. Fields: partJobId, lableNewFlag. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/partJobApply/success/page")
    Observable<Response<BaseResponse<SignSuccessPageEntity>>> batchApplyJobList(@FieldMap Map<String, String> map);

    /** The job recommended when leaving the sign-success page. Fields: partJobId, lableNewFlag. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/partJobApply/success/recommend")
    Observable<Response<BaseResponse<ApplySuccessResponse>>> applySuccess(@FieldMap Map<String, String> map);

    /** The company's questions after a sign-up for partJobId. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/partJobApply/problem/list")
    Observable<Response<BaseResponse<List<SignChooseInfoEntity>>>> checkChooseDialog(@Field("partJobId") String partJobId);

    /** Fields: partJobId, partJobApplyIds, partJobProblemParam. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/partJobApply/problem/commit")
    Observable<Response<BaseResponse>> sendJobProblem(@FieldMap Map<String, String> map);

    /** Fields: type, businessId; answers the new favorite's id. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/favorite/add")
    Observable<Response<BaseResponse<String>>> favoriteAdd(@FieldMap Map<String, String> map);

    /** Fields: partJobFavoriteId. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/favorite/delete")
    Observable<Response<BaseResponse>> favoriteDelete(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/partJob/flash/focus")
    Observable<Response<BaseResponse<Object>>> jobFlashFocus(@FieldMap Map<String, String> map);

    /** The jobs offered together with partJobId. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/partJob/multi/list")
    Observable<Response<BaseResponse<PartJobRecommend>>> getMultiJobItems(@Field("partJobId") String partJobId);

    /** The home's modules in one query: param is GeneralModule's JSON list of groups. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("plate/general/module/list")
    Observable<Response<BaseResponse<List<HomePageModleEntry>>>> getModuleList(@Field("param") String param);

    /** The home's perfect (hand-picked) jobs as cards. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/partJob/perfect/list")
    Observable<Response<BaseResponse<List<JumpEntity>>>> getPerfectList(@FieldMap Map<String, String> map);

    /** Fields: id. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/partJob/perfect/detail")
    Observable<Response<BaseResponse<PerfectJobDetailResp>>> getPerfectJobDetail(@FieldMap Map<String, String> map);

    /** Fields: profession, lableNewFlag. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/partJob/custom/recommend")
    Observable<Response<BaseResponse<RecommendCustomJobResp>>> getRecommendCustomJobs(@FieldMap Map<String, String> map);

    /** A text the home puts on the clipboard, "" for none. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("activityCenter/taoCommand/get")
    Observable<Response<BaseResponse<String>>> getTaoCMD(@FieldMap Map<String, String> map);

    /** Helps the friend whose red-packet code this is. Fields: redParticipate. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("activityCenter/fission/red/help/commit")
    Observable<Response<BaseResponse>> helpCashCommit(@FieldMap Map<String, String> map);

    /** Whose red-packet code this is and what it holds. Fields: redParticipate. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("activityCenter/fission/red/share/info")
    Observable<Response<BaseResponse<HelpCashShareBean>>> getHelpCashShareData(@FieldMap Map<String, String> map);

    /** The cash subsidy activity's home entry and pop-up. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("activityCenter/mjb/allowance/home/info")
    Observable<Response<BaseResponse<CashSubsidyInfoEntity>>> getCashSubsidyInfo(@FieldMap Map<String, String> map);

    /** Today's reward videos and how many the user watched. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskCenter/incentive/video/count")
    Observable<Response<BaseResponse<IncentiveNumberResp>>> getIncentiveNumber(@FieldMap Map<String, String> map);

    /** A reward task. Fields: businessType. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskCenter/incentive/task/get")
    Observable<Response<BaseResponse<TaskIncentiveResp>>> getIncentiveTask(@FieldMap Map<String, String> map);

    /** The offer to double a reward. Fields: businessId, businessType. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskCenter/incentive/double/info")
    Observable<Response<BaseResponse<DoubleRewardEntity>>> queryDoubleRewardInfo(@FieldMap Map<String, String> map);

    /** The resources (posters) to insert into a job list, each at its location. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/partJob/insert/list")
    Observable<Response<BaseResponse<List<JumpEntity>>>> getInsertData(@Field("insertId") int insertId);

    /** A home tab's jobs. Fields: tagId, pageNum, pageSize, [sortRules], [callbackToken]. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/partJob/tab/list")
    Observable<Response<BaseResponse<WorkTagDetailJob>>> getTabJobList(@FieldMap Map<String, String> map);

    /** The sign-up confirm pops, by job template id. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/partJobApply/confirmPop/list")
    Observable<Response<BaseResponse<Map<String, ConfirmPopInfo>>>> getConfirmPopInfo(@FieldMap Map<String, String> map);

    /** The job company's sign-up protocol and whether the user agreed to it. Fields: partJobId. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/partJobApply/protocol/check")
    Observable<Response<BaseResponse<SignInProtocolEntity>>> getSignInProtocol(@FieldMap Map<String, String> map);

    /** The user agrees to a sign-up protocol. Fields: protocolId. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobCenter/partJobApply/protocol/save")
    Observable<Response<BaseResponse>> saveUserProtocol(@FieldMap Map<String, String> map);
}
