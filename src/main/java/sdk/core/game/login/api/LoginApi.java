/*
 * Runs the server side of login in steps: requestGrant queues a GrantTask on the TaskExecutor, and
 * handleResponse parses a JSON reply whose code picks the next step. Code 1000 stores the fcm flag
 * and queues an AccessTokenTask; 2002 and 2003 build a two-button BannedInfo and post it through
 * MessageUtil; every other code fails the callback and is reported.
 */
package sdk.core.game.login.api;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.SneakyThrows;

import sdk.thread.MessageUtil;
import sdk.thread.TaskExecutor;
import sdk.util.ErrorReporter;
import sdk.util.SdkConfig;
import sdk.config.ApiConfig;
import sdk.core.game.login.model.BannedInfo;
import sdk.core.game.login.model.LoginRequest;

public class LoginApi {
    /**
     * Computed once at class load, so it reflects ApiConfig's settings at that moment.
     */
    public static final String grantPath = ApiConfig.buildUrl("user/grant");

    /**
     * Decided on each call, so a change to ApiConfig.isTestServer applies to later token requests.
     */
    public static String getApiUrl() {
        if (ApiConfig.isTestServer) {
            return "http://test.sdk-api.example/android/devsdk.php";
        } else {
            return "https://sdk-api.example/android/devsdk.php";
        }
    }

    public static void requestGrant(final String gameId, final LoginRequest request, final LoginCallback callback) throws JSONException {
        TaskExecutor.execute(new GrantTask(gameId, request, callback));
    }

    /**
     * SneakyThrows lets a JSONException from parsing or put leave this method without a throws
     * clause.
     */
    @SneakyThrows
    public static void handleResponse(String response, String gameId, LoginRequest request, LoginCallback callback) {
        JSONObject jsonObject = new JSONObject(response);
        // optInt gives 0 when code is missing, which falls into the default branch as an error.
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        JSONObject dataObject = jsonObject.optJSONObject("data");

        switch (code) {
            case 1000:
                SdkConfig.fcm = dataObject.optInt("fcm");
                JSONObject object = new JSONObject();
                object.put("c", "authgame");
                object.put("a", "getAccessToken");
                object.put("v", "1546");
                object.put("app_id", gameId);
                object.put("uid", request.uid);
                object.put("type", request.type);
                object.put("user_token", request.token);
                TaskExecutor.execute(new AccessTokenTask(object, request, callback));
                break;
            case 2002:
                BannedInfo info = new BannedInfo();
                info.message = dataObject.optString("content");
                // Both banned branches use button codes 20003 and 20004; 2002 takes its message
                // from data.content, while 2003 uses msg and offers a retry label instead.
                info.leftButtonText = "退出游戏";
                info.leftButtonCode = 20003;
                info.rightButtonText = "切换账号";
                info.rightButtonCode = 20004;
                MessageUtil.post(new SwitchAccountNotifier(callback, code, info));
                break;
            case 2003:
                info = new BannedInfo();
                info.message = msg;
                info.leftButtonText = "退出游戏";
                info.leftButtonCode = 20003;
                info.rightButtonText = "重新登录";
                info.rightButtonCode = 20004;
                MessageUtil.post(new ReloginNotifier(callback, code, info));
                break;
            default:
                // A null callback is skipped, but the failure is still reported against the grant
                // path.
                if (callback != null) callback.onError(code, msg);
                ErrorReporter.reportError(request.uid, grantPath, code, msg, "用户校验", "login");
                break;
        }
    }

    public interface LoginCallback {
        void onSuccess();

        void onResult(int code, BannedInfo result);

        void onError(int grantStatus, String failMsg);
    }
}
