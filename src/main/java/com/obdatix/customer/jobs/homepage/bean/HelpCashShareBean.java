package com.obdatix.customer.jobs.homepage.bean;

import java.io.Serializable;

/** A shared red-packet code: whose it is and how much it holds. */
public class HelpCashShareBean implements Serializable {
    private boolean isSelfRed;
    private String redMoney;
    private String mobile;

    public boolean isSelfRed() {
        return isSelfRed;
    }

    public String getRedMoney() {
        return redMoney;
    }

    public String getMobile() {
        return mobile;
    }
}
