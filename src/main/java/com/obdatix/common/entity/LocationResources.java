package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

/** The rows of a job list at which an ad is shown. */
public class LocationResources implements Serializable {
    private List<Integer> locations;

    public List<Integer> getLocations() {
        return locations;
    }
}
