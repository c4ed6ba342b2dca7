package com.obdatix.customer.jobs.homepage.entity;

import java.io.Serializable;

/** What a red-packet code on the clipboard carries. */
public class HelpCashClipBoardBean implements Serializable {
    private String redParticipate;

    public String getRedParticipate() {
        return redParticipate;
    }
}
