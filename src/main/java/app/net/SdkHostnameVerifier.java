/*
 * Hands every hostname check to the platform's default HostnameVerifier, read fresh on each call,
 * so its rules apply unchanged.
 */
package app.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 主机名校验：交给系统默认的 HostnameVerifier，证书须是为该主机签发的
 */
public final class SdkHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
