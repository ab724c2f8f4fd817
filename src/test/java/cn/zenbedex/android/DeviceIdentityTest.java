package cn.zenbedex.android;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import app.ipc.second.SecondStub;
import backend.AggregatorEndpoints;
import backend.BackendServer;
import cn.evvitra.ad.moudle.video.VideoManager;
import cn.zenbedex.android.bugly.device.DeviceInfo;
import cn.zenbedex.android.bugly.file.CrashReporter;
import cn.zenbedex.android.bugly.file.FileHelper;
import cn.zenbedex.android.bugly.file.LogFileChecker;
import cn.zenbedex.android.identifier.ReportManager;
import cn.zenbedex.android.identifier.ReportRecord;
import com.zaltavia.frame.api.http.ServerSetting;
import com.zaltavia.module_common.startup.Initializer;
import com.zaltavia.utils.DeviceIdUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device identifiers (ReportManager, started as Initializer.initAll starts it) and the crash log. The maker services are
 * Robolectric's bound-service shadows; their intents are blank here like every hidden string of cn.zenbedex.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceIdentityTest {

    /** The blank intent every maker service of cn.zenbedex binds with (its hidden package and class decode to ""). */
    private static final Intent BLANK = new Intent().setClassName("", "");
    private final Application app = RuntimeEnvironment.getApplication();
    private ReportRecord record;

    @Before
    public void freshManager() throws Exception {
        Field instance = ReportManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private ReportRecord start() {
        ReportManager.getInstance().init(app, r -> record = r);
        ShadowLooper.idleMainLooper();
        return record;
    }

    /** A maker answering through its Binder service (ServiceState AIDL): the ids reach the report and DeviceIdUtils. */
    @Test
    public void makersServiceAnswersTheIdentifiers() {
        ShadowBuild.setManufacturer("aidl");
        answerAsTheMaker();
        ReportRecord r = start();
        assertEquals("oaid-com.jr.cp", DeviceIdUtils.getOaid());
        assertEquals(0, r.status);
        assertEquals("AIDL", r.sdkName);
        assertEquals("oaid-com.jr.cp", r.version);
        assertEquals("vaid-com.jr.cp", r.deviceId);
        assertEquals("aaid-1", r.token);
    }

    /** The maker's Binder service (ServiceState AIDL) answers with ids of the asking package. */
    private void answerAsTheMaker() {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(BLANK, new ComponentName("", ""), new SecondStub() {
            @Override
            public android.os.IBinder asBinder() {
                return this;
            }

            @Override
            public String getLabel() {
                return "aaid-1";
            }

            @Override
            public String lookup(String pkg) {
                return "oaid-" + pkg;
            }

            @Override
            public String resolve(String pkg) {
                return "vaid-" + pkg;
            }
        });
    }

    /** The app's start-up on a maker with its id service: once the service answers, the aggregator's requests carry the OAID. */
    @Test
    public void aggregatorRequestSentAfterTheServiceAnswersCarriesTheOaid() throws Exception {
        ShadowBuild.setManufacturer("aidl");
        answerAsTheMaker();
        // binds the maker's service and sets up the ad SDKs, the aggregator before the service has answered
        Initializer.INSTANCE.initAll();
        ShadowLooper.idleMainLooper();
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
        try {
            VideoManager.getInstance().getEvviTraVideoView(Robolectric.buildActivity(Activity.class).setup().get(), "no_such_position", null);
            for (int i = 0; i < 500 && AggregatorEndpoints.count("oaid:oaid-com.jr.cp") == 0; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertEquals(1, AggregatorEndpoints.count("oaid:oaid-com.jr.cp"));
        } finally {
            BackendServer.stop();
            System.clearProperty(ServerSetting.PROPERTY);
        }
    }

    /** A maker with no way of its own, a maker whose service refuses to bind: the report says failed. */
    @Test
    public void makersWithoutAnAnswer() {
        ShadowBuild.setManufacturer("robolectric");
        assertEquals(1, start().status);
        assertEquals("", DeviceIdUtils.getOaid());

        ShadowBuild.setManufacturer("aidl");
        shadowOf(app).declareComponentUnbindable(new ComponentName("", ""));
        assertEquals(1, start().status);
    }

    /** A crash is written to the cache's log folder and found there by LogFileChecker. */
    @Test
    public void crashIsWrittenAndFound() {
        DeviceInfo.init(app, "key", "cn.zenbedex");
        new CrashReporter().handleException(new IllegalStateException("boom in cn.zenbedex"));
        List<File> logs = FileHelper.listFilesByPrefix(FileHelper.getCacheDirPath(app), DeviceInfo.getChannel());
        assertEquals(1, logs.size());
        assertTrue(FileHelper.readFileContent(logs.get(0)).contains("boom in cn.zenbedex"));
        assertTrue(LogFileChecker.containsMarkedLog(logs.get(0)));
    }
}
