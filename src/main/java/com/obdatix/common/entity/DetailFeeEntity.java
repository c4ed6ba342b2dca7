package com.obdatix.common.entity;

import java.io.Serializable;

/** The fee a job asks for a quick (rush) sign-up. */
public class DetailFeeEntity implements Serializable {
    private String feeRushPrice;

    public String getFeeRushPrice() {
        return feeRushPrice;
    }
}
