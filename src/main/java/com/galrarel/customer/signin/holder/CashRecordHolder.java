/*
 * Binds one HelpCashRecordBean.ResultsBean record into the help_cash_record item layout, copying
 * name, assist amount, balance and time into text views, and shows the tv_new_double tag only for
 * new users.
 */
package com.galrarel.customer.signin.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.galrarel.customer.signin.entity.HelpCashRecordBean;
import com.galrarel.signin.R;
import com.obdatix.common.commonadapter.dataEngine.DataEngineHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CashRecordHolder extends DataEngineHolder<HelpCashRecordBean.ResultsBean> {

    public CashRecordHolder(@NotNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.help_cash_record_tiem_layout);
    }

    @Override
    public void onBindViewHolder(@NotNull HelpCashRecordBean.ResultsBean data, int position) {
        setText(R.id.tv_tail_num, data.getName());
        setText(R.id.tv_help_num, data.getAssistMoney());
        setText(R.id.tv_help_total_num, data.getBalanceMoney());
        setText(R.id.tv_help_time, data.getAssistTime());
        // Both branches set the tag's state, so a holder reused for another record never keeps the
        // tag it showed for the record before.
        if (data.isNewUser()) {
            setVisible(R.id.tv_new_double, true);
        } else {
            setGone(R.id.tv_new_double, true);
        }
    }
}
