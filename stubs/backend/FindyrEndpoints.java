// Stand-in for the app's backend server (no registry serves it): the make-money home of module_findyr
// (/config/makeMoney, /makeMoneyNewUserTask/*, /cpaCpl/Order/*), and the two outside task platforms it
// reads: the ZQL crowdsourcing search (/task/api/search) and the YW CPA list (/v2/cpa-advert-list/index).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.ApiError;
import backend.BackendServer.Reply;
import backend.BackendServer.Request;
import backend.BackendServer.User;

import static backend.BackendServer.busData;
import static backend.BackendServer.dataObject;
import static backend.BackendServer.route;
import static backend.BackendServer.routeUnsigned;
import static backend.BackendServer.text;

/**
 * /config/makeMoney → ShouZhuanData; /makeMoneyNewUserTask/View → ShouZhuanHomeData with the user's
 * steps (has_complete, can_complete, progress "current/need" of the step's user counter);
 * /makeMoneyNewUserTask/completeStep {step_id} pays the step's price once, refused when done already
 * or when its counter is short; /cpaCpl/Order/mogu and /yuwan {status} → the orders of that state.
 * ZQL search: unsigned JSON, sign = md5("saleId-partId&key"), filtered by groupCode, typeIds and q,
 * sorted by orderBy (0 as listed, 1 price, 2 newest, 3 most done), paged by page/pageSize.
 * YW list: GET, sign = md5(appKey + mediaUserId + appId), page by page of the data file's size.
 */
public final class FindyrEndpoints {

    private FindyrEndpoints() {
    }

    public static void register() {
        route("/config/makeMoney", req -> busData(dataObject("findyr").get("makeMoney")));
        route("/makeMoneyNewUserTask/View", req -> busData(home(req.user())));
        route("/makeMoneyNewUserTask/completeStep", FindyrEndpoints::completeStep);
        route("/cpaCpl/Order/mogu", req -> busData(orders(req, "mogu")));
        route("/cpaCpl/Order/yuwan", req -> busData(orders(req, "yuwan")));
        routeUnsigned("/task/api/search", FindyrEndpoints::zqlSearch);
        routeUnsigned("/v2/cpa-advert-list/index", FindyrEndpoints::yuwanList);
    }

    private static String doneKey(String stepId) {
        return "findyr:step:" + stepId;
    }

    /** The step's counter so far, or -1 for a step without one. */
    private static long progress(User u, JsonObject step) {
        String key = text(step, "count_key");
        return key == null ? -1 : Math.min(u.counts.getOrDefault(key, 0L), step.get("need").getAsLong());
    }

    private static JsonObject home(User u) {
        JsonObject o = dataObject("findyr").getAsJsonObject("home");
        JsonObject modules = new JsonObject();
        boolean opened = false;
        int n = 1;
        for (JsonElement m : dataObject("findyr").getAsJsonArray("modules")) {
            JsonObject module = m.getAsJsonObject();
            boolean allDone = true;
            for (JsonElement s : module.getAsJsonArray("steps")) {
                JsonObject step = s.getAsJsonObject();
                long p = progress(u, step);
                boolean done = u.done.contains(doneKey(step.get("step_id").getAsString()));
                allDone &= done;
                step.addProperty("has_complete", done);
                step.addProperty("can_complete", p >= 0 && p >= step.get("need").getAsLong());
                step.addProperty("progress", p < 0 ? "" : p + "/" + step.get("need").getAsLong());
                step.addProperty("show", true);
                step.remove("count_key");
                step.remove("need");
            }
            module.addProperty("show", !allDone && !opened);
            opened |= !allDone;
            module.addProperty("has_withdraw", false);
            modules.add("module" + n++, module);
        }
        o.add("modules", modules);
        return o;
    }

    private static JsonObject findStep(String stepId) {
        for (JsonElement m : dataObject("findyr").getAsJsonArray("modules")) {
            for (JsonElement s : m.getAsJsonObject().getAsJsonArray("steps")) {
                if (s.getAsJsonObject().get("step_id").getAsString().equals(stepId)) {
                    return s.getAsJsonObject();
                }
            }
        }
        throw new ApiError(BackendServer.NOT_FOUND, "no step " + stepId);
    }

