package com.obdatix.common.entity;

import java.io.Serializable;

/** The cash subsidy activity as the home shows it: its category entry and its pop-up image. */
public class CashSubsidyInfoEntity implements Serializable {
    public boolean showAct;
    public String homeIcon;
    public String homeContent;
    public String popUpImg;
}
