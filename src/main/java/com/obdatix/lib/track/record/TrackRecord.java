package com.obdatix.lib.track.record;

/** Tracks a share sheet: its showing and the tap on each platform. */
public interface TrackRecord {
    void sheetShow();

    void ClickWx();

    void ClickPYQ();

    void ClickQQ();

    void ClickQZONE();

    void ClickSINA();

    void ClickCOPY();
}
