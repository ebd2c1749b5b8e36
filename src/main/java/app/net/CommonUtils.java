/*
 * Static helpers shared across the SDK: HTTP(S) connection setup, form-encoded POST requests whose
 * responses are sent to callbacks, holiday-data sync into a local database, per-game login
 * preferences, WebView setup, and small Android helpers for toasts, screen size, resource ids and
 * click debouncing. A request goes from postRequest to openTrustedConnection, writes
 * buildQuery(params) as the body, passes the connection to the handleResponse overload that
 * matches the callback's declared type, and disconnects in a finally block. The login preference
 * helpers all use one SharedPreferences file named by getLoginInfoName, so SdkConfig.gameId must
 * be set before any of them is called. The only mutable state kept here is the two static tap
 * timestamps.
 */
package app.net;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import sdk.game.guard.limit.core.helper.LongClickBlocker;
import sdk.game.guard.limit.core.helper.SelectionTouchListener;
import sdk.game.guard.limit.core.helper.SelectionCallback;
import sdk.thread.TaskExecutor;
import sdk.thread.ToastTask;
import sdk.thread.MessageUtil;
import sdk.thread.RequestCallback;
import sdk.util.SdkConfig;
import sdk.config.ApiConfig;
import sdk.core.game.login.model.LoginRequest;
import anti.addiction.ui.HeartbeatTask;
import sdk.game.guard.limit.core.data.HolidayStore;
import sdk.game.guard.limit.core.data.HolidayInfo;
import sdk.game.guard.limit.core.helper.DbHelper;
import sdk.game.guard.limit.core.helper.EventBus;
import sdk.game.guard.limit.core.helper.ResponseCallback;
import sdk.thread.Logger;
import sdk.game.guard.limit.core.callback.ErrorResult;
import sdk.game.guard.limit.core.callback.HolidayResponseCallback;
import sdk.game.guard.limit.core.callback.HolidayResult;
import sdk.game.guard.limit.core.callback.HolidayCallback;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

public class CommonUtils {

    /**
     * Read and overwritten by isRepeatTap. Starting at 0 makes the first call's difference far
     * above 800 ms, so the first tap is never a repeat. The field is public, so writes made
     * elsewhere skip the class lock.
     */
    public static long lastTapTime = 0;
    /**
     * Same role as lastTapTime, but for isFastClick; the two timers are independent.
     */
    public static long lastClickTime = 0;

