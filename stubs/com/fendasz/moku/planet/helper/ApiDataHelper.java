// Stand-in for the Moku task SDK's task list source (com.fendasz.moku, no public artifact): the SDK's
// own server is not rebuilt, so a started SDK offers no tasks (an empty list) and one not started reports
// an error, each on the main looper.
package com.fendasz.moku.planet.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fendasz.moku.planet.entity.ApiDataCallBack;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData;

import java.util.ArrayList;
import java.util.List;

public class ApiDataHelper {
    private static ApiDataHelper instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ApiDataHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ApiDataHelper();
        }
        return instance;
    }

    public void getTaskList(Context context, ApiDataCallBack<? super List<ClientSampleTaskData>> callBack) {
        handler.post(() -> {
            if (MokuHelper.userId == null) {
                callBack.error(-1, "sdk not started");
            } else {
                callBack.success(0, new ArrayList<>());
            }
        });
    }

    public void closeDisposable() {
        handler.removeCallbacksAndMessages(null);
    }
}
