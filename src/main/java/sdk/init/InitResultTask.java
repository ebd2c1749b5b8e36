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
    public final JSONObject response;
    public final int code;
    public final InitController.Callback callback;
    public final String data;

    public InitResultTask(JSONObject response, int code,
                          InitController.Callback callback,
                          String data) {
        this.response = response;
        this.code = code;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        JSONObject originData = response;
        int responseCode = code;

        GameInfo initData = new GameInfo();
        if (responseCode == 1000) {
            initData.gameName = originData.optString("gameName");
            initData.gameIcon = originData.optString("gameIcon");
            initData.validity = originData.optInt("validity");
            final JSONObject closeObj = originData.optJSONObject("close");
            if (closeObj != null) {
                SdkConfig.closeContent = closeObj.optString("content");
                SdkConfig.closeTips = closeObj.optString("tips");
            }
        } else if (responseCode == 1102) {
            originData.optString("maintenanceStartTime");
            originData.optString("maintenanceEndTime");
            initData.maintenanceContent = originData.optString("maintenanceContent");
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
                    if (fromPaid) {
                        LoginManager.InstanceHolder.instance.checkSavedLogin(initListener.session.activity, initListener.callback);
                    } else {
                        GameSession mInitializer = initListener.session;
                        if (mInitializer.gameInfo.validity > 0) {
                            SharedPreferences prefs1 = mInitializer.activity.getSharedPreferences(CommonUtils.getLoginInfoName(), Context.MODE_PRIVATE);
                            long savedFirstLoginTime = prefs1.getLong("timestamp", 0) * 1000;

                            long tempTime = 24 * 60 * 60;
                            long expireTime = savedFirstLoginTime + mInitializer.gameInfo.validity * tempTime * 1000;
                            long currentTime = System.currentTimeMillis();

                            Logger.info("expireTime = " + expireTime + ", currentTime = " + currentTime + ", firstTime = " + savedFirstLoginTime);

                            if (savedFirstLoginTime <= 0 ||
                                    expireTime <= currentTime ||
                                    savedFirstLoginTime >= currentTime) {

                                CommonUtils.clearLoginInfo(mInitializer.activity.getApplication());
                                mInitializer.start(null);
                                return;
                            }

                            LoginManager.InstanceHolder.instance.checkSavedLogin(mInitializer.activity, mInitializer.callback);
                        } else {
                            CommonUtils.clearLoginInfo(mInitializer.activity.getApplication());
                            mInitializer.start(null);
                        }
                    }
                }
                break;
            case 1102:
                if (callback != null) {
                    InitListener initListener = (InitListener) callback;
                    initListener.session.initialized.set(false);
                    if (initListener.session.activity != null) {
                        String content = initData.maintenanceContent;
                        MaintenanceDialog tip = new MaintenanceDialog();
                        // 将 content 传递给 MaintenanceDialog
                        Bundle args = new Bundle();
                        args.putString("maintenance_content", content);
                        tip.setArguments(args);
                        tip.show(initListener.session.activity.getFragmentManager(), "com.hykb.sdk:initial.maintenance");
                    }
                }
                break;

            default:
                if (callback != null) {
                    ((InitListener) callback).onError(responseCode, data);
                }
        }
    }
}
