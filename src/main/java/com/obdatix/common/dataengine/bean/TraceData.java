/*
 * A serializable record of one tracked event: a three-level position plus the content, business
 * and resource it concerns, kept in public fields, a few of which also have setters.
 */
package com.obdatix.common.dataengine.bean;

import java.io.Serializable;

/** One tracked position with what was shown or tapped there. */
public class TraceData implements Serializable {
    /**
     * The three position levels, set together by the three-argument constructor or one at a time
     * by the setters.
     */
    public long positionFir;
    public long positionSec;
    public long positionThi;
    public String sourceId;
    public long contentId;
    public String page_args;
    public String distance;
    public String remark;
    public String qtsRemark;
    public String keywords;
    public long businessId;
    public int businessType;
    public int resourceType;
    public long resourceId;
    public String dataSource;
    public boolean isStart;

    /**
     * Leaves every field at its default of zero, false or null, to be filled field by field.
     */
    public TraceData() {
    }

    public TraceData(long positionFir, long positionSec, long positionThi) {
        this.positionFir = positionFir;
        this.positionSec = positionSec;
        this.positionThi = positionThi;
    }

    public void setPositionFir(long positionFir) {
        this.positionFir = positionFir;
    }

    public void setPositionSec(long positionSec) {
        this.positionSec = positionSec;
    }

    public void setPositionThi(long positionThi) {
        this.positionThi = positionThi;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
