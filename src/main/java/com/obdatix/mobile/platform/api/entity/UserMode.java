package com.obdatix.mobile.platform.api.entity;

import java.io.Serializable;

/** The account a login returns. */
public class UserMode implements Serializable {
    public long userId;
    public String token;
    public String mobile;
}