    /**
     * Null-tolerant disconnect that behaves the same as disconnectQuietly.
     */
    public static void closeConnection(HttpURLConnection connection){
        if (null != connection){
            connection.disconnect();
        }
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex characters. It returns an empty string for null
     * or empty input and when no MD5 provider exists. The bytes come from the platform default
     * charset.
     */
    public static String md5(String str) {

        boolean invalid = null == str || 0 == str.length();

        if (invalid){
            return "";
        }

        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            byte[] byteArray = messageDigest.digest(str.getBytes());
            StringBuilder md5StrBuff = new StringBuilder();
            for (byte b : byteArray){
                // Masking with 0xFF turns the signed byte into the range 0..255, so byte -1
                // becomes 255 and gives "ff" instead of a negative hex string. Byte 10 gives "a",
                // which the padding below turns into "0a" so each byte is always two characters.
                String shortStr = Integer.toHexString(b & 0xFF);
                if (shortStr.length() == 1){
                    shortStr = "0" + shortStr;
                }
                md5StrBuff.append(shortStr);
            }
            return md5StrBuff.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A toast must be shown from the main looper. This shows it directly on the main thread and
     * otherwise posts a ToastTask there through MessageUtil.
     */
    public static void showToastSafe(Context context, String msg){
        if (MessageUtil.isMainThread()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            MessageUtil.runOnMainThread(new ToastTask(context, msg));
        }
    }

    /**
     * Does no thread check, so callers must already be on the main thread.
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts by assuming background and clears that only when this package is found in the
     * foreground.
     */
    public static boolean isAppInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Above API 20, it scans every running process for one marked IMPORTANCE_FOREGROUND whose
        // pkgList contains this package.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo runningApp : runningAppProcesses) {
                if (runningApp.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : runningApp.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // On older versions it asks for at most one task, the top one, and compares its top
            // activity's package. This assumes the list holds at least one entry.
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }

    /**
     * Applies a fixed set of options to the WebView and its settings, then returns the settings so
     * the caller can adjust them further.
     */
    public static WebSettings configureWebView(WebView webView) {
        // On API levels 11 through 16 only, it removes three named JavaScript interfaces from the
        // view.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollbarFadingEnabled(false);

        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        // This is overridden by the false set further down. The last call wins, so multiple
        // windows end up disabled.
        settings.setSupportMultipleWindows(true);

        // Upper bound in bytes for the HTML5 application cache, roughly 25 MB.
        settings.setAppCacheMaxSize(26188800L);

        // A fixed 100 percent zoom keeps page text from following the system font scale.
        settings.setTextZoom(100);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // Render priority is applied only below API 18.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // From API 21 on, third-party cookies are accepted for this view and mixed HTTP/HTTPS
        // content is always allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSupportMultipleWindows(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 默认使用缓存

        settings.setAllowFileAccess(false);//禁用文件访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true); //缓存机制,开启HTML5游戏离线存储功能
        // The cache directory sits under the app's private files directory, in a subfolder named
        // webcache.
        settings.setAppCachePath(webView.getContext().getFilesDir().getAbsolutePath() + "/webcache");

        settings.setUseWideViewPort(true); //设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        settings.setSupportZoom(false); //设置是否支持缩放，支持的话webView下方会出现缩放按钮
        settings.setBuiltInZoomControls(false); //设置是否显示缩放按钮
        settings.setNeedInitialFocus(false); //当WebView调用requestFocus时为webview设置节点
        settings.setDefaultTextEncodingName(String.valueOf(Xml.Encoding.UTF_8));//设置默认编码
        return settings;
     }

    /**
     * Stores the string as given under "state". getSavedState Base64-decodes what it reads, so a
     * value must already be Base64-encoded, for example with encodeString, to read back intact.
     * commit writes synchronously and returns whether the write succeeded.
     */
    public static boolean saveState(Context context, String state) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getLoginInfoName(), Context.MODE_PRIVATE).edit();
        editor.putString("state", state);
        return editor.commit();
    }

    public static String getSavedState(Context context) {
        String state = context.getSharedPreferences(getLoginInfoName(), Context.MODE_PRIVATE).getString("state", "");
        // A missing key yields the default "", which decodes to "". A stored value that is not
        // valid Base64 makes Base64.decode throw IllegalArgumentException.
        return null == state ? null : new String(Base64.decode(state.getBytes(), Base64.NO_WRAP));
    }

