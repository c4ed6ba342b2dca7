/*
 * Serializable entry for one day in the sign-in subsidy list, with amount, big-subsidy flag and
 * sign-in status.
 */
package com.beldara.subsidy.entity;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class SubsidyTaskEntity implements Serializable {
    //日期
    public String day;
    //补贴金额
    public String allowance;
    //是否大额补贴
    public int allowanceBig;
    //签到状态
    public int status;
    //是否显示箭头
    public boolean showArrow;
}
