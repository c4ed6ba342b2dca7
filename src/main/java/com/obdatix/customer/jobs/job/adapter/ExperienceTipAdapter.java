/*
 * Shows one tip row in a vlayout list for an experience evaluation entity, with its texts chosen
 * by the entity's status string. The adapter always reports one item, so its single TipViewHolder
 * is bound with the entity passed to the constructor. Statuses "1" to "4" set fixed texts. Status
 * "4" also shows a view-job button that opens the experience board route. Status "0" and any
 * unlisted status show the help hint with part of it coloured in the theme colour.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.util.ClipboardUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.ExperienceEvaluationEntity;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;

public class ExperienceTipAdapter extends DelegateAdapter.Adapter<ExperienceTipAdapter.TipViewHolder> {
    /**
     * May be null, in which case bindTip returns at once and the inflated layout keeps whatever
     * texts it already has.
     */
    private ExperienceEvaluationEntity entity;

    public ExperienceTipAdapter(ExperienceEvaluationEntity entity) {
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A LinearLayoutHelper stacks this adapter's single row in the vlayout list.
        return new LinearLayoutHelper();
    }

    @Override
    public TipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jobs_experience_item_tip, parent,false);
        return new TipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TipViewHolder holder, int position) {
        holder.bindTip(entity);
    }

    @Override
    public int getItemViewType(int position) {
        return 3;
    }

    @Override
    public int getItemCount() {
        // Exactly one row, so the position passed to onBindViewHolder is always 0 and is not used.
        return 1;
    }

    class TipViewHolder extends RecyclerView.ViewHolder {
        private TextView clickHelpText;
        private TextView tipsText;
        private TextView viewJobText;

        public TipViewHolder(View itemView) {
            super(itemView);
            this.clickHelpText = itemView.findViewById(R.id.tvTipClickForHelp);
            this.tipsText = itemView.findViewById(R.id.tvTips);
            this.viewJobText = itemView.findViewById(R.id.tvViewJob);
        }

        void bindTip(ExperienceEvaluationEntity entity) {
            if (entity == null) {
                return;
            }
            // Hidden first so that a recycled holder that showed the button for status "4" does
            // not keep it for another status.
            viewJobText.setVisibility(View.GONE);
            switch (entity.status) {
                case "0":
                    String hintString = itemView.getResources().getString(R.string.jobs_experience_click_for_help);
                    String modifyString = itemView.getResources().getString(R.string.jobs_experience_sign);
                    int linkTextColor = itemView.getResources().getColor(R.color.qts_ui_theme_color);
                    // The coloured span covers the sign text inside the hint; for example, if it
                    // starts at index 5 with length 2, the span bounds are 5 and 7. If the sign
                    // text is not in the hint, start is -1.
                    int linkStart = hintString.indexOf(modifyString);
                    int linkEnd = hintString.indexOf(modifyString) + modifyString.length();
                    // Passes the hint, the theme colour and the span bounds to
                    // ClipboardUtil.setFontType, with clickHelpText as the target view.
                    ClipboardUtil.setFontType(hintString,linkTextColor, linkStart, linkEnd , clickHelpText);
                    break;
                case "1":
                    clickHelpText.setText("邀请好友为你助力");
                    break;
                case "2":
                    clickHelpText.setText("恭喜你已被录取");
                    // tipsText is set only for statuses "2", "3" and "4"; the other branches leave
                    // it as it was.
                    tipsText.setText("快去填写收货地址吧");
                    break;
                case "3":
                    clickHelpText.setText("恭喜你已被录取");
                    tipsText.setText("已填写收货地址");
                    break;
                case "4":
                    clickHelpText.setText("抱歉，试用名额已满～不要灰心去看看团团");
                    tipsText.setText("为你准备的其他兼职吧！");
                    viewJobText.setVisibility(View.VISIBLE);
                    // A new listener is attached on each bind. It records the click and then
                    // navigates to "/jobs/experience_board" using clickHelpText's context.
                    viewJobText.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(v);
                            RouteNavigator.newInstance("/jobs/experience_board").navigation(clickHelpText.getContext());
                        }
                    });
                    break;
                // Any status other than "0" to "4" gets the same highlighted help hint as status
                // "0".
                default:
                    String defaultString = itemView.getResources().getString(R.string.jobs_experience_click_for_help);
                    String defaultModifyString = itemView.getResources().getString(R.string.jobs_experience_sign);
                    int defaultColor = itemView.getResources().getColor(R.color.qts_ui_theme_color);
                    int defaultStart = defaultString.indexOf(defaultModifyString);
                    int defaultEnd = defaultString.indexOf(defaultModifyString) + defaultModifyString.length();
                    ClipboardUtil.setFontType(defaultString,defaultColor, defaultStart, defaultEnd , clickHelpText);
            }
        }
    }
}
