package com.obdatix.customer.jobs.job.ui;

import android.content.Intent;
import android.os.Bundle;

import com.obdatix.common.util.ToastUtil2;
import com.obdatix.customer.jobs.job.contract.PartJobContract;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.lib.base.BaseActivity;
import com.obdatix.lib.base.mvp.AbsFragment;

import java.util.List;

/**
 * A job detail shown in WorkDetailContainerNewActivity. The container hands it the results of the
 * screens it started (onActivityResultSelf). The detail view has no choose dialog, notice bubble,
 * favorite or multi-job part, so those calls of the contract change nothing here.
 */
public abstract class BaseWorkDetailFragment extends AbsFragment<PartJobContract.Presenter> implements PartJobContract.PartJobView {

    public void onActivityResultSelf(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void showToast(String message) {
        ToastUtil2.showShortStr(message);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void setDialogEnabled(String action, boolean isInterceptButton) {
        showToast(action);
    }

    @Override
    public void checkApplyStatus(Bundle bundle, boolean isOpen) {
    }

    @Override
    public void setCollection(boolean collection) {
    }

    @Override
    public void setDialogDismiss() {
    }

    @Override
    public void showOnComplaint(String touristCode) {
    }

    @Override
    public void hideNoticePop() {
    }

    @Override
    public void showNotice() {
    }

    @Override
    public void onSignSuccess(boolean workResumeOnline) {
    }

    @Override
    public void setMultiJobItems(PartJobRecommend result) {
    }

    @Override
    public void showRecommendJob(List<RecommendWorkEntity> recommendWorkEntities) {
    }
}
