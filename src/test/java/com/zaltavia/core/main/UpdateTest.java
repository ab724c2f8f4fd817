package com.zaltavia.core.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.zaltavia.frame.api.http.TokenManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /** The main screen, the server's data naming a release newer than the app's versionCode 1: its update dialog. */
    private Dialog newerReleaseDialog() throws Exception {
        AppStart.editedServerData("appUpdate.json", "\"version\": \"1.0.0\", \"version_number\": 1",
                "\"version\": \"1.1.0\", \"version_number\": 2");
        mainScreen();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerReleaseShowsTheUpdateDialog() throws Exception {
        Dialog dialog = newerReleaseDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", ((TextView) dialog.findViewById(com.zaltavia.view.R.id.tv_title)).getText().toString());
        assertEquals("1.1.0", ((TextView) dialog.findViewById(com.zaltavia.view.R.id.tv_versions)).getText().toString());
    }

    /** 立即更新 downloads the release's apk from the server and opens it in the installer through the app's provider. */
    @Test
    public void updateButtonDownloadsTheApkAndOpensTheInstaller() throws Exception {
        newerReleaseDialog().findViewById(com.zaltavia.view.R.id.tv_update).performClick();
        Intent installer = null;
        for (long end = System.currentTimeMillis() + 10000; installer == null && System.currentTimeMillis() < end; ) {
            AppStart.settle(20);
            installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("content://com.jr.cp.fileProvider/app_updater_download/kkz.apk", installer.getData().toString());
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "kkz.apk");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/data/app-1.0.0.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        mainScreen();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
