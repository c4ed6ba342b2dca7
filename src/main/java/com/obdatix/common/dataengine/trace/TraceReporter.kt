/*
 * Turns click and exposure events into tracker events and queues each one through
 * EventTracker.addEvent. Every event gets its page id from Tracker.getCurrentPageId() at the
 * moment of the call. Each event type has two overloads. The entity overloads always set all three
 * position ids. The TraceData overloads copy only the fields that hold a value. Any third position
 * id passes through thirdPositionOffset, so it reaches the tracker shifted by 1000.
 */
package com.obdatix.common.dataengine.trace

import android.text.TextUtils
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.TrackPositionIdEntity
import com.obdatix.common.util.EventTracker
import com.quanovan.qtracker.Tracker
import com.quanovan.qtracker.entity.EventEntity

/**
 * The object keeps no per-call state. thirdPositionOffset is read by every overload that sets
 * position ids and is never changed here.
 */
object TraceReporter {

    //第三级坑位 ID 的偏移量
    private var thirdPositionOffset = 1000L

    /**
     * Records a click for a position given as an entity plus a third-level id. The third id is
     * shifted by thirdPositionOffset, e.g. positionThi 3 becomes 1003. A null entity records nothing.
     */
    fun traceClickEvent(positionIdEntity: TrackPositionIdEntity?, positionThi: Long) {
        positionIdEntity?.let {
            // The builder gets false here, while the TraceData click overload passes
            // dataBean.isStart.
            EventTracker.addEvent(
                EventEntity.EventBuider()
                    .setThreePositionId(it.positionFir, it.positionSec, thirdPositionOffset + positionThi)
                    .setCurrentId(Tracker.getCurrentPageId())
                    .setPage_args(it.page_args)
                    .setEventType(EventEntity.EVENT_TYPE_CLICK).builder(false)
            )
        }
    }

    /**
     * Records a click from a TraceData bean. Each optional field is copied only when it holds a
     * value, so unset fields keep the builder's defaults. A null bean records nothing.
     */
    fun traceClickEvent(dataBean: TraceData?) {
        dataBean?.let {
            val eventBuilder =
                EventEntity.EventBuider()
                    .setCurrentId(Tracker.getCurrentPageId())
                    .setEventType(EventEntity.EVENT_TYPE_CLICK)
            // All three ids must be non-zero or none are set. For example, ids 5, 2, 0 send no
            // position ids at all, while 5, 2, 7 send 5, 2, 1007.
            if (it.positionFir != 0L && it.positionSec != 0L && it.positionThi != 0L)
                eventBuilder.setThreePositionId(
                    it.positionFir,
                    it.positionSec, thirdPositionOffset + it.positionThi
                )
            // TextUtils.isEmpty is true for both null and "", so either one skips the field.
            if (!TextUtils.isEmpty(it.sourceId)) {
                eventBuilder.sourceId = it.sourceId
            }
            // contentId only needs to be non-zero, so a negative value is still sent. The four
            // business and resource ids below need a value above 0.
            if (dataBean.contentId != 0L) {
                eventBuilder.setContentId(dataBean.contentId)
            }
            if (!TextUtils.isEmpty(dataBean.page_args)) {
                eventBuilder.setPage_args(dataBean.page_args)
            }
            if (!TextUtils.isEmpty(dataBean.distance)) {
                eventBuilder.setDistance(dataBean.distance)
            }
            if (!TextUtils.isEmpty(dataBean.remark)) {
                eventBuilder.setRemark(dataBean.remark)
            }
            if (!TextUtils.isEmpty(dataBean.qtsRemark)) {
                eventBuilder.setQtsRemark(dataBean.qtsRemark)
            }
            if (!TextUtils.isEmpty(dataBean.keywords)) {
                eventBuilder.setKeywords(dataBean.keywords)
            }
            if (dataBean.businessId > 0) {
                eventBuilder.setBusinessId(dataBean.businessId)
            }
            if (dataBean.businessType > 0) {
                eventBuilder.setBusinessType(dataBean.businessType)
            }
            if (dataBean.resourceType > 0) {
                eventBuilder.setResourceType(dataBean.resourceType)
            }
            if (dataBean.resourceId > 0) {
                eventBuilder.setResourceId(dataBean.resourceId)
            }
            if (!TextUtils.isEmpty(dataBean.dataSource)) {
                eventBuilder.dataSource = dataBean.dataSource
            }
            // Only this overload passes the bean's isStart flag to builder.
            EventTracker.addEvent(eventBuilder.builder(dataBean.isStart))
        }
    }


    /**
     * The exposure version of the entity click overload. It uses the same offset on the third id
     * and the same page args, but the event type is EVENT_TYPE_SHOW.
     */
    fun traceExposureEvent(positionIdEntity: TrackPositionIdEntity?, positionThi: Long) {
        positionIdEntity?.let {
            EventTracker.addEvent(
                EventEntity.EventBuider()
                    .setThreePositionId(it.positionFir, it.positionSec, thirdPositionOffset + positionThi)
                    .setCurrentId(Tracker.getCurrentPageId())
                    .setPage_args(it.page_args)
                    .setEventType(EventEntity.EVENT_TYPE_SHOW).builder(false)
            )
        }
    }


    /**
     * The exposure version of the TraceData click overload. It filters fields by the same rules,
     * but the event type is EVENT_TYPE_SHOW.
     */
    fun traceExposureEvent(dataBean: TraceData?) {
        dataBean?.let {
            val eventBuilder =
                EventEntity.EventBuider()
                    .setCurrentId(Tracker.getCurrentPageId())
                    .setEventType(EventEntity.EVENT_TYPE_SHOW)
            if (it.positionFir != 0L && it.positionSec != 0L && it.positionThi != 0L)
                eventBuilder.setThreePositionId(
                    it.positionFir,
                    it.positionSec, thirdPositionOffset + it.positionThi
                )
            if (!TextUtils.isEmpty(it.sourceId)) {
                eventBuilder.sourceId = it.sourceId
            }
            if (dataBean.contentId != 0L) {
                eventBuilder.setContentId(dataBean.contentId)
            }
            // it and dataBean are the same object here, so this test matches the click path.
            if (!TextUtils.isEmpty(it.page_args)) {
                eventBuilder.setPage_args(dataBean.page_args)
            }
            if (!TextUtils.isEmpty(dataBean.distance)) {
                eventBuilder.setDistance(dataBean.distance)
            }
            if (!TextUtils.isEmpty(dataBean.remark)) {
                eventBuilder.setRemark(dataBean.remark)
            }
            if (!TextUtils.isEmpty(dataBean.qtsRemark)) {
                eventBuilder.setQtsRemark(dataBean.qtsRemark)
            }
            if (!TextUtils.isEmpty(dataBean.keywords)) {
                eventBuilder.setKeywords(dataBean.keywords)
            }
            if (dataBean.businessId > 0) {
                eventBuilder.setBusinessId(dataBean.businessId)
            }
            if (dataBean.businessType > 0) {
                eventBuilder.setBusinessType(dataBean.businessType)
            }
            if (dataBean.resourceType > 0) {
                eventBuilder.setResourceType(dataBean.resourceType)
            }
            if (dataBean.resourceId > 0) {
                eventBuilder.setResourceId(dataBean.resourceId)
            }
            if (!TextUtils.isEmpty(dataBean.dataSource)) {
                eventBuilder.dataSource = dataBean.dataSource
            }
            // Exposure events always pass false to builder, whatever dataBean.isStart holds.
            EventTracker.addEvent(eventBuilder.builder(false))

        }
    }

}
