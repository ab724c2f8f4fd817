// Stand-in for the app's backend server (no registry serves it): endpoints of the app's start, login and account basics.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import backend.BackendServer.ApiError;
import backend.BackendServer.Raw;
import backend.BackendServer.Request;
import backend.BackendServer.User;

import static backend.BackendServer.busData;
import static backend.BackendServer.data;
import static backend.BackendServer.dataObject;
import static backend.BackendServer.route;
import static backend.BackendServer.routeUnsigned;
import static backend.BackendServer.text;

/**
 * Config (data files), login and tokens, user info, app update, new-user packet, push token and
 * counters. Reply classes: core.main.data.{NavigationData,WechatSecretData,LoginData},
 * module_login.data.LoginData, frame.api.bean.{UserBaseInfoRsp,UpdateVersionData,
 * NewUserPackageData,NewUserGetPackageData}, utils.bean.{AdConfigData,AdConfig2Data,
 * OtherConfigData,QQConfigData}.
 */
public final class AppStartEndpoints {

    static final String NEW_USER_PACKET = "new_user_packet";

    private AppStartEndpoints() {
    }

    public static void register() {
        // Configuration: straight from the data files.
        route("/config/app", req -> busData(navigation()));
        route("/config/adSettingV2", req -> busData(data("adSettingV2")));
        route("/config/ad", req -> busData(data("ad")));
        route("/config/otherConfig", req -> busData(data("otherConfig")));
        route("/config/introduce/android", AppStartEndpoints::introduce);
        route("/wechatAppId", req -> busData(data("wechat")));

        route("/login", AppStartEndpoints::login);
        route("/userInfo", req -> busData(req.user().info()));
        route("/logout", req -> {
            User u = req.user();
            BackendServer.dropToken(req.token());
            return busData(u.info());
        });
        route("/appUpdate", AppStartEndpoints::appUpdate);
        // each release's apk: the file of the data directory that its apk_url names
        Set<String> apks = new HashSet<>();
        for (JsonElement e : data("appUpdate").getAsJsonArray()) {
            String apk = text(e.getAsJsonObject(), "apk_url");
            if (apk != null && !apk.isEmpty() && apks.add(apk)) {
                File file = new File(BackendServer.dataDir(), apk);
                routeUnsigned("/" + apk, req -> new Raw(BackendServer.OK, "application/vnd.android.package-archive",
                        Files.readAllBytes(file.toPath())));
            }
        }

        route("/getNewUserView", req -> {
            User u = req.user();
            JsonObject packet = dataObject("newUser");
            JsonObject detail = new JsonObject();
            detail.add("img", packet.get("img"));
            detail.add("amount", packet.get("amount"));
            JsonObject o = new JsonObject();
            o.addProperty("can_get", packet.get("enabled").getAsBoolean() && !u.done.contains(NEW_USER_PACKET));
            o.add("detail", detail);
            return busData(o);
        });
        route("/gewUserReward", req -> {
            User u = req.user();
            JsonObject packet = dataObject("newUser");
            if (!packet.get("enabled").getAsBoolean()) {
                throw new ApiError(BackendServer.REFUSED, "no new-user packet");
            }
            if (!u.markDone(NEW_USER_PACKET)) {
                throw new ApiError(BackendServer.REFUSED, "new-user packet already received");
            }
            String amount = packet.get("amount").getAsString();
            u.cashCents += BackendServer.cents(amount);
            JsonObject o = new JsonObject();
            o.addProperty("amount", amount);
            return busData(o);
        });

        route("/updatePushToken", req -> {
            User u = req.user();
            String token = req.param("token");
            if (token == null) { // "" unbinds (PushManager.unbindPushToken)
                throw new ApiError(BackendServer.BAD_REQUEST, "BusParam.token missing");
            }
            String brand = req.param("brand");
            u.props.put("push_token", token);
            u.props.put("push_brand", brand == null ? "" : brand);
            JsonObject o = new JsonObject();
            o.addProperty("brand", u.props.get("push_brand"));
            o.addProperty("token", token);
            return busData(o);
        });
        route("/count/adRequest", req -> countAd(req, "adRequest"));
        route("/count/adComplete", req -> countAd(req, "adComplete"));
        route("/count/app_open", req -> {
            User u = req.user();
            JsonObject o = new JsonObject();
            o.addProperty("count", u.count("app_open", positiveCount(req)));
            return busData(o);
        });
    }

    /** {"view": the data file's items whose status is not 0 (0 = switched off)}. */
    private static JsonObject navigation() {
        JsonArray view = new JsonArray();
        for (JsonElement item : dataObject("navigation").getAsJsonArray("view")) {
            if (item.getAsJsonObject().get("status").getAsInt() != 0) {
                view.add(item);
            }
        }
        JsonObject o = new JsonObject();
        o.add("view", view);
        return o;
    }

