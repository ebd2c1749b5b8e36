/*
 * Asks the companion app to authorize the current game's login and turns its answer into a
 * LoginManager login or a failure notice. onCreate starts the request at once. startAuthorize
 * needs the session's game info and id, puts them in an explicit intent with a digest of this
 * app's signing certificate, and waits on request code 1001. onActivityResult reads the returned
 * user fields and logs in when all four are present; otherwise it notifies the listener of a
 * failure code.
 */
package sdk.core.game.login.ui;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import sdk.thread.Logger;
import sdk.util.ErrorReporter;
import sdk.util.SdkConfig;
import sdk.init.GameInfo;
import sdk.init.GameSession;
import sdk.union.game.login.LoginManager;
import app.net.CommonUtils;

/**
 * Headless fragment that requests login authorization from the companion app.
 */
public class AuthorizeFragment extends Fragment {
    public void startAuthorize() {
        // Without game info or a game id the intent is never sent, and only a log line records it;
        // the listener is not told.
        GameInfo info = GameSession.InstanceHolder.instance.gameInfo;
        String gameId = SdkConfig.gameId;
        if (info == null || TextUtils.isEmpty(gameId)) {
            Logger.error("login", "SDK未进行初始化或者SDK初始化配置信息获取失败！");
            return;
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity"));
        intent.putExtra("app_id", gameId);
        intent.putExtra("app_name", info.gameName);
        intent.putExtra("app_icon", info.gameIcon);

        Context context = getActivity();
        String packageName = context
                .getApplicationContext().getPackageName();
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_SIGNATURES fills in the signing certificates; the first one is hashed below.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo.signatures;
        byte[] cert = signatures[0].toByteArray();
        String data = null;
        MessageDigest messagedigest = null;
        try {
            // If SHA1 is unavailable, the text error! takes the fingerprint's place, so the
            // request is still sent.
            messagedigest = MessageDigest.getInstance("SHA1");
            if (null == messagedigest) {
                data = "error!";
            } else {
                byte[] result = messagedigest.digest(cert);
                StringBuilder sb = new StringBuilder();
                // Hex-encode each digest byte as two lowercase digits.
                for (byte b : result) {
                    // Masking with 255 makes the byte 0 to 255, and OR-ing 256 forces three hex
                    // digits so substring(1,3) keeps a leading zero: 0x0a gives 10a and then 0a,
                    // and -1 gives 255, 1ff and then ff.
                    String hex = Integer.toHexString(b & 255 | 256).substring(1, 3);
                    sb.append(hex);
                }
                data = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            data = "error!";
        }
        Logger.debug("msign", data);
        // sign_info is the MD5 of a fixed Base64-decoded prefix followed by the hex fingerprint,
        // not the fingerprint itself.
        intent.putExtra("sign_info", CommonUtils.md5(new String(Base64.decode("U0ZsTFFpdE1UMGRKVGcK".getBytes(), Base64.NO_WRAP)) + data));
        intent.putExtra("user_info_sdk_quest", "login_from_purchasesdk");
        // Request code 1001 must match the check in onActivityResult.
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // Result code 100 with data means success, but uid, type, token and nick are all
            // required; a missing one gives failure 2004 and a report listing the values received.
            if (resultCode == 100 && data != null) {
                String uid = data.getStringExtra("user_info_sdk_id");
                String token = data.getStringExtra("user_info_sdk_token");
                String type = data.getStringExtra("user_info_sdk_type");
                String nick = data.getStringExtra("user_info_sdk_nick");
                if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(type) || TextUtils.isEmpty(token) || TextUtils.isEmpty(nick)) {
                    LoginManager.InstanceHolder.instance.notifyListener(false, 2004);
                    ErrorReporter.reportError("0", "", resultCode,
                            "用户数据异常:uid=" + uid + ",type=" + type + ",token=" + token + ",nick=" + nick,
                            "快爆app授权失败", "login");
                    return;
                }
                LoginManager.InstanceHolder.instance.login(uid, nick, type, token);
            } else if (resultCode == 2002 && data != null) {
                String msg = data.getStringExtra("user_info_sdk_failmsg");
                LoginManager.InstanceHolder.instance.notifyListener(false, resultCode);
                ErrorReporter.reportError("0", "", resultCode, msg, "快爆app授权失败", "login");
            } else {
                LoginManager.InstanceHolder.instance.notifyListener(false, 2003);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the fragment is enough to start authorization.
        startAuthorize();
    }
}
