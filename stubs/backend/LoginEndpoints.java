// Stand-in for the app's backend server (no registry serves it): the invite binding the login screens send after signing in.
package backend;

import com.google.gson.JsonObject;

import backend.BackendServer.ApiError;
import backend.BackendServer.Request;
import backend.BackendServer.User;

import static backend.BackendServer.busData;
import static backend.BackendServer.dataObject;
import static backend.BackendServer.route;

/**
 * After a WeChat login the app reads the clipboard: "yqm" + an invite code binds the inviter
 * (/task/inviteCode {code}), other text asks for a binding by device feature (/invite/bindParent
 * {feature}). An invite code is the inviter's user id. Reply class of /task/inviteCode:
 * frame.api.dto.InviteCodeData.
 */
public final class LoginEndpoints {

    private LoginEndpoints() {
    }

    public static void register() {
        route("/task/inviteCode", LoginEndpoints::inviteCode);
        route("/invite/bindParent", LoginEndpoints::bindParent);
    }

    /** Binds the inviter whose id is BusParam.code, while the user's invite window is open, and pays the user user.json's invite_code_coins. */
    private static Object inviteCode(Request req) {
        User u = req.user();
        String code = req.param("code");
        if (u.inviteSecondsLeft() == 0) {
            throw new ApiError(BackendServer.REFUSED, "invite code can no longer be entered");
        }
        User inviter = null;
        try {
            inviter = code == null ? null : BackendServer.user(Integer.parseInt(code.trim()));
        } catch (NumberFormatException e) {
            // not an id: no such code
        }
        if (inviter == null || inviter == u) {
            throw new ApiError(BackendServer.REFUSED, "no such invite code");
        }
        u.parentId = inviter.id;
        long coins = dataObject("user").get("invite_code_coins").getAsLong();
        u.coins += coins;
        JsonObject o = new JsonObject();
        o.addProperty("amount", String.valueOf(coins));
        o.addProperty("is_coin", 1);
        return busData(o);
    }

    /** Binds the inviter who shared to a device of this feature (none is recorded here): replies whether one was bound. */
    private static Object bindParent(Request req) {
        User u = req.user();
        JsonObject o = new JsonObject();
        o.addProperty("feature", req.param("feature"));
        o.addProperty("bound", u.parentId != 0);
        return busData(o);
    }
}
