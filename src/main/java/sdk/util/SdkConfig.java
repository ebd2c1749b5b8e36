/*
 * Static mutable fields shared across the SDK. GameSession.init writes gameId, orientation,
 * context, packageName and both prompt texts, so reads before init see null or 0.
 */
package sdk.util;

import android.content.Context;

/**
 * SDK 全局配置，由初始化入口填写
 */
public final class SdkConfig {
    public static final String SDK_VERSION = "1.2.1";

    public static String gameId;
    // 0 横屏，1 竖屏
    public static int orientation;
    public static Context context;
    public static String packageName;
    // 用户校验返回的防沉迷标志
    public static int fcm;
    // 防沉迷提示弹窗的政策文案与温馨提示
    public static String policyText;
    public static String warmTip;
    // 初始化下发的停服内容
    public static String closeContent;
    public static String closeTips;

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
