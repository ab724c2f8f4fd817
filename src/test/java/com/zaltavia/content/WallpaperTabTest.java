package com.zaltavia.content;

import static com.zaltavia.content.ContentTestSupport.await;
import static com.zaltavia.content.ContentTestSupport.mainScreenTab;
import static com.zaltavia.content.ContentTestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.zaltavia.module_wallpaper.R;
import com.zaltavia.module_wallpaper.activity.WallpaperDetailActivity;
import com.zaltavia.module_wallpaper.adapter.WallpaperListAdapter;
import com.zaltavia.module_wallpaper.fragment.WallpaperFragment;
import com.zaltavia.module_wallpaper.fragment.WallpaperListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTabTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        ContentTestSupport.start();
        app = org.robolectric.RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        ContentTestSupport.stop();
    }

    private static WallpaperListFragment page(Fragment home, String cid) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof WallpaperListFragment && cid.equals(f.requireArguments().getString("param"))) {
                return (WallpaperListFragment) f;
            }
        }
        return null;
    }

    @Test
    public void channelsFromTheServiceListTheirWallpapersAndOneIsSetAsHomeScreen() throws Exception {
        // the main screen's tab of this page type: its fragment from the provider ARouter finds
        Fragment home = mainScreenTab(23, WallpaperFragment.class);
        AppCompatActivity a = (AppCompatActivity) home.requireActivity();
        ViewPager pager = home.requireView().findViewById(R.id.viewpager);
        await("channels", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        assertEquals("风景大片", pager.getAdapter().getPageTitle(1));

        // the channel dialog turns the pager to the chosen channel, whose page loads its wallpapers
        home.requireView().findViewById(R.id.btnMore).performClick();
        idle();
        RecyclerView channels = ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView);
        await("channel items", () -> channels.findViewHolderForAdapterPosition(1) != null);
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        await("landscape page", () -> page(home, "9") != null);
        RecyclerView rv = page(home, "9").requireView().findViewById(R.id.mRecyclerView);
        WallpaperListAdapter adapter = (WallpaperListAdapter) rv.getAdapter();
        await("landscapes", () -> adapter.getData().size() == 4 && rv.findViewHolderForAdapterPosition(0) != null);
        // the next page (start 11) is empty: paging ends
        adapter.getLoadMoreModule().loadMoreToLoading();
        await("end of landscapes", () -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        assertEquals(4, adapter.getData().size());

        // full size, then set as the home screen
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        String url = (String) open.getSerializableExtra("obj");
        assertEquals(BackendServer.baseUrl() + "/wallpaper/img.png?id=901", url);
        WallpaperDetailActivity d = Robolectric.buildActivity(WallpaperDetailActivity.class, open).setup().get();
        assertNotNull(d.<ImageView>findViewById(R.id.iv_bg));
        d.findViewById(R.id.tv_setting_wallpaper).performClick();
        idle();
        Dialog setting = ShadowDialog.getLatestDialog();
        setting.findViewById(R.id.tv_setting_desk).performClick();
        assertFalse(setting.isShowing());
        WallpaperManager wm = WallpaperManager.getInstance(app);
        await("home screen wallpaper", () -> shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK));
        assertTrue(ShadowToast.showedToast("设置成功"));
    }
}
