/*
 * Serializable data for one withdrawal user, read by DrawUserHolder to fill its avatar and text.
 */
package com.beldara.subsidy.entity;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class DrawUserEntity implements Serializable {
    public String townName;
    public String phoneNoSuffix;
    public String drawAmount;
    // 头像地址
    public String headImg;
}
