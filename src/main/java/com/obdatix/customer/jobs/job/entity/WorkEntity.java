/*
 * Describes one list row as parsed. The row is either a job, with title, salary, place, date and a
 * KeyValue pattern and clearing form, or, when objectType is 2, a resource card carried in
 * resourceLocation. JobListHelper wraps each row as a job card, and WorkListEntity,
 * SignSuccessPageEntity and RecommendCustomJobResp hold lists of them.
 */
package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.component.tag.entity.LabelStyle;
import com.obdatix.common.route.entity.JumpEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A job row of the lists. objectType 2 is a resource card (resourceLocation) instead of a job;
 * an empty status means the user has not signed up yet.
 */
public class WorkEntity implements Serializable {
    private long partJobId;
    private String title;
    private String salary;
    private String salaryTicketType;
    private String recommendReason;
    private String companyLogo;
    private String brandName;
    private String jobDate;
    private String addressDetail;
    private String distance;
    /**
     * status has a setter, so a row's sign-up state can be changed after parsing without reloading
     * the list.
     */
    private String status;
    private String type;
    /**
     * objectType and resourceLocation both have setters, so code can turn a row into a resource
     * card by setting 2 here and a JumpEntity below.
     */
    private int objectType;
    private JumpEntity resourceLocation;
    private KeyValue jobPattern;
    private KeyValue clearingForm;
    /**
     * The fields from here on are public and are set or read directly, without getters.
     */
    public int jobLineType;
    public KeyValue cycleType;
    public List<LabelStyle> labels;
    public String qtsRemark;
    public String moduleTitle;
    public String sourceId;
    public String sourceTag;
    public String dataSource;
    public String algorithmStrategyId;

    /** A key and its display text, such as the job pattern or the clearing form. */
    public static class KeyValue implements Serializable {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public long getPartJobId() {
        return partJobId;
    }

    public String getTitle() {
        return title;
    }

    public String getSalary() {
        return salary;
    }

    public String getSalaryTicketType() {
        return salaryTicketType;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getJobDate() {
        return jobDate;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getDistance() {
        return distance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public JumpEntity getResourceLocation() {
        return resourceLocation;
    }

    public void setResourceLocation(JumpEntity resourceLocation) {
        this.resourceLocation = resourceLocation;
    }

    public KeyValue getJobPattern() {
        return jobPattern;
    }

    public KeyValue getClearingForm() {
        return clearingForm;
    }
}
