package com.zaltavia.module_login;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;

import com.zaltavia.core.main.AppStart;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;
import com.zaltavia.module_login.activivty.LoginActivity1;
import com.zaltavia.module_login.api.LoginApi;
import com.zaltavia.module_login.mvvm.repository.LoginRepository;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zaltavia.module_push.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import backend.BackendServer;

import static com.zaltavia.content.ContentTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginTest {

    @Before
    public void start() throws Exception {
        AppStart.server();
        TokenManager.INSTANCE.saveToken("");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    /** A fresh launch: splash, then the login screen with the privacy consent, which is accepted. */
    private Activity loginScreen() throws Exception {
        Activity login = AppStart.follow(AppStart.launch(), 10000);
        assertTrue(String.valueOf(login), login instanceof LoginActivity1);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(com.zaltavia.core.main.R.id.tv_agree).performClick();
        assertFalse(privacy.isShowing());
        return login;
    }

    private void signIn(Activity login) {
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        login.findViewById(R.id.iv_login_btn).performClick();
    }

    @Test
    public void wechatSignInReachesMainScreenWithTokenSaved() throws Exception {
        Activity login = loginScreen();
        signIn(login);
        Activity main = AppStart.follow(login, 10000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        assertTrue(login.isFinishing());
        String token = TokenManager.INSTANCE.getToken();
        assertFalse(token.isEmpty());
        assertEquals(BackendServer.findUser(u -> "o-standin-wechat-user-1".equals(u.openId)),
                BackendServer.userByToken(token));
        assertEquals("微信用户", TokenManager.INSTANCE.getNickname());
    }

    @Test
    public void signInOnXiaomiUploadsThePushAliasAndLogoutUnbindsIt() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        Activity login = loginScreen();
        signIn(login);
        AppStart.follow(login, 10000);
        String alias = TokenManager.INSTANCE.getAlias();
        BackendServer.User user = BackendServer.userByToken(TokenManager.INSTANCE.getToken());
        assertEquals(user.id + "_" + user.appId, alias);
        await("alias uploaded", () -> alias.equals(user.props.get("push_token")) && "Xiaomi".equals(user.props.get("push_brand")));
        assertTrue(MiPushClient.ALIASES.contains(alias));
        // logging out unbinds it under the phone's own brand
        PushManager.INSTANCE.unbindPushToken();
        await("alias unbound", () -> "".equals(user.props.get("push_token")) && "xiaomi".equals(user.props.get("push_brand")));
        assertFalse(MiPushClient.ALIASES.contains(alias));
    }

    @Test
    public void anUnknownInviteCodeInTheClipboardIsRefusedQuietly() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "yqm99999"));
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            Activity login = loginScreen();
            signIn(login);
            assertTrue(AppStart.follow(login, 10000) instanceof MainActivity);
            AppStart.settle(1500);
            assertTrue(unhandled.toString(), unhandled.isEmpty());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void withoutTheAgreementTickedTheButtonOnlyAsks() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.iv_login_btn).performClick();
        assertNull(AppStart.follow(login, 1000));
        assertTrue(ShadowToast.showedToast("请先勾选及同意《用户及隐私协议》"));
        assertTrue(TokenManager.INSTANCE.getToken().isEmpty());
    }

    @Test
    public void loginWithABadSignIsRefused() throws Exception {
        Activity login = loginScreen();
        // the app's own repository sends its login request with a sign that does not match the body
        Field vm = BaseMvvmActivity.class.getDeclaredField("viewModel");
        vm.setAccessible(true);
        Field model = BaseViewModel.class.getDeclaredField("model");
        model.setAccessible(true);
        LoginRepository repository = (LoginRepository) model.get(vm.get(login));
        LoginApi api = repository.getApi();
        repository.setApi((LoginApi) Proxy.newProxyInstance(LoginApi.class.getClassLoader(), new Class<?>[]{LoginApi.class},
                (proxy, method, args) -> {
                    args[0] = BackendServer.md5("not the body");
                    return method.invoke(api, args);
                }));
        signIn(login);
        assertNull(AppStart.follow(login, 3000));
        assertTrue(ShadowToast.showedToast("sign error"));
        assertTrue(TokenManager.INSTANCE.getToken().isEmpty());
        assertFalse(login.isFinishing());
    }
}
