/*
 * Holds one job's detail as parsed, with nested Company and Template parts. Nearly every field is
 * read-only. The presenter builds a bare instance through setPartJobId and reads jobFeeVO to
 * choose payment over the success page. Being Serializable, with Serializable nested types, lets
 * the whole detail go into a Bundle.
 */
package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.component.tag.entity.LabelStyle;
import com.obdatix.common.entity.DetailFeeEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A job's detail. partJobApplyStatus is the user's sign-up state (null when not signed up),
 * buttonStatus whether the job still takes sign-ups (1) or not (0).
 */
public class WorkDetailEntity implements Serializable {
    private long partJobId;
    private long activityId;
    private long jobTypeId;
    private int channelId;
    private int jobLineType;
    private String title;
    private String salary;
    private String jobDate;
    private String addressDetail;
    private String jobDesc;
    private int remainingCount;
    /**
     * Integer rather than int, like partJobApplyStatus, so a missing value reads as null. It must
     * be checked for null before unboxing to compare with 0 or 1.
     */
    private Integer buttonStatus;
    private Integer partJobApplyStatus;
    /**
     * hasFavorite and partJobFavoriteId have setters, so a shown detail can be updated in place
     * when the favorite changes.
     */
    private boolean hasFavorite;
    private int partJobFavoriteId;
    /**
     * Company and template are nested objects and are null when the response leaves them out.
     */
    private Company company;
    private Template template;
    private List<LabelStyle> labels;
    private boolean isEducation;
    private boolean isAppPlay;
    /** The rush fee, for jobs that take one. */
    public DetailFeeEntity jobFeeVO;

    /**
     * Read-only company name, logo and uuid. It is Serializable so it survives with the enclosing
     * detail in a Bundle.
     */
    public static class Company implements Serializable {
        private String name;
        private String logo;
        private String companyUuid;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getCompanyUuid() {
            return companyUuid;
        }
    }

    /** Which detail view shows the job: 1 volunteer, 2 perfect, 3 famous, else normal. */
    public static class Template implements Serializable {
        private int templateId;

        public int getTemplateId() {
            return templateId;
        }
    }

    public long getPartJobId() {
        return partJobId;
    }

    /**
     * Besides parsing, this is the only way to set the id. The presenter's 4064 branch builds a
     * detail holding just this id for the info-editing route.
     */
    public void setPartJobId(long partJobId) {
        this.partJobId = partJobId;
    }

    public long getActivityId() {
        return activityId;
    }

    public long getJobTypeId() {
        return jobTypeId;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getJobLineType() {
        return jobLineType;
    }

    public String getTitle() {
        return title;
    }

    public String getSalary() {
        return salary;
    }

    public String getJobDate() {
        return jobDate;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getJobDesc() {
        return jobDesc;
    }

    public int getRemainingCount() {
        return remainingCount;
    }

    public Integer getButtonStatus() {
        return buttonStatus;
    }

    public Integer getPartJobApplyStatus() {
        return partJobApplyStatus;
    }

    public boolean isHasFavorite() {
        return hasFavorite;
    }

    public void setHasFavorite(boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    public int getPartJobFavoriteId() {
        return partJobFavoriteId;
    }

    public void setPartJobFavoriteId(int partJobFavoriteId) {
        this.partJobFavoriteId = partJobFavoriteId;
    }

    public Company getCompany() {
        return company;
    }

    public Template getTemplate() {
        return template;
    }

    public boolean isEducation() {
        return isEducation;
    }

    public boolean isAppPlay() {
        return isAppPlay;
    }

    public List<LabelStyle> getLabels() {
        return labels;
    }
}
