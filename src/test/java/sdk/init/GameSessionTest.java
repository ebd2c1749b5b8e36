/*
 * Tests GameSession.init against the local SdkServer. init() passes a callback that records every
 * call as a string in heard. It then drives the main looper until the test's condition holds,
 * failing after 20 seconds. The tests cover a normal start with no saved user, a maintenance
 * answer that shows a dialog and exits, and an unknown game id that reaches onInitError.
 */
package sdk.init;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.m3839.union.fcm.callback.FcmSessionCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import sdk.core.game.login.model.LoginRequest;
import sdk.union.game.init.ui.MaintenanceDialog;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class GameSessionTest {
    SdkServer server;
    Activity activity;
    GameSession session = GameSession.InstanceHolder.instance;
    // 游戏的回调听到的
    List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        server = SdkServer.start();
        // start() returns the one server for the JVM. reset clears the requests recorded by
        // earlier tests and ends any maintenance text, so received() and init() see only this
        // test.
        server.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    void init(String gameId, BooleanSupplier done) throws InterruptedException {
        session.init(activity, gameId, 1, new FcmSessionCallback() {
            public void onLoginChecked(LoginRequest user) {
                heard.add("checked " + user);
            }

            public void onInitError(int code, String message) {
                heard.add(code + " " + message);
            }

            public void onLoginResult(boolean success, int code, LoginRequest user) {
                heard.add("login " + code);
            }
        });
        // The deadline is 20 seconds. When it passes, the assertion fails with "no answer" instead
        // of looping forever.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            Thread.sleep(50);
            // Callbacks posted to the main looper run only when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void initTakesGameInfoAndTellsGameThereIsNoUser() throws Exception {
        init("27085", () -> !heard.isEmpty());
        // The user is null, and string concatenation turns it into "checked null". This is also
        // the only entry, so no login result was reported.
        assertEquals(List.of("checked null"), heard);
        assertTrue(session.initialized.get());
        assertEquals("数独", session.gameInfo.gameName);
        assertEquals(7, session.gameInfo.validity);
        // received() returns a copy of the fields recorded for that path. The first request must
        // carry the given game id.
        assertEquals("27085", server.received("/game/init").get(0).get("gameId"));
    }

    @Test
    public void maintenanceShowsContentAndExits() throws Exception {
        server.maintenance = "停服维护，12:00 开服";
        String tag = "com.hykb.sdk:initial.maintenance";
        // The maintenance case is detected through the fragment's tag, because no callback is
        // heard in that case (asserted below).
        init("27085", () -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        MaintenanceDialog dialog = (MaintenanceDialog) activity.getFragmentManager().findFragmentByTag(tag);
        assertFalse(session.initialized.get());
        assertEquals("停服维护，12:00 开服", dialog.contentView.getText().toString());
        assertTrue(heard.isEmpty());

        dialog.exitButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownGameReachesInitError() throws Exception {
        init("99999", () -> !heard.isEmpty());
        // The server answers 1002 for any game id other than 27085. The callback records it as
        // "code message".
        assertEquals(List.of("1002 游戏不存在"), heard);
        assertFalse(session.initialized.get());
    }
}
