// Stand-in for the app's backend server (no registry serves it): the health tasks of module_earn_health (drink water, meal subsidies, daily sport).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;

import backend.BackendServer.ApiError;
import backend.BackendServer.Request;
import backend.BackendServer.User;

import static backend.BackendServer.busData;
import static backend.BackendServer.dataObject;
import static backend.BackendServer.route;

/**
 * /game/healthyView → HealthViewData.BusData {drink, eat, sport, eat_can, account_balance};
 * /game/healthy {type "drink", num} | {type "eat", id} | {type "sport", id, action "start"/"end", sender_money}
 * → ReportHealthData.BusData {current, next}. Rules (data file health.json, clock BackendServer.clock):
 * a cup needs the day's target not reached and interval_minutes since the last cup; a meal is paid
 * in its window (status 2) or afterwards the same day (4, 补领), refused before its window (3) and
 * once paid (1); a sport starts when none is running (status 0 → 1) and ends once its minutes have
 * passed (1 → 2). num / sender_money is the multiple: 1, or the task's inspire_multiple. Coins go
 * into the user's coin balance. Times in replies are seconds.
 */
public final class HealthEndpoints {

    private HealthEndpoints() {
    }

    public static void register() {
        route("/game/healthyView", req -> busData(view(req.user())));
        route("/game/healthy", HealthEndpoints::report);
    }

    private static LocalDateTime now() {
        return LocalDateTime.ofInstant(BackendServer.clock.instant(), ZoneId.systemDefault());
    }

    private static long nowSeconds() {
        return BackendServer.clock.millis() / 1000;
    }

    private static String today() {
        return now().toLocalDate().toString();
    }

    private static Object report(Request req) {
        User u = req.user();
        String type = req.param("type");
        JsonObject current;
        if ("drink".equals(type)) {
            current = drink(u, (int) req.longParam("num", 1));
        } else if ("eat".equals(type)) {
            current = eat(u, req.param("id"));
        } else if ("sport".equals(type)) {
            current = sport(u, req.param("id"), req.param("action"), (int) req.longParam("sender_money", 1));
        } else {
            throw new ApiError(BackendServer.BAD_REQUEST, "BusParam.type must be drink, eat or sport");
        }
        JsonObject o = new JsonObject();
        o.add("current", current);
        o.add("next", view(u));
        return busData(o);
    }

    private static JsonObject view(User u) {
        JsonObject o = new JsonObject();
        o.add("drink", drinkView(u));
        JsonObject eat = new JsonObject();
        for (JsonElement e : dataObject("health").getAsJsonArray("eat")) {
            JsonObject meal = e.getAsJsonObject();
            eat.add(meal.get("key").getAsString(), mealView(u, meal));
        }
        o.add("eat", eat);
        o.add("eat_can", eatCan(u));
        JsonObject sport = new JsonObject();
        for (JsonElement e : dataObject("health").getAsJsonArray("sport")) {
            JsonObject s = e.getAsJsonObject();
            sport.add(s.get("key").getAsString(), sportView(u, s));
        }
        o.add("sport", sport);
        o.addProperty("account_balance", String.valueOf(u.coins));
        return o;
    }

    private static JsonObject current(String type, String id, String action, long amount, int multiple, int isCoin) {
        JsonObject c = new JsonObject();
        c.addProperty("amount", String.valueOf(amount));
        c.addProperty("inspire_multiple", multiple);
        c.addProperty("multiple_amount", String.valueOf(amount * multiple));
        c.addProperty("is_coin", isCoin);
        c.addProperty("type", type);
        c.addProperty("id", id == null ? "" : id);
        c.addProperty("action", action == null ? "" : action);
        return c;
    }

    private static int multiple(JsonObject task, int sent) {
        int offered = task.get("inspire_multiple").getAsInt();
        if (sent != 1 && sent != offered) {
            throw new ApiError(BackendServer.BAD_REQUEST, "multiple must be 1 or " + offered);
        }
        return sent;
    }

    // ---------------------------------------------------------------- drink

