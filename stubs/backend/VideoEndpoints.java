// Stand-in for the short-video service and the video config calls of the app's backend (no registry serves them): categories, feeds, the float config.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendServer.ApiError;
import backend.BackendServer.Raw;
import backend.BackendServer.Request;

import static backend.BackendServer.busData;
import static backend.BackendServer.dataObject;
import static backend.BackendServer.route;
import static backend.BackendServer.routeUnsigned;

/**
 * Signed POSTs in the usual envelope:
 * /config/video → {busData:[{id, name}]} (VideoCategoryData);
 * /api/Video/bycategoryid BusParam {categoryId, pageNum} ("0" all) → {busData:[VideoData]} (20 a page);
 * /api/Video/general BusParam {pageNum, pageSize, CategoryId} (0 all) and
 * /api/Video/videolist BusParam {categoryName, pageNum, pageSize} ("" all) → CategoryData
 * {busData:[{contentId, threadId, title, userName, header, imageUrl, video, likeCount, commentCount, favoriteCount}], hasNext, isRecommend, recommendTag, total};
 * /config/cookBook → {busData:{index_window_left1.., detail_window_left1.., {img, status, view_type}}} (WindowFloatConfigData).
 * Media: GET /video/v/<id>.mp4 is the video address (the player stand-in opens no file); GET /video/cover.png a solid cover.
 * Data file: video.json {categories, videos:[{id, categoryId, title, userName, likeCount, commentCount, favoriteCount, videoTime}], cookBook}; a video's comments are in comments.json by its id (CommentEndpoints).
 */
public final class VideoEndpoints {

    private VideoEndpoints() {
    }

    public static void register() {
        route("/config/video", req -> busData(dataObject("video").getAsJsonArray("categories")));
        route("/config/cookBook", req -> busData(dataObject("video").getAsJsonObject("cookBook")));
        route("/api/Video/bycategoryid", VideoEndpoints::byCategory);
        route("/api/Video/general", req -> page(req, req.param("CategoryId"), true));
        route("/api/Video/videolist", req -> page(req, req.param("categoryName"), false));
        routeUnsigned("/video/cover.png", req -> new Raw(BackendServer.OK, "image/png", ContentEndpoints.solidPng(0x445566, 72, 128)));
    }

    private static String base() {
        return BackendServer.baseUrl();
    }

    /** The videos of a category: by id ("0"/empty = all) or, byId false, by name ("" = all). */
    private static JsonArray videos(String category, boolean byId) {
        JsonObject data = dataObject("video");
        String id = category;
        if (!byId && category != null && !category.isEmpty()) {
            id = null;
            for (JsonElement c : data.getAsJsonArray("categories")) {
                if (category.equals(c.getAsJsonObject().get("name").getAsString())) {
                    id = c.getAsJsonObject().get("id").getAsString();
                }
            }
            if (id == null) {
                throw new ApiError(BackendServer.BAD_REQUEST, "no category " + category);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            if (id == null || id.isEmpty() || "0".equals(id) || id.equals(e.getAsJsonObject().get("categoryId").getAsString())) {
                out.add(e);
            }
        }
        return out;
    }

    private static Object byCategory(Request req) {
        JsonArray list = new JsonArray();
        JsonArray all = videos(req.param("categoryId"), true);
        long from = (req.longParam("pageNum", 1) - 1) * 20;
        for (long i = Math.max(from, 0); i < Math.min(all.size(), from + 20); i++) {
            JsonObject v = all.get((int) i).getAsJsonObject();
            JsonObject item = new JsonObject();
            String id = v.get("id").getAsString();
            item.addProperty("id", id);
            item.addProperty("categoryId", v.get("categoryId").getAsString());
            item.addProperty("title", v.get("title").getAsString());
            item.addProperty("videoAuthor", v.get("userName").getAsString());
            item.addProperty("authorHeadUrl", base() + "/video/cover.png?id=" + id);
            item.addProperty("bsyImgUrl", base() + "/video/cover.png?id=" + id);
            item.addProperty("shareImage", base() + "/video/cover.png?id=" + id);
            item.addProperty("bsyUrl", base() + "/video/v/" + id + ".mp4");
            item.addProperty("loveCount", v.get("likeCount").getAsString());
            item.addProperty("commentCount", v.get("commentCount").getAsString());
            item.addProperty("watchCount", v.get("favoriteCount").getAsString());
            item.addProperty("videoTime", v.get("videoTime").getAsString());
            list.add(item);
        }
        return busData(list);
    }

    /** One page of a feed as CategoryData; pageNum starts at 1, a page past the end is empty. */
    private static Object page(Request req, String category, boolean byId) {
        JsonArray all = videos(category, byId);
        long pageNum = req.longParam("pageNum", 1);
        long pageSize = req.longParam("pageSize", 20);
        if (pageNum < 1 || pageSize < 1) {
            throw new ApiError(BackendServer.BAD_REQUEST, "pageNum and pageSize start at 1");
        }
        JsonArray list = new JsonArray();
        long from = (pageNum - 1) * pageSize;
        for (long i = from; i < Math.min(all.size(), from + pageSize); i++) {
            JsonObject v = all.get((int) i).getAsJsonObject();
            String id = v.get("id").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("isVideo", true);
            item.addProperty("contentId", v.get("id").getAsLong());
            item.addProperty("threadId", v.get("id").getAsLong());
            item.addProperty("title", v.get("title").getAsString());
            item.addProperty("userName", v.get("userName").getAsString());
            item.addProperty("header", base() + "/video/cover.png?id=" + id);
            item.addProperty("imageUrl", base() + "/video/cover.png?id=" + id);
            item.addProperty("video", base() + "/video/v/" + id + ".mp4");
            item.addProperty("likeCount", v.get("likeCount").getAsString());
            item.addProperty("commentCount", v.get("commentCount").getAsString());
            item.addProperty("favoriteCount", v.get("favoriteCount").getAsString());
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("busData", list);
        data.addProperty("hasNext", from + pageSize < all.size());
        data.addProperty("isRecommend", false);
        data.addProperty("recommendTag", "");
        data.addProperty("total", all.size());
        return data;
    }
}
