/*
 * Builds the JSON body of a game token request from app, device, account and client values each
 * time toJsonString is called. It writes into the params object inherited from BaseRequestParams.
 */
package com.cmcm.cmgame.remote.request;

import android.content.Context;

import com.cmcm.cmgame.remote.AccountManager;
import com.cmcm.cmgame.utils.AppContext;
import com.cmcm.cmgame.utils.DensityUtils;
import com.cmcm.cmgame.utils.VersionUtils;

import java.util.Random;

public class GameTokenRequestParams extends BaseRequestParams {
    @Override
    public String toJsonString() {
        Context context = AppContext.getContext();
        // addProperty replaces an existing key, so repeated calls overwrite the earlier values
        // instead of duplicating them.
        params.addProperty("app_id", AppContext.getAppId());
        params.addProperty("device_id", DensityUtils.getDeviceId(context));
        params.addProperty("client_ver", Integer.toString(VersionUtils.getVersionCode(context)));
        params.addProperty("client_cn", "");
        params.addProperty("client_iid", AppContext.getClientIid());
        params.addProperty("token", AccountManager.getInstance().getBizToken());
        params.addProperty("uid", Long.toString(AppContext.getUid()));
        params.addProperty("restore_payload", AccountManager.getInstance().getRestorePayload());
        // The echo token is the current time in whole seconds, as a string.
        params.addProperty("echo_token", Long.toString(System.currentTimeMillis() / 1000));

        params.addProperty("access_key", "YOUR_ACCESS_KEY");
        params.addProperty("request_id", generateRequestId());

        return params.toString();
    }

    /**
     * Joins the current milliseconds and a random int, both in hex: 255 ms and random 16 give
     * "ff-10". nextInt with this bound is never negative, so the second part has no minus sign.
     */
    private String generateRequestId() {
        return Long.toHexString(System.currentTimeMillis()) + "-" +
                Integer.toHexString((new Random()).nextInt(Integer.MAX_VALUE));
    }
}
