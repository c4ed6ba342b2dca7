/*
 * Pairs the classify view and presenter: the presenter loads the second-level classifications
 * under a given classification id. The view receives them as a list, and has a separate call to
 * dismiss its loading dialog.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.ClassifyEntity;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.ArrayList;

public class ClassifyContract {

    public interface ClassifyViewContract extends MvpView<ClassifyPresenterContract> {
        void dismissLoadingDialog();

        void onRequestSecondClassifyData(ArrayList<ClassifyEntity> dataList);
    }

    public interface ClassifyPresenterContract extends BasePresenter {
        void requestSecondClassifyData(long classificationId);
    }
}
