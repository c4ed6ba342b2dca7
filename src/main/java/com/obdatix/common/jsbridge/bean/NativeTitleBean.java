/*
 * Holds the single title a "nativeTitle" message carries for the screen.
 */
package com.obdatix.common.jsbridge.bean;

public class NativeTitleBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
