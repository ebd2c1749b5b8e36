/*
 * The four strings are joined with no separator before hashing, so changing the argument order
 * changes the result.
 */
package sdk.thread;

import app.net.CommonUtils;

public final class SignUtil {
    // 请求签名：md5(游戏id + 参数 + 接口 + 时间)
    public static String generateSign(String gameId, String value, String action, String time) {
        return CommonUtils.md5(gameId + value + action + time);
    }
}
