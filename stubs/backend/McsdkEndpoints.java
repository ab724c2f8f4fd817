// Stand-in for the task offer-wall SDK's server (com.yj.mcsdk; no registry serves it): its endpoints on the backend replacement.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import backend.BackendServer.Raw;
import backend.BackendServer.Request;

import static backend.BackendServer.dataObject;
import static backend.BackendServer.routeUnsigned;

/**
 * The SDK server (paths under /mcsdk/, see com.yj.mcsdk.ApiUrls). Its protocol differs from the
 * app's: the body is the request JSON encrypted with DES/CBC/PKCS5 (key = IV = the app key's
 * first 4 characters + the app secret's last 4), hex-encoded; the app key comes in header appKey
 * or query parameter appKey. The JSON is {DeveloperAppKey, DeveloperUserId, DeviceNo, ReqTime,
 * Version, BusParam}. Replies are plain JSON {IsSuccess, Msg, Code, BusParam}.
 *
 * Apps, tasks and ads come from data file mcsdk.json; the state is per app user
 * (DeveloperUserId): the ASO/CPA task they hold (one at a time, expiring after the task's
 * TaskLockingTime seconds, a CPA task's after a day: it then shows as failed), their submitted tasks (a screenshot task
 * waits for review, one without screenshots passes at once), their sign-in days.
 */
public final class McsdkEndpoints {
    static final String CODE_OK = "10000";
    static final String CODE_BAD_APP = "10001";
    static final String CODE_BAD_REQUEST = "10002";
    static final String CODE_REFUSED = "10004";

    private static final Map<String, UserState> USERS = new HashMap<>();
    private static final Map<Integer, Integer> SURPLUS = new HashMap<>();
    private static final Map<String, Integer> AD_REPORTS = new HashMap<>();
    private static int uploads;

    private McsdkEndpoints() {
    }

