// Stand-in for the app's backend server (no registry serves it): the task centre of module_task (/task/*).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

import backend.BackendServer.ApiError;
import backend.BackendServer.Request;
import backend.BackendServer.User;

import static backend.BackendServer.busData;
import static backend.BackendServer.dataObject;
import static backend.BackendServer.route;

/**
 * /task/taskCenterView → TaskCenterInfoNewData.BusData; /task/completeBoxTask {id},
 * /task/completeTodayRecommend {index} → the same view after the claim; /task/getTimerCoin {id, multiple}
 * → ReceiveTimeCoinsNewData.BusData; /task/getCookBookBrowseRewardClick {multiple} → ReceiveBrowerCoinsNewData.BusData.
 * Rules (data file taskCenter.json, clock BackendServer.clock): a timed coin is paid once its interval has
 * passed since its last claim; browse coins daily_count times a day; a recommended task once a day when
 * done; a box (status 1 not earned, 2 ready, 3 opened) opens once a day when the day's claims reach its
 * need_count. multiple must be 1 or the data file's multiple. Coins go to the user's coins, cash to cashCents.
 */
public final class TaskEndpoints {

    private TaskEndpoints() {
    }

    public static void register() {
        route("/task/taskCenterView", req -> busData(view(req.user())));
        route("/task/completeBoxTask", TaskEndpoints::box);
        route("/task/completeTodayRecommend", TaskEndpoints::recommend);
        route("/task/getTimerCoin", TaskEndpoints::timer);
        route("/task/getCookBookBrowseRewardClick", TaskEndpoints::browse);
    }

    static String today() {
        return LocalDate.now(BackendServer.clock.withZone(ZoneId.systemDefault())).toString();
    }

    private static long nowSeconds() {
        return BackendServer.clock.millis() / 1000;
    }

    /** Claims of the day (timed coins, browse coins, recommended tasks): what the boxes count. */
    private static long claimsToday(User u) {
        return u.counts.getOrDefault("task:claims:" + today(), 0L);
    }

    private static int multiple(Request req) {
        int m = (int) req.longParam("multiple", 1);
        int offered = dataObject("taskCenter").get("multiple").getAsInt();
        if (m != 1 && m != offered) {
            throw new ApiError(BackendServer.BAD_REQUEST, "multiple must be 1 or " + offered);
        }
        return m;
    }

    /** Pays amount × multiple (coins, or yuan as cash) and counts a claim of the day. */
    private static void pay(User u, JsonObject item, int multiple, boolean counts) {
        if (item.get("is_coin").getAsInt() == 1) {
            u.coins += Long.parseLong(item.get("amount").getAsString()) * multiple;
        } else {
            u.cashCents += BackendServer.cents(item.get("amount").getAsString()) * multiple;
        }
        if (counts) {
            u.count("task:claims:" + today(), 1);
        }
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(BackendServer.NOT_FOUND, "no " + key + " " + value);
    }

    private static long timerLeft(User u, JsonObject t) {
        String last = u.props.get("task:timer:" + t.get("id").getAsString());
        return last == null ? 0 : Math.max(0, Long.parseLong(last) + t.get("interval_seconds").getAsLong() - nowSeconds());
    }

    /** Browse coins waiting: the day's base count plus the shares earned by reading (NewsEndpoints), less those claimed. */
    static long browseLeft(User u, JsonObject browse) {
        return Math.max(0, browse.get("daily_count").getAsLong() + u.counts.getOrDefault("task:read:" + today(), 0L)
                - u.counts.getOrDefault("task:browse:" + today(), 0L));
    }

