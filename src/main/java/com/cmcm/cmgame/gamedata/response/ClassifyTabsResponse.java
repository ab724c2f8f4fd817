package com.cmcm.cmgame.gamedata.response;

import com.cmcm.cmgame.account.CommonResponse;
import com.cmcm.cmgame.gamedata.model.ClassifyTabsData;
import com.google.gson.annotations.SerializedName;

/** Reply of /xyx_sdk/config/get_classify_tabs. */
public class ClassifyTabsResponse {
    @SerializedName("resp_common")
    private CommonResponse respCommon;

    @SerializedName("data")
    private ClassifyTabsData data;

    public CommonResponse getRespCommon() {
        return respCommon;
    }

    public ClassifyTabsData getData() {
        return data;
    }

    public boolean isSuccess() {
        return respCommon != null && respCommon.getRet() == 0;
    }
}
