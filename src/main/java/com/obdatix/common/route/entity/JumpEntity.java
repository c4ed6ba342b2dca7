package com.obdatix.common.route.entity;

import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

/** A jump that the server hands out as a card (banner, category, resource, job). */
public class JumpEntity extends BaseJumpEntity {
    public long contentId;
    public long businessId;
    public int businessType;
    public long partJobId;
    public int status;
    public String image;
    public String title;
    public String distance;
    public String qtsRemark;
    /** Where an inserted resource goes in a list (its row index). */
    public long location;
}
