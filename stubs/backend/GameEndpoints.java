// Stand-in for the app's backend server (no registry serves it): the mini games' calls (idiom guessing, prize wheel, scratch card).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer.ApiError;
import backend.BackendServer.Request;
import backend.BackendServer.User;

import static backend.BackendServer.busData;
import static backend.BackendServer.dataObject;
import static backend.BackendServer.route;

/**
 * Idiom guessing (guessIdiomsView, fooddatabycategory, guessIdioms), prize wheel (turnTableView,
 * turnTable) and scratch card (scratchCardView, scratchCard). Each game counts its plays per user
 * and day; a reward (coins) is the game's amount times the multiplier the app sends and is paid
 * into the user's coins. Data: games.json.
 */
public final class GameEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    private GameEndpoints() {
    }

    public static void register() {
        route("/game/guessIdiomsView", req -> busData(idiomState(req.user(), dataObject("games").getAsJsonObject("guess_idiom"))));
        route("/api/games/Idiom/fooddatabycategory", GameEndpoints::idiomQuestion);
        route("/game/guessIdioms", GameEndpoints::idiomAnswer);
        route("/game/turnTableView", GameEndpoints::turntableView);
        route("/game/turnTable", GameEndpoints::turntable);
        route("/game/scratchCardView", GameEndpoints::scratchCardView);
        route("/game/scratchCard", GameEndpoints::scratchCard);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static long played(User u, String game) {
        return u.count(game + ":" + today(), 0);
    }

    /** Counts one play of the game today; refused once the day's plays are used up. */
    private static long play(User u, String game, int max) {
        if (played(u, game) >= max) {
            throw new ApiError(BackendServer.REFUSED, "今日次数已用完");
        }
        return u.count(game + ":" + today(), 1);
    }

    private static int multiple(Request req) {
        int m = (int) req.longParam("multiple", 1);
        return Math.max(m, 1);
    }

    private static JsonObject idiomState(User u, JsonObject g) {
        int max = g.get("max_count").getAsInt();
        long amount = Long.parseLong(g.get("amount").getAsString());
        int inspire = g.get("inspire_multiple").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("amount", String.valueOf(amount));
        o.addProperty("content", g.get("content").getAsString());
        o.addProperty("account_balance", String.valueOf(u.coins));
        o.addProperty("inspire_error_rate", g.get("inspire_error_rate").getAsInt());
        o.addProperty("inspire_multiple", inspire);
        o.addProperty("is_coin", g.get("is_coin").getAsInt());
        o.addProperty("max_count", max);
        o.addProperty("multiple_amount", amount * inspire);
        o.add("show_amount", g.get("show_amount"));
        o.addProperty("spare_count", Math.max(0, max - played(u, "guessIdiom")));
        return o;
    }

    /** The next question of the user's round: two crossing idioms with the shared cell hidden. */
    private static Object idiomQuestion(Request req) {
        User u = req.user();
        JsonArray qs = dataObject("games").getAsJsonObject("guess_idiom").getAsJsonArray("questions");
        JsonObject q = qs.get((int) (played(u, "guessIdiom") % qs.size())).getAsJsonObject();
        JsonObject word = new JsonObject();
        for (String k : new String[]{"id", "word1", "word2", "option"}) {
            word.add(k, q.get(k));
        }
        JsonObject o = new JsonObject();
        o.add("word", word);
        o.add("wordDetails", q.get("wordDetails"));
        return busData(o);
    }

    /** An answer judged by the app (correct 1 or 0): a right one pays amount x multiple coins. */
    private static Object idiomAnswer(Request req) {
        User u = req.user();
        JsonObject g = dataObject("games").getAsJsonObject("guess_idiom");
        play(u, "guessIdiom", g.get("max_count").getAsInt());
        boolean correct = req.longParam("correct", 0) == 1;
        int multiple = multiple(req);
        long amount = Long.parseLong(g.get("amount").getAsString());
        long reward = correct ? amount * multiple : 0;
        u.coins += reward;
        JsonObject state = idiomState(u, g);
        JsonObject current = new JsonObject();
        current.addProperty("amount", String.valueOf(correct ? amount : 0));
        current.addProperty("inspire_multiple", multiple);
        current.addProperty("is_coin", g.get("is_coin").getAsInt());
        current.addProperty("multiple_amount", String.valueOf(reward));
        JsonObject next = new JsonObject();
        for (String k : new String[]{"amount", "inspire_error_rate", "inspire_multiple", "is_coin", "multiple_amount"}) {
            next.add(k, state.get(k));
        }
        JsonObject o = new JsonObject();
        o.addProperty("account_balance", String.valueOf(u.coins));
        o.addProperty("content", g.get("content").getAsString());
        o.add("current", current);
        o.addProperty("max_count", state.get("max_count").getAsInt());
        o.add("next", next);
        o.add("show_amount", g.get("show_amount"));
        o.addProperty("spare_count", state.get("spare_count").getAsInt());
        return busData(o);
    }

    private static Object turntableView(Request req) {
        User u = req.user();
        JsonObject g = dataObject("games").getAsJsonObject("turntable");
        JsonArray rate = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("rate")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("awardType", g.get("is_coin").getAsInt());
            rate.add(r);
        }
        JsonObject o = new JsonObject();
        o.addProperty("account_balance", String.valueOf(u.coins));
        o.addProperty("balance_count", Math.max(0, g.get("max_count").getAsInt() - played(u, "turnTable")));
        o.addProperty("content", g.get("content").getAsString());
        o.addProperty("error_rate", g.get("error_rate").getAsInt());
        o.addProperty("is_coin", g.get("is_coin").getAsInt());
        o.add("rate", rate);
        o.addProperty("multiple", g.get("multiple").getAsInt());
        o.addProperty("inspire_error_rate", g.get("inspire_error_rate").getAsInt());
        return busData(o);
    }

    /** The prize the app picked (its id) pays its amount x multiple coins. */
    private static Object turntable(Request req) {
        User u = req.user();
        JsonObject g = dataObject("games").getAsJsonObject("turntable");
        long id = req.longParam("id", -1);
        JsonObject prize = null;
        for (JsonElement e : g.getAsJsonArray("rate")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                prize = e.getAsJsonObject();
            }
        }
        if (prize == null) {
            throw new ApiError(BackendServer.BAD_REQUEST, "no such prize: " + id);
        }
        int max = g.get("max_count").getAsInt();
        long used = play(u, "turnTable", max);
        int multiple = multiple(req);
        long reward = Long.parseLong(prize.get("amount").getAsString()) * multiple;
        u.coins += reward;
        JsonObject o = new JsonObject();
        o.addProperty("account_balance", String.valueOf(u.coins));
        o.addProperty("balance_count", max - used);
        o.addProperty("balance_multiple", multiple);
        o.addProperty("inspire_multiple", multiple);
        o.addProperty("is_coin", g.get("is_coin").getAsInt());
        o.addProperty("reward", String.valueOf(reward));
        return busData(o);
    }

    /** A new card: its id (1 to 3) sets how many prize icons light up; its amount is kept for the payout. */
    private static Object scratchCardView(Request req) {
        User u = req.user();
        JsonObject g = dataObject("games").getAsJsonObject("scratch_card");
        JsonArray amounts = g.getAsJsonArray("amounts");
        int id = 1 + RANDOM.nextInt(3);
        String amount = amounts.get(id - 1).getAsString();
        u.props.put("scratch_card_amount", amount);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("amount", amount);
        o.addProperty("account_balance", String.valueOf(u.coins));
        o.addProperty("balance_count", Math.max(0, g.get("max_count").getAsInt() - played(u, "scratchCard")));
        o.addProperty("content", g.get("content").getAsString());
        o.addProperty("multiple", g.get("multiple").getAsInt());
        o.addProperty("inspire_error_rate", g.get("inspire_error_rate").getAsInt());
        o.addProperty("error_rate", g.get("error_rate").getAsInt());
        o.addProperty("is_coin", g.get("is_coin").getAsInt());
        return busData(o);
    }

    /** The scratched card pays its amount x multiple coins. */
    private static Object scratchCard(Request req) {
        User u = req.user();
        JsonObject g = dataObject("games").getAsJsonObject("scratch_card");
        String amount = u.props.remove("scratch_card_amount");
        if (amount == null) {
            throw new ApiError(BackendServer.REFUSED, "no card to scratch");
        }
        int max = g.get("max_count").getAsInt();
        long used = play(u, "scratchCard", max);
        int multiple = multiple(req);
        long reward = Long.parseLong(amount) * multiple;
        u.coins += reward;
        JsonObject o = new JsonObject();
        o.addProperty("balance_count", max - used);
        o.addProperty("account_balance", String.valueOf(u.coins));
        o.addProperty("is_coin", g.get("is_coin").getAsInt());
        o.addProperty("reward", String.valueOf(reward));
        o.addProperty("inspire_multiple", multiple);
        o.addProperty("balance_multiple", multiple);
        return busData(o);
    }
}
