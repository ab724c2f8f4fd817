package com.zaltavia.frame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.content.FileProvider;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.http.ServerSetting;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.frame.common.activity.ActivityManager;
import com.zaltavia.frame.common.event.SingleLiveEvent;
import com.zaltavia.frame.common.mvvm.BaseWebActivity;
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment;
import com.zaltavia.frame.common.mvvm.BaseObserver;
import com.zaltavia.frame.common.mvvm.model.BaseModel;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;
import com.zaltavia.utils.bean.OtherConfigData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import io.reactivex.Observable;

import static com.zaltavia.module_withdraw.WithdrawTest.systemWebView;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
    }

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty(ServerSetting.PROPERTY);
    }

    /** Waits for a request made through the app's own model, running the main looper it replies on. */
    static <T> T await(Observable<T> request) throws InterruptedException {
        List<Object> result = new ArrayList<>();
        request.subscribe(result::add, result::add);
        for (int i = 0; i < 500 && result.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse("no reply", result.isEmpty());
        if (result.get(0) instanceof Throwable) throw new AssertionError((Throwable) result.get(0));
        return (T) result.get(0);
    }

    @Test
    public void signedRequestReachesServerAndReplyIsRead() throws Exception {
        BaseModel model = new BaseModel(app) {};
        RespDTO<OtherConfigData> reply = await(model.fetchOtherConfig());
        assertEquals(Integer.valueOf(1), reply.data.getBusData().getBrowse_coin_status());
    }

    @Test
    public void envelopeCarriesAppTokenAndBusinessParams() {
        TokenManager.INSTANCE.saveToken("tok-1");
        ConfigManager.INSTANCE.setApp_package_name("pkg");
        JsonObject env = JsonParser.parseString(RetrofitManager.getInstance().getParams(new String[]{"x"})).getAsJsonObject();
        assertEquals("tok-1", env.get("AuthToken").getAsString());
        assertEquals("pkg", env.get("AppName").getAsString());
        assertEquals("x", env.getAsJsonArray("BusParam").get(0).getAsString());
        TokenManager.INSTANCE.saveToken(null);
        assertEquals("", TokenManager.INSTANCE.getToken());
    }

    @Test
    public void observerMapsNetworkErrorsToRetryAndOthersToEmptyPage() {
        assertEquals(Boolean.TRUE, firstLoadError(new SocketTimeoutException()).getUiChangeLiveData().getRefreshingEvent().getValue());
        assertEquals(Boolean.TRUE, firstLoadError(new ConnectException()).getUiChangeLiveData().getRefreshingEvent().getValue());
        BaseViewModel other = firstLoadError(new IllegalArgumentException());
        assertEquals(Boolean.TRUE, other.getUiChangeLiveData().getEmptyEvent().getValue());
        assertNull(other.getUiChangeLiveData().getRefreshingEvent().getValue());
    }

    private BaseViewModel firstLoadError(Throwable error) {
        BaseViewModel vm = new BaseViewModel(app, null);
        vm.getUiChangeLiveData();
        new BaseObserver<Object>(vm) {
            @Override public void onNext(Object o) {}
        }.onError(error);
        shadowOf(Looper.getMainLooper()).idle();
        return vm;
    }

    @Test
    public void appIdFollowsPackageAndPicksPerAppKeys() {
        ConfigManager.INSTANCE.setAppId("2");
        String kkz = ConfigManager.INSTANCE.getUmeng_key();
        ConfigManager.INSTANCE.setAppId("1");
        assertEquals(app.getString(com.zaltavia.frame.api.R.string.cp_umeng_appkey), ConfigManager.INSTANCE.getUmeng_key());
        assertNotEquals(kkz, ConfigManager.INSTANCE.getUmeng_key());
    }

    @Test
    public void singleLiveEventDeliversOnce() {
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);
            { registry.setCurrentState(Lifecycle.State.RESUMED); }
            @Override public Lifecycle getLifecycle() { return registry; }
        };
        SingleLiveEvent<String> event = new SingleLiveEvent<>();
        List<String> first = new ArrayList<>(), second = new ArrayList<>();
        event.observe(owner, first::add);
        event.setValue("a");
        event.observe(owner, second::add);
        assertEquals(List.of("a"), first);
        assertTrue(second.isEmpty());
    }

    @Test
    public void activityStackTracksTheCurrentScreenAndFinishesTheOthers() {
        android.app.Activity first = Robolectric.buildActivity(android.app.Activity.class).create().get();
        android.app.Activity second = Robolectric.buildActivity(android.app.Activity.class).create().resume().get();
        assertSame(second, ActivityManager.getInstance().currentActivity());
        ActivityManager.getInstance().finishOtherActivities(second);
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
    }

    @Test
    public void cancellingTheLoadingDialogBeforeAnyShowDoesNothing() {
        com.zaltavia.view.dialog.LoadingDialog.INSTANCE.setDialog(null);
        com.zaltavia.view.dialog.LoadingDialog.cancel();
        assertNull(com.zaltavia.view.dialog.LoadingDialog.INSTANCE.getDialog());
    }

    @Test
    public void delayedWorkOfAPlainReceiverRunsOnTheMainThreadAfterItsDelay() {
        boolean[] ran = {false};
        com.zaltavia.frame.common.extensions.ExtensionsKt.postDelayed(new Object(), 1000L, () -> {
            ran[0] = Looper.myLooper() == Looper.getMainLooper();
            return kotlin.Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(999));
        assertFalse(ran[0]);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1));
        assertTrue(ran[0]);
    }

    /** A web page asks for a photo: the camera gets an address of the app's own provider, and the photo it writes there reaches the page. */
    @Test
    public void photoForAWebPageIsTakenThroughTheAppsProvider() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Shoot";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // FileProvider keeps each authority's roots for the process: drop those of an earlier test's files dir
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        BaseWebActivity page = Robolectric.buildActivity(BaseWebActivity.class, new Intent().putExtra("url", "https://h5.example/upload")).setup().get();
        WebView web = systemWebView(page.getWebView());
        Uri[][] picked = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        // the choices: photo, video, album
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) sheet.getChildAt(0)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        Uri output = ((Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(String.valueOf(output), "content", output.getScheme());
        try (OutputStream photo = app.getContentResolver().openOutputStream(output)) {
            photo.write("jpeg bytes".getBytes());
        }
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{output}, picked[0]);
        assertEquals("jpeg bytes", new String(app.getContentResolver().openInputStream(picked[0][0]).readAllBytes()));
    }

    /** A refresh page whose list has no pull-down layout around it still comes up. */
    @Test
    public void refreshPageWithAListButNoPullDownLayoutComesUp() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListOnlyPage page = new ListOnlyPage();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertTrue(page.isResumed());
    }

    public static class ListOnlyPage extends BaseMvvmRefreshFragment<ViewDataBinding, ListOnlyPage.Vm> {
        public static class Vm extends BaseRefreshViewModel<Object, BaseModel> {
            public Vm(Application app) { super(app, null); }
        }

        static class Rows extends BaseQuickAdapter<Object, BaseViewHolder> implements LoadMoreModule {
            Rows() { super(android.R.layout.simple_list_item_1, new ArrayList<>()); }
            @Override protected void convert(BaseViewHolder holder, Object item) {}
        }

        @Override public SmartRefreshLayout getRefreshLayout() { return null; }
        @Override public BaseQuickAdapter createAdapter() { return new Rows(); }
        @Override public ViewModelProvider.Factory getViewModelFactory() { return new ViewModelProvider.AndroidViewModelFactory(activity.getApplication()); }
        @Override public Class<Vm> getViewModelClass() { return Vm.class; }
        @Override public int getLayoutId() { return com.zaltavia.frame.common.R.layout.view_no_data; }
        @Override public int getBindingVariable() { return 0; }
        @Override public void initView() {}
        @Override public void initData() {}
    }
}
