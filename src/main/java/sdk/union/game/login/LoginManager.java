/*
 * Process-wide login coordinator reached through InstanceHolder.instance. startLogin checks the
 * activity, the network, repeat taps and session init, then opens an authorize fragment or a web
 * login dialog. login and checkSavedLogin send a grant request for a LoginRequest and pass the
 * outcome to LoginResultHandler or SavedLoginCallback. currentUser, activity and listener are
 * shared fields written here and read by those handlers and by ApiConfig, while dialogs are held
 * through weak references.
 */
package sdk.union.game.login;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.net.CommonUtils;

import anti.addiction.ui.AddictionAuthManager;
import anti.addiction.ui.AntiTipDialog;

import com.m3839.union.fcm.callback.FcmSessionCallback;

import sdk.union.game.init.callback.SessionCallback;
import sdk.core.game.login.model.BannedInfo;
import sdk.core.game.login.model.LoginRequest;
import sdk.core.game.login.api.LoginApi;
import sdk.union.game.login.listener.LoginListener;
import sdk.core.game.login.ui.AuthorizeFragment;
import sdk.union.game.login.ui.ConfirmClickListener;
import sdk.core.game.login.ui.LoginWebFragment;
import sdk.union.game.login.ui.SecondaryClickListener;
import sdk.core.game.login.ui.TipDialog;

