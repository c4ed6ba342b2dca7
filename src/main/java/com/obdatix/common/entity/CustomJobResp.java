/*
 * Holds three answers and reports whether all of them are given (isComplete) or none are (isNull);
 * a partly filled one is neither.
 */
package com.obdatix.common.entity;

import android.text.TextUtils;

import java.io.Serializable;

/** The user's answers for the custom job feed: sex, birthday and profession. */
public class CustomJobResp implements Serializable {
    private int sex;
    private String birthday;
    private String profession;

    public boolean isComplete() {
        // A sex of zero or less counts as unanswered, as does a null or empty birthday or
        // profession.
        return sex > 0 && !TextUtils.isEmpty(birthday) && !TextUtils.isEmpty(profession);
    }

    public boolean isNull() {
        // Example: sex 1 with no birthday makes both methods return false.
        return sex <= 0 && TextUtils.isEmpty(birthday) && TextUtils.isEmpty(profession);
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }
}
