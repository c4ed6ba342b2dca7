/*
 * Serializable data for the current day's task, including its name, allowance, completed count
 * finishCnt and target count bizCnt.
 */
package com.beldara.subsidy.entity;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class CurrentTaskSubsidyEntity implements Serializable {//当日任务
    public int taskStatus;
    public int taskType;
    public boolean tomorrow;
    public String allowance;
    public String day;
    //任务名称
    public String taskName;
    //完成的数量
    public int finishCnt;
    //总数量
    public int bizCnt;
    public int bizId;
    public String name;
}
