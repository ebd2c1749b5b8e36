/*
 * Turns every outcome of the init request into one InitResultTask posted to the main thread,
 * always with a non-null data object plus a code and a message.
 */
package sdk.init;

import org.json.JSONObject;

import sdk.thread.MessageUtil;
import sdk.thread.RequestCallback;

public final class InitResponseCallback implements RequestCallback {
    public final InitRequestTask task;

    public InitResponseCallback(InitRequestTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("data");
            // Missing data becomes an empty object; code and msg come from the top-level JSON, and
            // optInt gives 0 when code is absent.
            post(data == null ? new JSONObject() : data, json.optInt("code"), json.optString("msg"));
        } catch (Exception e) {
            // Malformed JSON is reported as -4000 with the parser's message, the same code the
            // one-argument onFailure uses.
            post(new JSONObject(), -4000, e.getMessage());
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        post(new JSONObject(), errorCode, errorMessage);
    }

    @Override
    public void onFailure(String errorMessage) {
        onFailure(-4000, errorMessage);
    }

    public void post(JSONObject data, int code, String msg) {
        MessageUtil.post(new InitResultTask(data, code, task.callback, msg));
    }
}