    private static Object completeStep(Request req) {
        User u = req.user();
        String stepId = req.param("step_id");
        JsonObject step = findStep(stepId == null ? "" : stepId);
        long p = progress(u, step);
        if (p >= 0 && p < step.get("need").getAsLong()) {
            throw new ApiError(BackendServer.REFUSED, "任务未完成");
        }
        if (!u.markDone(doneKey(stepId))) {
            throw new ApiError(BackendServer.REFUSED, "该任务已完成");
        }
        u.cashCents += BackendServer.cents(step.get("price").getAsString());
        return new Reply("领取成功 +" + step.get("price").getAsString() + "元", null);
    }

    private static JsonArray orders(Request req, String platform) {
        req.user();
        String status = req.param("status");
        if (!"0".equals(status) && !"1".equals(status) && !"2".equals(status)) {
            throw new ApiError(BackendServer.BAD_REQUEST, "status must be 0, 1 or 2");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : dataObject("findyr").getAsJsonObject("audit").getAsJsonArray(platform)) {
            if (e.getAsJsonObject().get("status").getAsString().equals(status)) {
                out.add(e);
            }
        }
        return out;
    }

    private static Object zqlSearch(Request req) {
        JsonObject body;
        try {
            body = JsonParser.parseString(req.bodyText).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(BackendServer.BAD_REQUEST, "body is not JSON");
        }
        JsonObject zql = dataObject("findyr").getAsJsonObject("zql");
        String saleId = text(body, "saleId");
        String key = saleId == null ? null : text(zql.getAsJsonObject("keys"), saleId);
        if (key == null || !BackendServer.md5(saleId + "-" + text(body, "partId") + "&" + key).equals(text(body, "sign"))) {
            throw new ApiError(BackendServer.SIGN_ERROR, "sign error");
        }
        String group = text(body, "groupCode");
        String q = text(body, "q");
        List<String> types = new ArrayList<>();
        if (body.has("typeIds") && body.get("typeIds").isJsonArray()) {
            body.getAsJsonArray("typeIds").forEach(t -> types.add(t.getAsString()));
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : zql.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            boolean inGroup = group == null || "0".equals(group);
            for (JsonElement g : r.getAsJsonArray("groups")) {
                inGroup |= g.getAsString().equals(group);
            }
            if (inGroup && (types.isEmpty() || types.contains(r.get("typeId").getAsString()))
                    && (q == null || r.get("title").getAsString().contains(q))) {
                hits.add(r);
            }
        }
        String orderBy = text(body, "orderBy");
        if ("1".equals(orderBy)) {
            hits.sort(Comparator.comparingLong((JsonObject r) -> Long.parseLong(r.get("amount").getAsString())).reversed());
        } else if ("2".equals(orderBy)) {
            hits.sort(Comparator.comparingLong((JsonObject r) -> r.get("created").getAsLong()).reversed());
        } else if ("3".equals(orderBy)) {
            hits.sort(Comparator.comparingLong((JsonObject r) -> Long.parseLong(r.get("completeCount").getAsString())).reversed());
        }
        int page = Math.max(1, number(text(body, "page"), 1));
        int size = Math.max(1, number(text(body, "pageSize"), 30));
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            records.add(hits.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("current", page);
        o.addProperty("pages", (hits.size() + size - 1) / size);
        o.add("records", records);
        o.addProperty("size", size);
        o.addProperty("total", hits.size());
        return o;
    }

    private static Object yuwanList(Request req) {
        Map<String, String> query = query(req);
        JsonObject yuwan = dataObject("findyr").getAsJsonObject("yuwan");
        String appId = query.getOrDefault("appId", "");
        String appKey = text(yuwan.getAsJsonObject("keys"), appId);
        if (appKey == null || !BackendServer.md5(appKey + query.get("mediaUserId") + appId).equals(query.get("sign"))) {
            throw new ApiError(BackendServer.SIGN_ERROR, "sign error");
        }
        int size = yuwan.get("pageSize").getAsInt();
        int page = Math.max(1, number(query.get("page"), 1));
        JsonArray list = yuwan.getAsJsonArray("list");
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            out.add(list.get(i));
        }
        return out;
    }

    private static int number(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(BackendServer.BAD_REQUEST, s + " is not a number");
        }
    }

    private static Map<String, String> query(Request req) {
        Map<String, String> m = new HashMap<>();
        if (req.query != null) {
            for (String pair : req.query.split("&")) {
                int i = pair.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(i < 0 ? "" : pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }
}
