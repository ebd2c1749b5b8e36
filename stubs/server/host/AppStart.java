// 启动应用：以 Robolectric 为宿主，连同替身服务器运行（mvn -B test -Dtest=AppStart），每一步打印出来
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evdazo.jeweldropdom.mylib.R;
import com.lyxprivacy.privacy.SplashActivity;
import com.unity3d.player.UnityPlayerActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdk.init.GameSession;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        SdkServer.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        System.out.println("启动页，隐私协议: " + ((TextView) privacy.findViewById(R.id.tv_privacy_tips)).getText());

        privacy.findViewById(R.id.btn_enter).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent game = shadowOf(splash).getNextStartedActivity();
        System.out.println("同意，进入游戏: " + game.getComponent().getClassName());

        Activity unity = Robolectric.buildActivity(UnityPlayerActivity.class, game).setup().get();
        Fragment login = null;
        for (int i = 0; i < 200 && login == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            login = unity.getFragmentManager().findFragmentByTag("com.hykb.sdk:login.web");
        }
        GameSession session = GameSession.InstanceHolder.instance;
        System.out.println("SDK 初始化: " + session.initialized.get() + "，游戏: "
                + (session.gameInfo == null ? null : session.gameInfo.gameName));
        System.out.println("没有已登录的用户，打开登录: " + (login == null ? "无" : login.getClass().getName()));
    }
}
