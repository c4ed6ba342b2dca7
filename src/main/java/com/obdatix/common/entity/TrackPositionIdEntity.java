package com.obdatix.common.entity;

import java.io.Serializable;

/** The first two levels of a tracked position (page, area); the third is the item. */
public class TrackPositionIdEntity implements Serializable {
    public long positionFir;
    public long positionSec;
    public String page_args;

    public TrackPositionIdEntity(long positionFir, long positionSec) {
        this.positionFir = positionFir;
        this.positionSec = positionSec;
    }
}