    private static JsonObject drinkView(User u) {
        JsonObject cfg = dataObject("health").getAsJsonObject("drink");
        long amount = cfg.get("amount").getAsLong();
        int multiple = cfg.get("inspire_multiple").getAsInt();
        JsonArray history = new JsonArray();
        String times = u.props.getOrDefault("drink_history:" + today(), "");
        int n = 0;
        for (String t : times.isEmpty() ? new String[0] : times.split(",")) {
            JsonObject h = new JsonObject();
            h.addProperty("name", "第" + (++n) + "杯水");
            h.addProperty("time", t);
            history.add(h);
        }
        JsonObject d = new JsonObject();
        d.addProperty("continuity_day", continuityDays(u));
        d.addProperty("count", n);
        d.addProperty("target", cfg.get("target").getAsInt());
        d.add("history", history);
        d.addProperty("amount", String.valueOf(amount));
        d.addProperty("inspire_multiple", multiple);
        d.addProperty("multiple_amount", String.valueOf(amount * multiple));
        d.addProperty("is_coin", cfg.get("is_coin").getAsInt());
        d.addProperty("inspire_error_rate", cfg.get("inspire_error_rate").getAsInt());
        return d;
    }

    /** Days in a row (up to today, or up to yesterday while today has no cup yet) with at least one cup. */
    private static int continuityDays(User u) {
        LocalDate day = now().toLocalDate();
        if (u.counts.getOrDefault("drink:" + day, 0L) == 0) {
            day = day.minusDays(1);
        }
        int days = 0;
        while (u.counts.getOrDefault("drink:" + day, 0L) > 0) {
            days++;
            day = day.minusDays(1);
        }
        return days;
    }

    private static JsonObject drink(User u, int num) {
        JsonObject cfg = dataObject("health").getAsJsonObject("drink");
        int multiple = multiple(cfg, num);
        String key = "drink:" + today();
        if (u.counts.getOrDefault(key, 0L) >= cfg.get("target").getAsInt()) {
            throw new ApiError(BackendServer.REFUSED, "今天的水已经喝够了");
        }
        long last = Long.parseLong(u.props.getOrDefault("drink_last", "0"));
        long wait = cfg.get("interval_minutes").getAsLong() * 60 - (nowSeconds() - last);
        if (last > 0 && wait > 0) {
            throw new ApiError(BackendServer.REFUSED, "喝得太快了，" + ((wait + 59) / 60) + "分钟后再喝吧");
        }
        u.count(key, 1);
        u.props.put("drink_last", String.valueOf(nowSeconds()));
        String times = u.props.getOrDefault("drink_history:" + today(), "");
        String time = now().toLocalTime().withSecond(0).withNano(0).toString();
        u.props.put("drink_history:" + today(), times.isEmpty() ? time : times + "," + time);
        long amount = cfg.get("amount").getAsLong();
        u.coins += amount * multiple;
        return current("drink", null, null, amount, multiple, cfg.get("is_coin").getAsInt());
    }

    // ---------------------------------------------------------------- eat

    /** 1 paid, 2 in its window now, 3 its window is still to come today, 4 its window has passed unpaid. */
    private static int mealStatus(User u, JsonObject meal) {
        if (u.done.contains("eat:" + today() + ":" + meal.get("id").getAsString())) {
            return 1;
        }
        LocalTime t = now().toLocalTime().withSecond(0).withNano(0);
        if (t.isBefore(LocalTime.parse(meal.get("start").getAsString()))) {
            return 3;
        }
        return t.isAfter(LocalTime.parse(meal.get("end").getAsString())) ? 4 : 2;
    }

    private static JsonObject mealView(User u, JsonObject meal) {
        JsonObject m = new JsonObject();
        m.add("id", meal.get("id"));
        m.add("name", meal.get("name"));
        m.addProperty("status", mealStatus(u, meal));
        m.add("time_start", meal.get("start"));
        m.add("time_end", meal.get("end"));
        m.add("type", meal.get("key"));
        m.add("amount", meal.get("amount"));
        m.add("is_coin", meal.get("is_coin"));
        return m;
    }

