// SDK 服务器的替身（测试与本地运行用）：init、用户校验、accessToken、防沉迷心跳、错误日志、节假日与 WebView 页面，经 JVM 的代理设置访问
package sdkserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class SdkServer extends Dispatcher {
    public static final String GAME_ID = "27085";
    public static final String GAME_ICON = "https://img.gamehub.example/27085.png";
    public static final String[] HOSTS = {"sdk.service.example", "sdk-api.example", "apps.example",
            "login.example", "www.gamehub.example", "devstudio.example"};
    // 节假日日历：法定节假日与调休日
    public static final String[] HOLIDAYS = {"2026-01-01", "2026-02-17", "2026-02-18", "2026-05-01", "2026-10-01"};
    public static final String[] REST_DAYS = {"2026-02-14", "2026-09-27"};
    // 用户表（stubs/server/users.tsv）
    public static final Map<String, User> users = load();
    // 每条请求一行日志太多，只留警告
    public static final Logger serverLog = Logger.getLogger(MockWebServer.class.getName());

    public static SdkServer instance;

    public final MockWebServer server = new MockWebServer();
    // 路径 → 收到的每次请求的字段（表单、JSON、查询参数，头为 "header:名字"）
    public final Map<String, List<Map<String, String>>> requests = new ConcurrentHashMap<>();
    // 不为 null 时 init 答 1102 维护中
    public volatile String maintenance;

    // 每个 JVM 启动一次，并把 http/https 代理指向它
    public static synchronized SdkServer start() {
        if (instance == null) {
            serverLog.setLevel(Level.WARNING);
            HeldCertificate.Builder cert = new HeldCertificate.Builder().commonName(HOSTS[0]);
            for (String host : HOSTS) {
                cert.addSubjectAlternativeName(host);
            }
            HeldCertificate held = cert.build();
            trust(held);
            SdkServer s = new SdkServer();
            s.server.useHttps(new HandshakeCertificates.Builder().heldCertificate(held).build().sslSocketFactory(), true);
            s.server.setDispatcher(s);
            try {
                s.server.start(InetAddress.getByName("127.0.0.1"), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
            instance = s;
        }
        // 所有主机都走代理，没有请求去真实地址
        String port = String.valueOf(instance.server.getPort());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        return instance;
    }

    // 测试 JVM 的信任库只含本服务器的证书，代码按平台的默认方式校验证书与主机名
    public static void trust(HeldCertificate held) {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setCertificateEntry("sdkserver", held.certificate());
            File file = File.createTempFile("sdkserver", ".p12");
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                store.store(out, "changeit".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static User user(String uid) {
        return users.get(uid);
    }

    public List<Map<String, String>> received(String path) {
        if (path.startsWith("http")) {
            path = URI.create(path).getPath();
        }
        List<Map<String, String>> list = requests.get(path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    // 清空记录、结束维护，用户的已玩时长回到数据文件的值
    public void reset() {
        requests.clear();
        maintenance = null;
        for (User u : load().values()) {
            users.get(u.uid).played = u.played;
        }
    }

    public void stop() {
        try {
            server.shutdown();
        } catch (IOException ignored) {
        }
    }

    // 隧道阶段按这里的策略：应答 CONNECT 后转为 TLS
    @Override
    public MockResponse peek() {
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END).clearHeaders();
        }
        String target = request.getRequestLine().split(" ")[1];
        String host = request.getHeader("Host");
        // 明文 http 代理请求的请求行是完整地址
        if (target.startsWith("http://")) {
            URI uri = URI.create(target);
            host = uri.getHost();
            target = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        }
        host = host.replaceFirst(":\\d+$", "");
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        try {
            Map<String, String> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            if (q >= 0) {
                parseForm(target.substring(q + 1), fields);
            }
            String body = request.getBody().readUtf8();
            if (body.startsWith("{")) {
                JSONObject json = new JSONObject(body);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fields.put(key, json.optString(key));
                }
            } else {
                parseForm(body, fields);
            }
            for (String name : request.getHeaders().names()) {
                fields.put("header:" + name, request.getHeader(name));
            }
            requests.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(fields);
            MockResponse response = answer(host, path, fields);
            // 明文连接之后会被当作 TLS 隧道，不让客户端复用
            if (request.getHandshake() == null) {
                response.setHeader("Connection", "close");
            }
            return response;
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(400);
        }
    }

    public MockResponse answer(String host, String path, Map<String, String> f) throws JSONException {
        switch (host + path) {
            case "sdk.service.example/game/init":
                return json(init(f));
            case "sdk.service.example/user/grant":
                return json(grant(f));
            case "sdk-api.example/android/devsdk.php":
                return json(accessToken(f));
            case "apps.example/game/heartbeat":
                return json(AntiAddictionState.answer(user(f.get("uid")), f));
            case "sdk.service.example/sdkLog/":
                return json(result(1000, "ok", null));
            case "sdk.service.example/fcm/holiday":
                JSONObject calendar = new JSONObject()
                        .put("holiday", new JSONArray(List.of(HOLIDAYS)))
                        .put("rest", new JSONArray(List.of(REST_DAYS)));
                return json(result(1000, "ok", calendar));
            case "login.example/sdk/login.php":
                return page("好游快爆登录");
            case "www.gamehub.example/sdk/idcard.php":
                return page("实名认证");
            default:
                if (host.equals("devstudio.example") && path.startsWith("/privacypolicy/")) {
                    return page(path.contains("userprotocol") ? "用户协议" : "隐私政策");
                }
                return new MockResponse().setResponseCode(404);
        }
    }

    public String init(Map<String, String> f) throws JSONException {
        String gameId = f.get("gameId");
        if (!md5(gameId + "0" + "game/init" + f.get("time")).equals(f.get("sign"))) {
            return result(1001, "签名错误", null);
        }
        if (!GAME_ID.equals(gameId)) {
            return result(1002, "游戏不存在", null);
        }
        if (maintenance != null) {
            return result(1102, "维护中", new JSONObject().put("maintenanceContent", maintenance));
        }
        return result(1000, "ok", new JSONObject().put("gameName", "数独").put("gameIcon", GAME_ICON).put("validity", 7));
    }

    // 用户来自请求头 KBU = base64("uid|type|token")
    public String grant(Map<String, String> f) throws JSONException {
        String kbu = f.get("header:KBU");
        String[] parts = kbu == null ? new String[0] : new String(Base64.getDecoder().decode(kbu), StandardCharsets.UTF_8).split("\\|");
        User user = parts.length == 3 ? users.get(parts[0]) : null;
        if (user == null || !user.token.equals(parts[2])) {
            return result(2001, "用户信息无效，请重新登录", null);
        }
        if (!md5(f.get("gameId") + user.uid + "user/grant" + f.get("time")).equals(f.get("sign"))) {
            return result(2001, "签名错误", null);
        }
        switch (user.kind) {
            case "banned":
                return result(2002, "账号已封禁", new JSONObject().put("content", "您的账号因违规已被封禁，如有疑问请联系客服"));
            case "relogin":
                return result(2003, "登录状态已失效，请重新登录", null);
            case "error":
                return result(2001, "用户校验失败，请稍后再试", null);
            default:
                return result(1000, "ok", new JSONObject().put("fcm", "adult".equals(user.kind) ? 0 : 1));
        }
    }

    public String accessToken(Map<String, String> f) throws JSONException {
        User user = users.get(f.get("uid"));
        if (!"authgame".equals(f.get("c")) || !"getAccessToken".equals(f.get("a"))
                || user == null || !user.token.equals(f.get("user_token"))) {
            return new JSONObject().put("code", 2001).put("msg", "用户令牌无效").toString();
        }
        JSONObject result = new JSONObject().put("access_token", md5(f.get("app_id") + user.uid + user.token));
        return new JSONObject().put("code", 100).put("msg", "ok").put("result", result).toString();
    }

    public static String result(int code, String msg, JSONObject data) throws JSONException {
        JSONObject json = new JSONObject().put("code", code).put("msg", msg);
        if (data != null) {
            json.put("data", data);
        }
        return json.toString();
    }

    public static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    public static MockResponse page(String title) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1></body></html>");
    }

    public static void parseForm(String form, Map<String, String> fields) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    // 同 CommonUtils.md5：小写十六进制
    public static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Map<String, User> load() {
        Map<String, User> map = new LinkedHashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                SdkServer.class.getResourceAsStream("/users.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isEmpty() && !line.startsWith("#") && !line.startsWith("uid\t")) {
                    User user = new User(line.split("\t"));
                    map.put(user.uid, user);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return map;
    }
}