    /**
     * Returns this app's label as shown by the package manager, or null if the lookup throws. The
     * method is synchronized on the class.
     */
    public synchronized static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stored as a long under "timestamp" in the same login preference file.
     */
    public static boolean saveTimestamp(Context context, long timestamp) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getLoginInfoName(), Context.MODE_PRIVATE).edit();
        editor.putLong("timestamp", timestamp);
        return editor.commit();
    }

    public static long getSavedTimestamp(Context context) {
        // Returns 0 if nothing was saved, and also after clearLoginInfo, which writes 0.
        return context.getSharedPreferences(getLoginInfoName(), Context.MODE_PRIVATE).getLong("timestamp", 0);
    }

    /**
     * Stores the value under "nick" without Base64 encoding, unlike the state key.
     */
    public static boolean saveNick(Context context, String state) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getLoginInfoName(), Context.MODE_PRIVATE).edit();
        editor.putString("nick", state);
        return editor.commit();
    }


    /**
     * Fires an ACTION_VIEW intent only when some activity resolves it. This avoids an
     * ActivityNotFoundException; when nothing resolves, the call silently does nothing.
     */
    public static void openInBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri contentUrl = Uri.parse(url);
        intent.setData(contentUrl);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Returns true when there is no usable context, because no check can be made then. Otherwise
     * it returns true only if an active network exists and reports connected. isNetworkConnected
     * below is identical.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available = true;
        if (null != context && null != context.getApplicationContext()) {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo workInfo = null == manager ? null : manager.getActiveNetworkInfo();
            available = null != workInfo && workInfo.isConnected();
        }
        return available;
    }

    public static boolean isNetworkConnected(Context context){
        boolean available = true;
        if (null != context && null != context.getApplicationContext()) {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo workInfo = null == manager ? null : manager.getActiveNetworkInfo();
            available = null != workInfo && workInfo.isConnected();
        }
        return available;
    }

    /**
     * Height in pixels. From API 13 on it comes from the default display's size; on older versions
     * it comes from the resource display metrics.
     */
    public static int getScreenHeight(Context context) {
        int screenHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point screenOffset = new Point();
            display.getSize(screenOffset);
            screenHeight = screenOffset.y;
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    /**
     * Finishes the activity, then calls killProcess on every listed running process except the
     * current one, so the calling process itself keeps running. The application context is taken
     * before finish so the system service is still reachable. Android only allows killing
     * processes that share the caller's user id.
     */
    public static void exitApp(Activity context) {
        if (null != context) {
            Context applicationContext = context.getApplicationContext();

            context.finish();
            ActivityManager am = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : processInfoList) {
                if (appProcessInfo.pid != Process.myPid()) {
                    Process.killProcess(appProcessInfo.pid);
                }
            }
        }
    }

    /**
     * Returns true when less than 800 ms have passed since the previous call. The timestamp is
     * updated on every call, including fast ones. Example: calls at 1000, 1500 and 2400 ms give
     * false (the previous time is 0), true (500 ms) and false (900 ms).
     */
    public static synchronized boolean isFastClick() {
        boolean fast = true;
        long time = System.currentTimeMillis();
        long timeQuantum = time - lastClickTime;

        if (timeQuantum < 800) {
            fast = true;
        }else{
            fast = false;
        }
        lastClickTime = time;
        return fast;
    }

    /**
     * Same 800 ms rule as isFastClick, but it uses its own timestamp so the two checks do not
     * affect each other.
     */
    public static synchronized boolean isRepeatTap(){
        boolean repeat = true;
        long time = System.currentTimeMillis();
        long tapTimeQuantum = time - lastTapTime;
        if (tapTimeQuantum < 800){
            repeat = true;
        }else {
            repeat = false;
        }
        lastTapTime = time;
        return repeat;
    }

    public static int dpToPx(Context context, float dp){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. Example: 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Looks a resource up by name in this package. getIdentifier returns 0 when no such resource
     * exists, and the lookups below do the same.
     */
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * Same lookup as getViewId.
     */
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Blocks long-press and the selection action mode. The touch listener set here replaces any
     * listener already on the field. A null field is ignored, and exceptions are only printed.
     */
    public static void disableTextSelection(final EditText edit) {
        if (edit == null)
            return;
        try {
            edit.setOnLongClickListener(new LongClickBlocker());
            edit.setLongClickable(false);
            edit.setOnTouchListener(new SelectionTouchListener(edit));
            edit.setCustomSelectionActionModeCallback(new SelectionCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //获取login-info的SP名称
    public static String getLoginInfoName(){
        // The file name is a fixed prefix followed by the game id, so each game gets its own
        // preference file. If gameId is null, StringBuilder appends the text "null".
        String gid = SdkConfig.gameId;
        String fileName = "hykb_login_info";
        StringBuilder builder = new StringBuilder(fileName);
        fileName = builder.append(gid).toString();
        return fileName;
    }

    /**
     * Resets the login file in four separate commits. "validity" becomes the Base64 form of "0",
     * the timestamp becomes 0, and state and nick become empty.
     */
    public static void clearLoginInfo(Context context){
        SharedPreferences sp = context.getSharedPreferences(getLoginInfoName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String encodeValidity = encodeString(String.valueOf(0));
        editor.putString("validity", encodeValidity);
        editor.commit();
        saveTimestamp(context,0);
        saveState(context,"");
        saveNick(context,"");
    }

    public static boolean isValidUrl(String url){
        if (TextUtils.isEmpty(url))
            return false;

        //定义正则表达式
        String regex= "^((ht|f)tps?):\\/\\/([\\w\\-]+(\\.[\\w\\-]+)*\\/)*[\\w\\-]+(\\.[\\w\\-]+)*\\/?(\\?([\\w\\-\\.,@?^=%&:\\/~\\+#]*))?";
        // The pattern is compiled again on every call.
        Pattern
                pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        //返回是否匹配的结果
        return matcher.matches();
    }

    /**
     * Opens a connection without connecting, so the caller still sets the method and does the I/O.
     * The URL must use http or https, because any other scheme makes the HttpURLConnection cast
     * fail.
     */
    public static HttpURLConnection openTrustedConnection(String urlString) throws IOException {
        URL url = null;
        HttpURLConnection connection = null;
        url = new URL(urlString);

        connection = (HttpURLConnection) url.openConnection();

        // The scheme test is case-insensitive. HTTPS connections get SdkHostnameVerifier and a
        // socket factory from an SSLContext initialised with SdkTrustManager.
        if (urlString.toUpperCase().startsWith("HTTPS")) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
            httpsURLConnection.setHostnameVerifier(new SdkHostnameVerifier());
            SSLContext sslContext = null;
            try {
                sslContext = SSLContext.getInstance("SSL");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            TrustManager[] tm = {new SdkTrustManager()};
            try {
                sslContext.init(null, tm, new java.security.SecureRandom());
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            SSLSocketFactory ssf = sslContext.getSocketFactory();
            httpsURLConnection.setSSLSocketFactory(ssf);
            connection = httpsURLConnection;
        }

        // Settings shared by both schemes: redirects follow the process-wide default, connect and
        // read timeouts are 7 seconds each, keep-alive is requested and caches are bypassed.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        connection.setConnectTimeout(7000);
        connection.setReadTimeout(7000);
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setUseCaches(false);
        return connection;
    }

    /**
     * Performs the same steps with the same settings as openTrustedConnection.
     */
    public static HttpURLConnection openConnection(String urlString) throws IOException {
        URL url = null;
        HttpURLConnection connection = null;
        url = new URL(urlString);
        URLConnection urlConnection = url.openConnection();
        connection = (HttpURLConnection) urlConnection;

        if (urlString.toUpperCase().startsWith("HTTPS")){
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;
            httpsURLConnection.setHostnameVerifier(new SdkHostnameVerifier());
            SSLContext sslContext = null;
            try {
                sslContext = SSLContext.getInstance("SSL");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            TrustManager[] tm = {new SdkTrustManager()};
            try {
                sslContext.init(null, tm, new java.security.SecureRandom());
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            SSLSocketFactory ssf = sslContext.getSocketFactory();
            httpsURLConnection.setSSLSocketFactory(ssf);
            connection = httpsURLConnection;
        }
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        connection.setConnectTimeout(7000);
        connection.setReadTimeout(7000);
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setUseCaches(false);
        return  connection;
    }

    /**
     * Overload for holiday requests. Only HTTP 200 counts as success, so other 2xx codes such as
     * 204 go to onFailure. The callback must be a HolidayResponseCallback, or the cast throws
     * ClassCastException.
     */
    public static void handleResponse(HttpURLConnection connection, ResponseCallback callback) throws IOException {
        int responseCode;

        responseCode = connection.getResponseCode();
        boolean success = HttpURLConnection.HTTP_OK == responseCode;
        if (success) {
            InputStream inputStream = connection.getInputStream();
            // The body is decoded as UTF-8 and read line by line. Line breaks are dropped, so a
            // multi-line body arrives joined into one line.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

            StringBuffer bufferResult = new StringBuffer();
            String lineString = null;
            while (null != (lineString = bufferedReader.readLine())) {
                bufferResult.append(lineString);
            }
            bufferedReader.close();

            String result = bufferResult.toString();
            if (null != callback) {
                HolidayResponseCallback holidayResponseCallback = (HolidayResponseCallback) callback;
                try {
                    Logger.debug("response", result);
                    // An empty body is neither synced nor reported. A non-empty one is written to
                    // the database through syncHolidayData, using the activity and callback held
                    // by the callback's owner.
                    if (!TextUtils.isEmpty(result)) {
                        syncHolidayData(holidayResponseCallback.owner.activity, result, holidayResponseCallback.owner.callback);
                    }
                } catch (Exception e) {
                    Logger.debug("response", new StringBuilder("errorMessage=").append(e.getMessage()).toString());
                    // Any failure during sync, such as malformed JSON, is posted on the EventBus
                    // as an ErrorResult instead of being thrown.
                    EventBus.post(new ErrorResult(holidayResponseCallback, e));
                }
            }
        }else {
            if (null != callback) {
                String response = connection.getResponseMessage();
                ((HolidayResponseCallback) callback).onFailure(responseCode, response);
            }
        }
    }

    /**
     * Sends params as a URL-encoded body in a POST to url, with each header copied onto the
     * request. The response goes to the RequestCallback overload of handleResponse because the
     * parameter is declared as RequestCallback. Exceptions thrown by the callback's onSuccess are
     * also caught below and reported through onFailure.
     */
    public static void postRequest(final String url, final Map<String, Object> params, Map<String, String> headers, final RequestCallback callback){
        HttpURLConnection connection = null;

        try {
            connection = openTrustedConnection(url);

            if (null != headers && !headers.isEmpty()){
                Set<String> keySet = headers.keySet();
                for (String key : keySet){
                    String value = headers.get(key);
                    connection.setRequestProperty(key, value);
                }
            }

            String method = "POST";
            connection.setRequestMethod(method);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            String args = buildQuery(params);

            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            // The body is built by buildQuery, so keys are sent as given and values are
            // URL-encoded.
            dos.write(args.getBytes());
            dos.flush();
            dos.close();

            handleResponse(connection, callback);
        } catch (Exception e) {
            if (null != callback) {
                // Every listed type except TimeoutException is an IOException, so in effect any
                // IOException is reported as -4001 with a fixed network message. Other exceptions,
                // such as runtime errors, are reported as -4000 with the exception's message.
                if ((e instanceof UnknownHostException) || (e instanceof ConnectException) || (e instanceof TimeoutException) ||
                        (e instanceof ProtocolException) || (e instanceof IOException) || (e instanceof EOFException) ||
                        (e instanceof SSLException) || (e instanceof SSLHandshakeException)){
                    callback.onFailure(-4001, "网络连接异常");
                }else {
                    callback.onFailure(-4000, e.getMessage());
                }
            }
        }finally {
            // Runs on every path. It is null-safe for the case where opening the connection threw
            // before assignment.
            disconnectQuietly(connection);
        }
    }

    /**
     * Generic overload: on HTTP 200 it passes the whole body, possibly empty, to onSuccess. Any
     * other code is passed with the server's status message to onFailure.
     */
    public static void handleResponse(HttpURLConnection connection, RequestCallback callback) throws IOException {
        int responseCode;

        responseCode = connection.getResponseCode();
        boolean success = HttpURLConnection.HTTP_OK == responseCode;
        if (success) {
            InputStream inputStream = connection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

            StringBuffer bufferResult = new StringBuffer();
            String lineString = null;
            while (null != (lineString = bufferedReader.readLine())) {
                bufferResult.append(lineString);
            }
            bufferedReader.close();

            String result = bufferResult.toString();
            if (null != callback)
                callback.onSuccess(result);
        }else {
            if (null != callback) {
                String response = connection.getResponseMessage();
                callback.onFailure(responseCode, response);
            }
        }
    }

    /**
     * Disconnects and ignores a null connection.
     */
    public static void disconnectQuietly(HttpURLConnection connection){
        if (null != connection){
            connection.disconnect();
        }
    }

    /**
     * Reads the version code of a fixed other package, using the long version code on API 28 and
     * above. If the package is missing or the lookup fails, the version stays -1, so the method
     * returns true only when compareVersionCode is -1 or lower. NoSuchMethodError is caught along
     * with exceptions.
     */
    public static boolean isVersionAtLeast(Context context, long compareVersionCode){
        long versionCode = -1;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo("com.xmcy.hykb", 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
        } catch (Exception | NoSuchMethodError e) {

        }
        return versionCode >= compareVersionCode;
    }

    /**
     * 编码字符串
     */
    public static String encodeString(String str) {
        // Null input gives null. Other input is Base64-encoded from platform default charset bytes
        // without line breaks; for example "hi" becomes "aGk=".
        if (null == str)
            return null;
        return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Joins entries as key=value with "&" between them. Keys are not encoded, and values go
     * through String.valueOf and the single-argument URLEncoder.encode. Example: a map holding a
     * to "x y" gives "a=x+y", and a null value gives "null". The order follows the map's iteration
     * order, and an empty or null map gives "". buildQuery below is identical.
     */
    public static String buildQueryString(Map<String, Object> params){
        if (null == params || params.isEmpty()){
            return "";
        }
        StringBuilder queryBuilder = new StringBuilder();
        boolean head = true;
        for (String key : params.keySet()){
            if (head){
                head = false;
            }else{
                queryBuilder.append("&");
            }

            queryBuilder.append(key);
            queryBuilder.append("=");
            String value = String.valueOf(params.get(key));
            queryBuilder.append(URLEncoder.encode(value));
        }
        String query = queryBuilder.toString();
        return query;
    }

    public static String buildQuery(Map<String, Object> params){
        if (null == params || params.isEmpty()){
            return "";
        }
        StringBuilder queryBuilder = new StringBuilder();
        boolean head = true;
        for (String key : params.keySet()){
            if (head){
                head = false;
            }else{
                queryBuilder.append("&");
            }

            queryBuilder.append(key);
            queryBuilder.append("=");
            String value = String.valueOf(params.get(key));
            queryBuilder.append(URLEncoder.encode(value));
        }
        String query = queryBuilder.toString();
        return query;
    }

    /**
     * Returns the last span of the given type in the array from getSpans over the whole text, or
     * null when there are none.
     */
    public static <T extends Object> T getLastSpan(Spanned span, Class<T> clazz){
        T[] spans = span.getSpans(0, span.length(), clazz);
        //根据需求获取最后标签span
        if (0 == spans.length){
            return null;
        }
        return spans[spans.length - 1];
    }

    /**
     * 获取当前标签中指定属性的值
     */
    public static String getTagAttribute(XMLReader xmlReader, String attributeName){
        try{
            Field f;
            //theNewElement 最近一次的标签信息
            f = xmlReader.getClass().getDeclaredField("theNewElement");
            f.setAccessible(true);
            Object obj = f.get(xmlReader);
            //theAtts 该标签的属性
            Field dataField = obj.getClass().getDeclaredField("theAtts");
            dataField .setAccessible(true);
            Object datas = dataField .get(obj);
            //data 属性的值
            Field data = datas.getClass().getDeclaredField("data");
            data.setAccessible(true);
            String[] dataArray = (String[]) data.get(datas);
            //length 属性的个数（每个属性占五个String值）
            Field lengthField = datas.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer) lengthField.get(datas);
            // Each attribute takes five consecutive strings, with the name at offset 1 and the
            // value at offset 4. For the second attribute (i = 1), the name is at index 6 and the
            // value at index 9. The first name that matches wins.
            for (int i = 0 ; i < len ; i++){
                if (attributeName.equals(dataArray[i*5+1])){
                    return dataArray[i*5+4];
                }
            }
        }catch (Exception e){
            // Returns null if the attribute is absent or any reflective step fails, after logging
            // the failure.
            Log.e("HtmlTagHelper","handleTag: ", e);
        }
        return null;
    }

    /**
     * Acts only when the JSON "code" is 1000; any other code leaves the database unchanged and
     * notifies no one. Malformed JSON throws JSONException to the caller.
     */
    public static void syncHolidayData(Activity target, String response, HolidayCallback callback) throws JSONException {

        new DbHelper(target.getApplication());
        HolidayStore holidayStore = new HolidayStore(target.getApplication());

        JSONObject responseObj = new JSONObject(response);
        int code = responseObj.optInt("code");
        JSONObject data = responseObj.optJSONObject("data");
        if (code == 1000) {
            HolidayInfo holidayInfo = new HolidayInfo();
            holidayInfo.holidays = parseStringList(data.optJSONArray("holiday"));
            holidayInfo.restDays = parseStringList(data.optJSONArray("rest"));
            // The store's database is set to a fresh writable handle before the writes. Deleting
            // with a null where clause empties both tables, so each sync fully replaces the stored
            // dates.
            holidayStore.database = new DbHelper(holidayStore.context).getWritableDatabase();
            holidayStore.database.delete("fcm_holiday_info", null, null);
            holidayStore.database.delete("fcm_rest_info", null, null);
            // Holiday dates are saved with the flag false and rest dates with true. The arrays are
            // parsed a second time here, while the copies already parsed go into the HolidayInfo
            // that the posted HolidayResult delivers.
            holidayStore.saveDates(parseStringList(data.optJSONArray("holiday")), false);
            holidayStore.saveDates(parseStringList(data.optJSONArray("rest")), true);
            EventBus.post(new HolidayResult(callback, holidayInfo));
        }

    }

    /**
     * Returns null for a null array and otherwise one string per element, in order, logging each
     * one.
     */
    public static List<String> parseStringList(JSONArray array) {
        if (array == null) return null;
        List<String> list = new ArrayList<>();
        for (int i = 0, length = array.length(); i < length; i++) {
            list.add(array.optString(i));
            Logger.debug("parseData", list.get(i));
        }

        return list;
    }

    /**
     * Joins uid, type and token with "|" and Base64-encodes the result; for example uid 7, type 1
     * and token t give "7|1|t" before encoding. A null request yields "".
     */
    public static String buildSign(LoginRequest request) {
        if (null != request) {
            String signStr = request.uid + "|" + request.type + "|" + request.token;
            return signStr == null ? null : encodeString(signStr);
        }else{
            return "";
        }
    }

    /**
     * Builds the heartbeat parameters, picks the test or production ptid and endpoint from
     * ApiConfig.isTestServer, and appends the query to the URL. The request is then handed to
     * TaskExecutor as a HeartbeatTask, so this returns before any network work happens.
     */
    public static void sendHeartbeat(String gid, String account, String token, long duration) {
        Map<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        params.put("uid", account);
        params.put("token", token);
        params.put("duration", duration);
        if (ApiConfig.isTestServer){
            params.put("ptid", "20");
        }else {
            params.put("ptid", "1020");
        }

        String url = null;
        if (ApiConfig.isTestServer) {
            url = "https://apps.example/game/heartbeat_test";
        } else {
            url = "https://apps.example/game/heartbeat";
        }
        StringBuilder builder = new StringBuilder(url);
        // params always holds five entries here, so the query always starts with "?". duration is
        // boxed and printed in decimal, and the entry order follows the HashMap.
        String query = params.isEmpty() ? "" : "?" + buildQuery(params);
        String fullUrl = builder.append(query).toString();

        TaskExecutor.execute(new HeartbeatTask(url, params, account, fullUrl));
    }


}
