package com.welnonia.ads;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Logs an ad event (load, fetched, failed, show, click) into the event queue of its ad kind.
 */
public class AdEventLogger {

    public static void logEvent(String adType, String action, String posId, String adPosId, String adId,
                                String page, String source, String extra) {
        ConcurrentHashMap<String, String> event = new ConcurrentHashMap<>();
        event.put("action", action);
        event.put("pos_id", posId == null ? "" : posId);
        event.put("ad_pos_id", adPosId == null ? "" : adPosId);
        event.put("ad_id", adId == null ? "" : adId);
        event.put("page", page);
        event.put("source", source);
        event.put("extra", extra == null ? "" : extra);
        EventCache.getInstance().trackEvent(adType, event, false);
    }

    /**
     * An event of an ad known by one id.
     */
    public static void report(String adType, String action, String adId, String page, String source, String extra) {
        logEvent(adType, action, adId, "", adId, page, source, extra);
    }
}
