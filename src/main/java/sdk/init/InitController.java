/*
 * Holds the init endpoint URL, built once when the class loads, and the error callback that
 * InitListener implements.
 */
package sdk.init;

import sdk.config.ApiConfig;

public final class InitController {
    public static final String initUrl = ApiConfig.buildUrl("game/init");

    public interface Callback {
        void onError(int code, String message);
    }
}
