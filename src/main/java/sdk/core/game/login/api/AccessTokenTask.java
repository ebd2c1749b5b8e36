/*
 * Sends a prepared JSON body by POST to the login API endpoint and passes the reply to a
 * ResponseHandler built around this task. LoginApi.handleResponse queues it on reply code 1000,
 * and any thrown failure is reported through the same handler as an error code.
 */
package sdk.core.game.login.api;

import java.io.EOFException;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

import sdk.core.game.login.model.LoginRequest;
import app.net.CommonUtils;

public final class AccessTokenTask implements Runnable {
    public final JSONObject requestJson;
    public final LoginRequest request;
    public final LoginApi.LoginCallback callback;

    public AccessTokenTask(JSONObject requestJson, LoginRequest request, LoginApi.LoginCallback callback) {
        this.requestJson = requestJson;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        String apiUrl = LoginApi.getApiUrl();
        // The handler is created before connecting so the catch block can report failures through
        // it as well.
        ResponseHandler handler = new ResponseHandler(this);
        HttpURLConnection connection = null;
        try {
            connection = CommonUtils.openTrustedConnection(apiUrl);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            PrintWriter printWriter = new PrintWriter(connection.getOutputStream());
            printWriter.write(requestJson.toString());
            // Flushing pushes the whole JSON body out before CommonUtils.handleResponse reads the
            // reply.
            printWriter.flush();
            CommonUtils.handleResponse(connection, handler);
            printWriter.close();
        } catch (Exception e) {
            // UnknownHostException, ConnectException, ProtocolException, EOFException and both SSL
            // types all extend IOException, so every I/O failure, plus TimeoutException, maps to
            // -4001 with a check-network message; anything else maps to -4000 with the exception's
            // own message.
            if (e instanceof UnknownHostException ||
                    e instanceof ConnectException ||
                    e instanceof TimeoutException ||
                    e instanceof ProtocolException ||
                    e instanceof IOException ||
                    e instanceof EOFException ||
                    e instanceof SSLException ||
                    e instanceof SSLHandshakeException) {
                handler.onError(-4001, "请检测网络");
            } else {
                handler.onError(-4000, e.getMessage());
            }
        } finally {
            // Runs on success and failure alike, so the connection is handed back whether or not a
            // reply arrived.
            CommonUtils.disconnectQuietly(connection);
        }
    }
}
