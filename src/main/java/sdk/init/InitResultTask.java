/*
 * Applies the init reply held in this task. Code 1000 stores game name, icon, validity and close
 * texts and marks the session initialized, then either resumes a saved login or clears it and
 * restarts the session. Code 1102 marks the session uninitialized and shows a maintenance dialog
 * with the server text, and any other code goes to onError. The callback is cast to InitListener
 * in every branch, so it must be one.
 */
package sdk.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONObject;

import app.net.CommonUtils;

import sdk.union.game.init.ui.MaintenanceDialog;
import sdk.union.game.login.LoginManager;

import sdk.thread.Logger;
import sdk.util.SdkConfig;

public final class InitResultTask implements Runnable {
    public final JSONObject data;
    public final int code;
    public final InitController.Callback callback;
    public final String message;

    public InitResultTask(JSONObject data, int code,
                          InitController.Callback callback,
                          String message) {
        this.data = data;
        this.code = code;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        GameInfo initData = new GameInfo();
        // data is read only for codes 1000 and 1102, so other codes never touch it.
        if (code == 1000) {
            initData.gameName = data.optString("gameName");
            initData.gameIcon = data.optString("gameIcon");
            initData.validity = data.optInt("validity");
            // Close texts go to SdkConfig globals, not to GameInfo, and stay unchanged when the
            // reply has no close object.
            final JSONObject closeObj = data.optJSONObject("close");
            if (closeObj != null) {
                SdkConfig.closeContent = closeObj.optString("content");
                SdkConfig.closeTips = closeObj.optString("tips");
            }
        } else if (code == 1102) {
            initData.maintenanceContent = data.optString("maintenanceContent");
        }

        switch (code) {
            case 1000:
                if (callback != null) {
                    InitListener initListener = (InitListener) callback;
                    initListener.session.gameInfo = initData;
                    initListener.session.initialized.set(true);

                    // 登录部分
                    SharedPreferences prefs = initListener.context.getSharedPreferences(CommonUtils.getLoginInfoName(), Context.MODE_PRIVATE);
                    boolean fromPaid = prefs.getBoolean("from_paid", false);
                    Logger.info("fromPaid = " + fromPaid);
                    // A set from_paid flag skips the validity window and goes straight to the
                    // saved-login check.
                    if (fromPaid) {
                        LoginManager.InstanceHolder.instance.checkSavedLogin(initListener.session.activity, initListener.callback);
                    } else {
                        GameSession session = initListener.session;
                        // validity counts days; zero or less clears the stored login and starts
                        // the session afresh.
                        if (session.gameInfo.validity > 0) {
                            SharedPreferences prefs1 = session.activity.getSharedPreferences(CommonUtils.getLoginInfoName(), Context.MODE_PRIVATE);
                            // The stored value is scaled from seconds to milliseconds; a missing
                            // value reads as 0.
                            long savedFirstLoginTime = prefs1.getLong("timestamp", 0) * 1000;

                            long daySeconds = 24 * 60 * 60;
                            // Example: a first login at 1,000,000 s with validity 7 gives
                            // 1,000,000,000 + 7 × 86,400,000 = 1,604,800,000 ms; daySeconds is
                            // long, so the product is computed in long.
                            long expireTime = savedFirstLoginTime + session.gameInfo.validity * daySeconds * 1000;
                            long currentTime = System.currentTimeMillis();

                            Logger.info("expireTime = " + expireTime + ", currentTime = " + currentTime + ", firstTime = " + savedFirstLoginTime);

                            // The saved login is dropped when no first-login time is stored, the
                            // window has passed, or the stored time lies in the future.
                            if (savedFirstLoginTime <= 0 ||
                                    expireTime <= currentTime ||
                                    savedFirstLoginTime >= currentTime) {

                                CommonUtils.clearLoginInfo(session.activity.getApplication());
                                session.start(null);
                                // Returns so the saved-login check below does not run after the
                                // session restarts.
                                return;
                            }

                            LoginManager.InstanceHolder.instance.checkSavedLogin(session.activity, session.callback);
                        } else {
                            CommonUtils.clearLoginInfo(session.activity.getApplication());
                            session.start(null);
                        }
                    }
                }
                break;
            case 1102:
                if (callback != null) {
                    InitListener initListener = (InitListener) callback;
                    // Clearing initialized makes LoginManager.startLogin report -2 while
                    // maintenance is on.
                    initListener.session.initialized.set(false);
                    if (initListener.session.activity != null) {
                        String content = initData.maintenanceContent;
                        MaintenanceDialog tip = new MaintenanceDialog();
                        // 将 content 传递给 MaintenanceDialog
                        Bundle args = new Bundle();
                        args.putString("maintenance_content", content);
                        tip.setArguments(args);
                        // Skipped when the session has no activity, leaving only the initialized
                        // flag cleared.
                        tip.show(initListener.session.activity.getFragmentManager(), "com.hykb.sdk:initial.maintenance");
                    }
                }
                break;

            default:
                if (callback != null) {
                    ((InitListener) callback).onError(code, message);
                }
        }
    }
}
