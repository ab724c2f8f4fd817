package com.core.sys.ces;

import android.app.Application;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.core.sys.ces.manager.ControllerManager;
import com.core.sys.ces.terminal.CpuInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/** The device fingerprint of ControllerManager's controller: the values of Robolectric's device. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void allParts() {
        DeviceInfo.cpu = 1;
    }

    @Test
    public void fingerprintHoldsTheDevicesValues() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertSame(ControllerManager.getController(app, "1.0"), ControllerManager.getController(app, "2.0"));
        JSONObject sg = new JSONObject(ControllerManager.getInstance().pullSg());
        JSONObject terminal = sg.getJSONObject("terminal");
        assertEquals(Build.BRAND, terminal.getString("brand"));
        assertEquals(Build.MODEL, terminal.getString("model"));
        Point size = new Point();
        ((WindowManager) app.getSystemService(WindowManager.class)).getDefaultDisplay().getRealSize(size);
        assertEquals(size.x + "*" + size.y, terminal.getString("display"));
        assertEquals(app.getResources().getDisplayMetrics().densityDpi, terminal.getInt("dpi"));
        assertFalse(terminal.getJSONObject("mem").getString("rom").isEmpty());
        assertEquals("a1b2c3d4", sg.getJSONObject("id").getString("adid"));
        assertEquals("1.0", ControllerManager.getInstance().pullVer(null));
    }

    /** A part whose flag is 0 is left out. */
    @Test
    public void switchedOffPartIsLeftOut() {
        DeviceInfo.cpu = 0;
        assertEquals(0, CpuInfo.getCpu(app).length());
    }
}
