package com.obdatix.common.amodularization.entity;

import com.obdatix.disciplehttp.response.BaseResponse;

import java.io.Serializable;

/** One group of a batched module answer: the group's id and its own response. */
public class GeneralEntry implements Serializable {
    public int groupId;
    public BaseResponse response;
}
