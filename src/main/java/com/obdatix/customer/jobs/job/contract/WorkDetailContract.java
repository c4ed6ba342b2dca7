/*
 * Pairs the job detail view and presenter: the presenter reads the opening bundle, fetches the
 * data and exposes the part-job id. The view offers four display modes, each taking a bundle, plus
 * toast, network-error, finish and destroyed-state calls.
 */
package com.obdatix.customer.jobs.job.contract;

import android.os.Bundle;

import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class WorkDetailContract {

    public interface WorkDetailView extends MvpView<WorkDetailPresenter> {
        void showToast(String msg);

        void finish();

        void setNetError();

        boolean isDestroy();

        void getData();

        void showVolunteer(Bundle bundle);

        void showFamous(Bundle bundle);

        void showPerfect(Bundle bundle);

        void showNomal(Bundle bundle);
    }

    public interface WorkDetailPresenter extends BasePresenter {
        void parseBundle(Bundle bundle);

        void getData();

        long getPartJobId();
    }
}
