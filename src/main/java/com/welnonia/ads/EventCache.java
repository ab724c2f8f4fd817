/*
 * Buffers analytics events per token in a map saved through CacheStore under one key, and hands a
 * token's list to EventReporter for upload. trackEvent stamps each event with token, time and
 * device fields, appends it, then either reports or only saves. reportEvent sends only when the
 * network is up and fewer than three reports are pending, and otherwise saves. Both callbacks save
 * and free a pending slot, and failed events go back to the front of their list. The shared
 * instance, built at class load, restores any saved map.
 */
package com.welnonia.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventCache {

    public static EventCache instance = new EventCache();

    /**
     * Maps each token to its ordered event list. The whole map is written to CacheStore, so
     * changes here reach storage when persistCache next runs.
     */
    public ConcurrentHashMap<String, CopyOnWriteArrayList<ConcurrentHashMap<String, String>>> cache;
    public final String cacheKey = "bird_Log_Cache";
    public final int maxBatchSize = 5;
    public int pendingReports = 0;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    public static EventCache getInstance() {
        return instance;
    }

    public EventCache() {
        EventReporter.init();
        try {
            // If the stored object is not a ConcurrentHashMap, the cast throws and the catch
            // starts from an empty map.
            ConcurrentHashMap<String, CopyOnWriteArrayList<ConcurrentHashMap<String, String>>> cacheObj
                    = (ConcurrentHashMap<String, CopyOnWriteArrayList<ConcurrentHashMap<String, String>>>) CacheStore.get(cacheKey);
            if (cacheObj == null) {
                cacheObj = new ConcurrentHashMap<String, CopyOnWriteArrayList<ConcurrentHashMap<String, String>>>();
            }
            this.cache = cacheObj;
        } catch (Exception err) {
            cache = new ConcurrentHashMap<String, CopyOnWriteArrayList<ConcurrentHashMap<String, String>>>();
        }
    }

    private CopyOnWriteArrayList<ConcurrentHashMap<String, String>> getOrCreateList(String token) {
        if (cache.containsKey(token)) {
            return cache.get(token);
        } else {
            CopyOnWriteArrayList<ConcurrentHashMap<String, String>> list = new CopyOnWriteArrayList<ConcurrentHashMap<String, String>>();
            cache.put(token, list);
            return list;
        }
    }

    /**
     * An empty map removes the stored entry instead of writing an empty one.
     */
    private void persistCache() {
        if (cache == null || cache.isEmpty()) {
            CacheStore.remove(cacheKey);
        } else {
            CacheStore.put(cacheKey, cache);
        }
    }

    public void trackEvent(@NonNull String token, ConcurrentHashMap<String, String> event, boolean shouldReport) {
        LogUtil.info("Statistics trackEvent token => " + token);

        // Null or empty tokens are dropped before any list is created.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        CopyOnWriteArrayList<ConcurrentHashMap<String, String>> list = getOrCreateList(token);

        if (event == null) {
            event = new ConcurrentHashMap<String, String>();
        }
        // These reserved fields overwrite caller keys with the same names; _event_time is whole
        // seconds, e.g. 12345 ms gives 12.
        event.put("_token", token);
        event.put("_event_time", String.valueOf(System.currentTimeMillis() / 1000));
        event.put("_event_date", dateFormat.format(new Date()));

        // These maps are merged last, so any keys they share with the reserved fields above
        // replace those fields.
        event.putAll(RequestParams.getAppInfo());
        event.putAll(RequestParams.getNetInfo());
        event.putAll(RequestParams.getSystemInfo());
        event.putAll(RequestParams.getDeviceInfo());

        // With maxBatchSize 5, the fifth event queued under a token triggers a report even when
        // shouldReport is false.
        list.add(event);

        // report once the batch is full or when asked to, otherwise just persist
        if (shouldReport || list.size() >= maxBatchSize) {
            reportEvent(token);
        } else {
            persistCache();
        }
    }

    public void reportEvent(String token) {
        // When offline, events stay queued and are saved for a later call.
        if (!MetaDataUtil.isNetworkAvailable()) {
            LogUtil.info("Statistics reportEvent network is unable, wait for next time");
            persistCache();
            return;
        }

        CopyOnWriteArrayList<ConcurrentHashMap<String, String>> list = getOrCreateList(token);

        if (list != null && list.size() != 0) {
            // at most three reports may be in flight at once
            if (pendingReports > 2) {
                LogUtil.info("Statistics report num is max, wait for next time");
                persistCache();
                return;
            }
            // The counter is raised before the asynchronous send and lowered in either callback.
            // Counts 0, 1 and 2 pass the check, so a fourth concurrent call finds 3 and only
            // saves.
            pendingReports++;

            EventReporter.report(token, list, new EventReporter.ReportCallback() {
                @Override
                public void onFailed(CopyOnWriteArrayList<ConcurrentHashMap<String, String>> reportData) {
                    // put the failed events back at the front of their token's queue
                    if (reportData != null && reportData.size() > 0) {
                        // The target list comes from the first event's _token, which trackEvent
                        // sets on every event it stores.
                        CopyOnWriteArrayList<ConcurrentHashMap<String, String>> failList = getOrCreateList(reportData.get(0).get("_token"));
                        failList.addAll(0, reportData);
                    }
                    persistCache();
                    pendingReports--;
                }

                @Override
                public void onSuccess(CopyOnWriteArrayList<ConcurrentHashMap<String, String>> reportData) {
                    persistCache();
                    pendingReports--;
                }
            });
        }
    }

    /**
     * Each token goes through reportEvent, so the network and pending-report checks still apply to
     * each one.
     */
    public void reportAll() {
        if (cache == null || cache.isEmpty()) {
            return;
        }

        for (String key : cache.keySet()) {
            reportEvent(key);
        }
    }

}
