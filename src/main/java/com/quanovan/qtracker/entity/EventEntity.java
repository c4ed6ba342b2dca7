/*
 * Holds one tracking event record, normally created through the nested EventBuider. The builder
 * first fills ids from the deprecated three-level position ids. It then merges in the
 * start-position event held by Tracker's builder, the global content id, the current refer id and
 * the visible fragment name from PageLifecycleTracker. A build with isStartEvent true stores the
 * new entity as that start position and may set OVERALL_CONTENTID, so the order of start and
 * non-start builds shapes what later events contain. Each entity is a Serializable value holder
 * whose timestamp is taken when it is constructed.
 */
package com.quanovan.qtracker.entity;

import android.text.TextUtils;

import com.quanovan.qtracker.Tracker;
import com.quanovan.qtracker.lifecycle.PageLifecycleTracker;

import java.io.Serializable;

/**
 * 事件实体类
 */
public class EventEntity implements Serializable {

    /**
     * These values go into eventType; PageLifecycleTracker builds PAGE_OPEN events on resume and
     * PAGE_CLOSE events on pause.
     */
    public static final int EVENT_TYPE_SHOW = 1;
    public static final int EVENT_TYPE_CLICK = 2;
    public static final int EVENT_TYPE_FOREGROUND = 3;
    public static final int EVENT_TYPE_BACKGROUND = 4;
    public static final int EVENT_TYPE_PAGE_OPEN = 5;
    public static final int EVENT_TYPE_PAGE_CLOSE = 6;
    public static final int EVENT_TYPE_HEART_BEAT = 7;//定义心跳事件类型
    /**
     * 三层位置id
     */
    @Deprecated
    private String positionIdFir;
    @Deprecated
    private String positionIdSec;
    @Deprecated
    private String positionIdThi;

    /**
     * 位置ID,与事件ID相同
     */
    @Deprecated
    private String positionId;

    /**
     * 事件ID,由三层id拼接而成
     */
    @Deprecated
    private String eventId;

    /**
     * 业务id
     */
    private long contentId;

    /**
     * 上游业务id
     */
    private long businessId;

    /**
     * 业务类型
     */
    private int businessType;

    /**
     * 事件类型 1:曝光,2:点击,3:前台，4：后台,5:页面打开,6:页面关闭,7:心跳
     */
    private int eventType;

    /**
     * 其它备注
     */
    private String qtsRemark;

    /**
     * 备注
     */
    private String remark;
    /**
     * 距离
     */
    private String distance;

    /**
     * 埋点时间
     */
    private long timestamp;

    /**
     * 当前页面ID
     */
    private String currentId;

    /**
     * 页面停留时间
     */
    private long duration;

    /**
     * 引用页面ID
     */
    private String referId;

    /**
     * 页面参数
     */
    private String page_args;

    /**
     * 经度
     */
    public String lon;

    /**
     * 纬度
     */
    public String lat;

    /**
     * 搜索的关键字
     */
    private String keywords;
    /**
     * 内容资源类型
     */
    public int resourceType;
    /**
     * 内容资源id
     */
    public long resourceId;
    /**
     * 交互事件的induced id
     */
    public String sourceId;
    /**
     * 上一个交互事件的induced id
     */
    public String preSourceId;

    /* 组件 ID */
    public String fragmentId;

    /* 算法策略 ID */
    public  String algorithmStrategyId;

    /* 数据来源 */
    public String dataSource;

    /* 全局内容id，由起始事件设置，作为未指定contentId的事件的默认值 */
    public static long OVERALL_CONTENTID = 0;

    /**
     * Leaves every field at its default, so timestamp stays 0 and positionId stays null until
     * setters run, unlike the full constructor.
     */
    public EventEntity() {

    }

