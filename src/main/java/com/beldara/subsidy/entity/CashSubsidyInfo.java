/*
 * Serializable bundle for the subsidy page: sign-in day list, current task, recent withdrawal
 * users, the user's allowance and a status code.
 */
package com.beldara.subsidy.entity;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class CashSubsidyInfo implements Serializable {
    public List<SubsidyTaskEntity> signList;
    public CurrentTaskSubsidyEntity currentTask;
    public List<DrawUserEntity> drawUserList;
    public String myAllowance;
    public int status;
}
