package com.galrarel.customer.signin.contract;

import com.galrarel.customer.signin.entity.HelpCashRecordBean;
import com.galrarel.customer.signin.entity.HelpRedBagBean;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * Contract for the help-cash page: the user's red bag, its assist records, opening a bag and
 * withdrawing a completed one.
 */
public class HelpCashContract {

    public interface View extends MvpView<Presenter> {
        void onHelpRedBagDataBack(HelpRedBagBean data);

        void onHelpCashRecordDataBack(HelpCashRecordBean bean);

        void onOpenBagCommitSuccess();

        void onWithDrawSuccess();

        void showRecordEmpty();
    }

    public interface Presenter extends BasePresenter {
        void getHelpRedBagData();

        void getHelpRecordData(int page, int size, int participateId);

        void openBagCommit();

        void withdrawToWallet(int participateId);
    }
}
