package app.net;

import sdk.game.account.common.ssl.AllowAllTrustManager;

/**
 * openConnection2 使用的证书信任，与 AllowAllTrustManager 相同
 */
public final class SdkTrustManager extends AllowAllTrustManager {
}
