package com.yj.mcsdk;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.cpa.list.CpaTaskListActivity;
import com.yj.mcsdk.module.cpa.list.detail.CpaTaskDetailActivity;
import com.yj.mcsdk.module.cpa.list.detail.IdentityInputView;
import com.yj.mcsdk.util.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CpaTaskTest {

    @After
    public void stop() {
        McSdk.stop();
    }

    @Test
    public void aCpaTaskOpensItsDetailAndApplies() throws Exception {
        Application app = McSdk.start("mccpa001", "cpa-secret-9012");
        ShadowSettings.setCanDrawOverlays(true);
        new Phone(app).front(app.getPackageName());
        SDKManager.get().setUserId("1007").startAsoTaskWithUI();
        Activity list = McSdk.follow(10000);
        assertTrue(String.valueOf(list), list instanceof CpaTaskListActivity);
        Field f = CpaTaskListActivity.class.getDeclaredField("cpaRecyclerView");
        f.setAccessible(true);
        RecyclerView rows = (RecyclerView) f.get(list);
        assertTrue(McSdk.await(() -> rows.getAdapter().getItemCount() == 1, 10000));
        McSdk.layout(rows);
        rows.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Activity detail = McSdk.follow(10000);
        assertTrue(String.valueOf(detail), detail instanceof CpaTaskDetailActivity);
        assertEquals("Demo Shop", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        // "start" runs the chain: the task is applied for and held by this user
        detail.findViewById(R.id.btnStart).performClick();
        List<CpaTaskInfo> tasks = new ArrayList<>();
        boolean held = false;
        for (int i = 0; i < 10 && !held; i++) {
            McSdk.await(() -> false, 1000);
            tasks.clear();
            SDKManager.get().getCpaTaskList(tasks::addAll);
            held = McSdk.await(() -> !tasks.isEmpty(), 3000) && tasks.get(0).isUnderway();
        }
        assertTrue(held);
    }

    @Test
    public void aPhoneNumberTypedBeforeTheSubmitIsTaken() {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        IdentityInputView phone = new IdentityInputView(detail);
        phone.setStepType(1, "");
        ((EditText) phone.findViewById(R.id.et_step)).setText("13800138000");
        // CpaSubmitTask posts this, then reads the state and sends the number
        EventBus.getInstance().post("CPA_SUBMIT_PhONE", "");
        assertEquals(3, IdentityInputView.phoneState);
        assertEquals("13800138000", IdentityInputView.phoneNumber);
    }
}
