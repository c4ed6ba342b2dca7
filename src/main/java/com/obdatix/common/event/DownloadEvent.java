package com.obdatix.common.event;

/** Posted on the event bus when the user is offered an app to download from url. */
public class DownloadEvent {
    public final String url;
    public final String packageName;

    public DownloadEvent(String url, String packageName) {
        this.url = url;
        this.packageName = packageName;
    }
}
