/*
 * Carries a sign-up answer as Serializable data: tips and prompt text, a queue count and a success
 * count, and a list of per-job entries with company and contact details. Only tips has a setter.
 * In each PartJobList only the public isClick flag is writable, and the contact dialog sets it
 * when a row is tapped; every other field is read through getters.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;
import java.util.List;

/** The answer to a sign-up: the jobs signed up for, and the queue and success counts. */
public class ApplyResponseEntity implements Serializable {
    private String tips;
    private String prompt;
    private int queueCount;
    private int successCount;
    /**
     * Starts null unless filled in. PartJobListDialog calls size() and get() on the list it
     * receives, so a list passed there must be non-null.
     */
    private List<PartJobList> partJobList;

    /** One job signed up for, with the company's contact. */
    public static class PartJobList implements Serializable {
        private long partJobId;
        private long partJobApplyId;
        private String companyLogo;
        private String companyName;
        private long companyId;
        private int contactWay;
        private String contactNo;
        private boolean whiteCompany;
        /**
         * Public and not part of the answer's getters. PartJobListDialog sets it to true on a tap
         * to mark the row contacted, and it is serialized along with the entry.
         */
        public boolean isClick;

        public long getPartJobId() {
            return partJobId;
        }

        public long getPartJobApplyId() {
            return partJobApplyId;
        }

        public String getCompanyLogo() {
            return companyLogo;
        }

        public String getCompanyName() {
            return companyName;
        }

        public long getCompanyId() {
            return companyId;
        }

        public int getContactWay() {
            return contactWay;
        }

        public String getContactNo() {
            return contactNo;
        }

        public boolean isWhiteCompany() {
            return whiteCompany;
        }
    }

    public String getTips() {
        return tips;
    }

    /**
     * The only setter, so tips is the one field callers can rewrite after the answer arrives.
     */
    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getPrompt() {
        return prompt;
    }

    public int getQueueCount() {
        return queueCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public List<PartJobList> getPartJobList() {
        return partJobList;
    }
}
