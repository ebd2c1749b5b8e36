/*
 * Builds and shows the privacy-consent dialog before the game starts, and picks the user-agreement
 * and privacy-policy addresses by the channel that flatformId selects. getManager hands out one
 * shared instance, and showPrivacy fills the dialog text with two tappable phrases that open
 * WebViewActivity on those addresses. Exit stores a false PRIVACY flag through splashContext and
 * leaves. On a first run, enter stores true and moves on to UnityPlayerActivity through next.
 * splashContext must be assigned before either button is tapped.
 */
package com.drasatia.tools;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lyxprivacy.privacy.PrivacyDialog;
import com.lyxprivacy.privacy.SPUtils;
import com.lyxprivacy.privacy.WebViewActivity;
import com.evdazo.jeweldropdom.mylib.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class GameConfigManager {

    /**
     * Lazily created single instance, volatile so that the double-checked locking in getManager
     * publishes a fully built object to other threads.
     */
    private static volatile GameConfigManager sManager;
    /**
     * Channel of this build, compared with the channel constants below; with value 1 it equals
     * TAPTAP, so isTaptap returns true.
     */
    private static final int flatformId = 1;
    private static final int TAPTAP = 1;
    private static final int YINGYONGBAO = 2;
    private static final int HAOYOU = 3;
    private static final int MOMOYU = 4;
    
    public static GameConfigManager getManager() {
        // The first check skips the lock once the instance exists, and the second check inside the
        // lock stops two threads that both saw null from each creating one.
        if (sManager == null) {
            synchronized (GameConfigManager.class) {
                if (sManager == null) {
                    sManager = new GameConfigManager();
                }
            }
        }
        return sManager;
    }
    /**
     * Context used to store the PRIVACY flag when a dialog button is tapped; nothing here assigns
     * it, so callers must set it before showPrivacy.
     */
    public Context splashContext;
    public String getUserProtocolUrl() {
        if (isTaptap()) {
            return "http://devstudio.example/privacypolicy/userprotocol/brandauserprotocol.html";
        } else {
            return "https://devstudio.example/privacypolicy/userprotocol/brandbuserprotocol.html";
        }
    }

    /**
     * Chooses between chuxinprivacy and junmingprivacy by the same channel test as
     * getUserProtocolUrl.
     */
    public String getPrivacyUrl() {
        if (isTaptap()) {
            return chuxinprivacy();
        }  else {
            return junmingprivacy();
        }
    }
    public boolean isTaptap(){
        return flatformId == TAPTAP;
    }
    
    public void showPrivacy(Activity parentActivity,boolean isFirst,UnityPlayer mUnityPlayer) {
        final PrivacyDialog dialog = new PrivacyDialog(parentActivity);
        TextView tvPrivacyTips = dialog.findViewById(R.id.tv_privacy_tips);
        TextView btnExit = dialog.findViewById(R.id.btn_exit);
        TextView btnEnter = dialog.findViewById(R.id.btn_enter);
        dialog.show();
        final String tipsStr = parentActivity.getResources().getString(R.string.privacy_tips);
        final String key1Str = parentActivity.getResources().getString(R.string.privacy_tips_key1);
        final String key2Str = parentActivity.getResources().getString(R.string.privacy_tips_key2);
        // Both key phrases must occur in the tips text, because indexOf gives -1 for a missing one
        // and the setSpan calls below then throw IndexOutOfBoundsException.
        final int index1 = tipsStr.indexOf(key1Str);
        final int index2 = tipsStr.indexOf(key2Str);
        SpannableString spannableString = new SpannableString(tipsStr);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(parentActivity.getResources().getColor(R.color.privacy_sel_color_blue));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(parentActivity.getResources().getColor(R.color.privacy_sel_color_blue));
        // Each span runs from the key's start to start plus its length, so a key found at 10 with
        // length 6 covers 10 to 16; one span object holds only one range, hence two of each kind.
        spannableString.setSpan(colorSpan1, index1, index1 + key1Str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpan2, index2, index2 + key2Str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // With dip true, 14 means 14 density-independent pixels.
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(14, true);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(sizeSpan1, index1, index1 + key1Str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(sizeSpan2, index2, index2 + key2Str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(parentActivity, WebViewActivity.class);
                intent.putExtra("URL", getManager().getUserProtocolUrl());
                parentActivity.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default underline so a link shows only by its blue color.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(parentActivity, WebViewActivity.class);
                intent.putExtra("URL", getManager().getPrivacyUrl());
                parentActivity.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan1, index1, index1 + key1Str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickableSpan2, index2, index2 + key2Str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // A transparent highlight hides the tap background, and LinkMovementMethod is what lets
        // the clickable spans receive touches.
        tvPrivacyTips.setHighlightColor(Color.TRANSPARENT);
        tvPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyTips.setText(spannableString);
        Display d = parentActivity.getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.y=-50;
        // Width is 80% of the screen width, so 1080 pixels gives 864, and p.y offsets the dialog
        // 50 pixels from its default vertical position.
        p.width = (int) (d.getWidth() * 0.8);     //宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(p);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refusal is stored first, and the exit runs 200 ms later through a Handler on
                // the current thread.
                SPUtils.put(splashContext, "PRIVACY", false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                    	// With a game player present only this activity finishes; without one the
                    	// whole process exits.
                    	if (mUnityPlayer!=null) {
							parentActivity.finish();
						}else {
							System.exit(0);
						}
                    }
                }, 200);
            }
        });
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // When isFirst is false the dialog just closes, with no flag written and no screen
                // started.
                if (isFirst) {
                    SPUtils.put(splashContext, "PRIVACY", true);
                    next(parentActivity);
                }
            }
        });
    }
    private void next(final Activity parentActivity) {
        // Waits 500 ms after consent before switching screens.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // From API 21 the game screen opens with a scene transition and this activity
                // finishes after it; older versions start it and finish at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    parentActivity.startActivity(new Intent(parentActivity, UnityPlayerActivity.class), ActivityOptions.makeSceneTransitionAnimation(parentActivity).toBundle());
                    parentActivity.finishAfterTransition();
                } else {
                	parentActivity.startActivity(new Intent(parentActivity, UnityPlayerActivity.class));
                    parentActivity.finish();
                }
            }
        }, 500);
    }
    //TapTap 渠道使用的隐私政策
    public String chuxinprivacy(){
        return "http://devstudio.example/privacypolicy/brandaprivacypolicy.html";
    }
    //其他渠道使用的隐私政策
    public String junmingprivacy(){
        return "http://devstudio.example/privacypolicy/brandbprivacypolicy.html";
    }
}