    public static void register() {
        USERS.clear();
        SURPLUS.clear();
        AD_REPORTS.clear();
        uploads = 0;
        for (String kind : new String[]{"aso_tasks", "cpa_tasks"}) {
            for (JsonElement t : dataObject("mcsdk").getAsJsonArray(kind)) {
                SURPLUS.put(t.getAsJsonObject().get("ID").getAsInt(), t.getAsJsonObject().get("SurplusCount").getAsInt());
            }
        }
        routeUnsigned("/mcsdk/Init", req -> handle(req, McsdkEndpoints::init));
        routeUnsigned("/mcsdk/AsoTaskList", req -> handle(req, McsdkEndpoints::asoList));
        routeUnsigned("/mcsdk/CpaTaskList", req -> handle(req, McsdkEndpoints::cpaList));
        routeUnsigned("/mcsdk/SignTaskList", req -> handle(req, McsdkEndpoints::signList));
        routeUnsigned("/mcsdk/ApplySignTask", req -> handle(req, McsdkEndpoints::applySign));
        routeUnsigned("/mcsdk/CancelSignTask", req -> handle(req, McsdkEndpoints::signRunDone));
        routeUnsigned("/mcsdk/ClaimSignTaskReward", req -> handle(req, McsdkEndpoints::claimSign));
        routeUnsigned("/mcsdk/AuditingTaskList", req -> handle(req, McsdkEndpoints::myTasks));
        routeUnsigned("/mcsdk/Ads", req -> handle(req, McsdkEndpoints::ads));
        routeUnsigned("/mcsdk/ReportAd", req -> handle(req, McsdkEndpoints::reportAd));
        routeUnsigned("/mcsdk/AsoTaskStep", req -> handle(req, (c, u) -> step(c, u, "aso_tasks", 8)));
        routeUnsigned("/mcsdk/CpaTaskStep", req -> handle(req, (c, u) -> step(c, u, "cpa_tasks", 7)));
        routeUnsigned("/mcsdk/SubmitScreenshots", req -> handle(req, (c, u) -> step(c, u, "aso_tasks", 8)));
        routeUnsigned("/mcsdk/Upload", McsdkEndpoints::upload);
        // the task apps' and the market's packages and the ads' pages named in the data: placeholders
        java.util.Set<String> paths = new java.util.TreeSet<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"(/mcsdk/(apk|ad)/[^\"]+)\"").matcher(dataObject("mcsdk").toString());
        while (m.find()) {
            paths.add(m.group(1));
        }
        for (String path : paths) {
            if (path.startsWith("/mcsdk/apk/")) {
                routeUnsigned(path, req -> new Raw(200, "application/vnd.android.package-archive", "placeholder package " + path));
            } else {
                routeUnsigned(path, req -> new Raw(200, "text/html; charset=utf-8", "<html><body><h1>广告</h1><p>" + path + "</p></body></html>"));
            }
        }
    }

    // ---------------------------------------------------------------- protocol

    interface Call {
        Object run(JsonObject request, UserState user);
    }

    /** A refused request: IsSuccess false with this code and message. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static Raw handle(Request req, Call call) {
        try {
            String appKey = appKey(req);
            JsonObject app = appKey == null ? null : app(appKey);
            if (app == null) {
                throw new Refused(CODE_BAD_APP, "AppKey无效");
            }
            String json = decrypt(req.bodyText.trim(), key(appKey, app.get("secret").getAsString()));
            JsonObject request;
            try {
                request = JsonParser.parseString(json).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Refused(CODE_BAD_APP, "请求无法解密");
            }
            if (!appKey.equals(text(request, "DeveloperAppKey"))) {
                throw new Refused(CODE_BAD_APP, "AppKey不一致");
            }
            String userId = text(request, "DeveloperUserId");
            if (userId == null || userId.isEmpty()) {
                throw new Refused(CODE_BAD_REQUEST, "缺少用户ID");
            }
            UserState user = USERS.computeIfAbsent(appKey + "/" + userId, k -> new UserState());
            user.expireLocks();
            return reply(true, CODE_OK, "成功", call.run(request, user));
        } catch (Refused r) {
            return reply(false, r.code, r.getMessage(), null);
        }
    }

    private static Raw reply(boolean ok, String code, String msg, Object bus) {
        JsonObject o = new JsonObject();
        o.addProperty("IsSuccess", ok);
        o.addProperty("Msg", msg);
        o.addProperty("Code", code);
        o.add("BusParam", bus == null ? JsonNull.INSTANCE : BackendServer.GSON.toJsonTree(bus));
        return new Raw(200, "application/json; charset=utf-8", BackendServer.GSON.toJson(o));
    }

    static String appKey(Request req) {
        String k = req.header("appKey");
        if ((k == null || k.isEmpty()) && req.query != null) {
            for (String pair : req.query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals("appKey")) {
                    k = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return k;
    }

    static JsonObject app(String appKey) {
        JsonElement a = dataObject("mcsdk").getAsJsonObject("apps").get(appKey);
        return a == null ? null : a.getAsJsonObject();
    }

    /** The DES key (and IV) of an app: its key's first 4 characters and its secret's last 4. */
    static String key(String appKey, String secret) {
        if (appKey.length() < 4 || secret.length() < 4) {
            throw new Refused(CODE_BAD_APP, "AppKey无效");
        }
        return appKey.substring(0, 4) + secret.substring(secret.length() - 4);
    }

    static String decrypt(String hex, String key) {
        try {
            if (hex.length() % 2 != 0) {
                throw new Refused(CODE_BAD_APP, "请求无法解密");
            }
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            byte[] k = key.getBytes(StandardCharsets.UTF_8);
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DES"), new IvParameterSpec(k));
            return new String(c.doFinal(data), StandardCharsets.UTF_8);
        } catch (Refused r) {
            throw r;
        } catch (Exception e) {
            throw new Refused(CODE_BAD_APP, "请求无法解密");
        }
    }

    /** What a client of app appKey sends: for tests of the protocol. */
    static String encrypt(String json, String appKey) {
        try {
            String key = key(appKey, app(appKey).get("secret").getAsString());
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            byte[] k = key.getBytes(StandardCharsets.UTF_8);
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DES"), new IvParameterSpec(k));
            StringBuilder sb = new StringBuilder();
            for (byte b : c.doFinal(json.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject o, String name) {
        return BackendServer.text(o, name);
    }

    private static JsonObject bus(JsonObject request) {
        JsonElement b = request.get("BusParam");
        return b != null && b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
    }

    private static int intParam(JsonObject request, String name) {
        String v = text(bus(request), name);
        try {
            return Integer.parseInt(v);
        } catch (RuntimeException e) {
            throw new Refused(CODE_BAD_REQUEST, "BusParam." + name + " 缺失");
        }
    }

    /** Paths "/mcsdk/..." of the data become URLs of this server. */
    private static JsonElement absolute(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/mcsdk/")) {
            return new JsonPrimitive(BackendServer.baseUrl() + e.getAsString());
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(absolute(x));
            }
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                o.add(m.getKey(), absolute(m.getValue()));
            }
            return o;
        }
        return e;
    }

    private static JsonObject task(String kind, int id) {
        for (JsonElement t : dataObject("mcsdk").getAsJsonArray(kind)) {
            if (t.getAsJsonObject().get("ID").getAsInt() == id) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    // ---------------------------------------------------------------- state

    /** A task the user holds. */
    static final class Lock {
        final String kind;
        final int taskId;
        int step;
        final long until;

        Lock(String kind, int taskId, int step, long until) {
            this.kind = kind;
            this.taskId = taskId;
            this.step = step;
            this.until = until;
        }
    }

    /** One line of "my tasks". */
    static final class Record {
        final String status;
        final String icon;
        final String name;
        final String remark;
        final String time;

        Record(String status, String icon, String name, String remark, String time) {
            this.status = status;
            this.icon = icon;
            this.name = name;
            this.remark = remark;
            this.time = time;
        }
    }

    /** Sign-in progress in one sign task. */
    static final class SignState {
        int claimedDays;
        String lastClaim = "";
        boolean applied;
        boolean runDone;
    }

    static final class UserState {
        final Map<String, Lock> locks = new HashMap<>();
        final List<Record> records = new ArrayList<>();
        final List<Integer> done = new ArrayList<>();
        final Map<Integer, SignState> signs = new LinkedHashMap<>();

        /** A held task past its locking time is dropped and counts as failed. */
        void expireLocks() {
            for (String kind : new ArrayList<>(locks.keySet())) {
                Lock l = locks.get(kind);
                if (System.currentTimeMillis() > l.until) {
                    locks.remove(kind);
                    JsonObject t = task(kind, l.taskId);
                    records.add(new Record("UnPassed", icon(t), name(t), "任务超时", now()));
                }
            }
        }

        SignState sign(int id) {
            return signs.computeIfAbsent(id, k -> new SignState());
        }
    }

    private static String icon(JsonObject t) {
        JsonElement e = t.has("PromoticalAppIconUrl") ? t.get("PromoticalAppIconUrl") : t.get("TaskIcon");
        return e == null ? "" : absolute(e).getAsString();
    }

    private static String name(JsonObject t) {
        JsonElement e = t.has("PromoticalAppName") ? t.get("PromoticalAppName") : t.get("TaskName");
        return e == null ? "" : e.getAsString();
    }

    // ---------------------------------------------------------------- endpoints

    /** Which task types the app offers. */
    private static Object init(JsonObject request, UserState user) {
        JsonObject app = app(text(request, "DeveloperAppKey"));
        JsonObject o = new JsonObject();
        o.addProperty("HasAso", String.valueOf(app.get("has_aso").getAsBoolean()));
        o.addProperty("HasCpa", String.valueOf(app.get("has_cpa").getAsBoolean()));
        return o;
    }

    /** The tasks of a kind the user has not done yet, marked with the one they hold. */
    private static JsonArray list(String kind, UserState user) {
        Lock lock = user.locks.get(kind);
        JsonArray out = new JsonArray();
        for (JsonElement e : dataObject("mcsdk").getAsJsonArray(kind)) {
            JsonObject t = absolute(e).getAsJsonObject();
            int id = t.get("ID").getAsInt();
            if (user.done.contains(id)) {
                continue;
            }
            t.addProperty("SurplusCount", SURPLUS.get(id));
            t.addProperty("IsUnderway", lock != null && lock.taskId == id);
            t.addProperty("LockedTaskId", lock == null ? 0 : lock.taskId);
            t.addProperty("LockedTaskCurrentStep", lock != null && lock.taskId == id ? lock.step : 0);
            out.add(t);
        }
        return out;
    }

    private static Object asoList(JsonObject request, UserState user) {
        return list("aso_tasks", user);
    }

    private static Object cpaList(JsonObject request, UserState user) {
        return list("cpa_tasks", user);
    }

    /**
     * Step pushes. BoostStep -1 releases the held task, 2 applies for it (one held task per
     * kind, while any are left, once per user), the steps up to complete move it on, complete
     * (8 ASO, 7 CPA) hands it in with its screenshots: a screenshot task waits for review, one
     * without screenshots passes.
     */
    private static Object step(JsonObject request, UserState user, String kind, int complete) {
        int step = intParam(request, "BoostStep");
        int id = intParam(request, "TaskId");
        JsonObject t = task(kind, id);
        if (t == null) {
            throw new Refused(CODE_BAD_REQUEST, "任务不存在");
        }
        Lock lock = user.locks.get(kind);
        if (step == -1) {
            if (lock != null && lock.taskId == id) {
                user.locks.remove(kind);
            }
            return null;
        }
        if (step == 2) {
            if (lock != null && lock.taskId != id) {
                throw new Refused(CODE_REFUSED, "您有进行中的任务，请先完成");
            }
            if (lock == null) {
                if (user.done.contains(id)) {
                    throw new Refused(CODE_REFUSED, "已完成过该任务");
                }
                if (SURPLUS.get(id) <= 0) {
                    throw new Refused(CODE_REFUSED, "任务已抢光");
                }
                // ASO tasks name their locking time; a CPA task is held for a day
                long seconds = t.has("TaskLockingTime") ? t.get("TaskLockingTime").getAsLong() : 86400;
                user.locks.put(kind, new Lock(kind, id, 2, System.currentTimeMillis() + seconds * 1000L));
            }
            return null;
        }
        if (lock == null || lock.taskId != id) {
            throw new Refused(CODE_REFUSED, "任务已失效，请重新申请任务");
        }
        if (step < complete) {
            lock.step = Math.max(lock.step, step);
            return null;
        }
        JsonArray shots = bus(request).getAsJsonArray("ScreenshotPaths");
        int shotCount = shots == null ? 0 : shots.size();
        boolean needsShots = kind.equals("aso_tasks") ? t.get("IsScreenshot").getAsBoolean() : t.get("IsSubmitScreenshot").getAsBoolean();
        if (needsShots && shotCount == 0) {
            throw new Refused(CODE_REFUSED, "请上传截图");
        }
        user.locks.remove(kind);
        user.done.add(id);
        SURPLUS.put(id, SURPLUS.get(id) - 1);
        JsonObject review = dataObject("mcsdk").getAsJsonObject("review");
        if (needsShots) {
            user.records.add(new Record("Auditing", icon(t), name(t), "提交了" + shotCount + "张截图", now()));
        } else {
            user.records.add(new Record("Passed", icon(t), name(t), review.get("passed_remark").getAsString(), now()));
        }
        return null;
    }

    /** Sign tasks: not signed today (day claimed+1), signed today with a next day (tomorrow). */
    private static Object signList(JsonObject request, UserState user) {
        JsonArray todayList = new JsonArray();
        JsonArray tomorrowList = new JsonArray();
        for (JsonElement e : dataObject("mcsdk").getAsJsonArray("sign_tasks")) {
            JsonObject t = absolute(e).getAsJsonObject();
            JsonArray days = t.getAsJsonArray("days");
            SignState s = user.sign(t.get("ID").getAsInt());
            if (s.claimedDays >= days.size()) {
                continue;
            }
            t.remove("days");
            t.add("CPATaskSingInConfigs", days);
            t.addProperty("CurrentSignInConfig", days.get(s.claimedDays).toString());
            if (today().equals(s.lastClaim)) {
                tomorrowList.add(t);
            } else {
                todayList.add(t);
            }
        }
        JsonObject o = new JsonObject();
        o.add("SignInTaskList", todayList);
        o.add("TomorrowSignInTaskList", tomorrowList);
        o.add("AfterTomorrowSignInTaskList", new JsonArray());
        return o;
    }

    private static JsonObject signTask(JsonObject request) {
        int id = intParam(request, "TaskId");
        for (JsonElement e : dataObject("mcsdk").getAsJsonArray("sign_tasks")) {
            if (e.getAsJsonObject().get("ID").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new Refused(CODE_BAD_REQUEST, "任务不存在");
    }

    private static Object applySign(JsonObject request, UserState user) {
        JsonObject t = signTask(request);
        SignState s = user.sign(t.get("ID").getAsInt());
        if (today().equals(s.lastClaim) || s.claimedDays >= t.getAsJsonArray("days").size()) {
            throw new Refused(CODE_REFUSED, "今日已签到");
        }
        s.applied = true;
        return null;
    }

    /** The client reports the finished run of the day (through the cancel path). */
    private static Object signRunDone(JsonObject request, UserState user) {
        JsonObject t = signTask(request);
        SignState s = user.sign(t.get("ID").getAsInt());
        if (!s.applied) {
            throw new Refused(CODE_REFUSED, "未申请该签到任务");
        }
        s.runDone = true;
        return null;
    }

    /** The day's reward: after apply and a finished run; the day goes to "passed". */
    private static Object claimSign(JsonObject request, UserState user) {
        JsonObject t = signTask(request);
        SignState s = user.sign(t.get("ID").getAsInt());
        if (!s.applied || !s.runDone) {
            throw new Refused(CODE_REFUSED, "签到任务未完成");
        }
        JsonObject day = t.getAsJsonArray("days").get(s.claimedDays).getAsJsonObject();
        s.claimedDays++;
        s.lastClaim = today();
        s.applied = false;
        s.runDone = false;
        user.records.add(new Record("Passed", icon(t), name(t), "签到第" + s.claimedDays + "天 +" + day.get("ShowReward").getAsString(), now()));
        return null;
    }

    private static Object myTasks(JsonObject request, UserState user) {
        JsonObject o = new JsonObject();
        for (String status : new String[]{"Auditing", "Passed", "UnPassed"}) {
            JsonArray a = new JsonArray();
            for (Record r : user.records) {
                if (r.status.equals(status)) {
                    JsonObject x = new JsonObject();
                    x.addProperty("PromoticalAppIconUrl", r.icon);
                    x.addProperty("PromoticalAppName", r.name);
                    x.addProperty("Remark", r.remark);
                    x.addProperty("Timetip", "提交时间：" + r.time);
                    a.add(x);
                }
            }
            o.add(status, a);
        }
        return o;
    }

    /**
     * Ads of a position (BusParam "Positon", as the SDK spells it; 0 banner, 1 after a task), at
     * most Count, plus the next ASO and CPA task the user can take.
     */
    private static Object ads(JsonObject request, UserState user) {
        String pos = text(bus(request), "Positon");
        int count = bus(request).has("Count") ? intParam(request, "Count") : 1;
        JsonArray ads = new JsonArray();
        for (JsonElement e : dataObject("mcsdk").getAsJsonArray("ads")) {
            if (ads.size() < count && String.valueOf(e.getAsJsonObject().get("Position").getAsInt()).equals(pos)) {
                ads.add(absolute(e));
            }
        }
        JsonObject o = new JsonObject();
        o.add("Advertisings", ads);
        o.add("AsoTask", next(list("aso_tasks", user)));
        o.add("CpaTask", next(list("cpa_tasks", user)));
        return o;
    }

    private static JsonElement next(JsonArray tasks) {
        for (JsonElement t : tasks) {
            if (t.getAsJsonObject().get("SurplusCount").getAsInt() > 0) {
                return t;
            }
        }
        return JsonNull.INSTANCE;
    }

    private static Object reportAd(JsonObject request, UserState user) {
        String url = text(bus(request), "AdUrl");
        if (url == null || url.isEmpty()) {
            throw new Refused(CODE_BAD_REQUEST, "缺少AdUrl");
        }
        AD_REPORTS.merge(url, 1, Integer::sum);
        return null;
    }

    /** A multipart screenshot: kept and served under /mcsdk/files/; the reply is its relative path. */
    private static Object upload(Request req) {
        if (!req.bodyText.contains("name=\"file\"")) {
            return new Raw(400, "text/plain; charset=utf-8", "no file");
        }
        final String name = "upload-" + (++uploads) + ".jpg";
        final String content = req.bodyText;
        routeUnsigned("/mcsdk/files/" + name, r -> new Raw(200, "image/jpeg", content));
        return new Raw(200, "text/plain; charset=utf-8", name);
    }

    /** Times an ad's landing URL was reported. */
    static synchronized int adReports(String url) {
        return AD_REPORTS.getOrDefault(url, 0);
    }
}
