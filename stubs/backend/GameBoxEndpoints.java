// Stand-in for the game box's servers (no registry serves them): its accounts (xyx_sdk user), game data (xyx_sdk config), gamesdk config files, H5 game tokens and each game's page (a placeholder).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer.Raw;
import backend.BackendServer.Request;

import static backend.BackendServer.dataObject;
import static backend.BackendServer.md5;
import static backend.BackendServer.routeUnsigned;
import static backend.BackendServer.text;

/**
 * The game box speaks its own protocol, not the app's BaseReq: login calls POST {"common":{app_id,
 * device_id, token, uid, restore_payload, ...}} with headers X-Md5-Secret (md5hex(body + body
 * length)) and X-Cf-Appid, and get {"resp_common":{"ret":0,"msg":...}, ...}; ret 1 secret error, 2
 * unknown app, 3 unknown restore payload, 4 unknown token. Config calls POST {app_id, ver, uid}.
 * getToken replies {"code":0,"msg":...,"data":{channel:{game_token, expire_time}}}, code 1 for an
 * unknown token. Data: gamebox.json.
 */
public final class GameBoxEndpoints {

    /** A game box account: guest (by device) or restored by its payload. */
    private static final class Account {
        final long uid;
        final String deviceId;
        final String restorePayload;

        Account(long uid, String deviceId, String restorePayload) {
            this.uid = uid;
            this.deviceId = deviceId;
            this.restorePayload = restorePayload;
        }
    }

    private static final Map<String, Account> BY_TOKEN = new HashMap<>();
    private static final Map<String, Account> BY_DEVICE = new HashMap<>();
    private static final Map<String, Account> BY_PAYLOAD = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long nextUid;

    private GameBoxEndpoints() {
    }

    public static void register() {
        BY_TOKEN.clear();
        BY_DEVICE.clear();
        BY_PAYLOAD.clear();
        nextUid = 70001;

        routeUnsigned("/xyx_sdk/user/tourist_login", req -> login(req, common -> {
            String device = text(common, "device_id");
            Account a = device == null ? null : BY_DEVICE.get(device);
            if (a == null) {
                a = new Account(nextUid++, device, "rp" + randomHex());
                BY_PAYLOAD.put(a.restorePayload, a);
                if (device != null) {
                    BY_DEVICE.put(device, a);
                }
            }
            return a;
        }));
        routeUnsigned("/xyx_sdk/user/auth_login", req -> login(req, common -> {
            Account a = BY_PAYLOAD.get(String.valueOf(text(common, "restore_payload")));
            if (a == null) {
                throw new Refused(3, "unknown restore payload");
            }
            return a;
        }));
        routeUnsigned("/xyx_sdk/user/refresh_token", req -> {
            JsonObject reply = new JsonObject();
            try {
                JsonObject common = checkedCommon(req);
                String old = String.valueOf(text(common, "token"));
                Account a = BY_TOKEN.remove(old);
                if (a == null) {
                    throw new Refused(4, "unknown token");
                }
                String token = issue(a);
                reply.add("resp_common", respCommon(0, "ok"));
                reply.addProperty("refresh_token", token);
                reply.addProperty("restore_payload", a.restorePayload);
            } catch (Refused r) {
                reply.add("resp_common", respCommon(r.ret, r.getMessage()));
            }
            return json(reply);
        });

        routeUnsigned("/xyx_sdk/config/get_game_info", req -> config(req, "game_info"));
        routeUnsigned("/xyx_sdk/config/get_classify_tabs", req -> config(req, "classify_tabs"));

        JsonArray folders = dataObject("gamebox").getAsJsonArray("app_ids").deepCopy();
        folders.add("default");
        for (JsonElement folder : folders) {
            String dir = "/gamesdk/" + folder.getAsString() + "/";
            routeUnsigned(dir + "cmgamesdk_ad_config.json", req -> json(dataObject("gamebox").get("ad_config")));
            routeUnsigned(dir + "cmgamesdk_quit_recommend_info.json", req -> json(dataObject("gamebox").get("quit_recommend")));
        }

        routeUnsigned("/v1/thirdgame/getToken", GameBoxEndpoints::gameToken);

        // each game's H5 page at its h5_game_url's path: a plain page with the game's name
        for (JsonElement game : dataObject("gamebox").getAsJsonObject("game_info").getAsJsonArray("game_lists")) {
            JsonObject g = game.getAsJsonObject();
            String page = "<html><head><title>" + text(g, "game_name") + "</title></head><body><h1>" + text(g, "game_name") + "</h1></body></html>";
            routeUnsigned(java.net.URI.create(text(g.getAsJsonObject("h5Game"), "h5_game_url")).getPath(),
                    req -> new Raw(200, "text/html; charset=utf-8", page));
        }
    }

