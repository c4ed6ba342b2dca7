package com.obdatix.common.event;

/** Posted on EventBus when the help-cash page should reload its red bag. */
public class HelpRefreshEvent {
}
