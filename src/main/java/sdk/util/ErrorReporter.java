/*
 * Posts error reports to the log endpoint, throttled per action: a report with the same action
 * within 3000 ms of the last accepted one is dropped. Each accepted report sends game, user,
 * request, error, device and SDK details with the common parameters and ignores the response.
 */
package sdk.util;

import android.os.Build;

import app.net.CommonUtils;
import sdk.config.ApiConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ErrorReporter {

    // 按 action 记录最后上报时间，用于防刷检查
    public static final Map<String, Long> lastReportTimes = new ConcurrentHashMap<>();
    /**
     * Resolved once when the class loads, so a later change to ApiConfig.isTestServer does not
     * move the endpoint.
     */
    public static final String logPath = ApiConfig.buildUrl("sdkLog/");

    public static void reportError(String userId, String requestUrl, int errorCode, String errorMsg) {
        reportError(userId, requestUrl, errorCode, errorMsg, "防沉迷接口请求", "anti");
    }

    public static void reportError(String userId, String requestUrl, int errorCode, String errorMsg, String action, String bizType) {
        // 检查是否在3秒内重复上报
        long currentTime = System.currentTimeMillis();
        Long lastReportTime = lastReportTimes.get(action);
        // Example: with the last report at 10,000 ms, a call at 12,500 is dropped (2,500 ≤ 3000)
        // and one at 13,001 is sent.
        if (lastReportTime != null && currentTime - lastReportTime <= 3000) {
            return; // 3秒内重复上报，直接返回
        }
        
        // 更新最后上报时间
        lastReportTimes.put(action, currentTime);
        
        Map<String, Object> formParams = new HashMap<>();
        formParams.put("gameId", SdkConfig.gameId);
        formParams.put("userId", userId);

        formParams.put("requestUrl", requestUrl);
        formParams.put("errorCode", errorCode);
        formParams.put("errorMsg", errorMsg);
        formParams.put("osVersion", Build.VERSION.SDK_INT);
        formParams.put("device", Build.MODEL);
        formParams.put("action", action);
        formParams.put("bizType", bizType);
        formParams.put("sdkVersion", SdkConfig.getSdkVersion());

        CommonUtils.postRequest(logPath, formParams, ApiConfig.buildCommonParams(), new NoOpCallback());
    }
}
