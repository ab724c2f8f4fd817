// Stand-in for the news services the news tab calls (no registry serves them): the channel config and the articles of a channel.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendServer.ApiError;
import backend.BackendServer.Raw;

import static backend.BackendServer.busData;
import static backend.BackendServer.dataObject;
import static backend.BackendServer.route;
import static backend.BackendServer.routeUnsigned;

/**
 * POST /config/news → [ChannelData{id, name}]; POST /api/News/getnewsbycategory (BusParam NewsListReq{categoryId})
 * → [NewsData{id, title, author, readNum, extra[], createdAt, contentUrl, categoryName, ...}] (no paging: every
 * call sends the channel's list); GET /news/article?id= → the article page.
 * Data file: news.json {channels:[{id, name}], articles:{channelId:[{id, title, author, readNum, extra, createdAt}]}}.
 */
public final class NewsEndpoints {

    private NewsEndpoints() {
    }

    public static void register() {
        route("/config/news", req -> busData(dataObject("news").get("channels")));
        route("/api/News/getnewsbycategory", req -> {
            String channel = req.param("categoryId");
            JsonElement list = dataObject("news").getAsJsonObject("articles").get(channel == null ? "" : channel);
            if (list == null) {
                throw new ApiError(BackendServer.BAD_REQUEST, "no such channel: " + channel);
            }
            JsonArray news = new JsonArray();
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("categoryName", channel);
                item.addProperty("contentUrl", BackendServer.baseUrl() + "/news/article?id=" + item.get("id").getAsString());
                news.add(item);
            }
            return busData(news);
        });
        routeUnsigned("/news/article", req -> {
            String id = req.query == null ? "" : req.query.replace("id=", "");
            return new Raw(BackendServer.OK, "text/html; charset=utf-8", "<html><body><h1>" + id + "</h1></body></html>");
        });
    }
}
