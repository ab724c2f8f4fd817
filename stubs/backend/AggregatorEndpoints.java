// Stand-in for the aggregator's ad server (cn.evvitra.ad's api.adsdk host; no registry serves it): its own protocol,
// GET with query parameters and bare JSON replies (no envelope, no sign).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer.Raw;
import backend.BackendServer.Request;

import static backend.BackendServer.GSON;
import static backend.BackendServer.dataObject;
import static backend.BackendServer.routeUnsigned;

/**
 * sdk_get_list: MulAdData {status 0, data[] sdkid/appid/appkey/slotid + tracking} for the ad position
 * "tagid" (data file aggregator.json, "lists"); status 1 (no list configured) for an unknown position,
 * 2 when tagid is missing. ssp: BaseData of the aggregator's own ad for slot "tagid" (status 0, video
 * with vurl and tracking), status 102 (no ad) otherwise; the video file itself under /video/.
 * News (bd/news/list, cat_list) and the game centre's list (/list) come from the same data file.
 * Tracking pixels (/track?e=...), sdk_err reports and the device's oaid of each sdk_get_list are counted ({@link #count}).
 */
public final class AggregatorEndpoints {

    private static final Map<String, Integer> COUNTS = new HashMap<>();

    private AggregatorEndpoints() {
    }

    public static void register() {
        synchronized (COUNTS) {
            COUNTS.clear();
        }
        routeUnsigned("/sdk_get_list", AggregatorEndpoints::sdkList);
        routeUnsigned("/ssp", AggregatorEndpoints::ssp);
        routeUnsigned("/video/own_video.mp4", req -> new Raw(200, "video/mp4", "plain video bytes"));
        routeUnsigned("/track", req -> {
            countUp("track:" + query(req).get("e"));
            return json(new JsonObject());
        });
        routeUnsigned("/sdk_err", req -> {
            countUp("sdk_err");
            return json(status(0));
        });
        routeUnsigned("/sdk_get_id", req -> {
            JsonObject o = status(0);
            o.addProperty("appid", query(req).getOrDefault("appid", ""));
            return json(o);
        });
        routeUnsigned("/bd/news/list", req -> {
            JsonObject o = status(0);
            o.add("data", dataObject("aggregator").get("news"));
            return json(o);
        });
        routeUnsigned("/bd/news/cat_list", req -> {
            JsonObject o = status(0);
            o.add("data", dataObject("aggregator").get("categories"));
            return json(o);
        });
        // the game centre's list (ADManager.getGameInfoList, host api.gamecenter)
        routeUnsigned("/list", req -> json(dataObject("aggregator").getAsJsonObject("games")));
        routeUnsigned("/do.js", req -> new Raw(200, "text/javascript", ""));
    }

    /** How many times a counted event happened since start ("track:req", "track:imp", "sdk_err", ...). */
    public static int count(String key) {
        synchronized (COUNTS) {
            return COUNTS.getOrDefault(key, 0);
        }
    }

    private static void countUp(String key) {
        synchronized (COUNTS) {
            COUNTS.merge(key, 1, Integer::sum);
        }
    }

    private static Object sdkList(Request req) {
        countUp("oaid:" + query(req).getOrDefault("oaid", ""));
        String tagid = query(req).get("tagid");
        if (tagid == null || tagid.isEmpty()) {
            return json(status(2));
        }
        JsonElement list = dataObject("aggregator").getAsJsonObject("lists").get(tagid);
        if (list == null) {
            return json(status(1));
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject bean = e.getAsJsonObject().deepCopy();
            String key = tagid + "_" + BackendServer.text(bean, "sdkid");
            bean.add("req_tracking", track(req, "req", key));
            bean.add("resp_tracking", track(req, "resp", key));
            bean.add("imp_tracking", track(req, "imp", key));
            bean.add("clk_tracking", track(req, "clk", key));
            data.add(bean);
        }
        JsonObject o = status(0);
        o.add("data", data);
        return json(o);
    }

    private static Object ssp(Request req) {
        String tagid = query(req).get("tagid");
        JsonElement ad = tagid == null ? null : dataObject("aggregator").getAsJsonObject("ssp").get(tagid);
        if (ad == null) {
            return json(status(102));
        }
        JsonObject o = ad.getAsJsonObject().deepCopy();
        o.addProperty("status", 0);
        o.addProperty("tagid", tagid);
        o.add("imp_tracking", track(req, "ssp_imp", tagid));
        o.add("clk_tracking", track(req, "ssp_clk", tagid));
        JsonObject video = o.getAsJsonObject("video");
        if (video != null) {
            video.add("vm_p_start", track(req, "vstart", tagid));
            video.add("vm_p_succ", track(req, "vsucc", tagid));
            video.add("vm_d_succ", track(req, "vdown", tagid));
        }
        return json(o);
    }

    private static JsonArray track(Request req, String event, String key) {
        JsonArray a = new JsonArray();
        a.add("http://api.adsdk.example/track?e=" + event + "&k=" + key);
        return a;
    }

    private static JsonObject status(int status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    private static Raw json(JsonObject o) {
        return new Raw(200, "application/json; charset=utf-8", GSON.toJson(o));
    }

    private static Map<String, String> query(Request req) {
        Map<String, String> m = new HashMap<>();
        if (req.query == null) {
            return m;
        }
        for (String pair : req.query.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }
}
