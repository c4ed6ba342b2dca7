/*
 * Serializable holder of a single QR code image URL string.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class MiniCodeEntity implements Serializable {
    public String qrCodeUrl;
}
