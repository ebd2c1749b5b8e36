/*
 * Records itself as GameConfigManager's splash context, then checks the PRIVACY flag. If the flag
 * is set, it starts the Unity player activity and finishes itself; if not, it asks
 * GameConfigManager to show the privacy dialog.
 */
package com.lyxprivacy.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drasatia.tools.GameConfigManager;
import com.unity3d.player.UnityPlayerActivity;

/**
 * 启动页：首次启动先同意隐私协议，之后直接进入游戏
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameConfigManager.getManager().splashContext = this;
        // The flag defaults to false, so a fresh install always goes through the dialog.
        if (SPUtils.getBoolean(this, "PRIVACY", false)) {
            startActivity(new Intent(this, UnityPlayerActivity.class));
            finish();
        } else {
            GameConfigManager.getManager().showPrivacy(this, true, null);
        }
    }
}