    /** QQ group text for BusParam.app_id (data file introduce.json, key "default" otherwise). */
    private static Object introduce(Request req) {
        JsonObject all = dataObject("introduce");
        String appId = req.param("app_id");
        JsonElement entry = appId != null && all.has(appId) ? all.get(appId) : all.get("default");
        return busData(entry);
    }

    /**
     * Visitor login (BaseReq.DeviceNo, BusParam.device_ids {utdid, android_id, oaid}) or WeChat login (BusParam
     * open_id, nickname, headimgurl, sex, device_no). WeChat: the user with that open_id, else the
     * caller's visitor user (by token) gets the open_id, else a new user. Visitor: the user of that
     * device, else a new user. Each login issues a new token.
     */
    private static Object login(Request req) {
        String device = deviceId(req);
        String openId = req.param("open_id");
        User u;
        if (openId != null && !openId.isEmpty()) {
            u = BackendServer.findUser(x -> openId.equals(x.openId));
            if (u == null) {
                User current = req.userOrNull();
                u = current != null && current.openId == null ? current : BackendServer.newUser(req.appId());
                u.openId = openId;
            }
            String nickname = req.param("nickname");
            String head = req.param("headimgurl");
            if (nickname != null && !nickname.isEmpty()) {
                u.nickname = nickname;
            }
            if (head != null && !head.isEmpty()) {
                u.headimgurl = head;
            }
            u.sex = (int) req.longParam("sex", u.sex);
        } else {
            if (device == null) {
                throw new ApiError(BackendServer.BAD_REQUEST, "device id missing");
            }
            u = BackendServer.findUser(x -> device.equals(x.deviceId));
            if (u == null) {
                u = BackendServer.newUser(req.appId());
            }
        }
        if (u.deviceId == null) {
            u.deviceId = device;
        }
        u.seen();
        JsonObject o = new JsonObject();
        o.addProperty("expires_in", BackendServer.tokenSeconds());
        o.addProperty("token", BackendServer.issueToken(u));
        o.add("info", u.info());
        return busData(o);
    }

    /** First of BaseReq.DeviceNo, BusParam.device_no, device_ids.oaid / android_id / utdid; null if none. */
    private static String deviceId(Request req) {
        JsonObject ids = req.objectParam("device_ids");
        for (String v : new String[]{req.base("DeviceNo"), req.param("device_no"),
                text(ids, "oaid"), text(ids, "android_id"), text(ids, "utdid")}) {
            if (v != null && !v.trim().isEmpty()) {
                return v.trim();
            }
        }
        return null;
    }

    /**
     * The newest release (status 1, highest version_number) of data file appUpdate.json for the
     * caller's app (header appid, else the token user's app; app_id 0 = every app). With none, the
     * caller's own version (AppVer) is returned, so the app's "version_number > mine" test stays
     * false.
     */
    private static Object appUpdate(Request req) {
        int appId = req.appId();
        if (appId < 0) {
            User u = req.userOrNull();
            appId = u != null ? u.appId : dataObject("user").get("default_app_id").getAsInt();
        }
        JsonObject best = null;
        for (JsonElement e : data("appUpdate").getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            int rApp = r.get("app_id").getAsInt();
            if (r.get("status").getAsInt() == 1 && (rApp == 0 || rApp == appId)
                    && (best == null || r.get("version_number").getAsInt() > best.get("version_number").getAsInt())) {
                best = r;
            }
        }
        if (best == null) {
            best = new JsonObject();
            best.addProperty("id", 0);
            best.addProperty("status", 1);
            best.addProperty("version", String.valueOf(req.appVer()));
            best.addProperty("version_number", req.appVer());
            best.addProperty("content", "");
            best.addProperty("apk_url", "");
            best.addProperty("update_type", 0);
            best.addProperty("created_at", "");
            best.addProperty("updated_at", "");
        }
        best.addProperty("app_id", appId);
        return busData(best);
    }

    /** Adds BusParam.count (default 1) to the user's counter <kind>:<ad_id>; replies the total. */
    private static Object countAd(Request req, String kind) {
        User u = req.user();
        String adId = req.param("ad_id");
        adId = adId == null ? "" : adId;
        JsonObject o = new JsonObject();
        o.addProperty("ad_id", adId);
        o.addProperty("count", u.count(kind + ":" + adId, positiveCount(req)));
        return busData(o);
    }

    private static long positiveCount(Request req) {
        long n = req.longParam("count", 1);
        if (n < 1) {
            throw new ApiError(BackendServer.BAD_REQUEST, "BusParam.count must be at least 1");
        }
        return n;
    }
}
