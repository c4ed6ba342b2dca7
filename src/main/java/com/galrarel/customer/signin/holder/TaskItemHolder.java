/*
 * Fills one task row from a TaskListItemBean: button text, a tip line, the button style, a title
 * with optional progress counts, and the icon. Views are looked up once in the constructor, and
 * render rewrites them each time it is called. The tip line sets both its text and its color in
 * either branch, so a reused row never keeps the previous item's tip styling.
 */
package com.galrarel.customer.signin.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarel.customer.signin.entity.TaskListItemBean;
import com.galrarel.signin.R;
import com.quanovan.qimageloader.ImageLoader;

public class TaskItemHolder extends RecyclerView.ViewHolder {
    private ImageView iconImage;
    private TextView titleText;
    private TextView tipText;
    private TextView commitButton;

    public TaskItemHolder(View itemView) {
        super(itemView);
        iconImage = itemView.findViewById(R.id.item_icon_im);
        titleText = itemView.findViewById(R.id.item_title_tv);
        tipText = itemView.findViewById(R.id.item_tip_tv);
        commitButton = itemView.findViewById(R.id.item_commit_tv);
    }

    public void render(TaskListItemBean item){
        commitButton.setText(item.getBtnContext());

        // A positive coin amount shows the task_list_item_coin string in c_ff8000; zero or a
        // negative amount falls back to the subtitle in c_9c9c9c. For example, coinAmount 50
        // passes the string "50" into task_list_item_coin.
        if(item.getCoinAmount()>0){
            tipText.setText(itemView.getResources().getString
                    (R.string.task_list_item_coin, String.valueOf(item.getCoinAmount())));
            tipText.setTextColor(itemView.getResources().getColor(R.color.c_ff8000));
        }else{
            tipText.setText(item.getSubTitle());
            tipText.setTextColor(itemView.getResources().getColor(R.color.c_9c9c9c));
        }

        // coinStatus 为 1 或类型为 2、3、10 时使用普通按钮样式，coinStatus 为 0 或 2 时使用未完成样式
        if(item.getCoinStatus()==1 || item.getType()==2 || item.getType()==3 || item.getType() == 10){
            commitButton.setBackgroundResource(R.drawable.sign_in_recommend_item_btn_bg);
            commitButton.setTextColor(itemView.getResources().getColor(R.color.c_222222));
        }else if(item.getCoinStatus()==0 || item.getCoinStatus()==2){
            titleText.setText(item.getTitle());
            commitButton.setBackgroundResource(R.drawable.sign_in_recommend_item_btn_unfinish_bg);
            commitButton.setTextColor(itemView.getResources().getColor(R.color.c_ff8000));
        }

        // With showCnt true, a title "Read", finishCnt 2 and totalCnt 5 fill
        // task_list_item_progress with "Read", "2" and "5"; otherwise only the plain title is
        // shown.
        if(item.isShowCnt()){
            titleText.setText(itemView.getResources().getString
                    (R.string.task_list_item_progress, item.getTitle(),
                            String.valueOf(item.getFinishCnt()),
                            String.valueOf(item.getTotalCnt())));
        } else {
            titleText.setText(item.getTitle());
        }
        // The icon is requested last through the shared loader from ImageLoader.getLoader(), with
        // the item's image value passed as given.
        ImageLoader.getLoader().displayImage(iconImage, item.getImage());
    }

}
