/*
 * Runs the play-time limit flow for one logged-in user. start stores the activity and login
 * fields, then posts a fetch task whose reply reaches handleResponse. handleResponse parses the
 * reply into beatData, saves the beat value per uid, and chooses countdown beans, dialogs, a
 * floating popup or the heartbeat according to the reply code. The heartbeat calls back onBeat,
 * which reports online time with the stored token. Dialog fragments register themselves through
 * weak references, so stop and the dismiss helpers can close whichever ones are still alive. start
 * must run before handleResponse because handleResponse reads activity.
 */
package anti.addiction.ui;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import app.net.CommonUtils;
import sdk.model.parcel.AntiBean;
import sdk.model.parcel.AntiInfo;
import sdk.model.parcel.BeatData;
import sdk.util.ErrorReporter;
import sdk.util.SdkConfig;
import sdk.ui.base.BaseDialogFragment;
import sdk.thread.Logger;
import sdk.thread.MessageUtil;
import sdk.core.game.login.model.LoginRequest;
import lombok.SneakyThrows;

/**
 * 防沉迷信息认证管理类
 */
public class AddictionAuthManager implements AntiManager.AntiListener, Heartbeat.HeartbeatListener {
    // 上下文
    public Activity activity;

    // 心跳数据
    public BeatData beatData = new BeatData();

    // fcm游戏id
    public String gameId;
    // fcm用户id
    public String uid;
    // fcm用户名
    public String nick;
    // 渠道id
    public String platform;

    // 认证弹窗
    public AuthWebDialog authDialog;

    // 提示弹窗
    public AntiTipDialog tipDialog;

    // fcm弹窗
    public AntiDialog antiDialog;
    // 提示悬浮窗
    public FloatPopupBuilder popup;
    /**
     * Weak references let destroyed dialogs be collected; AuthWebDialog and AntiTipDialog clear
     * their own reference in onDestroy.
     */
    public WeakReference<DialogFragment> activeDialogRef;
    public WeakReference<DialogFragment> webDialogRef;
    public WeakReference<DialogFragment> tipDialogRef;

    // 重试次数
    public int retryCount = 0;

    public BaseDialogFragment pendingPopup;

    public boolean hasScheduledTip;

    /**
     * The callbacks keep a reference to this manager; unregisterLifecycle removes them from the
     * activity's Application.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new AuthLifecycleCallbacks(this);

    /**
     * Creating the singleton makes it the AntiManager listener, replacing any listener set before.
     */
    public AddictionAuthManager() {
        AntiManager.getInstance().listener = this;
    }

    /**
     * Holder idiom: the instance is built on first access to InstanceHolder, and class
     * initialization makes that thread-safe.
     */
    public static class InstanceHolder {
        public static final AddictionAuthManager instance = new AddictionAuthManager();
    }

    public void showAuthDialog(Activity activity) {
        // Each call builds a new fragment and overwrites authDialog; the tag names it in the
        // fragment manager.
        authDialog = new AuthWebDialog();
        authDialog.show(activity.getFragmentManager(), "com.hykb.sdk:auth.web");
    }

    public void setDialogRef(DialogFragment dialog) {
        activeDialogRef = new WeakReference<>(dialog);
    }

    public void setWebDialogRef(DialogFragment dialog) {
        webDialogRef = new WeakReference<>(dialog);
    }

    public void setTipDialogRef(DialogFragment dialog) {
        tipDialogRef = new WeakReference<>(dialog);
    }

    public DialogFragment getActiveDialog() {
        // Returns null both when no reference was ever set and when the referenced dialog has
        // already been collected.
        if (activeDialogRef == null || activeDialogRef.get() == null) {
            return null;
        }
        return activeDialogRef.get();
    }

    public final List<AntiBean> buildBeanList() {
        // The list is sorted in place with BeanComparator and returned as is, so callers share it
        // with beatData; a null list gives a new empty list that is not stored back.
        List<AntiBean> result = beatData.beans;
        if (result == null) {
            return new ArrayList<>();
        }
        Collections.sort(result, new BeanComparator(this));
        return result;
    }

    /**
     * 开始监听
     */
    public void startFcmListener() {
        // The start work runs in FcmStartRunnable, handed off through MessageUtil instead of
        // running in this call.
        MessageUtil.post(new FcmStartRunnable(this));
    }

    /**
     * 重置心跳请求
     */
    public void resetBeat() {
        if (beatData != null) {
            beatData.reset();
        }
    }

    /**
     * 释放倒计时弹窗
     */
    public void releaseAntiPopup() {
        // The heartbeat is cancelled first, so no further onBeat reports follow once the countdown
        // dialog is closed.
        Heartbeat.InstanceHolder.instance.cancel();
        dismissAntiDialog();
    }

