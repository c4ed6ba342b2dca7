/*
 * Binds one TaskRecordBean to a point-list row inflated from point_item_point_list. The
 * constructor looks up the child views once and keeps the click listener. render runs on every
 * bind and uses down and type to decide which of the sign button, success label and complete view
 * show, and which views pass clicks through ClickAgent to the listener. Holders are recycled, so
 * render clears the old listeners before it sets new ones.
 */
package com.obdatix.point.view

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obdatix.common.util.StringUtil
import com.obdatix.point.R
import com.obdatix.point.adapter.callback.PointItemClickListener
import com.obdatix.point.entity.TaskRecordBean
import com.quanovan.mobile.tracker.auto.click.ClickAgent

class PointViewHolder(parent: ViewGroup, clickCallBack: PointItemClickListener?) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.point_item_point_list, parent, false)) {

    // user view
    var logo: ImageView? = null
    var title: TextView? = null
    var content: TextView? = null
    var tips: TextView? = null
    var sign: TextView? = null
    var subTitle: TextView? = null
    var signSuccess: TextView? = null
    var complete: LinearLayout? = null

    var clickCallBack: PointItemClickListener? = null

    init {
        logo = itemView.findViewById(R.id.logo)
        title = itemView.findViewById(R.id.title)
        content = itemView.findViewById(R.id.content)
        tips = itemView.findViewById(R.id.tips)
        sign = itemView.findViewById(R.id.sign)
        subTitle = itemView.findViewById(R.id.subTitle)
        signSuccess = itemView.findViewById(R.id.sign_success)
        complete = itemView.findViewById(R.id.complete)
        this.clickCallBack = clickCallBack
    }


    fun render(taskBean: TaskRecordBean) {
        title?.setText(taskBean.title)
        content?.setText(taskBean.subHead)
        // A coin value of zero hides the tips label, but the coin text is still written below and
        // simply stays hidden.
        tips?.visibility = if (taskBean.coin == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
        tips?.setText("金币 +${taskBean.coin}")

        // Only some branches below set listeners again, so without this reset a recycled row would
        // keep the previous bean's click handler.
        itemView.setOnClickListener(null)
        sign?.setOnClickListener(null)

        // A down value of 0 takes the sign-button path; any nonzero value hides the button.
        if (taskBean.down == 0) {
            sign?.visibility = View.VISIBLE
            signSuccess?.visibility = View.GONE
            complete?.visibility = View.GONE
            // Only type 3001 makes the whole row clickable; other types respond only to the sign
            // button.
            if (taskBean.type == 3001) {
                itemView.setOnClickListener {
                    ClickAgent.onClick(it)
                    clickCallBack?.onClick(taskBean)
                }
            }
            sign?.setOnClickListener {
                ClickAgent.onClick(it)
                clickCallBack?.onClick(taskBean)
            }
            sign?.setText(taskBean.downMsg)
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift.
            sign?.visibility = View.INVISIBLE

            signSuccess?.visibility = View.GONE
            complete?.visibility = View.GONE
            // Type 3001 shows downMsg formatted through point_icon_str and stays clickable; other
            // types show the complete view with no click handler.
            if (taskBean.type == 3001) {
                signSuccess?.visibility = View.VISIBLE
                signSuccess?.text = itemView.context.getString(R.string.point_icon_str, taskBean.downMsg)
                itemView.setOnClickListener {
                    ClickAgent.onClick(it)
                    clickCallBack?.onClick(taskBean)
                }
            } else {
                complete?.visibility = View.VISIBLE
            }
        }
        // A non-empty plan is wrapped in parentheses, so plan "1/3" becomes "(1/3)"; an empty plan
        // makes the label INVISIBLE but keeps its space.
        if (!StringUtil.isEmpty(taskBean.plan)) {
            subTitle?.visibility = View.VISIBLE
            subTitle?.setText("(${taskBean.plan})")
        } else {
            subTitle?.visibility = View.INVISIBLE
        }
        // Types 3001, 3003, 3004 and 3005 each get their own icon; any other type clears the
        // background so a recycled row does not keep an old icon.
        when (taskBean.type) {
            3001 -> {
                logo?.setBackground(ContextCompat.getDrawable(itemView.context, R.drawable.point_item_icon_a))
            }
            3003 -> {
                logo?.setBackground(ContextCompat.getDrawable(itemView.context, R.drawable.point_item_icon_b))
            }
            3004 -> {
                logo?.setBackground(ContextCompat.getDrawable(itemView.context, R.drawable.point_item_icon_d))
            }
            3005 -> {
                logo?.setBackground(ContextCompat.getDrawable(itemView.context, R.drawable.point_item_icon_e))
            }
            else -> {
                logo?.setBackground(null)
            }
        }
    }
}
