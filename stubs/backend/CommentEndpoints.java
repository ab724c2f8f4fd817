package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import static backend.BackendServer.busData;
import static backend.BackendServer.dataObject;
import static backend.BackendServer.route;

/** The comment list of a video (module_common's CommentDialog): comments of data/comments.json by contentId, none for other ids. */
public final class CommentEndpoints {

    private CommentEndpoints() {
    }

    public static void register() {
        route("/api/Video/generalcommentinfo", req -> {
            JsonElement list = dataObject("comments").get(String.valueOf(req.param("contentId")));
            return busData(list == null ? new JsonArray() : list);
        });
    }
}
