package app.net;

import sdk.game.account.common.ssl.AllowAllHostnameVerifier;

/**
 * openConnection2 使用的主机名校验，与 AllowAllHostnameVerifier 相同
 */
public final class SdkHostnameVerifier extends AllowAllHostnameVerifier {
}
