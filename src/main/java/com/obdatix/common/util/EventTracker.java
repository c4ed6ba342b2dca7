/*
 * Reports click and exposure tracking events to Tracker. Each public method fills an EventEntity
 * builder with three position ids (the third offset by 1000), an event type, the current page id,
 * a business type and id, and optional extras, then hands the result to addEvent. addEvent drops
 * events whose position id has fewer than four characters. When BaseConfig.authorizedKey is set,
 * it merges that key into the JSON remark, then submits the event with its position ids and a copy
 * with them cleared. Most exposure methods and the older click overloads are throttled by
 * checkEventInterval. That method records the last call time per key in the shared lastEventTimes
 * map, using either the concatenated position text or a raw businessId string as the key.
 */
package com.obdatix.common.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.lib.Remark;
import com.obdatix.lib.base.BaseConfig;
import com.quanovan.qtracker.Tracker;
import com.quanovan.qtracker.entity.EventEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventTracker {

    private static final String logTag = EventTracker.class.getSimpleName();
    /**
     * Mutable process-wide value with a default of 1000. In this class it is only read and written
     * through the two accessors below.
     */
    private static long envPositionIdFir = 1000;

    public static void setEnvPositionIdFir(long envPositionIdFir) {
        EventTracker.envPositionIdFir = envPositionIdFir;
    }

    public static long getEnvPositionIdFir() {
        return envPositionIdFir;
    }

    /**
     * 补充上报点击事件
     */
    public static void statisticEventActionC(TrackPositionIdEntity ids, long thirdPosition) {
        // Unlike the newer overloads, this click is throttled: a second click on the same position
        // within 999 ms is dropped, under a key of its own, so exposures do not hold it back. The
        // third-level id is sent as 1000 + thirdPosition, e.g. 3
        // becomes 1003, as in every position-based method here.
        if (ids != null && checkEventInterval("click" + ids.positionFir + ids.positionSec + (1000L + thirdPosition)))
            addEvent(new EventEntity.EventBuider().setThreePositionId(ids.positionFir, ids.positionSec, 1000L + thirdPosition)
                    .setEventType(EventEntity.EVENT_TYPE_CLICK)
                    .setCurrentId(Tracker.getCurrentPageId())
                    .builder(false));
    }

    /**
     * 补充上报点击事件
     */
    public static void statisticEventActionC(TrackPositionIdEntity ids, long thirdPosition, String remark) {
        // Uses the same throttle key as the overload above, so a click sent through either
        // overload blocks the other for the 999 ms window.
        if (ids != null && checkEventInterval("click" + ids.positionFir + ids.positionSec + (1000L + thirdPosition)))
            addEvent(new EventEntity.EventBuider().setThreePositionId(ids.positionFir, ids.positionSec, 1000L + thirdPosition)
                    .setEventType(EventEntity.EVENT_TYPE_CLICK)
                    .setCurrentId(Tracker.getCurrentPageId())
                    .setRemark(remark)
                    .builder(false));
    }

    /**
     * 补充上报曝光事件
     */
    public static void statisticEventActionP(TrackPositionIdEntity ids, long thirdPosition) {
        // The exposure key is the position text without the "click" prefix, so it shares its
        // window with every other exposure method for the same ids and thirdPosition, such as
        // statisticNewEventActionP.
        if (ids != null && checkPositionInterval(ids, thirdPosition))
            addEvent(new EventEntity.EventBuider().setThreePositionId(ids.positionFir, ids.positionSec, 1000L + thirdPosition)
                    .setEventType(EventEntity.EVENT_TYPE_SHOW)
                    .setCurrentId(Tracker.getCurrentPageId())
                    .builder(false));
    }

    /**
     * 补充上报曝光事件
     */
    public static void statisticEventActionP(TrackPositionIdEntity ids, long thirdPosition, String remark) {
        // Same throttle key as the overload above. The remark is passed on unchanged, and addEvent
        // may later rewrite it.
        if (ids != null && checkPositionInterval(ids, thirdPosition))
            addEvent(new EventEntity.EventBuider().setThreePositionId(ids.positionFir, ids.positionSec, 1000L + thirdPosition)
                    .setEventType(EventEntity.EVENT_TYPE_SHOW)
                    .setCurrentId(Tracker.getCurrentPageId())
                    .setRemark(remark)
                    .builder(false));
    }

    /**
     * 新版上报事件
     */
    public static void statisticNewEventAction(long positionIdFir,//一级标识
                                               int businessType,//业务类型
                                               String businessId,//业务id
                                               int eventType) {
        // Only exposures are throttled, keyed on the raw businessId string; clicks always pass.
        // For exposures, businessId must be non-null, since ConcurrentHashMap rejects null keys.
        // positionIdFir goes to setBusinessId and businessId goes to setEventId.
        if (eventType == EventEntity.EVENT_TYPE_SHOW && !checkEventInterval(businessId)) return;
        addEvent(new EventEntity.EventBuider()
                .setBusinessType(businessType)
                .setBusinessId(positionIdFir)
                .setCurrentId(Tracker.getCurrentPageId())
                .setEventId(businessId)
                .setEventType(eventType)
                .builder(false));
    }

    /**
     * 新版上报事件
     */
    public static void statisticNewEventAction(long positionIdFir,//一级标识
                                               int businessType,//业务类型
                                               String businessId,//业务id
                                               int eventType, String qtsRemark) {
        // Identical to the overload above except that qtsRemark is also set on the builder.
        if (eventType == EventEntity.EVENT_TYPE_SHOW && !checkEventInterval(businessId)) return;
        addEvent(new EventEntity.EventBuider()
                .setBusinessType(businessType)
                .setBusinessId(positionIdFir)
                .setCurrentId(Tracker.getCurrentPageId())
                .setEventId(businessId)
                .setQtsRemark(qtsRemark)
                .setEventType(eventType)
                .builder(false));
    }

    public static void statisticNewSignEventAction(String algorithmStrategyId, long positionIdFir,//一级标识
                                                   int businessType,//业务类型
                                                   String businessId,//业务id
                                                   int eventType, String qtsRemark) {
        // Same throttle rule as statisticNewEventAction; a null businessId on an exposure throws.
        if (eventType == EventEntity.EVENT_TYPE_SHOW && !checkEventInterval(businessId)) return;
        EventEntity eventEntity = new EventEntity.EventBuider()
                .setBusinessType(businessType)
                .setBusinessId(positionIdFir)
                .setCurrentId(Tracker.getCurrentPageId())
                .setEventId(businessId)
                .setQtsRemark(qtsRemark)
                .setEventType(eventType)
                .builder(false);
        // algorithmStrategyId is written onto the already built entity before it is submitted.
        eventEntity.algorithmStrategyId = algorithmStrategyId;
        addEvent(eventEntity);
    }

    /**
     * 新版上报事件
     */
    public static void statisticNewEventAction(TrackPositionIdEntity ids,
                                               long thirdPosition,
                                               long contentId,//内容id
                                               int eventType,//点击 or 曝光
                                               long businessId,//业务id
                                               int businessType,//业务类型
                                               boolean isReport,
                                               String... args) {
        // A null ids drops the event silently, clicks included.
        if (ids == null) return;
        // Only exposures are throttled here, so repeated clicks on the same position are all
        // reported.
        if (eventType == EventEntity.EVENT_TYPE_SHOW && !checkPositionInterval(ids, thirdPosition))
            return;

        EventEntity.EventBuider builder = new EventEntity.EventBuider()
                .setThreePositionId(ids.positionFir, ids.positionSec, 1000L + thirdPosition)
                .setContentId(contentId)
                .setEventType(eventType)
                .setCurrentId(Tracker.getCurrentPageId())
                .setBusinessType(businessType)
                .setBusinessId(businessId);

        // Extras are read by index: 0 distance, 1 remark, 2 sourceId, 3 dataSource, 4
        // algorithmStrategyId. Any further entries are ignored. For example, {"2km", "x"} sets
        // only distance and remark, and an explicit null array sets none.
        if (args != null) {
            if (args.length > 0) {
                builder.setDistance(args[0]);   //距离
            }
            if (args.length > 1) {
                builder.setRemark(args[1]);     //备注
            }
            if (args.length > 2) {
                builder.sourceId = args[2];
            }
            if (args.length > 3) {
                builder.dataSource = args[3];     //数据源
            }
            if (args.length > 4) {
                builder.algorithmStrategyId = args[4];     //算法策略id
            }
        }
        // isReport is forwarded unchanged to builder.
        addEvent(builder.builder(isReport));
    }

    /**
     * 内推下的事件上报
     */
    public static void statisticInternalNewEventActionC(EventEntity eventEntity) {
        // Overwrites the caller's entity in place with business type 3, the click type and the
        // current page, then submits it without throttling. The entity must be non-null.
        eventEntity.setBusinessType(3);
        eventEntity.setEventType(EventEntity.EVENT_TYPE_CLICK);
        eventEntity.setCurrentId(Tracker.getCurrentPageId());
        addEvent(eventEntity);
    }

    /**
     * 内推下的事件上报
     */
    public static void statisticInternalNewEventActionC(long positionIdFir, String businessId) {
        // Passes the literal event type 2 and business type 3. It is throttled only if 2 equals
        // EVENT_TYPE_SHOW.
        statisticNewEventAction(positionIdFir, 3, businessId, 2);
    }

    /**
     * 内推下的事件上报
     */
    public static void statisticInternalNewEventActionP(long positionIdFir, String businessId) {
        // Same as the click variant but with the literal event type 1, which is throttled when it
        // equals EVENT_TYPE_SHOW.
        statisticNewEventAction(positionIdFir, 3, businessId, 1);
    }

    /**
     * 内推下的事件上报
     */
    public static void statisticInternalNewEventActionP(TrackPositionIdEntity ids,
                                                        long thirdPosition,
                                                        Long businessId) {
        // Sends content id 0, event type 1, business type 3, builder flag false and no extras. The
        // Long businessId is unboxed, so a null value throws NullPointerException.
        statisticNewEventAction(ids, thirdPosition, 0, 1, businessId, 3, false);
    }

    /**
     * 职位点击
     */
    public static void statisticPartimeJobNewEventActionC(TrackPositionIdEntity ids,
                                                          long thirdPosition,
                                                          long partJobId,
                                                          String... args) {
        // Sends content id 0, event type 2, business type 1 and builder flag true, and forwards
        // any extras unchanged.
        statisticNewEventAction(ids, thirdPosition, 0, 2, partJobId, 1, true, args);
    }

    /**
     * 职位曝光
     */
    public static void statisticPartimeJobNewEventActionP(TrackPositionIdEntity ids,
                                                          long thirdPosition,
                                                          long partJobId,
                                                          String... args) {
        // Defaults needCommit to false.
        statisticPartimeJobNewEventActionP(ids, thirdPosition, partJobId, false, args);
    }

    /**
     * 职位曝光
     */
    public static void statisticPartimeJobNewEventActionP(TrackPositionIdEntity ids,
                                                          long thirdPosition,
                                                          long partJobId,
                                                          boolean needCommit,
                                                          String... args) {
        // Sends event type 1 and business type 1, with needCommit as the builder flag.
        statisticNewEventAction(ids, thirdPosition, 0, 1, partJobId, 1, needCommit, args);
    }

    public static void statisticNewEventActionC(TrackPositionIdEntity trackPositionIdEntity, long thirdPositionId, JumpEntity jumpEntity) {
        // The click default passes true to builder, while the exposure overload below defaults to
        // false.
        statisticNewEventActionC(trackPositionIdEntity, thirdPositionId, jumpEntity, true);
    }

    public static void statisticNewEventActionC(TrackPositionIdEntity trackPositionIdEntity, long thirdPositionId, JumpEntity jumpEntity, boolean isSave) {
        // Both the position ids and the jump target are required; otherwise nothing is reported.
        if (trackPositionIdEntity == null || jumpEntity == null) return;
        EventEntity.EventBuider builder = new EventEntity.EventBuider()
                .setThreePositionId(trackPositionIdEntity.positionFir, trackPositionIdEntity.positionSec, 1000L + thirdPositionId)
                .setContentId(jumpEntity.contentId)
                .setCurrentId(Tracker.getCurrentPageId())
                .setEventType(EventEntity.EVENT_TYPE_CLICK);
        // Distance is set only when non-empty, so an empty string leaves the builder's own default
        // in place.
        if (!TextUtils.isEmpty(jumpEntity.distance))
            builder.setDistance(jumpEntity.distance);
        // A positive businessId takes precedence. For example, businessId 5 with partJobId 9
        // reports 5 with jumpEntity.businessType; businessId 0 with partJobId 9 reports 9 with
        // type 1; if both are 0, neither business field is set.
        if (jumpEntity.businessId > 0) {
            builder.setBusinessId(jumpEntity.businessId)
                    .setBusinessType(jumpEntity.businessType);
        } else if (jumpEntity.partJobId > 0) {
            builder.setBusinessId(jumpEntity.partJobId)
                    .setBusinessType(1);
        }
        // This click path has no throttle.
        addEvent(builder.builder(isSave));
    }

    public static void statisticNewEventActionP(TrackPositionIdEntity trackPositionIdEntity, long thirdPositionId, JumpEntity jumpEntity) {
        // Defaults isSave to false.
        statisticNewEventActionP(trackPositionIdEntity, thirdPositionId, jumpEntity, false);
    }

    public static void statisticNewEventActionP(TrackPositionIdEntity trackPositionIdEntity, long thirdPositionId, JumpEntity jumpEntity, boolean isSave) {
        if (trackPositionIdEntity == null || jumpEntity == null) return;
        // Throttles first, then delegates to the builder logic it shares with the unthrottled
        // variant.
        if (!checkPositionInterval(trackPositionIdEntity, thirdPositionId)) return;
        statisticNewEventActionPWithoutCheckMultiShow(trackPositionIdEntity, thirdPositionId, jumpEntity, isSave);
    }

    public static void statisticNewEventActionPWithoutCheckMultiShow(TrackPositionIdEntity trackPositionIdEntity, long thirdPositionId, JumpEntity jumpEntity) {
        statisticNewEventActionPWithoutCheckMultiShow(trackPositionIdEntity, thirdPositionId, jumpEntity, false);
    }

    /**
     * Mirrors the JumpEntity click path field for field, with the exposure type and no throttle,
     * for callers that must report every showing.
     */
    public static void statisticNewEventActionPWithoutCheckMultiShow(TrackPositionIdEntity trackPositionIdEntity, long thirdPositionId, JumpEntity jumpEntity, boolean isSave) {
        if (trackPositionIdEntity == null || jumpEntity == null) return;
        EventEntity.EventBuider builder = new EventEntity.EventBuider()
                .setThreePositionId(trackPositionIdEntity.positionFir, trackPositionIdEntity.positionSec, 1000L + thirdPositionId)
                .setContentId(jumpEntity.contentId)
                .setCurrentId(Tracker.getCurrentPageId())
                .setEventType(EventEntity.EVENT_TYPE_SHOW);
        if (!TextUtils.isEmpty(jumpEntity.distance))
            builder.setDistance(jumpEntity.distance);
        if (jumpEntity.businessId > 0) {
            builder.setBusinessId(jumpEntity.businessId)
                    .setBusinessType(jumpEntity.businessType);
        } else if (jumpEntity.partJobId > 0) {
            builder.setBusinessId(jumpEntity.partJobId)
                    .setBusinessType(1);
        }
        addEvent(builder.builder(isSave));
    }

    /**
     * Throttled exposure with business type 1. Unlike the JumpEntity path, distance is passed to
     * the builder even when null or empty.
     */
    public static void statisticPartimeNewEventActionP(TrackPositionIdEntity trackPositionIdEntity, long thirdPositionId, long bussinessId, String qtsRemark, String distance) {
        if (trackPositionIdEntity == null) return;
        if (!checkPositionInterval(trackPositionIdEntity, thirdPositionId)) return;
        EventEntity.EventBuider builder = new EventEntity.EventBuider()
                .setThreePositionId(trackPositionIdEntity.positionFir, trackPositionIdEntity.positionSec, 1000L + thirdPositionId)
                .setEventType(EventEntity.EVENT_TYPE_SHOW).setDistance(distance)
                .setBusinessType(1)
                .setBusinessId(bussinessId)
                .setCurrentId(Tracker.getCurrentPageId())
                .setQtsRemark(qtsRemark);
        addEvent(builder.builder(false));
    }

    /**
     * Click counterpart of the method above, without a throttle, and it passes true to builder.
     */
    public static void statisticPatimeNewEventActionC(TrackPositionIdEntity trackPositionIdEntity, long thirdPositionId, long bussinessId, String qtsRemark, String distance) {
        if (trackPositionIdEntity == null) return;
        EventEntity.EventBuider builder = new EventEntity.EventBuider()
                .setThreePositionId(trackPositionIdEntity.positionFir, trackPositionIdEntity.positionSec, 1000L + thirdPositionId)
                .setEventType(EventEntity.EVENT_TYPE_CLICK).setDistance(distance)
                .setCurrentId(Tracker.getCurrentPageId())
                .setBusinessType(1)
                .setBusinessId(bussinessId)
                .setQtsRemark(qtsRemark);
        addEvent(builder.builder(true));
    }

    /**
     * 任务曝光
     */
    public static void statisticTaskEventActionP(TrackPositionIdEntity trackPositionIdEntity, long thirdPositionId, long bussinessId) {
        // Throttled exposure with business type 2 and no content id or extras.
        if (trackPositionIdEntity == null) return;
        if (!checkPositionInterval(trackPositionIdEntity, thirdPositionId)) return;
        EventEntity.EventBuider builder = new EventEntity.EventBuider()
                .setThreePositionId(trackPositionIdEntity.positionFir, trackPositionIdEntity.positionSec, 1000L + thirdPositionId)
                .setEventType(EventEntity.EVENT_TYPE_SHOW)
                .setBusinessType(2)
                .setCurrentId(Tracker.getCurrentPageId()).setBusinessId(bussinessId);
        addEvent(builder.builder(false));
    }

    /**
     * 任务点击
     */
    public static void statisticTaskEventActionC(TrackPositionIdEntity trackPositionIdEntity, long thirdPositionId, long bussinessId) {
        if (trackPositionIdEntity == null) return;
        EventEntity.EventBuider builder = new EventEntity.EventBuider()
                .setThreePositionId(trackPositionIdEntity.positionFir, trackPositionIdEntity.positionSec, 1000L + thirdPositionId)
                .setEventType(EventEntity.EVENT_TYPE_CLICK)
                .setBusinessType(2).setCurrentId(Tracker.getCurrentPageId()).setBusinessId(bussinessId);
        // Not throttled, and it passes true to builder, as the other task, part-time and
        // custom-job click methods do.
        addEvent(builder.builder(true));
    }

    /**
     * 穿山甲曝光
     */
    public static void statisticPangolinEventActionP(TrackPositionIdEntity trackPositionIdEntity, long thirdPositionId, long bussinessId) {
        // Throttled exposure with business type 21.
        if (trackPositionIdEntity == null) return;
        if (!checkPositionInterval(trackPositionIdEntity, thirdPositionId)) return;
        EventEntity.EventBuider builder = new EventEntity.EventBuider()
                .setThreePositionId(trackPositionIdEntity.positionFir, trackPositionIdEntity.positionSec, 1000L + thirdPositionId)
                .setEventType(EventEntity.EVENT_TYPE_SHOW)
                .setBusinessType(21)
                .setCurrentId(Tracker.getCurrentPageId()).setBusinessId(bussinessId);
        addEvent(builder.builder(false));
    }

    /**
     * 穿山甲点击
     */
    public static void statisticPangolinEventActionC(TrackPositionIdEntity trackPositionIdEntity, long thirdPositionId, long bussinessId) {
        if (trackPositionIdEntity == null) return;
        EventEntity.EventBuider builder = new EventEntity.EventBuider()
                .setThreePositionId(trackPositionIdEntity.positionFir, trackPositionIdEntity.positionSec, 1000L + thirdPositionId)
                .setEventType(EventEntity.EVENT_TYPE_CLICK)
                .setBusinessType(21).setCurrentId(Tracker.getCurrentPageId()).setBusinessId(bussinessId);
        addEvent(builder.builder(true));
    }

    /**
     * 自定义任务曝光
     */
    public static void statisticCustomJobEventActionP(TrackPositionIdEntity trackPositionIdEntity, long thirdPositionId, long bussinessId) {
        // Throttled exposure with business type 17.
        if (trackPositionIdEntity == null) return;
        if (!checkPositionInterval(trackPositionIdEntity, thirdPositionId)) return;
        EventEntity.EventBuider builder = new EventEntity.EventBuider()
                .setThreePositionId(trackPositionIdEntity.positionFir, trackPositionIdEntity.positionSec, 1000L + thirdPositionId)
                .setEventType(EventEntity.EVENT_TYPE_SHOW)
                .setBusinessType(17)
                .setCurrentId(Tracker.getCurrentPageId()).setBusinessId(bussinessId);
        addEvent(builder.builder(false));
    }

    /**
     * 自定义任务点击
     */
    public static void statisticCustomJobEventActionC(TrackPositionIdEntity trackPositionIdEntity, long thirdPositionId, long bussinessId) {
        if (trackPositionIdEntity == null) return;
        EventEntity.EventBuider builder = new EventEntity.EventBuider()
                .setThreePositionId(trackPositionIdEntity.positionFir, trackPositionIdEntity.positionSec, 1000L + thirdPositionId)
                .setEventType(EventEntity.EVENT_TYPE_CLICK)
                .setBusinessType(17).setCurrentId(Tracker.getCurrentPageId()).setBusinessId(bussinessId);
        addEvent(builder.builder(true));
    }

    /**
     * 广告点击
     */
    public static void statisticADEventActionC(TrackPositionIdEntity trackPositionIdEntity, long thirdPositionId, long bussinessId) {
        // Business type 21 like the exposure below, but this click passes false to builder, unlike
        // the other click methods in this class.
        if (trackPositionIdEntity == null) return;
        EventEntity.EventBuider builder = new EventEntity.EventBuider()
                .setThreePositionId(trackPositionIdEntity.positionFir, trackPositionIdEntity.positionSec, 1000L + thirdPositionId)
                .setEventType(EventEntity.EVENT_TYPE_CLICK)
                .setCurrentId(Tracker.getCurrentPageId())
                .setBusinessId(bussinessId)
                .setBusinessType(21);
        addEvent(builder.builder(false));
    }

    /**
     * 广告曝光
     */
    public static void statisticADEventActionP(TrackPositionIdEntity trackPositionIdEntity, long thirdPositionId, long bussinessId) {
        // This exposure method skips checkPositionInterval, so every call is reported.
        if (trackPositionIdEntity == null) return;
        EventEntity.EventBuider builder = new EventEntity.EventBuider()
                .setThreePositionId(trackPositionIdEntity.positionFir, trackPositionIdEntity.positionSec, 1000L + thirdPositionId)
                .setEventType(EventEntity.EVENT_TYPE_SHOW)
                .setCurrentId(Tracker.getCurrentPageId())
                .setBusinessId(bussinessId)
                .setBusinessType(21);
        addEvent(builder.builder(false));
    }

    //本地记录当前点Position曝光或者点击是时间和当前的positionId
    public static Map<String, Long> lastEventTimes = new ConcurrentHashMap<>();

    /**
     * Returns true to let the event through. A timestamp is stored on every call, including
     * blocked ones, so the window slides: calls at 0, 500 and 1400 ms pass only the first, and a
     * call at 2500 ms passes because its gap is 1100 ms.
     */
    private static boolean checkEventInterval(String businessId) {
        boolean result = true;
        //如果时间记录没有positionId的记录，添加记录后放行
        if (!lastEventTimes.containsKey(businessId)) {
            lastEventTimes.put(businessId, System.currentTimeMillis());
        } else {
            //已存在该positionId的记录，比较和上一次的间隔跟时长
            long current = System.currentTimeMillis();
            // If the entry disappears between containsKey and get, unboxing the null throws and is
            // caught. last stays 0, so the gap is huge and the call passes.
            long last = 0;
            try {
                last = lastEventTimes.get(businessId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The threshold is delayMillis - 1 = 999 ms, so a gap of 998 ms is blocked and 999 ms
            // passes.
            if ((current - last) < delayMillis - 1) {
                lastEventTimes.put(businessId, System.currentTimeMillis());
                result = false;
            } else {
                lastEventTimes.put(businessId, System.currentTimeMillis());
            }
        }
        return result;
    }

    private static boolean checkPositionInterval(TrackPositionIdEntity ids, long eventPositionId) {
        // A null ids counts as blocked, so callers report nothing.
        if (ids == null) return false;
        // The three ids are joined as decimal text with no separator, the third offset by 1000 as
        // in the reported id; e.g. 1001, 2 and thirdPosition 5 give "100121005".
        String positionId = String.valueOf(ids.positionFir) + String.valueOf(ids.positionSec) + String.valueOf(1000L + eventPositionId);
        return checkEventInterval(positionId);
    }

    /**
     * Throttle window used by checkEventInterval, in milliseconds.
     */
    private static final long delayMillis = 1000;


    /**
     * 新增事件
     *
     * @param event
     */
    public static void addEvent(EventEntity event) {
        // Events whose position id is missing or shorter than four characters are dropped before
        // either copy is sent.
        if (TextUtils.isEmpty(event.getPositionId()) || event.getPositionId().length() < 4)
            return;
        // The remark is rewritten only when an authorized key is configured; otherwise it is sent
        // as given.
        if (!TextUtils.isEmpty(BaseConfig.authorizedKey)) {
            Remark remark = new Remark();
            if (!TextUtils.isEmpty(event.getRemark())) {
                try {
                    // The remark must be a JSON object to survive. Plain text, such as the id
                    // passed to statisticWithRemarkEventActionP, makes parsing throw, and the
                    // remark is then replaced by one carrying only authorizedKey and the Remark
                    // defaults.
                    remark = JSON.parseObject(event.getRemark(), Remark.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            remark.authorizedKey = BaseConfig.authorizedKey;
            String jsonStr = JSON.toJSONString(remark);
            event.setRemark(jsonStr);
            Log.d(logTag, "Remark:" + jsonStr);
        }
        // 先上报带位置信息的事件，再上报一份清空位置信息的副本
        EventEntity eventCopy = event.copyEvent();
        // The positioned event goes out with both source ids emptied.
        event.sourceId = "";
        event.preSourceId = "";
        Tracker.getInstance().addEvent(event);
        Log.d(logTag, "track json" + JSON.toJSONString(event));
        Log.d(logTag, "Position after1 " + event.getPositionId() + "/" + event.getPositionIdFir() + event.getPositionIdSec() + event.getPositionIdThi() + "/" + event.getBusinessType() + "/" + event.getBusinessId() + "/" + eventCopy.getRemark() + "/" + event.getEventType() + "/" + event.getCurrentId() + "/" + event.getReferId() + "/" + event.getPage_args());
        // The second event keeps the source ids captured above but carries no position ids.
        eventCopy.setPositionId("");
        eventCopy.setPositionIdFir("");
        eventCopy.setPositionIdSec("");
        eventCopy.setPositionIdThi("");
        Tracker.getInstance().addEvent(eventCopy);
        Log.d(logTag, "track json2" + JSON.toJSONString(eventCopy));
        Log.d(logTag, "Position after2 " + eventCopy.getPositionId() + "/" + eventCopy.getPositionIdFir() + eventCopy.getPositionIdSec() + eventCopy.getPositionIdThi() + "/" + eventCopy.sourceId + "/" + eventCopy.preSourceId + "/" + eventCopy.getRemark() + "/" + eventCopy.getEventType());
    }

    /**
     * 上报曝光事件
     *
     * @param ids            一级、二级位置ID
     * @param thirdPosition  三级位置ID
     * @param partJobListbId 作为备注上报
     */
    public static void statisticWithRemarkEventActionP(TrackPositionIdEntity ids, long thirdPosition, String partJobListbId) {
        // Throttled exposure with business type 1. The job-list id travels as a plain remark, so
        // addEvent replaces it whenever an authorized key is set.
        if (ids != null && checkPositionInterval(ids, thirdPosition))
            addEvent(new EventEntity.EventBuider().setThreePositionId(ids.positionFir, ids.positionSec, 1000L + thirdPosition)
                    .setEventType(EventEntity.EVENT_TYPE_SHOW)
                    .setBusinessType(1)
                    .setCurrentId(Tracker.getCurrentPageId()).setRemark(partJobListbId)
                    .builder(false));
    }

}
