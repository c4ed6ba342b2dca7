/*
 * Serializable data holder for the ad status the splash presenter receives: a show flag and an
 * integer time, each with a plain getter and setter.
 */
package com.beldara.customer.entity;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class AdvStatusResp implements Serializable {

    private boolean show;
    private int time;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

}
