package com.zaltavia.core.main;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.zaltavia.frame.api.http.TokenManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpdateTest {

    @After
    public void stop() {
        BackendServer.stop();
        System.clearProperty("backend.data");
    }

    /** The main screen reached from the launcher with a token, the server's data files as given. */
    private Activity mainScreen() throws Exception {
        AppStart.server();
        TokenManager.INSTANCE.saveToken("some-token");
        Activity main = AppStart.follow(AppStart.launch(), 10000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        AppStart.settle(1500);
        return main;
    }

    @Test
    public void newerReleaseShowsTheUpdateDialog() throws Exception {
        // the server's data files, with a release newer than the app's versionCode 1
        Path data = Files.createTempDirectory("backend-data");
        for (File f : new File("stubs/backend/data").listFiles()) {
            Files.copy(f.toPath(), data.resolve(f.getName()));
        }
        String releases = new String(Files.readAllBytes(data.resolve("appUpdate.json")), StandardCharsets.UTF_8);
        Files.write(data.resolve("appUpdate.json"), releases.replace("\"version\": \"1.0.0\", \"version_number\": 1",
                "\"version\": \"1.1.0\", \"version_number\": 2").getBytes(StandardCharsets.UTF_8));
        System.setProperty("backend.data", data.toString());
        mainScreen();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", ((TextView) dialog.findViewById(com.zaltavia.view.R.id.tv_title)).getText().toString());
        assertEquals("1.1.0", ((TextView) dialog.findViewById(com.zaltavia.view.R.id.tv_versions)).getText().toString());
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        mainScreen();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