    private static JsonObject view(User u) {
        JsonObject d = dataObject("taskCenter");
        JsonObject o = new JsonObject();
        JsonObject browse = d.getAsJsonObject("browse");
        JsonObject b = new JsonObject();
        b.add("amount", browse.get("amount"));
        b.add("get_amount", browse.get("amount"));
        b.add("is_coin", browse.get("is_coin"));
        b.addProperty("today_count", u.counts.getOrDefault("task:browse:" + today(), 0L));
        b.addProperty("wait_count", browseLeft(u, browse));
        b.add("multiple", d.get("multiple"));
        b.addProperty("inspire_error_rate", 0);
        o.add("browse", b);
        JsonArray timers = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("timers")) {
            JsonObject t = e.getAsJsonObject();
            long left = timerLeft(u, t);
            JsonObject v = new JsonObject();
            v.add("id", t.get("id"));
            v.addProperty("date", today());
            v.addProperty("count", 0);
            v.add("amount", t.get("amount"));
            v.add("is_coin", t.get("is_coin"));
            v.addProperty("can_get_time", String.valueOf(nowSeconds() + left));
            v.addProperty("can_get_time_str", String.format("%02d:%02d", left / 60, left % 60));
            v.addProperty("can_get", left == 0);
            v.addProperty("count_down", left);
            timers.add(v);
        }
        o.add("timer", timers);
        o.addProperty("coin_balance", u.coins);
        o.addProperty("balance", BackendServer.yuan(u.cashCents));
        o.add("common_task", d.get("common_task"));
        o.add("enter_position", d.get("enter_position"));
        o.add("new_user_task", new JsonArray());
        o.add("multiple", d.get("multiple"));
        o.addProperty("inspire_error_rate", 0);
        o.addProperty("error_rate", 0);
        JsonArray recommend = new JsonArray();
        int done = 0;
        for (JsonElement e : d.getAsJsonArray("today_recommend")) {
            if (u.done.contains("task:recommend:" + today() + ":" + e.getAsJsonObject().get("index").getAsString())) {
                done++;
            } else {
                recommend.add(e);
            }
        }
        o.add("today_recommend", recommend);
        o.addProperty("today_recommend_complete_count", done);
        JsonArray boxes = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("box")) {
            JsonObject box = e.getAsJsonObject().deepCopy();
            box.addProperty("status", boxStatus(u, box));
            boxes.add(box);
        }
        o.add("box", boxes);
        o.add("fixed_jumps", d.get("fixed_jumps"));
        o.add("coin_jumps", d.get("coin_jumps"));
        o.add("banner", d.get("banner"));
        return o;
    }

    private static int boxStatus(User u, JsonObject box) {
        if (u.done.contains("task:box:" + today() + ":" + box.get("id").getAsString())) {
            return 3;
        }
        return claimsToday(u) >= box.get("need_count").getAsLong() ? 2 : 1;
    }

    private static Object box(Request req) {
        User u = req.user();
        JsonObject box = find(dataObject("taskCenter").getAsJsonArray("box"), "id", String.valueOf(req.longParam("id", -1)));
        int status = boxStatus(u, box);
        if (status == 3) {
            throw new ApiError(BackendServer.REFUSED, "该宝箱已领取");
        } else if (status == 1) {
            throw new ApiError(BackendServer.REFUSED, "去完成更多任务吧");
        }
        u.markDone("task:box:" + today() + ":" + box.get("id").getAsString());
        pay(u, box, 1, false);
        return busData(view(u));
    }

    private static Object recommend(Request req) {
        User u = req.user();
        JsonObject task = find(dataObject("taskCenter").getAsJsonArray("today_recommend"), "index", String.valueOf(req.longParam("index", -1)));
        if (!task.get("has_complete").getAsBoolean()) {
            throw new ApiError(BackendServer.REFUSED, "任务未完成");
        }
        if (!u.markDone("task:recommend:" + today() + ":" + task.get("index").getAsString())) {
            throw new ApiError(BackendServer.REFUSED, "奖励已领取");
        }
        pay(u, task, 1, true);
        return busData(view(u));
    }

    private static Object timer(Request req) {
        User u = req.user();
        int multiple = multiple(req);
        JsonObject t = find(dataObject("taskCenter").getAsJsonArray("timers"), "id", String.valueOf(req.longParam("id", -1)));
        if (timerLeft(u, t) > 0) {
            throw new ApiError(BackendServer.REFUSED, "时间未到");
        }
        u.props.put("task:timer:" + t.get("id").getAsString(), String.valueOf(nowSeconds()));
        pay(u, t, multiple, true);
        JsonObject o = new JsonObject();
        o.add("count_down", t.get("interval_seconds"));
        o.add("is_coin", t.get("is_coin"));
        o.addProperty("amount", String.valueOf(Long.parseLong(t.get("amount").getAsString()) * multiple));
        o.addProperty("balance", BackendServer.yuan(u.cashCents));
        o.addProperty("coin_balance", u.coins);
        return busData(o);
    }

    private static Object browse(Request req) {
        User u = req.user();
        int multiple = multiple(req);
        JsonObject browse = dataObject("taskCenter").getAsJsonObject("browse");
        if (browseLeft(u, browse) == 0) {
            throw new ApiError(BackendServer.REFUSED, "今日已领完");
        }
        u.count("task:browse:" + today(), 1);
        pay(u, browse, multiple, true);
        JsonObject o = new JsonObject();
        o.add("is_coin", browse.get("is_coin"));
        o.add("amount", browse.get("amount"));
        o.addProperty("get_amount", String.valueOf(Long.parseLong(browse.get("amount").getAsString()) * multiple));
        o.addProperty("today_count", u.counts.get("task:browse:" + today()));
        o.addProperty("wait_count", browseLeft(u, browse));
        o.addProperty("balance", BackendServer.yuan(u.cashCents));
        o.addProperty("coin_balance", u.coins);
        return busData(o);
    }
}