    /**
     * 停止 fcm 认证
     */
    public void stop() {
        Logger.info("stopFcm");
        // The null check guards beatData, although the field is initialized when it is declared.
        if (beatData != null) {
            beatData.reset();
        }
        AntiManager.getInstance().hideAll();
        unregisterLifecycle();
        dismissAntiDialogs();
        dismissAuthDialogs();
    }

    public final void unregisterLifecycle() {
        // Does nothing until start has stored an activity.
        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(
                    lifecycleCallbacks);
        }
    }

    public final void dismissAntiDialogs() {
        // 隐藏提示悬浮窗
        if (popup != null) {
            // The popup is dismissed even with no activity; the modal is dismissed only when an
            // activity is set.
            popup.dismiss();
        }
        if (activity == null) {
            return;
        }
        // 隐藏模态弹窗
        if (getActiveDialog() != null) {
            getActiveDialog().dismiss();
        }
    }

    public void dismissAuthDialogs() {
        // 隐藏实名认证弹窗
        if (authDialog != null && authDialog.isVisible()) {
            authDialog.dismissAllowingStateLoss();
        }
        if (webDialogRef != null && webDialogRef.get() != null) {
            webDialogRef.get().dismiss();
        }
    }

    /**
     * 在线时长回调
     *
     * @param onlineTime 在线时长
     */
    public void onBeat(int onlineTime) {
        Logger.debug("fcm", "onBeat");
        // The heartbeat's online seconds are passed on as a long, together with the stored gameId
        // and uid.
        reportEvent(gameId, uid, onlineTime);
    }

    public void handleBean(AntiBean bean) {
        // Type 2 beans go to the floating popup; any other type is wrapped in a one-item list,
        // which handleBeans shows as a dialog.
        if (bean.type == 2) {
            showAntiPopup(bean.tip, bean.detail);
        } else {
            List<AntiBean> list = new ArrayList<>();
            list.add(bean);
            handleBeans(list);
        }
    }

    /**
     * 开始fcm对接流程
     *
     * @param activity     上下文
     * @param loginRequest 登录参数
     */
    public void start(Activity activity, LoginRequest loginRequest) {
        Logger.info("fcm", "checkFcm");
        // These fields must be set before the fetch is posted, because the fetch reply and
        // handleResponse read activity, uid and token.
        this.activity = activity;
        this.gameId = SdkConfig.gameId;
        this.uid = loginRequest.uid;
        this.nick = loginRequest.nick;
        this.platform = loginRequest.type;
        beatData.token = loginRequest.token;
        MessageUtil.post(new FcmFetchRunnable(this));
    }

    /**
     * 上报事件
     *
     * @param gameId 游戏id
     * @param uid    用户id
     * @param time   在线时长
     */
    public final void reportEvent(String gameId, String uid, long time) {
        try {
            // Failures are only printed; a missed heartbeat report is not retried here.
            CommonUtils.sendHeartbeat(gameId, uid, beatData.token, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理fcm结果回调
     *
     * @param response 结果
     * @param token    当前令牌
     */
    @SneakyThrows
    public void handleResponse(String response, String token) {
        // 解析结果，下发提示语
        JSONObject jsonObject = new JSONObject(response);
        // optInt gives 0 when "code" is missing, and 0 reaches the default branch, which only
        // keeps the saved beat value.
        int code = jsonObject.optInt("code");
        String message = jsonObject.optString("message");
        JSONObject resultObject = jsonObject.optJSONObject("result");
        // Parsing comes first because the saved beat value and every branch below read beatData.
        beatData.parse(resultObject); // 解析返回的数据
        // 保存心跳
        int beatValue = beatData.getBeatValue();
        // The beat value is keyed by uid in the login-info preferences; commit writes
        // synchronously on the calling thread.
        SharedPreferences.Editor editor = activity.getSharedPreferences(CommonUtils.getLoginInfoName(), Context.MODE_PRIVATE).edit();
        editor.putInt(uid, beatValue);
        editor.commit();
        // handle response
        retryCount = 0;
        // AntiManager is told every code, including 100, before the branch runs.
        AntiManager.getInstance().notifyCode(code);
        if (code != 100) {
            switch (code) {
                // 200: closes the countdown, shows the beans with the server count and rank, then
                // closes the modal and auth dialogs.
                case 200:
                    releaseAntiPopup();
                    AntiManager.getInstance().showBeans(beatData.count, buildBeanList());
                    AntiManager.getInstance().setLevel(beatData.rank);
                    if (getActiveDialog() != null) {
                        getActiveDialog().dismiss();
                    }
                    dismissAuthDialogs();
                    break;
                case 201: {
                    // 201: a count of zero or less becomes 5, so a reply with count 0 shows the
                    // beans with a countdown of 5 before the tip beans are shown.
                    int countdown = beatData.count;
                    if (countdown <= 0) {
                        countdown = 5;
                    }
                    releaseAntiPopup();
                    AntiManager.getInstance().showBeans(countdown, buildBeanList());
                    AntiManager.getInstance().setLevel(beatData.rank);
                    handleBeans(beatData.tipBeans);
                    break;
                }
                case 202:
                    releaseAntiPopup();
                    AntiManager.getInstance().showBeans(beatData.count, buildBeanList());
                    AntiManager.getInstance().setLevel(beatData.rank);
                    // 202 with no tips and nothing pending falls back to fallbackBean; no tips but
                    // pending items closes the dialogs; otherwise the tips are shown.
                    if (beatData.tipBeans.size() == 0 && beatData.collectPending().size() == 0) {
                        List<AntiBean> list = new ArrayList<>();
                        list.add(beatData.fallbackBean);
                        handleBeans(list);
                    } else if (beatData.tipBeans.size() == 0) {
                        // 关闭弹窗
                        if (getActiveDialog() != null) {
                            getActiveDialog().dismiss();
                        }
                        dismissAuthDialogs();
                    } else {
                        handleBeans(beatData.tipBeans);
                    }
                    break;
                case 203:
                    // 203: tips are shown, the AntiManager UI is hidden, and the first tip bean's
                    // beatInterval drives the heartbeat.
                    handleBeans(beatData.tipBeans);
                    AntiManager.getInstance().hideAll();
                    if (beatData.tipBeans.size() > 0) {
                        int interval = beatData.tipBeans.get(0).beatInterval;
                        Heartbeat heartbeat = Heartbeat.InstanceHolder.instance;
                        heartbeat.interval = interval;
                        heartbeat.listener = this;
                        // 心跳未运行时开始心跳
                        if (!heartbeat.running && heartbeat.interval > 0) {
                            AntiManager.mainHandler.post(heartbeat.beatRunnable);
                            heartbeat.running = true;
                            heartbeat.stopped = false;
                        }
                    }
                    // Lifecycle callbacks are dropped once heartbeat mode begins.
                    unregisterLifecycle();
                    break;
                case 401:
                case 402:
                case 403:
                    Logger.info("fcm", message);
                    // The error is reported with the token argument, not beatData.token.
                    ErrorReporter.reportError(uid, token, code, message);
                    break;
                default:
                    break;
            }
        } else {
            // Code 100 tears everything down like stop, but also cancels the heartbeat and clears
            // the countdown dialog.
            AntiManager.getInstance().hideAll();
            releaseAntiPopup();
            unregisterLifecycle();
            dismissAntiDialogs();
            dismissAuthDialogs();
        }
    }

    public void handleBeans(List<AntiBean> beans) {
        Logger.info("mgamehub", new StringBuilder("beans.size = ").append(beans.size()).toString());
        // Only lists of one or two beans produce UI; an empty list or three or more beans is only
        // logged. A pair is shown only when at least one bean has type 1.
        if (beans.size() == 1) {
            AntiBean bean = beans.get(0);
            // 展示弹窗
            MessageUtil.post(new BeanDialogRunnable(this, bean, beans));
        } else if (beans.size() == 2) {
            if (beans.get(0).type == 1 || beans.get(1).type == 1) {
                MessageUtil.post(new BeanPairRunnable(this, beans));
            }
        }
    }

    public void showAntiPopup(String tip, AntiInfo detail) {
        // An existing popup is reused, with new texts and a new detail listener; its close
        // listener from creation stays in place.
        if (popup != null) {
            popup
                    .setText(CommonUtils.getViewId(activity, "tv_tip"), Html.fromHtml(tip))
                    .setText(CommonUtils.getViewId(activity, "tv_detail"), detail != null ? detail.text : "")
                    .setOnClick(CommonUtils.getViewId(activity, "tv_detail"), new DetailClickListener(this, detail))
                    .show();
            return;
        }
        FloatPopupBuilder builder = new FloatPopupBuilder(activity);
        // 浮窗显示三秒
        builder.duration = 3000;
        if (builder.showing && builder.duration != 0) {
            FloatPopupBuilder.handler.removeCallbacksAndMessages(builder);
            builder.postDelayed(new PopupCancelRunnable(builder), builder.duration);
        }
        // 设置布局
        int layoutId = activity.getResources().getIdentifier("hykb_anti_float_pop", "layout", activity.getPackageName());
        builder.contentView = LayoutInflater.from(builder.context).inflate(layoutId, new FrameLayout(builder.context), false);
        ViewGroup.LayoutParams layoutParams = builder.contentView.getLayoutParams();
        // The window size is copied from the inflated root only while both the width and the
        // height are still WRAP_CONTENT.
        if (layoutParams != null && builder.windowParams.width == WindowManager.LayoutParams.WRAP_CONTENT && builder.windowParams.height == WindowManager.LayoutParams.WRAP_CONTENT) {
            builder.windowParams.width = layoutParams.width;
            if (builder.showing) {
                builder.update();
            }
            builder.windowParams.height = layoutParams.height;
            if (builder.showing) {
                builder.update();
            }
        }
        // Gravity is taken from the root's layout params when none is set; the START|TOP call
        // below replaces it in either case.
        if (builder.windowParams.gravity == 0) {
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                builder.setGravity(((FrameLayout.LayoutParams) layoutParams).gravity);
            } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                builder.setGravity(((LinearLayout.LayoutParams) layoutParams).gravity);
            } else {
                builder.setGravity(Gravity.CENTER);
            }
        }
        if (builder.showing) {
            builder.update();
        }
        // 左上角显示，纵向偏移 8dp
        builder.setGravity(Gravity.START | Gravity.TOP);
        // 8dp converted to pixels with rounding: a density of 2.75 gives 22 + 0.5, cast to 22.
        builder.windowParams.y = (int) (activity.getResources().getDisplayMetrics().density * 8.0F + 0.5F);
        if (builder.showing) {
            builder.update();
        }
        // 布局内容处理
        popup = builder
                .setText(CommonUtils.getViewId(activity, "tv_tip"), Html.fromHtml(tip))
                .setText(CommonUtils.getViewId(activity, "tv_detail"), detail != null ? detail.text : "")
                .setOnClick(CommonUtils.getViewId(activity, "iv_close"), new IconCloseListener(this))
                .setOnClick(CommonUtils.getViewId(activity, "tv_detail"), new DetailClickListener(this, detail))
                .show();
    }

    /**
     * Closes the popup, then stops if the activity is gone; isDestroyed is checked only on API 17
     * and above, where it exists.
     */
    public static void updateAntiDialog(AddictionAuthManager manager, List<AntiBean> beans) {
        // 隐藏提示悬浮窗
        if (manager.popup != null) {
            manager.popup.dismiss();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (manager.activity == null || manager.activity.isFinishing() || manager.activity.isDestroyed()) {
                return;
            }
        } else {
            if (manager.activity == null || manager.activity.isFinishing()) {
                return;
            }
        }
        // A visible AntiDialog is refreshed in place with the new beans and user fields; otherwise
        // the active modal is closed and a new AntiDialog is built from arguments.
        if (manager.antiDialog != null && manager.antiDialog.isVisible()) {
            AntiDialog dialog = manager.antiDialog;
            dialog.beans.clear();
            dialog.beans.addAll(beans);
            dialog.nick = manager.nick;
            dialog.uid = manager.uid;
            dialog.platform = manager.platform;
            dialog.refreshViews();
            dialog.bindData();
            dialog.initListeners();
        } else {
            // 隐藏模态弹窗
            if (manager.getActiveDialog() != null) {
                manager.getActiveDialog().dismiss();
            }
            // 展示模态弹窗
            AntiDialog dialog = new AntiDialog();
            Bundle bundle = new Bundle();
            // The cast requires an ArrayList; any other List type throws ClassCastException.
            bundle.putParcelableArrayList("config", (ArrayList<AntiBean>) beans);
            bundle.putString("nick", manager.nick);
            bundle.putString("uid", manager.uid);
            bundle.putString("platform", manager.platform);
            dialog.setArguments(bundle);
            manager.antiDialog = dialog;
            if (!dialog.isVisible()) {
                manager.antiDialog.show(manager.activity.getFragmentManager(), "com.hykb.sdk:anti");
            }
        }
    }

    public void dismissAntiDialog() {
        // antiDialog is set to null only when it was visible; a hidden instance stays referenced.
        if (null != antiDialog && antiDialog.isVisible()) {
            antiDialog.dismissAllowingStateLoss();
            antiDialog = null;
        }
    }


    public void updateCountdown(boolean isFcmModal, int ttl) {
        // When true, beat state is reset and an online time of 0 is reported, and ttl is ignored;
        // otherwise a visible AntiDialog takes ttl as its countdown and rebinds.
        if (isFcmModal) {
            beatData.reset();
            reportEvent(gameId, uid, 0L);
        } else {
            if (antiDialog != null && antiDialog.isVisible()) {
                antiDialog.countdown = ttl;
                antiDialog.bindData();
                antiDialog.initListeners();
            }
        }
    }
}
