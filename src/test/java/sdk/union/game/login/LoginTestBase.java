/*
 * Shared base for the login tests. setUp starts the local server, resets the LoginManager
 * singleton and the tap timer, builds a plain activity, and runs GameSession init until
 * onLoginChecked fires. The shared callback records each login result as "success code[ uid]" and
 * each checked user, and subclasses assert on these lists. waitFor and idle drive the main looper.
 * loginByWeb performs a web login by calling the page's JavaScript bridge directly.
 */
package sdk.union.game.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.m3839.union.fcm.callback.FcmSessionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.net.CommonUtils;
import sdk.core.game.login.bridge.JsBridge;
import sdk.core.game.login.model.LoginRequest;
import sdk.init.GameSession;
import sdkserver.SdkServer;
import sdkserver.User;

/** 登录测试的公共部分：替身服务器、初始化、游戏回调的记录 */
@RunWith(RobolectricTestRunner.class)
public abstract class LoginTestBase {
    final List<String> results = new ArrayList<>();
    final List<LoginRequest> checked = new ArrayList<>();
    /**
     * A process-wide singleton. setUp resets it, so the webFragment and tipFragment fields start
     * fresh for each test.
     */
    final LoginManager lm = LoginManager.InstanceHolder.instance;
    SdkServer server;
    Activity activity;
    final FcmSessionCallback callback = new FcmSessionCallback() {
        // Init errors are ignored here, so a failed init shows up only as a timeout in init().
        public void onInitError(int code, String msg) {
        }

        public void onLoginResult(boolean success, int code, LoginRequest user) {
            results.add(success + " " + code + (user == null ? "" : " " + user.uid));
        }

        public void onLoginChecked(LoginRequest user) {
            checked.add(user);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        lm.reset();
        // lastTapTime is static; clearing it keeps a tap from an earlier test from blocking the
        // first login call.
        CommonUtils.lastTapTime = 0;
        activity = Robolectric.setupActivity(Activity.class);
        init();
    }

    // 初始化总以 onLoginChecked 结束（无用户或已保存的用户）
    void init() throws Exception {
        // Cleared first so the wait sees only this init's answer. SavedLoginTest calls init() a
        // second time.
        checked.clear();
        GameSession.InstanceHolder.instance.init(activity, "27085", 1, callback);
        waitFor(() -> !checked.isEmpty());
    }

    /**
     * Idles before each check so posted work can satisfy the condition. It retries every 20 ms and
     * fails with "timed out" after 20 seconds.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // 网页登录：页面经 HykbJsInterface 交出用户
    WebView loginByWeb(String uid) throws Exception {
        lm.startLoginWithCallback(activity, callback);
        idle();
        // webFragment is set once the idled looper has run the start of login.
        WebView web = lm.webFragment.webView;
        // The user's nick, type and token from the server table are passed in, as the login page
        // would pass them.
        User u = SdkServer.user(uid);
        ((JsBridge) shadowOf(web).getJavascriptInterface("HykbJsInterface")).loginSuccess(uid, u.nick, u.type, u.token);
        waitFor(() -> !results.isEmpty());
        return web;
    }
}
