package com.yj.mcsdk;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.mcsdk.dialog.AsoNoticeDialog;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.module.aso.list.detail.AsoTaskDetailActivity;
import com.yj.mcsdk.module.aso.list.AsoTaskListActivity;
import com.yj.mcsdk.module.asoandcpa.AsoAndCpaTaskListActivity;
import com.yj.mcsdk.module.cpa.list.CpaTaskListActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TaskWallTest {

    @After
    public void stop() {
        McSdk.stop();
    }

    @Test
    public void openingTheTaskUiShowsTheServersTasks() throws Exception {
        McSdk.start(McSdk.APP_KEY, McSdk.APP_SECRET);
        SDKManager.get().setUserId("1001").startAsoTaskWithUI();
        // the app offers ASO and CPA tasks: the combined screen opens with 3 ASO, 1 CPA and 1 sign task
        Activity list = McSdk.follow(10000);
        assertTrue(String.valueOf(list), list instanceof AsoAndCpaTaskListActivity);
        RecyclerView aso = list.findViewById(R.id.recycler);
        RecyclerView cpa = list.findViewById(R.id.recycler_cpa);
        RecyclerView sign = list.findViewById(R.id.recycler_sign);
        assertTrue(McSdk.await(() -> aso.getAdapter().getItemCount() == 3 && cpa.getAdapter().getItemCount() == 1
                && sign.getAdapter().getItemCount() == 1, 10000));
    }

    @Test
    public void theListMatchesTheTaskTypesTheServerOffersTheApp() throws Exception {
        McSdk.start("mcaso001", "aso-secret-5678");
        SDKManager.get().setUserId("1002").startAsoTaskWithUI();
        Activity aso = McSdk.follow(10000);
        assertTrue(String.valueOf(aso), aso instanceof AsoTaskListActivity);
        RecyclerView rows = aso.findViewById(R.id.recycler);
        assertTrue(McSdk.await(() -> rows.getAdapter().getItemCount() == 3, 10000));
        // the app's own screens read the same list
        List<List<AsoTaskInfo>> got = new ArrayList<>();
        SDKManager.get().getAsoTaskList(got::add);
        assertTrue(McSdk.await(() -> !got.isEmpty(), 10000));
        assertEquals("Demo Reader", got.get(0).get(0).getAppName());
        assertEquals("demo reader", got.get(0).get(0).getKeyword());
        // and open a task from it: its notice, "start" leads to the task's screen
        SDKManager.get().openAsoTaskDetail(aso, got.get(0).get(0), new ArrayList<>(got.get(0)));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AsoNoticeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(String.valueOf(aso), McSdk.follow(10000) instanceof AsoTaskDetailActivity);

        McSdk.stop();
        McSdk.start("mccpa001", "cpa-secret-9012");
        SDKManager.get().setUserId("1002").startAsoTaskWithUI();
        Activity cpa = McSdk.follow(10000);
        assertTrue(String.valueOf(cpa), cpa instanceof CpaTaskListActivity);
    }

    @Test
    public void anAppKeyTheServerRefusesShowsTheFailure() throws Exception {
        McSdk.start("unknown1", "no-secret-0000");
        SDKManager.get().setUserId("1003").startAsoTaskWithUI();
        assertTrue(McSdk.await(() -> ShadowToast.showedToast("服务器异常，数据初始化失败，请稍候重试！"), 10000));
        assertNull(McSdk.follow(500));
    }
}
