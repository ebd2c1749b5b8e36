/*
 * Builds the query parameters shared by SDK requests and picks the request host. buildCommonParams
 * adds the package name and SDK version, a deployment marker when isOnlineTest is set, and a
 * CommonUtils.buildSign value while a user is logged in.
 */
package sdk.config;

import app.net.CommonUtils;

import sdk.union.game.login.LoginManager;
import sdk.core.game.login.model.LoginRequest;

import sdk.util.SdkConfig;

import java.util.HashMap;
import java.util.Map;

public final class ApiConfig {
    // 测试环境标志，用于切换测试/线上环境
    public static boolean isTestServer = false;
    public static boolean isOnlineTest;

    public static Map<String, String> buildCommonParams() {
        Map<String, String> commonParams = new HashMap<>();

        // Caches the package name on first use; with no context either, packageName is put as
        // null.
        if (SdkConfig.packageName == null && SdkConfig.context != null) {
            SdkConfig.packageName = SdkConfig.context.getPackageName();
        }
        commonParams.put("packageName", SdkConfig.packageName);
        commonParams.put("sdkVersion", SdkConfig.getSdkVersion());

        // 线上测试环境特殊处理
        if (isOnlineTest) {
            commonParams.put("deployment", "online-test");
        }

        LoginRequest user = LoginManager.InstanceHolder.instance.currentUser;
        if (user != null) {
            commonParams.put("KBU", CommonUtils.buildSign(user));
        }

        return commonParams;
    }

    public static String buildUrl(String path) {
        // The path is appended as given, so callers supply any trailing slash.
        return isTestServer
                ? "http://t.sdk.service.example/" + path
                : "https://sdk.service.example/" + path;
    }
}
