/*
 * Mutable holder for a company's logo and name. The presenter fills it from the matching sign-up
 * row and passes it, serialized, to the sign-success route as dialogInfo.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/** The company shown on the sign-success page. */
public class ChooseDialogInfoEntity implements Serializable {
    private String logo;
    private String dialogName;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDialogName() {
        return dialogName;
    }

    public void setDialogName(String dialogName) {
        this.dialogName = dialogName;
    }
}
