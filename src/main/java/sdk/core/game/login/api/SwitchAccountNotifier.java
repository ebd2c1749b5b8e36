/*
 * Runnable posted by LoginApi for reply code 2002 that passes the code and BannedInfo to the
 * callback's onResult; with a null callback it does nothing.
 */
package sdk.core.game.login.api;

import sdk.core.game.login.model.BannedInfo;

public final class SwitchAccountNotifier implements Runnable {
    public final LoginApi.LoginCallback callback;
    public final int code;
    public final BannedInfo result;

    public SwitchAccountNotifier(LoginApi.LoginCallback callback, int code, BannedInfo result) {
        this.callback = callback;
        this.code = code;
        this.result = result;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onResult(code, result);
        }
    }
}
