package com.obdatix.lib.qtsrouterapi.route.entity;

import java.io.Serializable;

/**
 * A jump target as the server and links give it: jumpKey is the route path (or a custom
 * navigation name such as "QTSThird"), param a JSON array of {"key", "value"} pairs.
 */
public class BaseJumpEntity implements Serializable {
    public String jumpKey;
    public String param;
}
