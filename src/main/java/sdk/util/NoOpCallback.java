/*
 * Request callback that ignores success and both failure forms, for fire-and-forget posts such as
 * error reports.
 */
package sdk.util;

import sdk.thread.RequestCallback;

public final class NoOpCallback implements RequestCallback {

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
    }

    @Override
    public void onFailure(String errorMessage) {
    }
}
