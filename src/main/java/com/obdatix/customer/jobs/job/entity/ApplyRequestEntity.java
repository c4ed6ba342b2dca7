/*
 * Holds the user's name, sex, birthday, school name and school id for a sign-up, all as strings.
 * Only getters are present, the fields start as null, and the class is Serializable.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/** Profile data the user filled in for a sign-up. */
public class ApplyRequestEntity implements Serializable {
    private String name;
    private String sex;
    private String birthday;
    private String schoolName;
    private String schoolId;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolId() {
        return schoolId;
    }
}
