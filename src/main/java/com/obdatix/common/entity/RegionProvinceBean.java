/*
 * Serializable pair of a numeric id and a name.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class RegionProvinceBean implements Serializable {
    public int id;
    public String name;
}
