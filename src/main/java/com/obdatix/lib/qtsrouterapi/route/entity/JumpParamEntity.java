package com.obdatix.lib.qtsrouterapi.route.entity;

import java.io.Serializable;

/** One parameter of a jump: its key and its value as text. */
public class JumpParamEntity implements Serializable {
    public String key;
    public String value;
}
