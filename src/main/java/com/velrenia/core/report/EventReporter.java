/*
 * Builds analytics ReportRecord events for ad requests, loads, errors, results and shows, and
 * routes each one through sendReport on the shared ThreadPool. Every report method fills a fresh
 * record with a fixed event id plus fields taken from AdConfig, AdRecord or OfmAdError, then hands
 * it to sendReport. sendReport stamps the time on the worker thread and checks the current
 * AdConfig from AdManager. The report switch can drop every event, a blacklist drops matching
 * events, a whitelist sends matching events to EventDispatcher, and everything else goes to
 * ReportQueue. No state is kept here: the class is a static utility with a private constructor.
 */
package com.velrenia.core.report;

import android.text.TextUtils;

import com.velrenia.core.ad.AdManager;
import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.common.model.ReportRecord;
import com.velrenia.core.common.util.thread.ThreadPool;
import com.velrenia.core.config.AdConfig;
import com.velrenia.core.track.model.AdRecord;

import java.util.Map;

/**
 * 事件发送器
 */
public final class EventReporter {

    public static final int STATE_IDLE = 0, STATE_READY = 1, STATE_SHOWING = 1, STATE_LOADING = 4, STATE_FAILED = 5;

    /**
     * 异步发送事件，由调用方指定事件类型和参数内容
     *
     * @param r 包含所有数据的事件实体对象
     */
    public static void sendReport(final ReportRecord r) {
        // The record is read and modified on a pool thread after this method returns, so callers
        // must not reuse or change it once it has been passed in.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                // The time is taken when the task runs, not when sendReport was called, so any
                // delay in the pool shifts it. It also overwrites any timestamp the caller set.
                r.timestamp = String.valueOf(System.currentTimeMillis());
                AdConfig config = AdManager.getInstance().getConfig();
                // With no config loaded, every filter is skipped and the event falls through to
                // ReportQueue.
                if (config != null) {
                    // 上报开关未开启时丢弃事件
                    if (config.getSwitch() != 1) {
                        return;
                    }
                    Map<String, String> blacklist = config.getBlacklist();
                    // A missing or empty blacklist filters nothing. Matching is by eventId key,
                    // and when the record carries trackingInfo the key's value must also contain
                    // that string as a substring. For example, value "a,b" with trackingInfo "b"
                    // blocks the event, while an empty value never blocks it.
                    if (blacklist != null && blacklist.size() > 0) {
                        boolean inBlackList = false;
                        // Without trackingInfo, the presence of the eventId key alone decides.
                        if (TextUtils.isEmpty(r.trackingInfo)) {
                            inBlackList = blacklist.containsKey(r.eventId);
                        } else {
                            if (blacklist.containsKey(r.eventId)) {
                                String platform = blacklist.get(r.eventId);
                                if (TextUtils.isEmpty(platform)) {
                                    inBlackList = false;
                                } else {
                                    inBlackList = platform.contains(r.trackingInfo);
                                }
                            } else {
                                inBlackList = false;
                            }
                        }
                        if (inBlackList) {
                            return;
                        }
                    }
                    Map<String, String> whitelist = config.getWhitelist();
                    // Unlike the blacklist, an empty whitelist is still checked. Because no key
                    // can match, all events then go to ReportQueue.
                    if (null != whitelist) {
                        boolean inWhiteList = false;
                        // This uses the same matching rule as the blacklist: the key alone when
                        // there is no trackingInfo, otherwise the key's value must contain
                        // trackingInfo.
                        if (TextUtils.isEmpty(r.trackingInfo)) {
                            inWhiteList = whitelist.containsKey(r.eventId);
                        } else {
                            if (whitelist.containsKey(r.eventId)) {
                                String typeList = whitelist.get(r.eventId);
                                if (TextUtils.isEmpty(typeList)) {
                                    inWhiteList = false;
                                } else {
                                    inWhiteList = typeList.contains(r.trackingInfo);
                                }
                            } else {
                                inWhiteList = false;
                            }
                        }
                        if (inWhiteList) {
                            // 白名单事件分发上传
                            EventDispatcher.getInstance(AdManager.getInstance().getContext()).enqueue(r);
                            return;
                        }
                    }
                }
                // 非白名单事件进入普通上报队列
                ReportQueue.getInstance().enqueue(r);
            }
        });
    }

    /**
     * 发送请求时间事件
     */
    public static void reportTiming(String req, long preLoadTime, long startTime, long endTime) {
        // The request label and the three times are stored as decimal strings in custom1 to
        // custom4, sent exactly as given with no unit conversion.
        ReportRecord r = new ReportRecord();
        r.eventId = "1004635";
        if (!TextUtils.isEmpty("")) {
            r.requestId = "";
        }
        r.custom1 = req;
        r.custom2 = String.valueOf(preLoadTime);
        r.custom3 = String.valueOf(startTime);// 开始时间
        r.custom4 = String.valueOf(endTime);// 结束时间
        sendReport(r);
    }

    /**
     * 发送广告请求事件
     */
    public static void reportRequest(String req, String trackKey, String configVersion, String adType, String slotId,
                                     String tryTime, String tryInterval) {
        ReportRecord r = new ReportRecord();
        r.eventId = "1004664";
        // slotId goes into requestId rather than a custom field.
        r.requestId = slotId;
        r.custom1 = req;
        r.custom2 = trackKey;
        r.custom3 = configVersion;
        r.custom4 = adType;
        r.custom5 = tryTime;
        r.custom6 = tryInterval;

        final AdConfig config = AdManager.getInstance().getConfig();
        // layer carries the current config version only when a config is loaded; otherwise it
        // stays unset.
        if (null != config) {
            r.layer = String.valueOf(config.getVersion());
        }
        sendReport(r);
    }

    /**
     * 上报广告错误信息
     */
    public static void reportAdError(final AdRecord adRecord, final String runId,
                                     final OfmAdError error) {
        // adRecord and error may each be null. Each one fills only its own fields, so a null input
        // leaves those fields unset and the event is still sent.
        ReportRecord r = new ReportRecord();
        r.eventId = "1004655";
        // 应用key
        r.appKey = AdManager.getInstance().getAppKey();
        //请求流程ID
        r.requestId = runId;

        // AdRecord
        if (null != adRecord) {
            // 请求策略编号
            r.strategyId = String.valueOf(adRecord.getCode());
            // 请求策略层级
            r.layer = String.valueOf(adRecord.getSlotIndex());
            // 价格
            r.custom1 = String.valueOf(adRecord.getEcpm());
            // 平台类型
            r.custom2 = String.valueOf(adRecord.getAdSource());
            // 请求策略编号
            r.custom5 = String.valueOf(adRecord.getCode());
            // 状态
            r.custom6 = String.valueOf(adRecord.getStatus());
        }

        if (null != error) {
            // 错误码
            r.custom3 = error.getErrorCode();
            // 错误信息
            r.custom4 = error.getErrorMsg();
            // 平台错误码
            r.custom7 = error.getPlatformErrorCode();
            // 平台错误信息
            r.custom8 = error.getPlatformErrorMsg();
        }
        sendReport(r);
    }

    /**
     * 上报请求结果
     *
     * @param isSuccess true上报"1"，false上报"2"
     */
    public static void reportResult(final AdConfig config, final String reqResult,
                                    final boolean isSuccess) {
        // config is dereferenced without a null check, so it must not be null.
        ReportRecord r = new ReportRecord();
        r.eventId = "1004654";
        // 应用key
        r.appKey = AdManager.getInstance().getAppKey();

        // AdConfig
        // 请求策略编号
        r.strategyId = String.valueOf(config.getConfigType());
        // 对应的配置版本
        r.layer = String.valueOf(config.getVersion());
        // 请求策略层级
        r.custom1 = String.valueOf(config.getTier());
        // 请求策略组别
        r.custom2 = String.valueOf(config.getGroup());

        r.custom3 = reqResult;
        // 1:成功，2:失败
        if (isSuccess) {
            r.custom4 = "1";
        } else {
            r.custom4 = "2";
        }
        sendReport(r);
    }

    /**
     * 上报广告加载失败原因
     */
    public static void reportLoadFailure(final AdConfig config,
                                         final AdRecord record, final OfmAdError error) {
        // record and error are read without null checks, so both must be non-null. The
        // trackingInfo copied from the record is what sendReport's blacklist and whitelist match
        // against.
        final ReportRecord ir = new ReportRecord();
        // 事件ID
        ir.eventId = "1004661";
        // adUnitId
        ir.adUnitId = record.getAdUnitId();
        // adId
        ir.requestId = record.getAdSlotId();
        // 平台类型
        ir.groupId = String.valueOf(record.getAdSource());

        // 请求tracking，如果为空则填空字符串
        ir.trackingKey = config != null ? config.getTrackingKey() : "";
        // 请求策略编号
        ir.strategyId = config != null ? String.valueOf(config.getConfigType()) : "";

        // 广告请求层级
        ir.layer = String.valueOf(record.getSlotIndex());
        // 价格
        ir.custom1 = String.valueOf(record.getEcpm());
        // 状态
        ir.custom2 = String.valueOf(record.getStatus());
        // 错误码
        ir.custom4 = error.getErrorCode();
        // 平台错误码
        ir.custom5 = error.getPlatformErrorCode();
        // 平台错误信息
        ir.custom6 = error.getPlatformErrorMsg();
        // 平台tracking
        ir.trackingInfo = record.getTrackingInfo();

        sendReport(ir);
    }

    /**
     * 广告加载成功
     */
    public static void reportLoadSuccess(final AdConfig config,
                                         final AdRecord record) {
        // config and record must both be non-null. trackingInfo is copied as in reportLoadFailure,
        // so the same filter rules apply in sendReport.
        final ReportRecord ir = new ReportRecord();
        // 事件ID
        ir.eventId = "1004663";
        // adUnitId
        ir.adUnitId = record.getAdUnitId();
        // adId
        ir.requestId = record.getAdSlotId();
        // 平台类型
        ir.groupId = String.valueOf(record.getAdSource());

        // 请求tracking
        ir.trackingKey = config.getTrackingKey();
        // 请求策略编号
        ir.strategyId = String.valueOf(config.getConfigType());

        // 广告请求层级
        ir.layer = String.valueOf(record.getSlotIndex());

        // 价格
        ir.custom1 = String.valueOf(record.getEcpm());
        // 状态
        ir.custom2 = String.valueOf(record.getStatus());
        // 开始请求时间
        ir.custom3 = String.valueOf(record.getStartTime());
        // 结束请求时间
        ir.custom4 = String.valueOf(record.getEndTime());
        // 平台tracking
        ir.trackingInfo = record.getTrackingInfo();

        sendReport(ir);
    }

    /**
     * 广告展示成功失败上报
     * @param result true成功 false失败
     * @param config
     * @param adUnitId
     * @param errorCode
     */
    public static void reportShow(final boolean result, final AdConfig config,
                                         final String adUnitId, final int errorCode) {

        try {
            // The record is built on a pool thread, and sendReport then queues a second task, so
            // the event passes through the pool twice before reaching a queue.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final ReportRecord ir = new ReportRecord();
                    ir.eventId = "1004662";  // 机会事件
                    ir.requestId = adUnitId;
                    if (null != config) {
                        ir.groupId = String.valueOf(config.getGroup());           // 请求策略组别
                        ir.strategyId = String.valueOf(config.getConfigType());   // 请求策略编号
                        ir.layer = String.valueOf(config.getVersion());           // 请求策略版本
                    }
                    // For example, result=false with errorCode=3 gives custom1 "0" and custom2
                    // "3". result=true gives "1" and "-1" whatever errorCode is.
                    ir.custom1 = result ? "1" : "0";                             // 展示状态 0-未展示 1-已展示
                    ir.custom2 = result ? "-1" : String.valueOf(errorCode);      // 错误码，若展示成功值为-1
                    // With a null config, the record still goes out carrying only requestId and
                    // the two status fields.
                    if (null != config) {
                        ir.custom3 = String.valueOf(config.getTier());            // 请求策略层级
                        ir.custom4 = String.valueOf(config.getConfigTypeFor(adUnitId));
                    }
                    sendReport(ir);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Static-only class; the private constructor blocks instantiation.
     */
    private EventReporter() {
    }
}
