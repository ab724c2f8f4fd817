package com.zaltavia.module_video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.http.ServerSetting;
import com.zaltavia.module_common.data.CategoryData;
import com.zaltavia.module_video.mvvm.viewmodel2.VideoModel;
import com.zaltavia.module_video.req.ShortVideoReq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/** The vertical feed's model pages through the server's videos (/api/Video/general). */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedModelTest {
    @Before
    public void setUp() {
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
    }

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty(ServerSetting.PROPERTY);
    }

    private CategoryData page(VideoModel model, int pageNum) throws InterruptedException {
        AtomicReference<RespDTO<CategoryData>> got = new AtomicReference<>();
        model.requestFineFeed(new ShortVideoReq(pageNum, 5, 0)).subscribe(got::set, e -> fail(e.toString()));
        for (int i = 0; i < 500 && got.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
        assertNotNull("no reply", got.get());
        return got.get().data;
    }

    @Test
    public void feedPagesThroughTheServersVideos() throws InterruptedException {
        VideoModel model = new VideoModel(RuntimeEnvironment.getApplication());
        CategoryData first = page(model, 1);
        assertEquals(5, first.getBusData().size());
        assertTrue(first.getHasNext());
        assertEquals(7, first.getTotal());
        assertTrue(first.getBusData().get(0).getVideo().endsWith("/video/v/101.mp4"));
        CategoryData second = page(model, 2);
        assertEquals(2, second.getBusData().size());
        assertFalse(second.getHasNext());
    }
}
