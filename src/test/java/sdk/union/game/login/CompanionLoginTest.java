/*
 * Tests login through the companion app "com.xmcy.hykb". startWithApp installs that package at
 * version 237, gives the game's own package a signature, starts login, and captures the intent
 * sent to the app for a result. answer() delivers a result code and data back to the activity.
 * answerUser() fills that data from the server's user table. The tests cover a successful grant
 * that saves the user, a banned user's tip with exit and switch account, the offline case, and
 * refused answers together with rapid repeated taps.
 */
package sdk.union.game.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;

import org.junit.Test;

import anti.addiction.ui.AddictionAuthManager;
import anti.addiction.ui.AntiTipDialog;
import app.net.CommonUtils;
import sdk.core.game.login.ui.TipDialog;
import sdk.init.GameSession;
import sdk.util.ErrorReporter;
import sdk.util.SdkConfig;
import sdkserver.SdkServer;
import sdkserver.User;

public class CompanionLoginTest extends LoginTestBase {
    /**
     * The request intent sent to the app. receiveResult needs this exact intent to route the
     * answer.
     */
    Intent sent;

    // 装上快爆 app（版本 237）并开始登录：SDK 向 app 请求授权
    void startWithApp() throws Exception {
        PackageManager pm = activity.getPackageManager();
        PackageInfo app = new PackageInfo();
        app.packageName = "com.xmcy.hykb";
        app.setLongVersionCode(237);
        shadowOf(pm).installPackage(app);
        PackageInfo own = pm.getPackageInfo(activity.getPackageName(), 0);
        // Reinstalls the game's package info with one signature set, so a signature is present
        // when the package is queried.
        own.signatures = new Signature[] {new Signature("0a0b")};
        shadowOf(pm).installPackage(own);
        lm.startLoginWithCallback(activity, callback);
        idle();
        // Consumes the started-for-result record, so a later call sees only newer requests.
        sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.xmcy.hykb", sent.getComponent().getPackageName());
    }

    // app 的回答
    void answer(int code, Intent data) {
        shadowOf(activity).receiveResult(sent, code, data);
        idle();
    }

    void answerUser(String uid) {
        User u = SdkServer.user(uid);
        // Result code 100 with the id, nick, type and token extras is what the tests treat as a
        // successful answer from the app.
        answer(100, new Intent().putExtra("user_info_sdk_id", uid).putExtra("user_info_sdk_nick", u.nick)
                .putExtra("user_info_sdk_type", u.type).putExtra("user_info_sdk_token", u.token));
    }

    @Test
    public void appLoginGrantsAndSavesUser() throws Exception {
        startWithApp();
        answerUser("1001");
        waitFor(() -> !results.isEmpty());
        assertEquals("[true 100 1001]", results.toString());
        User u = SdkServer.user("1001");
        SharedPreferences p = activity.getSharedPreferences(CommonUtils.getLoginInfoName(), 0);
        assertEquals(u.nick, p.getString("nick", null));
        // SdkServer.accessToken hashes app_id + uid + token, so this expects the SDK to send the
        // game id 27085 as app_id and to save the server's token unchanged.
        assertEquals(SdkServer.md5("27085" + "1001" + u.token), p.getString("accessToken", null));
        // The saved state uses the same "uid|type|token" layout that the server's grant decodes
        // from the base64 KBU header.
        assertEquals("1001|" + u.type + "|" + u.token, CommonUtils.getSavedState(activity));
        // The stored timestamp is in seconds and must be within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - p.getLong("timestamp", 0)) < 60);
        assertEquals("1001", AddictionAuthManager.InstanceHolder.instance.uid);
    }

    @Test
    public void bannedUserSeesTipWithExitAndSwitchAccount() throws Exception {
        startWithApp();
        // The test expects uid 1005 to be a banned user, whom grant answers with code 2002 and a
        // ban message.
        answerUser("1005");
        waitFor(() -> lm.tipFragment != null && lm.tipFragment.isResumed());
        TipDialog tip = lm.tipFragment;
        assertTrue(tip.titleView.getText().toString().contains("封禁"));
        assertEquals("退出游戏", tip.confirmButton.getText().toString());
        assertEquals("切换账号", tip.secondButton.getText().toString());
        // Resets the tap timer so this click is not dropped as a repeat, the way the second of two
        // quick login calls is in refusedResultsAndTaps.
        CommonUtils.lastTapTime = 0;
        tip.secondButton.performClick();
        idle();
        assertFalse(tip.isAdded());
        // Switching account must send a new request to the same app component.
        assertEquals(sent.getComponent(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent());
        answerUser("1005");
        // Waits for a new tip fragment instance, not the dismissed one.
        waitFor(() -> lm.tipFragment != tip && lm.tipFragment.isResumed());
        lm.tipFragment.confirmButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsAntiTipAnd1009() {
        ConnectivityManager cm = activity.getApplicationContext().getSystemService(ConnectivityManager.class);
        // A null active network makes the device look offline. Login then fails with 1009 and
        // shows the anti-addiction tip without contacting the app.
        shadowOf(cm).setActiveNetworkInfo(null);
        lm.startLoginWithCallback(activity, callback);
        idle();
        assertEquals("[false 1009]", results.toString());
        AntiTipDialog tip = (AntiTipDialog) activity.getFragmentManager().findFragmentByTag("com.hykb.sdk:anti.tip");
        assertEquals(SdkConfig.policyText, tip.policyText.getText().toString());
    }

    @Test
    public void refusedResultsAndTaps() throws Exception {
        startWithApp();
        // Clears earlier requests so the count below covers only the three answers that follow.
        server.reset();
        // Cleared before two of the answers, because ErrorReporter drops a second report made
        // within 3 seconds (see ErrorReporterTest).
        ErrorReporter.lastReportTimes.clear();
        // Code 100 with only an id and no nick, type or token. The expected result list records
        // this as 2004.
        answer(100, new Intent().putExtra("user_info_sdk_id", "1001"));
        ErrorReporter.lastReportTimes.clear();
        answer(2002, new Intent().putExtra("user_info_sdk_failmsg", "denied"));
        answer(0, null);
        assertEquals(2, server.received("/sdkLog/").size());
        // With initialization cleared and the tap timer reset, the two back-to-back calls below
        // add just one result, -2.
        GameSession.InstanceHolder.instance.initialized.set(false);
        CommonUtils.lastTapTime = 0;
        lm.startLoginWithCallback(activity, callback);
        lm.startLoginWithCallback(activity, callback);
        assertEquals("[false 2004, false 2002, false 2003, false -2]", results.toString());
    }
}
