package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.io.Serializable;
import java.util.List;

/** The home's "today" section: its jobs as jump cards. */
public class TodayResp implements Serializable {
    public String title;
    public List<JumpEntity> resources;
}