    private interface AccountFinder {
        Account find(JsonObject common);
    }

    private static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int ret;

        Refused(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }

    private static Raw login(Request req, AccountFinder finder) {
        JsonObject reply = new JsonObject();
        try {
            Account a = finder.find(checkedCommon(req));
            JsonObject user = new JsonObject();
            user.addProperty("uid", a.uid);
            user.addProperty("token", issue(a));
            user.addProperty("restore_payload", a.restorePayload);
            reply.add("resp_common", respCommon(0, "ok"));
            reply.add("user_info", user);
        } catch (Refused r) {
            reply.add("resp_common", respCommon(r.ret, r.getMessage()));
        }
        return json(reply);
    }

    /** The body's "common" object, once the secret and the app id check out. */
    private static JsonObject checkedCommon(Request req) {
        if (!md5(req.bodyText + req.bodyText.length()).equals(req.header("X-Md5-Secret"))) {
            throw new Refused(1, "secret error");
        }
        JsonObject common = body(req).getAsJsonObject("common");
        String app = text(common, "app_id");
        if (!knownApp(app) || !app.equals(req.header("X-Cf-Appid"))) {
            throw new Refused(2, "unknown app");
        }
        return common;
    }

    private static Raw config(Request req, String part) {
        JsonObject reply = new JsonObject();
        if (!knownApp(text(body(req), "app_id"))) {
            reply.add("resp_common", respCommon(2, "unknown app"));
        } else {
            reply.add("resp_common", respCommon(0, "ok"));
            reply.add("data", dataObject("gamebox").get(part));
        }
        return json(reply);
    }

    private static Raw gameToken(Request req) {
        JsonObject body = body(req);
        Account a = BY_TOKEN.get(String.valueOf(text(body, "token")));
        JsonObject reply = new JsonObject();
        if (a == null || !knownApp(text(body, "app_id"))) {
            reply.addProperty("code", 1);
            reply.addProperty("msg", a == null ? "unknown token" : "unknown app");
            return json(reply);
        }
        long expire = System.currentTimeMillis() / 1000 + dataObject("gamebox").get("game_token_expires_in").getAsLong();
        JsonObject tokens = new JsonObject();
        for (JsonElement channel : body.getAsJsonArray("channel_id")) {
            JsonObject t = new JsonObject();
            t.addProperty("game_token", channel.getAsString() + "-" + a.uid + "-" + randomHex());
            t.addProperty("expire_time", expire);
            tokens.add(channel.getAsString(), t);
        }
        reply.addProperty("code", 0);
        reply.addProperty("msg", "ok");
        reply.add("data", tokens);
        return json(reply);
    }

    private static boolean knownApp(String app) {
        for (JsonElement e : dataObject("gamebox").getAsJsonArray("app_ids")) {
            if (e.getAsString().equals(app)) {
                return true;
            }
        }
        return false;
    }

    private static String issue(Account a) {
        String token = "gb" + randomHex();
        BY_TOKEN.put(token, a);
        return token;
    }

    private static JsonObject respCommon(int ret, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject body(Request req) {
        try {
            JsonElement e = JsonParser.parseString(req.bodyText);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String randomHex() {
        byte[] b = new byte[8];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static Raw json(JsonElement reply) {
        return new Raw(200, "application/json; charset=utf-8", BackendServer.GSON.toJson(reply));
    }
}
