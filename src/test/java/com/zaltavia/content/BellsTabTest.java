package com.zaltavia.content;

import static com.zaltavia.content.ContentTestSupport.await;
import static com.zaltavia.content.ContentTestSupport.mainScreenTab;
import static com.zaltavia.content.ContentTestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltavia.frame.api.http.ServerSetting;
import com.zaltavia.module_bells.BellsDetailsActivity;
import com.zaltavia.module_bells.MainActivity;
import com.zaltavia.module_bells.R;
import com.zaltavia.module_bells.adapter.BellsHomeAdapter;
import com.zaltavia.module_bells.data.BellsData;
import com.zaltavia.module_bells.fragment.HomeFragment;
import com.zaltavia.module_bells.fragment.HomeListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class BellsTabTest {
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

    private static HomeListFragment tab(Fragment home, String categoryId) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof HomeListFragment && categoryId.equals(f.requireArguments().getString("param"))) {
                return (HomeListFragment) f;
            }
        }
        throw new AssertionError("no tab " + categoryId);
    }

    private static RecyclerView list(HomeListFragment tab) {
        return tab.requireView().findViewById(R.id.mRecylerview);
    }

    /** The player knows each ring of the list (as played from the server the app is pointed at). */
    private static void playable(BellsHomeAdapter adapter) {
        for (BellsData d : adapter.getData()) {
            String url = ServerSetting.redirect(HttpUrl.get("http://cdnringbd.shoujiduoduo.com/" + d.getMp3Url())).toString();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    @Test
    public void tabListsRingsPerCategoryPlaysOneSetsItAndClearsOtherTabs() throws Exception {
        // the main screen's tab of this page type: its fragment from the provider ARouter finds
        Fragment home = mainScreenTab(22, HomeFragment.class);
        ViewPager pager = home.requireView().findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("热歌", pager.getAdapter().getPageTitle(1));

        HomeListFragment featured = tab(home, "0");
        RecyclerView rv = list(featured);
        BellsHomeAdapter adapter = (BellsHomeAdapter) rv.getAdapter();
        await("featured rings", () -> adapter.getData().size() == 2 && rv.findViewHolderForAdapterPosition(0) != null);
        for (BellsData d : adapter.getData()) {
            assertEquals("0", d.getCategoryId());
        }
        playable(adapter);

        // a tap plays the ring and opens its set-as buttons
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertTrue(adapter.getData().get(0).getIsplay());
        assertTrue(adapter.getData().get(0).getSelect());
        assertEquals(View.VISIBLE, adapter.getViewByPosition(0, R.id.box_ll).getVisibility());

        // set as the phone's ringtone: downloaded from the server, then handed to the system
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        // a download that failed before leaves nothing that passes for the ring
        featured.setRingtone(1, "http://cdnringbd.shoujiduoduo.com/ringres/ring.wav?id=none", adapter.getData().get(0).getName());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRing).performClick();
        File ring = new File(app.getExternalFilesDir("Rings"), adapter.getData().get(0).getName() + ".mp3");
        await("ringtone set", () -> RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE) != null);
        assertTrue("downloaded audio", ring.length() > 44);

        // the ring plays to its end; a ring played in another tab clears this tab's row
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(adapter.getData().get(0).getIsplay());
        assertTrue(adapter.getData().get(0).getSelect());
        pager.setCurrentItem(1);
        HomeListFragment hot = tab(home, "2");
        RecyclerView hotRv = list(hot);
        BellsHomeAdapter hotAdapter = (BellsHomeAdapter) hotRv.getAdapter();
        await("hot rings", () -> hotAdapter.getData().size() == 2 && hotRv.findViewHolderForAdapterPosition(1) != null);
        playable(hotAdapter);
        hotRv.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertTrue(hotAdapter.getData().get(1).getIsplay());
        assertFalse(adapter.getData().get(0).getSelect());
    }

    @Test
    public void routeOpensTheScreenAndShortcutsOpenTheirLists() throws Exception {
        ARouter.getInstance().build("/moduleCoreBells/MainActivity").navigation();
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), route.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, route).setup().get();
        idle();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getCanonicalName());
        assertNotNull(home);

        // 新歌速递 (index 3) lists category 20
        home.requireView().findViewById(R.id.btnXGSD).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(3, details.getSerializableExtra("obj"));
        BellsDetailsActivity d = Robolectric.buildActivity(BellsDetailsActivity.class, details).setup().get();
        RecyclerView rv = d.findViewById(R.id.mRecylerview);
        BellsHomeAdapter adapter = (BellsHomeAdapter) rv.getAdapter();
        await("new rings", () -> adapter.getData().size() == 2);
        for (BellsData b : adapter.getData()) {
            assertEquals("20", b.getCategoryId());
        }
        d.findViewById(R.id.btn_back).performClick();
        assertTrue(d.isFinishing());
    }
}
