// Stand-in for the app's backend server (no registry serves it): endpoints of the personal centre, withdraw page and invitation.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.ApiError;
import backend.BackendServer.Request;
import backend.BackendServer.User;

import static backend.BackendServer.busData;
import static backend.BackendServer.dataObject;
import static backend.BackendServer.route;

/**
 * Personal centre (module_mine: reply classes frame.api.bean.SignInfoData, module_mine.data.
 * {UserCenterConfigData, CoinsHistoryRecordListData, ExchangeCoinsData, IncomeRecordListData}):
 * the 7-day sign-in, coin exchange, cash and coin records, the centre's grids (data file mine.json).
 * Withdraw page's WeChat binding (module_withdraw WithdrawApi: reply class frame.api.bean.CurBindInfoRsp).
 * A WeChat (openid) is bound to one account: the one that signed in with it or bound it here.
 */
public final class MineEndpoints {

    private MineEndpoints() {
    }

    /** One line of a user's records: amount (coins, or yuan), time, reason. */
    private static final class Record {
        final int id;
        final String amount;
        final String createdAt;
        final String reason;

        Record(int id, String amount, String reason) {
            this.id = id;
            this.amount = amount;
            this.createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            this.reason = reason;
        }
    }

    private static final Map<Integer, List<Record>> CASH_RECORDS = new HashMap<>();
    private static final Map<Integer, List<Record>> COIN_RECORDS = new HashMap<>();
    private static final Map<Integer, List<Record>> EXCHANGES = new HashMap<>();
    private static int nextRecordId = 1;

    /** Sign-in state per user: days signed in the current cycle and the last day signed (yyyy-MM-dd). */
    static final String SIGN_DAYS = "sign_days";
    static final String SIGN_LAST = "sign_last";

