package com.obdatix.point.entity;

import java.io.Serializable;

/** The server's answer to a withdrawal: how much went out and what is left. */
public class WithdrawalsResult implements Serializable {
    public String money;
    public String balance;
}
