package com.yj.mcsdk;

import android.app.Activity;
import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.mcsdk.dialog.NoticeDialog;
import com.yj.mcsdk.module.mytask.list.MyTaskInfo;
import com.yj.mcsdk.module.sign.detail.SignTaskDetailActivity;
import com.yj.mcsdk.module.sign.detail.task.AppTaskAction;
import com.yj.mcsdk.module.sign.detail.task.AppTaskState;
import com.yj.mcsdk.module.sign.detail.task.TaskRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignTaskTest {

    @After
    public void stop() {
        McSdk.stop();
    }

    @Test
    public void aSignInTaskAppliesRunsAndClaims() throws Exception {
        Application app = McSdk.start(McSdk.APP_KEY, McSdk.APP_SECRET);
        ShadowSettings.setCanDrawOverlays(true);
        Phone phone = new Phone(app);
        phone.install("com.example.news");
        phone.front(app.getPackageName());
        SDKManager.get().setUserId("1005").startAsoTaskWithUI();
        Activity list = McSdk.follow(10000);
        RecyclerView sign = list.findViewById(R.id.recycler_sign);
        assertTrue(McSdk.await(() -> sign.getAdapter().getItemCount() == 1, 10000));
        McSdk.layout(sign);
        sign.getChildAt(0).performClick();
        ActivityController<? extends Activity> detailController = McSdk.followController(10000);
        Activity detail = detailController.get();
        assertTrue(String.valueOf(detail), detail instanceof SignTaskDetailActivity);

        // apply, then the chain opens the app for its 3 seconds
        detail.findViewById(R.id.btnStart).performClick();
        assertTrue(McSdk.awaitIntent(i -> "com.example.news".equals(i.getComponent() == null ? null : i.getComponent().getPackageName()), 15000) != null);
        detailController.pause().stop();
        phone.front("com.example.news");
        McSdk.await(() -> false, 4500);
        phone.front(app.getPackageName());
        detailController.start().resume();
        // the finish dialog shows, the run is reported ("任务已完成")
        assertTrue(McSdk.await(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowToast.showedToast("任务已完成"), 10000));
        // back claims the day's reward: it shows as passed in "my tasks"
        detail.onBackPressed();
        List<MyTaskInfo> passed = new ArrayList<>();
        for (int i = 0; i < 10 && passed.isEmpty(); i++) {
            List<MyTaskInfo> got = new ArrayList<>();
            SDKManager.get().getAsoAuditingTaskList((a, p, f) -> {
                got.add(null);
                passed.addAll(p);
            });
            McSdk.await(() -> !got.isEmpty(), 3000);
        }
        assertEquals("Demo News", passed.get(0).getAppName());
        assertTrue(passed.get(0).getNotes(), passed.get(0).getNotes().contains("签到第1天"));
    }

    @Test
    public void theRunStepIsNotDoneForARecordWithoutItsTaskOrForNoState() {
        assertFalse(new AppTaskAction() {
            boolean check() {
                return canRun(new TaskRecord(), new AppTaskState()) || isFinished(null);
            }
        }.check());
    }
}