    /** The meal of the current window: can = still unpaid; once paid, the next meal's id (its window is shown). */
    private static JsonObject eatCan(User u) {
        JsonArray meals = dataObject("health").getAsJsonArray("eat");
        for (int i = 0; i < meals.size(); i++) {
            JsonObject meal = meals.get(i).getAsJsonObject();
            int status = mealStatus(u, meal);
            LocalTime t = now().toLocalTime().withSecond(0).withNano(0);
            boolean inWindow = !t.isBefore(LocalTime.parse(meal.get("start").getAsString()))
                    && !t.isAfter(LocalTime.parse(meal.get("end").getAsString()));
            if (inWindow) {
                JsonObject c = new JsonObject();
                c.addProperty("can", status == 2);
                c.addProperty("id", status == 2 ? meal.get("id").getAsString()
                        : meals.get((i + 1) % meals.size()).getAsJsonObject().get("id").getAsString());
                return c;
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("can", false);
        c.addProperty("id", meals.get(0).getAsJsonObject().get("id").getAsString());
        return c;
    }

    private static JsonObject eat(User u, String id) {
        JsonObject meal = null;
        for (JsonElement e : dataObject("health").getAsJsonArray("eat")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                meal = e.getAsJsonObject();
            }
        }
        if (meal == null) {
            throw new ApiError(BackendServer.BAD_REQUEST, "no such meal: " + id);
        }
        int status = mealStatus(u, meal);
        if (status == 1) {
            throw new ApiError(BackendServer.REFUSED, "该补贴已领取");
        }
        if (status == 3) {
            throw new ApiError(BackendServer.REFUSED, "还没到" + meal.get("start").getAsString() + "，不能领取" + meal.get("name").getAsString() + "补贴");
        }
        u.markDone("eat:" + today() + ":" + id);
        long amount = meal.get("amount").getAsLong();
        u.coins += amount;
        return current("eat", id, null, amount, 1, meal.get("is_coin").getAsInt());
    }

    // ---------------------------------------------------------------- sport

    private static long sportStart(User u, String id) {
        return Long.parseLong(u.props.getOrDefault("sport:" + today() + ":" + id, "0"));
    }

    /** 0 not started today, 1 started (claimable from can_complete_time on), 2 done. */
    private static int sportStatus(User u, String id) {
        if (u.done.contains("sport:" + today() + ":" + id + ":end")) {
            return 2;
        }
        return sportStart(u, id) > 0 ? 1 : 0;
    }

    private static JsonObject sportView(User u, JsonObject s) {
        String id = s.get("id").getAsString();
        long start = sportStart(u, id);
        long amount = s.get("amount").getAsLong();
        int multiple = s.get("inspire_multiple").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("status", sportStatus(u, id));
        o.addProperty("time_start", start);
        o.addProperty("time_end", Long.parseLong(u.props.getOrDefault("sport:" + today() + ":" + id + ":end", "0")));
        o.addProperty("real_amount", u.props.getOrDefault("sport:" + today() + ":" + id + ":paid", "0"));
        o.addProperty("can_complete_time", start > 0 ? start + s.get("minutes").getAsLong() * 60 : 0);
        o.addProperty("amount", String.valueOf(amount));
        o.addProperty("inspire_multiple", multiple);
        o.addProperty("inspire_error_rate", s.get("inspire_error_rate").getAsInt());
        o.addProperty("multiple_amount", String.valueOf(amount * multiple));
        o.addProperty("is_coin", s.get("is_coin").getAsInt());
        return o;
    }

    private static JsonObject sport(User u, String id, String action, int senderMoney) {
        JsonObject s = null;
        for (JsonElement e : dataObject("health").getAsJsonArray("sport")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                s = e.getAsJsonObject();
            }
        }
        if (s == null) {
            throw new ApiError(BackendServer.BAD_REQUEST, "no such sport: " + id);
        }
        int multiple = multiple(s, senderMoney);
        long amount = s.get("amount").getAsLong();
        String key = "sport:" + today() + ":" + id;
        if ("start".equals(action)) {
            if (sportStatus(u, id) != 0) {
                throw new ApiError(BackendServer.REFUSED, "今天已经做过这项运动了");
            }
            for (JsonElement e : dataObject("health").getAsJsonArray("sport")) {
                if (sportStatus(u, e.getAsJsonObject().get("id").getAsString()) == 1) {
                    throw new ApiError(BackendServer.REFUSED, "正在进行一项运动，请稍后再来");
                }
            }
            u.props.put(key, String.valueOf(nowSeconds()));
        } else if ("end".equals(action)) {
            if (sportStatus(u, id) != 1) {
                throw new ApiError(BackendServer.REFUSED, sportStatus(u, id) == 2 ? "奖励已领取" : "还没开始这项运动");
            }
            long left = sportStart(u, id) + s.get("minutes").getAsLong() * 60 - nowSeconds();
            if (left > 0) {
                throw new ApiError(BackendServer.REFUSED, "运动还没完成，还差" + left + "秒");
            }
            u.markDone(key + ":end");
            u.props.put(key + ":end", String.valueOf(nowSeconds()));
            u.props.put(key + ":paid", String.valueOf(amount * multiple));
            u.coins += amount * multiple;
        } else {
            throw new ApiError(BackendServer.BAD_REQUEST, "BusParam.action must be start or end");
        }
        return current("sport", id, action, amount, multiple, s.get("is_coin").getAsInt());
    }
}
