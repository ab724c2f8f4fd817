package com.leo.android.videoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import com.leo.android.videoplayer.ijk.IjkPlayerFactory;
import com.leo.android.videoplayer.log.MediaSourceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The shared feed player: attached to a page it prepares, shows its first frame, ticks and completes. */
@RunWith(RobolectricTestRunner.class)
public class PlayerAttachListManagerTest {
    @Test
    public void attachedPlayerStepsThroughPlayback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerAttachListManager manager = new PlayerAttachListManager.Builder(activity)
                .setPlayerFactory(new IjkPlayerFactory.Builder().enableMediaCodec().build())
                .setLooping(false).build();
        List<String> events = new ArrayList<>();
        List<Long> ticks = new ArrayList<>();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        manager.attachTo(page);
        manager.setOnStateChangeListener(new VideoPlayerListener() {
            @Override public void onFirstFrameStart() { events.add("first"); }
            @Override public void updatePlayDuration(long played, long total) { ticks.add(played); }
            @Override public void onCompletion() { events.add("done"); }
            @Override public void stopPlayer(boolean complete) { events.add("stop " + complete); }
        });
        Uri next = MediaSourceFactory.create("http://127.0.0.1/v/2.mp4");
        manager.preload(next);
        manager.setDataSource(MediaSourceFactory.create("http://127.0.0.1/v/1.mp4"));
        manager.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(page.getChildAt(0) instanceof IjkVideoView);
        assertTrue(manager.isPlaying());
        assertEquals("first", events.get(0));
        assertTrue(ticks.get(ticks.size() - 1) >= 2000);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("done", events.get(events.size() - 1));

        // Paging on: the page gives the view back and the preloaded next source plays at once.
        manager.release();
        assertEquals(0, page.getChildCount());
        assertEquals("stop true", events.get(events.size() - 1));
        manager.attachTo(page);
        manager.setDataSource(next);
        manager.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(manager.isPlaying());
    }
}
