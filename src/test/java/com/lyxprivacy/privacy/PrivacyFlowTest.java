/*
 * Robolectric tests of the privacy flow that starts at SplashActivity. launch() builds the splash
 * activity and returns the text of the PrivacyDialog it shows. span() checks that one span of a
 * given type covers exactly one agreement name in that text. next() reads which activity class was
 * started. The tests cover three cases: the first launch, where the names are styled as links;
 * opening the user protocol page and then agreeing, which saves "PRIVACY"; and a later launch
 * after agreeing, where choosing exit inside the game stores false and finishes the game activity.
 */
package com.lyxprivacy.privacy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.drasatia.tools.GameConfigManager;
import com.evdazo.jeweldropdom.mylib.R;
import com.unity3d.player.UnityPlayerActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sdk.init.GameSession;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyFlowTest {
    /**
     * Set by launch() or directly by a test. span() reads string resources through it, so a test
     * must create the activity before calling span().
     */
    private SplashActivity splash;

    private Spanned launch() {
        // setup() runs the whole create, start and resume cycle. The dialog is expected to be
        // showing right after it, without idling the looper.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        return (Spanned) ((TextView) dialog.findViewById(R.id.tv_privacy_tips)).getText();
    }

    /**
     * Finds the first occurrence of the resource text and requires exactly one span of the given
     * type over that range, starting and ending at the same offsets. For example, a key of length
     * 4 found at index 10 must be covered by a span of exactly [10, 14).
     */
    private <T> T span(Spanned text, int key, Class<T> type) {
        String k = splash.getString(key);
        int i = text.toString().indexOf(k);
        T[] spans = text.getSpans(i, i + k.length(), type);
        assertTrue(i >= 0 && spans.length == 1);
        assertEquals(i, text.getSpanStart(spans[0]));
        assertEquals(i + k.length(), text.getSpanEnd(spans[0]));
        return spans[0];
    }

    private String next(android.app.Activity a) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be read only once this way.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    // 首次启动：弹出隐私协议，两个协议名是蓝色链接
    @Test
    public void firstLaunchShowsTipsWithBlueLinks() {
        Spanned text = launch();
        // The whole text must equal the resource, so the links only add styling and never add
        // text.
        assertEquals(splash.getString(R.string.privacy_tips), text.toString());
        int blue = splash.getColor(R.color.privacy_sel_color_blue);
        for (int key : new int[]{R.string.privacy_tips_key1, R.string.privacy_tips_key2}) {
            assertEquals(blue, span(text, key, ForegroundColorSpan.class).getForegroundColor());
            // Called only for its assertions: the clickable span must cover the same exact range
            // as the colour span.
            span(text, key, ClickableSpan.class);
        }
    }

    // 链接打开用户协议页；同意后保存 PRIVACY 并进入游戏
    @Test
    public void linkOpensPageAndEnterStartsGame() {
        Spanned text = launch();
        // The span's handler is given a null view, so the test relies on the handler not using its
        // argument.
        span(text, R.string.privacy_tips_key1, ClickableSpan.class).onClick(null);
        Intent page = shadowOf(splash).getNextStartedActivity();
        String url = GameConfigManager.getManager().getUserProtocolUrl();
        assertEquals(url, page.getStringExtra("URL"));
        // The intent from the link is fed straight into WebViewActivity, which must load the same
        // URL it carries in the "URL" extra.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // This is still expected to be the privacy dialog, since opening the page is not expected
        // to show another dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_enter).performClick();
        assertFalse(dialog.isShowing());
        // Moves the main looper clock forward one second so that work posted with a delay runs.
        // The preference and activity checks below depend on this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(SPUtils.getBoolean(splash, "PRIVACY", false));
        assertEquals(UnityPlayerActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    // 已同意：直接进入游戏；游戏中点退出则保存 false 并结束页面
    @Test
    public void laterLaunchGoesToGameAndExitFinishesIt() throws Exception {
        SPUtils.put(RuntimeEnvironment.getApplication(), "PRIVACY", true);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the intent in the queue, so next() on the following line can still consume
        // it. The intent is kept so it can start the game activity.
        Intent game = shadowOf(splash).peekNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());

        // Points the JVM's proxies at the local server before the game activity sends SDK
        // requests.
        SdkServer.start();
        UnityPlayerActivity unity = Robolectric.buildActivity(UnityPlayerActivity.class, game).setup().get();
        // 等 SDK 初始化结束，免得其结果落到别的测试
        for (int i = 0; i < 400 && !GameSession.InstanceHolder.instance.initialized.get(); i++) {
            // Waits up to 400 rounds of 50 ms, about 20 seconds. Each round drains the main looper
            // so that posted callbacks can set the flag.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Opens the privacy dialog again from inside the game, so that its exit button can be
        // tested there.
        GameConfigManager.getManager().showPrivacy(unity, false, unity.mUnityPlayer);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The default is true, so this passes only if false was actually written.
        assertFalse(SPUtils.getBoolean(unity, "PRIVACY", true));
        assertTrue(unity.isFinishing());
    }
}
