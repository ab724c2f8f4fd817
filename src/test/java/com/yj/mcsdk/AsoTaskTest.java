package com.yj.mcsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.recyclerview.widget.RecyclerView;

import com.yj.mcsdk.module.ad.WebViewActivity;
import com.yj.mcsdk.module.aso.list.ImageViewerActivity;
import com.yj.mcsdk.module.aso.list.detail.AsoTaskDetailActivity;
import com.yj.mcsdk.module.mytask.list.MyTaskInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AsoTaskTest {

    @After
    public void stop() {
        McSdk.stop();
    }

    @Test
    public void anAsoTaskRunsItsChainAndEndsPendingReview() throws Exception {
        Application app = McSdk.start("mcaso001", "aso-secret-5678");
        ShadowSettings.setCanDrawOverlays(true);
        Phone phone = new Phone(app);
        phone.install("com.example.market");
        phone.front(app.getPackageName());
        SDKManager.get().setUserId("1004").startAsoTaskWithUI();
        Activity list = McSdk.follow(10000);
        RecyclerView rows = list.findViewById(R.id.recycler);
        assertTrue(McSdk.await(() -> rows.getAdapter().getItemCount() == 3, 10000));
        McSdk.layout(rows);
        // the first task (a screenshot task), its notice, "start"
        rows.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        ActivityController<? extends Activity> detailController = McSdk.followController(10000);
        Activity detail = detailController.get();
        assertTrue(String.valueOf(detail), detail instanceof AsoTaskDetailActivity);

        // the user picks the screenshot
        detail.findViewById(R.id.iv_screenshot).performClick();
        File png = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));

        detail.findViewById(R.id.btnStart).performClick();
        // the chain opens the market on the keyword: the user installs the app there and opens it
        Intent market = McSdk.awaitIntent(i -> "com.example.market".equals(i.getPackage()), 15000);
        assertNotNull("market not opened", market);
        assertEquals("market://search?q=demo reader", market.getData().toString());
        detailController.pause().stop();
        phone.front("com.example.market");
        phone.install("com.example.demoreader");
        McSdk.await(() -> false, 1500);
        phone.front("com.example.demoreader");
        // it runs 3 seconds, then the user comes back
        McSdk.await(() -> false, 4500);
        phone.front(app.getPackageName());
        detailController.start().resume();
        Button start = detail.findViewById(R.id.btnStart);
        assertTrue(String.valueOf(start.getText()), McSdk.await(() -> "待审核".contentEquals(start.getText()), 15000));

        List<MyTaskInfo> auditing = new ArrayList<>();
        SDKManager.get().getAsoAuditingTaskList((a, passed, failed) -> auditing.addAll(a));
        assertTrue(McSdk.await(() -> !auditing.isEmpty(), 10000));
        assertEquals("Demo Reader", auditing.get(0).getAppName());
    }

    @Test
    public void theBannerOpensItsAdPageAndAnExampleOpensTheViewer() throws Exception {
        Application app = McSdk.start("mcaso001", "aso-secret-5678");
        SDKManager.get().setUserId("1008").startAsoTaskWithUI();
        Activity list = McSdk.follow(10000);
        ViewPager banner = list.findViewById(R.id.guide_vp);
        assertTrue(McSdk.await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 1, 10000));
        McSdk.layout(banner);
        banner.getChildAt(0).performClick();
        Activity ad = McSdk.follow(5000);
        assertTrue(String.valueOf(ad), ad instanceof WebViewActivity);
        assertTrue(ad.getIntent().getStringExtra("url").endsWith("/mcsdk/ad/1"));
        ad.finish();

        RecyclerView rows = list.findViewById(R.id.recycler);
        assertTrue(McSdk.await(() -> rows.getAdapter().getItemCount() == 3, 10000));
        McSdk.layout(rows);
        rows.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Activity detail = McSdk.follow(10000);
        detail.findViewById(R.id.iv_example).performClick();
        Activity viewer = McSdk.follow(5000);
        assertTrue(String.valueOf(viewer), viewer instanceof ImageViewerActivity);
        assertEquals("1", ((TextView) viewer.findViewById(R.id.tv_sum_page)).getText().toString());
    }
}
