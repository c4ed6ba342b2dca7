package com.obdatix.common.event;

/** Posted when the user finished sharing. */
public class ShareEvent {
}
