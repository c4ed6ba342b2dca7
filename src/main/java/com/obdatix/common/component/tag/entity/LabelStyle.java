package com.obdatix.common.component.tag.entity;

import java.io.Serializable;

/** A label shown as a small tag (such as "日结"). */
public class LabelStyle implements Serializable {
    public String labelName;
}
