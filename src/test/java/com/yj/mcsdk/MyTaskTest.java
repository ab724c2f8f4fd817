package com.yj.mcsdk;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.mcsdk.http.EncryptedRequestBody;
import com.yj.mcsdk.http.HttpClientFactory;
import com.yj.mcsdk.http.request.HttpResponse;
import com.yj.mcsdk.manager.AppConfig;
import com.yj.mcsdk.module.aso.list.AsoTaskListActivity;
import com.yj.mcsdk.module.mytask.list.MyTaskActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyTaskTest {

    @After
    public void stop() {
        McSdk.stop();
    }

    /** An ASO step push as the SDK sends it (encrypted body, app key as parameter). */
    private static JSONObject push(int taskId, int boostStep, String... screenshots) throws Exception {
        JSONObject req = TaskApiClient.getInstance().buildBaseParams();
        JSONObject bus = new JSONObject();
        bus.put("BoostStep", boostStep);
        bus.put("TaskId", taskId);
        bus.put("ScreenshotPaths", new JSONArray(screenshots));
        req.put("BusParam", bus);
        HttpResponse<String, String> r = HttpClientFactory.post(ApiUrls.getTaskUrl())
                .body(new EncryptedRequestBody(TaskApiClient.getInstance().signRequest(req.toString())))
                .param("appKey", AppConfig.getInstance().getToken())
                .perform(String.class, String.class);
        return new JSONObject(r.getBody());
    }

    private static RecyclerView list(Activity a, String field) throws Exception {
        Field f = MyTaskActivity.class.getDeclaredField(field);
        f.setAccessible(true);
        return (RecyclerView) f.get(a);
    }

    @Test
    public void myTasksListEachReviewState() throws Exception {
        McSdk.start("mcaso001", "aso-secret-5678");
        SDKManager.get().setUserId("1006");
        // task 103 held past its 1 s locking time fails; done again (no screenshots needed) it passes
        assertTrue(push(103, 2).getBoolean("IsSuccess"));
        Thread.sleep(1200);
        assertTrue(push(103, 2).getBoolean("IsSuccess"));
        assertTrue(push(103, 8).getBoolean("IsSuccess"));
        // a screenshot task without screenshots is refused, with one it waits for review
        assertTrue(push(101, 2).getBoolean("IsSuccess"));
        // one task at a time
        assertEquals("您有进行中的任务，请先完成", push(103, 2).getString("Msg"));
        JSONObject refused = push(101, 8);
        assertFalse(refused.getBoolean("IsSuccess"));
        assertEquals("请上传截图", refused.getString("Msg"));
        assertTrue(push(101, 8, ApiUrls.getFileUrlPrefix() + "upload-1.jpg").getBoolean("IsSuccess"));
        // a task with none left can't be applied for
        assertEquals("任务已抢光", push(102, 2).getString("Msg"));

        // the ASO list's "my tasks" opens the three tabs
        SDKManager.get().startAsoTaskWithUI();
        Activity aso = McSdk.follow(10000);
        assertTrue(String.valueOf(aso), aso instanceof AsoTaskListActivity);
        aso.findViewById(R.id.my_task).performClick();
        Activity mine = McSdk.follow(10000);
        assertTrue(String.valueOf(mine), mine instanceof MyTaskActivity);
        assertTrue(McSdk.await(() -> {
            try {
                return list(mine, "recyclerAuditing").getAdapter().getItemCount() == 1
                        && list(mine, "recyclerComplete").getAdapter().getItemCount() == 1
                        && list(mine, "recyclerFail").getAdapter().getItemCount() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 10000));
    }
}
