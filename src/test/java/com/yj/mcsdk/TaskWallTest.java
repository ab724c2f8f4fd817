package com.yj.mcsdk;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.mcsdk.module.asoandcpa.AsoAndCpaTaskListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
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
        // the app offers ASO and CPA tasks: the combined list opens with 3 ASO, 1 CPA and 1 sign task
        Activity list = McSdk.follow(10000);
        assertTrue(String.valueOf(list), list instanceof AsoAndCpaTaskListActivity);
        RecyclerView rows = list.findViewById(R.id.recycler);
        assertTrue(McSdk.await(() -> rows.getAdapter().getItemCount() == 5, 10000));
    }
}
