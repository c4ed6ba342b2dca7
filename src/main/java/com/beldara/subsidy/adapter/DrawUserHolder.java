/*
 * Renders one withdrawal-record row: a circular avatar, a line built from the town name and phone
 * suffix, and a withdrawal caption that includes the amount when there is one. Callers create a
 * holder through newInstance and then call bindData with a DrawUserEntity for each row.
 */
package com.beldara.subsidy.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldara.customer.R;
import com.beldara.subsidy.entity.DrawUserEntity;
import com.quanovan.qimageloader.ImageLoader;

public class DrawUserHolder extends RecyclerView.ViewHolder {
    private ImageView avatar;
    private TextView userInfo, withdrawal;

    /**
     * Inflates with attachToRoot false, so the RecyclerView, not the inflater, adds the row to the
     * parent.
     */
    public static DrawUserHolder newInstance(ViewGroup parent){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finish_task_user_layout,parent,false);
        return new DrawUserHolder(view);
    }

    public DrawUserHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.iv_avatar);
        userInfo = itemView.findViewById(R.id.tv_user_info);
        withdrawal = itemView.findViewById(R.id.tv_withdrawal);
    }

    public void bindData(DrawUserEntity entity){
        ImageLoader.getLoader().displayCircleImage(avatar,entity.headImg);
        // Each part is added only when non-empty: with only a suffix the text starts with a space,
        // and with neither part the view gets an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(entity.townName)) {
            stringBuilder.append(entity.townName).append("用户");
        }
        if (!TextUtils.isEmpty(entity.phoneNoSuffix)) {
            stringBuilder.append(" 尾号").append(entity.phoneNoSuffix);
        }
        userInfo.setText(stringBuilder);

        // Without an amount the caption falls back to the fixed prefix alone, so no literal "null"
        // appears.
        if (!TextUtils.isEmpty(entity.drawAmount)) {
            withdrawal.setText("完成任务提现" + entity.drawAmount + "元");
        } else {
            withdrawal.setText("完成任务提现");
        }
    }
}
