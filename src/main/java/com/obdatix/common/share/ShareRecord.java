package com.obdatix.common.share;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.lib.track.record.TrackRecord;

/**
 * Tracks a share sheet at position (current first-level id, trackerSecId): the sheet's showing
 * as an exposure, each platform's tap as a click on third position 1 (WeChat) to 6 (copy link).
 */
public class ShareRecord implements TrackRecord {

    private final long trackerSecId;

    public ShareRecord(long trackerSecId) {
        this.trackerSecId = trackerSecId;
    }

    private TrackPositionIdEntity ids() {
        return new TrackPositionIdEntity(EventTracker.getEnvPositionIdFir(), trackerSecId);
    }

    @Override
    public void sheetShow() {
        EventTracker.statisticEventActionP(ids(), 0);
    }

    @Override
    public void ClickWx() {
        EventTracker.statisticEventActionC(ids(), 1);
    }

    @Override
    public void ClickPYQ() {
        EventTracker.statisticEventActionC(ids(), 2);
    }

    @Override
    public void ClickQQ() {
        EventTracker.statisticEventActionC(ids(), 3);
    }

    @Override
    public void ClickQZONE() {
        EventTracker.statisticEventActionC(ids(), 4);
    }

    @Override
    public void ClickSINA() {
        EventTracker.statisticEventActionC(ids(), 5);
    }

    @Override
    public void ClickCOPY() {
        EventTracker.statisticEventActionC(ids(), 6);
    }
}