    /**
     * Copies each argument into its field, except that positionId is given the same value as
     * eventId and timestamp is read from System.currentTimeMillis() at construction rather than
     * passed in.
     */
    public EventEntity(int eventType, String eventId, String positionIdFir, String positionIdSec, String positionIdThi, String keywords, long contentId, int businessType, long businessId, String qtsRemark, String remark, String distance, String currentId, long duration, String referId, String lon, String lat, int resourceType, long resourceId, String sourceId, String preSourceId, String page_args, String dataSource, String fragmentId, String algorithmStrategyId) {
        this.eventType = eventType;
        this.eventId = eventId;
        this.positionId = eventId;
        this.positionIdFir = positionIdFir;
        this.positionIdSec = positionIdSec;
        this.positionIdThi = positionIdThi;
        this.keywords = keywords;
        this.contentId = contentId;
        this.businessType = businessType;
        this.businessId = businessId;
        this.qtsRemark = qtsRemark;
        this.remark = remark;
        this.distance = distance;
        this.timestamp = System.currentTimeMillis();
        this.currentId = currentId;
        this.duration = duration;
        this.referId = referId;

        this.lat = lat;
        this.lon = lon;

        this.resourceType = resourceType;
        this.resourceId = resourceId;
        this.sourceId = sourceId;
        this.preSourceId = preSourceId;

        this.page_args = page_args;
        this.dataSource = dataSource;

        this.fragmentId = fragmentId;
        this.algorithmStrategyId = algorithmStrategyId;

    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    @Deprecated
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
    @Deprecated
    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    @Deprecated
    public void setPositionIdFir(String positionIdFir) {
        this.positionIdFir = positionIdFir;
    }

    @Deprecated
    public void setPositionIdSec(String positionIdSec) {
        this.positionIdSec = positionIdSec;
    }

    @Deprecated
    public void setPositionIdThi(String positionIdThi) {
        this.positionIdThi = positionIdThi;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public void setQtsRemark(String qtsRemark) {
        this.qtsRemark = qtsRemark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * The only way to replace the construction-time timestamp once the entity exists.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
    public String getKeywords() {

        return keywords;
    }
    public int getEventType() {
        return eventType;
    }

    @Deprecated
    public String getEventId() {
        return eventId;
    }

    @Deprecated
    public String getPositionId() {
        return positionId;
    }

    @Deprecated
    public String getPositionIdFir() {
        return positionIdFir;
    }

    @Deprecated
    public String getPositionIdSec() {
        return positionIdSec;
    }

    @Deprecated
    public String getPositionIdThi() {
        return positionIdThi;
    }

    public long getContentId() {
        return contentId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public long getBusinessId() {
        return businessId;
    }

    public String getQtsRemark() {
        return qtsRemark;
    }

    public String getRemark() {
        return remark;
    }

    public String getDistance() {
        return distance;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getCurrentId() {
        return currentId;
    }

    public long getDuration() {
        return duration;
    }

    public String getReferId() {
        return referId;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getPage_args() {
        return page_args;
    }

    public void setPage_args(String page_args) {
        this.page_args = page_args;
    }

    /**
     * Goes through the full constructor, so the copy gets a fresh timestamp and its positionId is
     * reset to eventId even if setPositionId changed it on the original.
     */
    public EventEntity copyEvent() {
        return new EventEntity(eventType, eventId, positionIdFir, positionIdSec, positionIdThi, keywords, contentId, businessType, businessId, qtsRemark, remark, distance, currentId, duration, referId, lon, lat, resourceType, resourceId, sourceId, preSourceId, page_args, dataSource, fragmentId, algorithmStrategyId);
    }

    /**
     * Collects values through chained setters or the public fields, then builder(boolean) merges
     * shared tracker state and creates the entity; builder writes its results back into these
     * fields, so reusing one instance carries them into the next build.
     */
    public static class EventBuider {
        private long contentId;
        private int businessType;
        private int eventType;
        @Deprecated
        private String eventId;
        private String qtsRemark;
        private String remark;
        private String distance;
        private String currentId;
        private long duration;
        private String referId;

        @Deprecated
        private String positionIdFir;
        @Deprecated
        private String positionIdSec;
        @Deprecated
        private String positionIdThi;
        /**
         * 上游业务Id
         */
        private long businessId;

        /**
         * 搜索的关键字
         */
        private String keywords;
        /**
         * 经度
         */
        public String lon;
        /**
         * 纬度
         */
        public String lat;

        private String page_args;

        /**
         * These public fields have no setters and are assigned directly before calling builder;
         * sourceId and preSourceId may also be filled in by builder itself.
         */
        public int resourceType;
        public long resourceId;
        public String sourceId;
        public String preSourceId;

        public String algorithmStrategyId;
        
        public String dataSource;

        /**
         * 组件 ID
         */
        public String fragmentId;

        public EventBuider() {

        }

        /**
         * 构建事件
         *
         * @param isStartEvent 是否为起始事件，起始事件会被记录为起始位置
         * @return 构建的事件
         */
        public EventEntity builder(boolean isStartEvent) {
            // With no event id given, it becomes the string concatenation of the three position
            // ids; Java renders null as "null", so Fir "1", Sec null, Thi "3" gives "1null3", and
            // only three empty strings leave it empty.
            if (TextUtils.isEmpty(eventId)) {
                eventId = positionIdFir + positionIdSec + positionIdThi;
            }
            // sourceId falls back to the concatenated position ids when the second id is
            // non-empty, otherwise to eventId; both use this builder's own ids, because the
            // start-position merge happens afterwards.
            if (TextUtils.isEmpty(sourceId)){
                if(!TextUtils.isEmpty(positionIdSec)){
                    sourceId=positionIdFir+positionIdSec+positionIdThi;
                }else {
                    if (!TextUtils.isEmpty(eventId)){
                        sourceId = eventId;
                    }
                }

            }
            // A start event links to itself: its preSourceId equals its own sourceId.
            if (isStartEvent) {
                this.preSourceId = this.sourceId;
            }
            // The start position is the entity held by Tracker's builder, which a build with
            // isStartEvent true sets below; when it is null the merge is skipped.
            EventEntity entity = Tracker.getInstance().getBuilder().getStartPosition();
            if (entity != null) {
                // A non-start event takes each non-empty position id and the sourceId of the start
                // event in place of its own. eventId and sourceId computed above stay as they are,
                // so an event built with ids "9","8","7" keeps eventId "987" while carrying the
                // start event's three ids.
                if (!isStartEvent) {
                    if (!TextUtils.isEmpty(entity.getPositionIdFir())) {
                        positionIdFir = entity.getPositionIdFir();
                    }
                    if (!TextUtils.isEmpty(entity.getPositionIdSec())) {
                        positionIdSec = entity.getPositionIdSec();
                    }
                    if (!TextUtils.isEmpty(entity.getPositionIdThi())) {
                        positionIdThi = entity.getPositionIdThi();
                    }
                    if(!TextUtils.isEmpty(entity.sourceId)){
                        preSourceId = entity.sourceId;
                    }
                }
                // Keywords come from the start position whenever it has any, for start and
                // non-start builds alike, and replace keywords set on this builder.
                if(!TextUtils.isEmpty(entity.getKeywords())){
                    keywords = entity.getKeywords();
                }
            }

            // Only a start event with a non-zero contentId sets the global content id, and any
            // event still at 0 inherits it. For example, a start event with contentId 42 makes a
            // later event built with 0 report 42. A start event whose own id is 0 takes the
            // previous global value.
            if (isStartEvent && this.contentId != 0) {
                OVERALL_CONTENTID = contentId;
            }
            if (this.contentId == 0 && OVERALL_CONTENTID != 0) {
                this.contentId = OVERALL_CONTENTID;
            }

            // Refer id and fragment id are always read from shared state here, replacing values
            // set earlier; fragmentId is empty unless a fragment-container activity is active and
            // has a visible fragment.
            referId = Tracker.getCurrentPageReferId();
            fragmentId =  PageLifecycleTracker.getChildFragmentName();
            final EventEntity eventEntity = new EventEntity(eventType, eventId, positionIdFir, positionIdSec, positionIdThi, keywords, contentId, businessType, businessId, qtsRemark, remark, distance, currentId, duration, referId, lon, lat, resourceType, resourceId, sourceId, preSourceId, page_args,dataSource, fragmentId, algorithmStrategyId);
            // Stored only after construction, so the start event's own merge above saw the
            // previous start position.
            if (isStartEvent) {
                Tracker.getInstance().getBuilder().setStartPosition(eventEntity);
            }
            return eventEntity;
        }

        public EventBuider setBusinessId(long businessId) {
            this.businessId = businessId;
            return this;
        }

        /**
         * Private, so callers outside this class set position ids only through setThreePositionId.
         */
        @Deprecated
        private EventBuider setPositionIdFir(String positionIdFir) {
            this.positionIdFir = positionIdFir;
            return this;
        }
        @Deprecated
        private EventBuider setPositionIdSec(String positionIdSec){
            this.positionIdSec = positionIdSec;
            return this;
        }
        @Deprecated
        private EventBuider setPositionIdThi(String positionIdThi){
            this.positionIdThi = positionIdThi;
            return this;
        }

        public EventBuider setKeywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        @Deprecated
        public EventBuider setThreePositionId(String firstPositionId, String secondPositionId, String thirdPositionId) {
            this.positionIdFir = firstPositionId;
            this.positionIdSec = secondPositionId;
            this.positionIdThi = thirdPositionId;
            return this;
        }

        /**
         * Converts each number with String.valueOf, so 10, 2, 3 become "10", "2", "3".
         */
        @Deprecated
        public EventBuider setThreePositionId(long firstPositionId, long secondPositionId, long thirdPositionId) {
            this.positionIdFir = String.valueOf(firstPositionId);
            this.positionIdSec = String.valueOf(secondPositionId);
            this.positionIdThi = String.valueOf(thirdPositionId);
            return this;
        }

        @Deprecated
        public EventBuider setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        /**
         * 由三个位置id拼接事件ID
         */
        @Deprecated
        public EventBuider setEventId(long firstPositionId, long secondPositionId, long thirdPositionId) {
            // Joins the decimal forms through constuctEventId, so 1, 23, 4 gives "1234"; unlike
            // setThreePositionId, it leaves the position ids unset.
            this.setEventId(constuctEventId(firstPositionId, secondPositionId, thirdPositionId));
            return this;
        }

        @Deprecated
        public EventBuider setEventId(String firstPositionId, String secondPositionId, String thirdPositionId) {
            // Plain string concatenation, so null parts appear as "null".
            this.setEventId(firstPositionId + secondPositionId + thirdPositionId);
            return this;
        }

        /**
         * A contentId of 0 counts as unset and is replaced by OVERALL_CONTENTID at build time when
         * that is non-zero.
         */
        public EventBuider setContentId(long contentId) {
            this.contentId = contentId;
            return this;
        }

        public EventBuider setBusinessType(int businessType) {
            this.businessType = businessType;
            return this;
        }

        public EventBuider setEventType(int eventType) {
            this.eventType = eventType;
            return this;
        }

        public EventBuider setQtsRemark(String qtsRemark) {
            this.qtsRemark = qtsRemark;
            return this;
        }

        public EventBuider setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public EventBuider setDistance(String distance) {
            this.distance = distance;
            return this;
        }

        public EventBuider setCurrentId(String currentId) {
            this.currentId = currentId;
            return this;
        }

        public EventBuider setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Replaced at build time by Tracker.getCurrentPageReferId().
         */
        public EventBuider setReferId(String referId) {
            this.referId = referId;
            return this;
        }

        public EventBuider setLon(String lon) {
            this.lon = lon;
            return this;
        }

        public EventBuider setLat(String lat) {
            this.lat = lat;
            return this;
        }

        public EventBuider setResourceType(int resourceType) {
            this.resourceType = resourceType;
            return this;
        }

        public EventBuider setResourceId(long resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        private String constuctEventId(long firstPositionId, long secondPositionId, long thirdPositionId) {
            return String.valueOf(firstPositionId) + String.valueOf(secondPositionId) + String.valueOf(thirdPositionId);
        }

        public EventBuider setPage_args(String page_args) {
            this.page_args = page_args;
            return this;
        }
    }


}
