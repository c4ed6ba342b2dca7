/*
 * Declares the splash screen's view and presenter pair: the presenter fetches ad status and custom
 * job info, runs a countdown, records a manual move to main and cleans up in destroy, while the
 * view shows each result and performs toMain.
 */
package com.beldara.customer.splash;

import com.beldara.customer.entity.AdvStatusResp;
import com.obdatix.common.entity.CustomJobResp;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.base.mvp.MvpView;

public interface SplashContract {
    interface View extends MvpView<Presenter> {
        void showCount(String seconds);
        void toMain();
        void showAd(JumpEntity jump);
        void setupCustomJobInfo(CustomJobResp customJobResp);
        void showAdStatus(AdvStatusResp advStatusResp);
    }

    interface Presenter extends BasePresenter {
        void performPromotionInfo();
        void performCountdown();
        void performToMain();
        void performCustomJobInfo();
        void destroy();
    }
}
