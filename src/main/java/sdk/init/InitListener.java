/*
 * Receives init errors for GameSession: each one is logged under the init tag as code, colon,
 * message, and is then passed to the game's SessionCallback.
 */
package sdk.init;

import android.content.Context;

import sdk.thread.Logger;
import sdk.union.game.init.callback.SessionCallback;

public final class InitListener implements InitController.Callback {
    public final GameSession session;
    public final Context context;
    public final SessionCallback callback;

    public InitListener(GameSession session, Context context, SessionCallback callback) {
        this.session = session;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        Logger.error("init", code + ": " + message);
        // A null callback from init still gets the log line but no notification.
        if (callback != null) {
            callback.onInitError(code, message);
        }
    }
}
