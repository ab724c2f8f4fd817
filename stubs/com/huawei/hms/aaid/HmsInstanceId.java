// Stand-in for Huawei HMS's HmsInstanceId (com.huawei.hms.aaid, no public artifact): the app instance's id and push token, made once per app and kept.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.entity.AAIDResult;
import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {
    private static final String AAID = UUID.randomUUID().toString();

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public Task<AAIDResult> getAAID() {
        return new Task<>(new AAIDResult(AAID), null);
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (appId == null || appId.isEmpty()) {
            throw new ApiException("client/app_id missing");
        }
        return "hms-" + scope + "-" + appId + "-" + AAID;
    }
}
