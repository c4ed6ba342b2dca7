package com.obdatix.customer.jobs.job.contract;

import com.obdatix.common.entity.LocationResources;
import com.obdatix.customer.jobs.job.entity.ApplyResponseEntity;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.entity.WorkTagDetailJob;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.Map;

/** One home tab's job list and its sign-up (protocol, confirm pop, pay). */
public class HomeJobListContract {

    public interface View extends MvpView<Presenter> {
        void showEmptyView();

        void showJob(WorkTagDetailJob jobBean, LocationResources locationRes, boolean isNearestTagSign);

        void getCatchAllJob();

        void showConfirmPop(WorkDetailEntity entity, int requestCode);

        void confirmPopInfoBack(Map<String, ConfirmPopInfo> confirmPopInfos);

        void onSignInProtocol(SignInProtocolEntity signInProtocolEntity, WorkDetailEntity entity, String partJobId, int requestCode);

        void onSignSuccess(int requestCode);

        void showPayDialog(WorkDetailEntity detailEntity, String jobApplyId, ApplyResponseEntity applyResponse);
    }

    public interface Presenter extends BasePresenter {
        /** isCatchAll: the tab's own tag had no jobs, this is the fallback tag's list. */
        void getJobList(int pageNum, String tagId, String sortRules, String callbackToken, boolean isCatchAll);

        /** requestCode is handed back to the view's onSignSuccess. */
        void getApplyValidateState(long partJobId, int requestCode, WorkDetailEntity entity);

        void saveUserProtocol(long protocolId);

        /** The job's detail and its company's sign-up protocol, for the sign-up pops. */
        void getDetailAndProtocol(String partJobId, int requestCode);

        void jumpToSuccess(ApplyResponseEntity applyResponse, long partJobId);
    }
}
