// Stand-in for the screenshot-task SDK's server (com.selmedex; the h5.gaoe host): init hands out the user's page and
// access token, the page itself is a plain one whose links call the app's bridge "xnNative".
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.UUID;

import backend.BackendServer.ApiError;
import backend.BackendServer.Raw;
import backend.BackendServer.Request;

import static backend.BackendServer.BAD_REQUEST;
import static backend.BackendServer.GSON;
import static backend.BackendServer.SIGN_ERROR;
import static backend.BackendServer.md5;
import static backend.BackendServer.routeUnsigned;

/**
 * POST /sdk/init (JSON of the parameters signed by the SDK: s = md5 of the app key with the sorted
 * "key=value" pairs put in at t % 15): checks the sign, gives the user (appkey, uid) a new access
 * token and answers {code 0, msg, data{url, token}}; a bad sign is refused with 403, a missing uid
 * with 400 (envelope). GET /gaoe/task: the task page; /gaoe/app.apk: a task app to download.
 */
public final class GaoeEndpoints {

    private static final Map<String, String> TOKENS = new HashMap<>();

    private GaoeEndpoints() {
    }

    public static void register() {
        synchronized (TOKENS) {
            TOKENS.clear();
        }
        routeUnsigned("/sdk/init", GaoeEndpoints::init);
        routeUnsigned("/gaoe/task", req -> new Raw(200, "text/html; charset=utf-8", "<html><head><title>截图任务</title></head><body>"
                + "<a href=\"javascript:xnNative.getToken()\">登录</a> <a href=\"javascript:xnNative.refresh()\">刷新</a></body></html>"));
        routeUnsigned("/gaoe/app.apk", req -> new Raw(200, "application/vnd.android.package-archive", "plain task app bytes"));
    }

    /** The access token the user of this app key holds now, or null. */
    public static String token(String appkey, String uid) {
        synchronized (TOKENS) {
            return TOKENS.get(appkey + "/" + uid);
        }
    }

    private static Object init(Request req) {
        JsonObject body = JsonParser.parseString(req.bodyText).getAsJsonObject();
        String key = BackendServer.text(body, "appkey");
        String t = BackendServer.text(body, "t");
        String s = BackendServer.text(body, "s");
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Entry<String, com.google.gson.JsonElement> e : body.entrySet()) {
            if (!"s".equals(e.getKey())) {
                sorted.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
            }
        }
        StringBuilder pairs = new StringBuilder();
        sorted.forEach((k, v) -> pairs.append(k).append('=').append(v));
        String signed = pairs.toString().replace("\\", "");
        int at;
        try {
            at = Integer.parseInt(t) % 15;
        } catch (RuntimeException e) {
            throw new ApiError(BAD_REQUEST, "t is not a number");
        }
        if (key == null || key.length() < at || s == null || !s.equals(md5(key.substring(0, at) + signed + key.substring(at)))) {
            throw new ApiError(SIGN_ERROR, "sign error");
        }
        String uid = BackendServer.text(body, "uid");
        if (uid == null || uid.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "uid is empty");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (TOKENS) {
            TOKENS.put(key + "/" + uid, token);
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", "http://" + req.header("Host") + "/gaoe/task?uid=" + uid);
        data.addProperty("token", token);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "success");
        reply.add("data", data);
        return new Raw(200, "application/json; charset=utf-8", GSON.toJson(reply));
    }
}
