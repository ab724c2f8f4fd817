package com.cmcm.cmgame.gamedata.response;

import com.cmcm.cmgame.account.CommonResponse;
import com.cmcm.cmgame.gamedata.model.GameInfoData;
import com.google.gson.annotations.SerializedName;

/** Reply of /xyx_sdk/config/get_game_info. */
public class GameInfoResponse {
    @SerializedName("resp_common")
    private CommonResponse respCommon;

    @SerializedName("data")
    private GameInfoData data;

    public CommonResponse getRespCommon() {
        return respCommon;
    }

    public GameInfoData getData() {
        return data;
    }

    public boolean isSuccess() {
        return respCommon != null && respCommon.getRet() == 0;
    }
}