import sdk.init.GameSession;
import sdk.thread.Logger;
import sdk.util.SdkConfig;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class LoginManager {
    /**
     * uid of the previous successful login, which LoginResultHandler compares to detect a user
     * switch.
     */
    public String lastUserId;

    public static class InstanceHolder {
        public static final LoginManager instance = new LoginManager();
    }

    public DialogFragment getLoginDialog() {
        // Returns null when no dialog was set or the dialog has been collected.
        return loginDialogRef != null && loginDialogRef.get() != null ? loginDialogRef.get() : null;
    }

    public void reset() {
        currentUser = null;
        lastUserId = null;
    }

    public WeakReference<DialogFragment> webDialogRef;
    public WeakReference<DialogFragment> loginDialogRef;
    public void setWebDialog(DialogFragment fragment) {
        // showWebLogin and dismissWebDialog read only this reference, so showWebLogin keeps
        // opening new dialogs until this is called.
        webDialogRef = new WeakReference<>(fragment);

    }

    public void startLoginWithCallback(Activity activity, SessionCallback callback) {
        // Wraps the session callback so login results reach it through the LoginListener
        // interface.
        this.startLogin(activity, new LoginListenerAdapter(this, callback));
    }

    public Activity activity;
    public LoginListener listener;
    public LoginRequest currentUser;

    public void startLogin(Activity activity, LoginListener listener) {
        if (activity == null && listener != null) {
            Logger.info("activity == null");
            listener.onLoginResult(false, -1000, null);
            return;
        }

        // When offline, shows a tip dialog and reports 1009 without storing the activity or
        // listener.
        if (!CommonUtils.isNetworkConnected(activity)) {
            AntiTipDialog dialog = AntiTipDialog.newInstance();
            dialog.show(activity.getFragmentManager(), "com.hykb.sdk:anti.tip");
            listener.onLoginResult(false, 1009, null);
            return;
        }

        // Repeated taps are dropped silently and no result reaches the listener.
        if (CommonUtils.isRepeatTap()) {
            Logger.info( "isFastDoubleClick == true");
            return;
        }

        // Stored before the init check so notifyListener can reach this listener with -2.
        this.activity = activity;
        this.listener = listener;

        GameSession session = GameSession.InstanceHolder.instance;
        // Login needs both a finished init and a session callback.
        boolean isInitOk = session.initialized.get() && session.callback != null;
        if (!isInitOk) {
            Logger.info( "isInitOk == false");
            notifyListener(false, -2);
            return;
        }

        // The authorize flow is chosen only when CommonUtils.isVersionAtLeast passes for 237;
        // otherwise the web login is used.
        boolean appSupportsLogin = CommonUtils.isVersionAtLeast(activity, 237);
        if (appSupportsLogin) {
            // 先获取当前 Activity 的 FragmentManager
            FragmentManager fm = activity.getFragmentManager();
            // 查找已添加的授权 Fragment
            AuthorizeFragment fragment = (AuthorizeFragment) fm.findFragmentByTag("com.hykb.sdk:login");
            // A fragment already added under the tag is reused and restarted through
            // startAuthorize rather than adding a second one.
            if (fragment == null) {
                fragment = new AuthorizeFragment();
                fm.beginTransaction().add(fragment, "com.hykb.sdk:login").commitAllowingStateLoss();
            } else {
                fragment.startAuthorize();
            }
        } else {
            showWebLogin(activity);
        }
    }

    public LoginWebFragment webFragment;

    /**
     * Synchronized on this manager; the guard sees only dialogs registered through setWebDialog,
     * not webFragment.
     */
    public synchronized void showWebLogin(Activity activity) {
        if (webDialogRef != null && webDialogRef.get() != null) {
            return;
        }
        webFragment = new LoginWebFragment();
        webFragment.show(activity.getFragmentManager(), "com.hykb.sdk:login.web");
    }

    public void dismissWebDialog() {
        if (webDialogRef != null && webDialogRef.get() != null) {
            webDialogRef.get().dismiss();
        }
    }

    public void setLoginDialog(DialogFragment fragment) {
        this.loginDialogRef = new WeakReference<>(fragment);
    }


    public void logout(Activity activity) {
        if (currentUser != null) {
            AddictionAuthManager.InstanceHolder.instance.stop();
            currentUser = null;
        }
        // Stored login info is cleared even when no user is held in memory.
        CommonUtils.clearLoginInfo(activity);
    }


    public void notifyListener(boolean success, int code) {
        if (listener != null) {
            listener.onLoginResult(success, code, currentUser);
        }
    }

    public void login(String uid, String nick, String type, String token) {
        // Set before the request so LoginResultHandler and ApiConfig.buildCommonParams see the new
        // user.
        currentUser = new LoginRequest(uid, nick, type, token);
        Logger.debug("Login", currentUser.toString());

        try {
            LoginApi.requestGrant(
                    SdkConfig.gameId,
                    currentUser,
                    new LoginResultHandler(this, nick)
            );
        } catch (JSONException e) {
            // A JSONException while building the request clears the user and reports 2001, the
            // code LoginResultHandler also uses for a failed grant.
            e.printStackTrace();
            currentUser = null;
            notifyListener(false, 2001);
        }
    }

    public TipDialog tipFragment;

    public void checkSavedLogin(Activity activity, SessionCallback callback) {
        this.activity = activity;
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences(CommonUtils.getLoginInfoName(), Context.MODE_PRIVATE);
        String nick = prefs.getString("nick", "");
        // The saved state is a pipe-separated string read as uid, type and token, the constructor
        // order used in login; split takes a regex, so the pipe is escaped.
        String sign = CommonUtils.getSavedState(activity.getApplicationContext());
        String[] arr = sign.split("\\|");
        if (arr == null || arr.length <= 0) {
        } else {
            currentUser = new LoginRequest(arr[0], nick, arr[1], arr[2]);
        }
        // With no user, the callback gets null at once and no request is sent; the callback must
        // be an FcmSessionCallback.
        if (currentUser == null) {
            ((FcmSessionCallback) callback).onLoginChecked(null);
            return;
        }

        try {
            LoginApi.requestGrant(
                    SdkConfig.gameId,
                    currentUser,
                    new SavedLoginCallback(this, callback, activity)
            );
        } catch (JSONException e) {
            e.printStackTrace();
            currentUser = null;
            ((FcmSessionCallback) callback).onLoginChecked(null);
        }
    }

    public void showBannedTip(Activity activity, BannedInfo tip) {
        // Looks up a banned tip already shown under the tag so that a second one is not stacked.
        tipFragment = (TipDialog)
                activity.getFragmentManager().findFragmentByTag("com.hykb.sdk:tip.banned");

        // 已存在时直接更新内容和点击事件
        if (tipFragment != null) {
            // Updates the visible dialog in place, which needs its views to exist already.
            tipFragment.bannedInfo = tip;
            // 绑定数据
            if (tipFragment.bannedInfo != null) {
                tipFragment.titleView.setText(tipFragment.bannedInfo.message);
                tipFragment.confirmButton.setText(tipFragment.bannedInfo.leftButtonText);

                // A right-button text switches to two buttons with the left-button background;
                // without it the second button is hidden and the confirm button gets the
                // single-button background.
                if (!TextUtils.isEmpty(tipFragment.bannedInfo.rightButtonText)) {
                    tipFragment.secondButton.setText(tipFragment.bannedInfo.rightButtonText);
                    tipFragment.secondButton.setVisibility(View.VISIBLE);
                    // 设置左按钮样式
                    tipFragment.confirmButton.setBackgroundResource(
                            CommonUtils.getDrawableId(tipFragment.getActivity(), "hykb_bg_default_dialog_left_btn"));
                } else {
                    tipFragment.secondButton.setVisibility(View.GONE);
                    // 设置单按钮样式
                    tipFragment.confirmButton.setBackgroundResource(
                            CommonUtils.getDrawableId(tipFragment.getActivity(), "hykb_bg_default_dialog_single_btn"));
                }
            }

            tipFragment.confirmButton.setOnClickListener(new ConfirmClickListener(tipFragment));
            tipFragment.secondButton.setOnClickListener(new SecondaryClickListener(tipFragment));
        } else {
            TipDialog dialog = new TipDialog();
            Bundle args = new Bundle();
            // A new dialog gets the info as a Parcelable argument, so BannedInfo must be
            // Parcelable.
            args.putParcelable("tip", tip);
            dialog.setArguments(args);
            tipFragment = dialog;
            // 显示对话框
            dialog.show(activity.getFragmentManager(), "com.hykb.sdk:tip.banned");
        }
    }
}