    public static void register() {
        CASH_RECORDS.clear();
        COIN_RECORDS.clear();
        EXCHANGES.clear();
        route("/getCurBindWxInfo", MineEndpoints::curBindWxInfo);
        route("/bindWx", MineEndpoints::bindWx);
        route("/config/userCenter", req -> {
            req.user();
            return busData(dataObject("mine").get("user_center"));
        });
        route("/game/everyDayMarkView", req -> busData(signView(req.user())));
        route("/game/everyDayMark", MineEndpoints::sign);
        route("/coinExchangeHistory", MineEndpoints::exchangeHistory);
        route("/coinExchange", MineEndpoints::exchange);
        route("/balanceDetail", req -> page(req, CASH_RECORDS));
        route("/coinDetail", req -> page(req, COIN_RECORDS));
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Days signed in the running cycle: 0 once a day was missed or the 7 days are done and today is unsigned. */
    private static int signedDays(User u) {
        String last = u.props.get(SIGN_LAST);
        int days = (int) u.counts.getOrDefault(SIGN_DAYS, 0L).longValue();
        if (last == null || !(last.equals(day(0)) || last.equals(day(-1)))) {
            return 0;
        }
        return last.equals(day(-1)) && days >= 7 ? 0 : days;
    }

    /**
     * SignInfoData.BusData: day status 1 = signed, 4 = today's day to sign, 0 = later. today_mark:
     * today is not signed yet. status 1: the sign-in is on.
     */
    private static JsonObject signView(User u) {
        JsonObject mine = dataObject("mine");
        int signed = signedDays(u);
        boolean signedToday = day(0).equals(u.props.get(SIGN_LAST));
        JsonArray rules = new JsonArray();
        int i = 0;
        for (JsonElement e : mine.getAsJsonArray("sign_rules")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("status", i < signed ? 1 : i == signed && !signedToday ? 4 : 0);
            rules.add(r);
            i++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("continuity_day", signed);
        o.addProperty("balance_day", rules.size() - signed);
        o.add("rules", rules);
        o.add("inspire_multiple", mine.get("sign_inspire_multiple"));
        o.add("inspire_error_rate", mine.get("sign_inspire_error_rate"));
        o.addProperty("today_mark", !signedToday);
        o.add("seventhGetAmount", mine.get("seventh_get_amount"));
        long sevenDay = 0;
        for (int k = 0; k < signed; k++) {
            JsonObject r = rules.get(k).getAsJsonObject();
            if (r.get("is_coin").getAsInt() != 1) {
                sevenDay += BackendServer.cents(r.get("amount").getAsString());
            }
        }
        o.addProperty("continuitySevenDayAmount", sevenDay / 100);
        o.addProperty("status", 1);
        return o;
    }

    /** SignReq {id, multiple}: signs today's day (the rule id of status 4) once and pays its amount. */
    private static Object sign(Request req) {
        User u = req.user();
        String id = required(req, "id");
        JsonObject view = signView(u);
        JsonObject today = null;
        for (JsonElement e : view.getAsJsonArray("rules")) {
            if (e.getAsJsonObject().get("status").getAsInt() == 4) {
                today = e.getAsJsonObject();
            }
        }
        if (today == null) {
            throw new ApiError(BackendServer.REFUSED, "already signed today");
        }
        if (!today.get("id").getAsString().equals(id)) {
            throw new ApiError(BackendServer.REFUSED, "day " + id + " cannot be signed today");
        }
        String amount = today.get("amount").getAsString();
        if (today.get("is_coin").getAsInt() == 1) {
            u.coins += Long.parseLong(amount);
            add(COIN_RECORDS, u, amount, "签到");
        } else {
            u.cashCents += BackendServer.cents(amount);
            add(CASH_RECORDS, u, amount, "签到");
        }
        u.counts.put(SIGN_DAYS, (long) signedDays(u) + 1);
        u.props.put(SIGN_LAST, day(0));
        return busData(signView(u));
    }

    private static void add(Map<Integer, List<Record>> book, User u, String amount, String reason) {
        book.computeIfAbsent(u.id, k -> new ArrayList<>()).add(0, new Record(nextRecordId++, amount, reason));
    }

    private static long rate() {
        return dataObject("mine").get("exchange_rate").getAsLong();
    }

    /** CoinsHistoryRecordListData.BusData {history [{amount, created_at}], coin_balance, exchangeRate}. */
    private static Object exchangeHistory(Request req) {
        User u = req.user();
        JsonArray history = new JsonArray();
        for (Record r : EXCHANGES.getOrDefault(u.id, new ArrayList<>())) {
            JsonObject o = new JsonObject();
            o.addProperty("amount", r.amount);
            o.addProperty("created_at", r.createdAt);
            history.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("history", history);
        o.addProperty("coin_balance", String.valueOf(u.coins));
        o.addProperty("exchangeRate", rate());
        return busData(o);
    }

    /**
     * ExchangeCoinsReq {coin_count}: coins to cash at exchange_rate coins per yuan, in whole cents
     * (coin_count a positive multiple of rate/100, at most the balance); replies {amount} in yuan.
     */
    private static Object exchange(Request req) {
        User u = req.user();
        long coins = req.longParam("coin_count", 0);
        long unit = rate() / 100;
        if (coins <= 0 || coins % unit != 0) {
            throw new ApiError(BackendServer.REFUSED, "coin_count must be a positive multiple of " + unit);
        }
        if (coins > u.coins) {
            throw new ApiError(BackendServer.REFUSED, "not enough coins");
        }
        long cents = coins / unit;
        u.coins -= coins;
        u.cashCents += cents;
        String yuan = BackendServer.yuan(cents);
        add(EXCHANGES, u, yuan, "金币兑换");
        add(COIN_RECORDS, u, "-" + coins, "金币兑换");
        add(CASH_RECORDS, u, yuan, "金币兑换");
        JsonObject o = new JsonObject();
        o.addProperty("amount", Double.parseDouble(yuan));
        return busData(o);
    }

    /** RecordListReq {pageNum, pageSize} -> IncomeRecordListData {busData [{amount, created_at, id, reason}], total, hasNext}. */
    private static Object page(Request req, Map<Integer, List<Record>> book) {
        User u = req.user();
        long pageNum = req.longParam("pageNum", 1);
        long pageSize = req.longParam("pageSize", 15);
        if (pageNum < 1 || pageSize < 1) {
            throw new ApiError(BackendServer.BAD_REQUEST, "pageNum and pageSize must be at least 1");
        }
        List<Record> all = book.getOrDefault(u.id, new ArrayList<>());
        JsonArray list = new JsonArray();
        for (long k = (pageNum - 1) * pageSize; k < Math.min(all.size(), pageNum * pageSize); k++) {
            Record r = all.get((int) k);
            JsonObject o = new JsonObject();
            o.addProperty("amount", r.amount);
            o.addProperty("created_at", r.createdAt);
            o.addProperty("id", r.id);
            o.addProperty("reason", r.reason);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("busData", list);
        o.addProperty("total", all.size());
        o.addProperty("hasNext", pageNum * pageSize < all.size());
        return o;
    }

    /** The other accounts BusParam.openid is bound to: [{id, headimgurl, nickname, status, account{balance, id}}]. */
    private static Object curBindWxInfo(Request req) {
        User me = req.user();
        String openid = required(req, "openid");
        JsonArray list = new JsonArray();
        User bound = BackendServer.findUser(x -> openid.equals(x.openId));
        if (bound != null && bound != me) {
            JsonObject account = new JsonObject();
            account.addProperty("balance", BackendServer.yuan(bound.cashCents));
            account.addProperty("id", String.valueOf(bound.id));
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(bound.id));
            o.addProperty("headimgurl", bound.headimgurl);
            o.addProperty("nickname", bound.nickname);
            o.addProperty("status", bound.status);
            o.add("account", account);
            list.add(o);
        }
        return busData(list);
    }

    /**
     * BindWxReq {openid, id, device_ids, nickname, headimgurl, sex}. id = the caller: binds the
     * WeChat to the caller (refused when another account has it). id = the account the WeChat is
     * bound to: this phone switches to that account (the app then signs in again).
     */
    private static Object bindWx(Request req) {
        User me = req.user();
        String openid = required(req, "openid");
        String id = required(req, "id");
        User bound = BackendServer.findUser(x -> openid.equals(x.openId));
        if (String.valueOf(me.id).equals(id)) {
            if (bound != null && bound != me) {
                throw new ApiError(BackendServer.REFUSED, "this WeChat is bound to another account");
            }
            me.openId = openid;
            return busData(me.info());
        }
        if (bound == null || !String.valueOf(bound.id).equals(id)) {
            throw new ApiError(BackendServer.REFUSED, "this WeChat is not bound to account " + id);
        }
        bound.deviceId = me.deviceId;
        BackendServer.dropToken(req.token());
        return busData(bound.info());
    }

    private static String required(Request req, String name) {
        String v = req.param(name);
        if (v == null || v.isEmpty()) {
            throw new ApiError(BackendServer.BAD_REQUEST, "BusParam." + name + " missing");
        }
        return v;
    }
}
