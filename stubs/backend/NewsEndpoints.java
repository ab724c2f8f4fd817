// Stand-in for the news services the news tab calls (no registry serves them): the channel config and the articles of a channel.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendServer.ApiError;
import backend.BackendServer.Raw;
import backend.BackendServer.User;

import static backend.BackendServer.busData;
import static backend.BackendServer.dataObject;
import static backend.BackendServer.route;
import static backend.BackendServer.routeUnsigned;

/**
 * POST /config/news → [ChannelData{id, name}]; POST /api/News/getnewsbycategory (BusParam NewsListReq{categoryId})
 * → [NewsData{id, title, author, readNum, extra[], createdAt, contentUrl, categoryName, ...}] (no paging: every
 * call sends the channel's list); GET /news/article?id= → the article page.
 * Data file: news.json {channels:[{id, name}], articles:{channelId:[{id, title, author, readNum, extra, createdAt}]}}.
 * The reading-time reward: POST /task/getCookBookBrowseRule → AwardRulesData.BusData; POST /task/cookBookBrowseReward
 * (a round of browse_time seconds read) earns one browse-coin share, claimed in the task centre, and answers the new
 * rules; refused once wait_max_count shares wait or day_limit_count rounds are done today. Settings: taskCenter.json "reading".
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
        route("/task/getCookBookBrowseRule", req -> busData(readingRules(req.user())));
        route("/task/cookBookBrowseReward", req -> {
            User u = req.user();
            if (!readingRules(u).get("has_next").getAsBoolean()) {
                throw new ApiError(BackendServer.REFUSED, "今日阅读奖励已领完");
            }
            u.count("task:read:" + TaskEndpoints.today(), 1);
            return busData(readingRules(u));
        });
        routeUnsigned("/news/article", req -> {
            String id = req.query == null ? "" : req.query.replace("id=", "");
            return new Raw(BackendServer.OK, "text/html; charset=utf-8", "<html><body><h1>" + id + "</h1></body></html>");
        });
    }

    private static JsonObject readingRules(User u) {
        JsonObject reading = dataObject("taskCenter").getAsJsonObject("reading");
        JsonObject browse = dataObject("taskCenter").getAsJsonObject("browse");
        long rounds = u.counts.getOrDefault("task:read:" + TaskEndpoints.today(), 0L);
        long waiting = TaskEndpoints.browseLeft(u, browse);
        long maxWaiting = reading.get("wait_max_count").getAsLong();
        JsonObject o = new JsonObject();
        o.add("amount", browse.get("amount"));
        o.add("is_coin", browse.get("is_coin"));
        o.add("browse_time", reading.get("browse_time"));
        o.add("day_limit_count", reading.get("day_limit_count"));
        o.addProperty("today_count", rounds);
        o.addProperty("wait_count", waiting);
        o.addProperty("wait_limit_count", maxWaiting);
        o.addProperty("wait_max_count", maxWaiting);
        o.addProperty("has_next", waiting < maxWaiting && rounds < reading.get("day_limit_count").getAsLong());
        return o;
    }
}
