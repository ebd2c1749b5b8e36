/*
 * Drives the AddictionAuthManager and Heartbeat singletons against a local SdkServer under
 * Robolectric. Each test starts the anti-addiction query for a server user, moves the main
 * looper's clock forward to run timers, and checks the popup, dialog, countdown and the heartbeat
 * reports the server recorded. await polls a condition with short real sleeps between looper
 * drains.
 */
package anti.addiction.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.net.CommonUtils;
import sdk.core.game.login.bridge.JsBridge;
import sdk.core.game.login.model.LoginRequest;
import sdk.model.parcel.AntiBean;
import sdk.union.game.login.LoginManager;
import sdk.util.SdkConfig;
import sdkserver.AntiAddictionState;
import sdkserver.SdkServer;
import sdkserver.User;

/** 登录后的防沉迷查询、倒计时与心跳，经替身服务器 */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    final AddictionAuthManager mgr = AddictionAuthManager.InstanceHolder.instance;
    final Heartbeat heartbeat = Heartbeat.InstanceHolder.instance;
    SdkServer server;
    Activity activity;

    @Before
    public void setUp() {
        server = SdkServer.start();
        // Every test counts heartbeat reports from zero, which depends on this reset.
        server.reset();
        SdkConfig.gameId = "27085";
        SdkConfig.orientation = 1;
        activity = Robolectric.setupActivity(Activity.class);
        // The manager is a singleton that outlives each test, so the popup left by the previous
        // test is cleared.
        mgr.popup = null;
    }

    @After
    public void tearDown() {
        mgr.stop();
        // Runs whatever stop left queued on the main looper before the next test begins.
        idle(0);
    }

    // 像登录成功后那样开始防沉迷查询，等应答处理完
    User start(String uid, BooleanSupplier shown) throws Exception {
        User u = SdkServer.user(uid);
        LoginRequest user = new LoginRequest(u.uid, u.nick, u.type, u.token);
        // Set before mgr.start so the login manager's state matches a user who has just logged in.
        LoginManager.InstanceHolder.instance.currentUser = user;
        mgr.start(activity, user);
        await(shown);
        return u;
    }

    List<Map<String, String>> reports() {
        return server.received("/game/heartbeat");
    }

    static void idle(int seconds) {
        // Moves the main looper's clock by the given seconds and runs every task due by then; 0
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void await(BooleanSupplier done) throws Exception {
        // Gives up after 20000 ms of real time. Each round sleeps 20 ms and then runs due
        // main-thread tasks, so results posted from other threads get handled.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle(0);
        }
    }

    String text(View root, String id) {
        return ((TextView) root.findViewById(CommonUtils.getViewId(activity, id))).getText().toString();
    }

    boolean popupShown() {
        // Needs both the flag and an attached content view, so a popup that was built but then
        // dismissed or never attached does not count.
        return mgr.popup != null && mgr.popup.showing && mgr.popup.contentView.isAttachedToWindow();
    }

    boolean dialogShown() {
        return mgr.antiDialog != null && mgr.antiDialog.isVisible();
    }

    @Test
    public void minorSeesTheTipThenTheCountdownRunsOut() throws Exception {
        // 3540 秒已玩：剩 60 秒，服务器答 201 与悬浮提示
        User u = start("1002", this::popupShown);
        assertEquals("今日游戏时间还剩1分钟", text(mgr.popup.contentView, "tv_tip"));
        assertEquals(AntiAddictionState.RULE, text(mgr.popup.contentView, "tv_detail"));
        assertEquals(60, AntiManager.getInstance().ttl);
        // Three looper seconds hide the popup and take the countdown from 60 to 57, so ttl drops
        // by one each second.
        idle(3);
        assertFalse(mgr.popup.showing);
        assertEquals(57, AntiManager.getInstance().ttl);

        // 倒数到 0：上报，服务器记下这 60 秒，答 202，弹窗只能退出游戏
        idle(57);
        await(this::dialogShown);
        // Two reports: the query at start and the one sent when ttl reaches 0. The second carries
        // duration 0, and the server's total becomes 3540 + 60 = 3600.
        assertEquals(2, reports().size());
        assertEquals("0", reports().get(1).get("duration"));
        assertEquals(3600, u.played);
        AntiDialog dialog = mgr.antiDialog;
        // 弹窗只固定字体缩放，不改应用的其他配置
        assertEquals(Configuration.ORIENTATION_PORTRAIT, activity.getResources().getConfiguration().orientation);
        assertEquals("您今日的游戏时间已用完，请明天再来", dialog.tipText.getText().toString());
        assertEquals("当前账号：李小雨（1002）", dialog.accountText.getText().toString());
        // A used-up day leaves only the exit button, with no close button and no countdown.
        assertEquals(View.VISIBLE, dialog.exitButton.getVisibility());
        assertEquals(View.GONE, dialog.closeButton.getVisibility());
        assertEquals(View.GONE, dialog.countdownText.getVisibility());
    }

    @Test
    public void detailLinkOpensTheLatestTipsDetail() throws Exception {
        // Sets the activity directly instead of calling start, so no server round trip is needed.
        mgr.activity = activity;
        mgr.handleBean(new AntiBean(AntiAddictionState.bean(2, "提示一", "详情一")));
        mgr.handleBean(new AntiBean(AntiAddictionState.bean(2, "提示二", "详情二")));
        // The detail link must open the later bean's detail, not the first one's.
        mgr.popup.contentView.findViewById(CommonUtils.getViewId(activity, "tv_detail")).performClick();
        idle(0);
        assertEquals("详情二", mgr.antiDialog.tipText.getText().toString());
    }

    @Test
    public void adultClosesTheWindowsAndLogoutStopsTheCountdown() throws Exception {
        start("1002", this::popupShown);
        // Switching from user 1002 to 1001 sends a second query, and its answer removes the popup
        // and any dialog and sets ttl to 0.
        start("1001", () -> reports().size() == 2 && !popupShown());
        assertNull(mgr.getActiveDialog());
        assertEquals(0, AntiManager.getInstance().ttl);

        // Going back to 1002 makes the third report. After logout, 120 looper seconds, more than
        // the countdown had left, pass with no new report and no dialog.
        start("1002", () -> reports().size() == 3 && popupShown());
        LoginManager.InstanceHolder.instance.logout(activity);
        assertFalse(mgr.popup.showing);
        idle(120);
        assertEquals(3, reports().size());
        assertFalse(dialogShown());
    }

    @Test
    public void unverifiedUserGetsRealNameAndHeartbeat() throws Exception {
        // User 1004's first answer opens the real-name dialog with the auth button and no
        // countdown, and starts the heartbeat at the server's interval.
        User u = start("1004", this::dialogShown);
        AntiDialog dialog = mgr.antiDialog;
        assertTrue(dialog.tipText.getText().toString().startsWith("您还未完成实名认证"));
        assertEquals(View.VISIBLE, dialog.authButton.getVisibility());
        assertEquals(View.GONE, dialog.countdownText.getVisibility());
        assertTrue(heartbeat.running);
        assertEquals(AntiAddictionState.BEAT, heartbeat.interval);

        // 每个心跳上报在线时长，服务器的总时长增加，浮窗提醒
        idle(60);
        // After the first 60 looper seconds the server total is 60; the next 60 take it to 120,
        // and the third report carries duration 60.
        await(() -> u.played == 60 && popupShown());
        idle(60);
        await(() -> popupShown() && text(mgr.popup.contentView, "tv_tip").contains("您已游戏2分钟"));
        assertEquals(120, u.played);
        assertEquals("60", reports().get(2).get("duration"));

        // 去实名认证：认证页带当前用户，页面告知完成后弹窗关闭并重新查询
        dialog.authButton.performClick();
        idle(0);
        assertFalse(dialog.isVisible());
        AuthWebDialog auth = mgr.authDialog;
        assertTrue(auth.isVisible());
        WebView web = auth.webView;
        // The auth page URL is built from SdkConfig's orientation and game id and from the current
        // user's uid, type and token.
        assertEquals("https://www.gamehub.example/sdk/idcard.php?orientaion=1&gameId=27085&uid=1004&type=1&token=tk1004",
                shadowOf(web).getLastLoadedUrl());
        ((JsBridge) shadowOf(web).getJavascriptInterface("HykbJsInterface")).authSuccess();
        // authSuccess from the page closes the auth dialog and sends a fourth report with the same
        // token, and its answer shows the anti-addiction dialog again.
        await(() -> reports().size() == 4 && dialogShown());
        assertFalse(auth.isVisible());
        assertEquals("tk1004", reports().get(3).get("token"));

        // 注销：心跳停止，不再上报
        LoginManager.InstanceHolder.instance.logout(activity);
        assertFalse(heartbeat.running);
        // 180 looper seconds pass with the report count still at 4.
        idle(180);
        assertEquals(4, reports().size());
    }
}
