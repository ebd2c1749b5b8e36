/*
 * Shows the anti-addiction notices passed in the fragment arguments as one dialog. initParams
 * copies the parcelled AntiBean list and the account fields. initViews looks up the views by
 * resource name and calls refreshViews, which joins the tips and chooses the buttons from the bean
 * types. bindData shows the remaining play time only when countdown is positive. A click dismisses
 * the dialog first, then exits the app, opens real-name authentication through
 * AddictionAuthManager, or just logs the close. The dialog registers itself with
 * AddictionAuthManager on create and clears that reference on destroy only if it is still the
 * active one.
 */
package anti.addiction.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import app.net.CommonUtils;
import sdk.init.GameSession;
import sdk.model.parcel.AntiBean;
import sdk.ui.base.BaseDialogFragment;

/**
 * 防沉迷弹窗：提示、账号、剩余游戏时间，以及提示提供的操作（退出游戏、实名认证、关闭）
 */
public class AntiDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Beans shown together in one dialog; the list is filled once from the "config" argument, and
     * refreshViews reads all of them.
     */
    public final ArrayList<AntiBean> beans = new ArrayList<>();
    public String nick;
    public String uid;
    public String platform;
    // 剩余游戏时间（秒），不大于 0 时不显示
    public int countdown;

    public TextView accountText;
    public TextView tipText;
    public TextView countdownText;
    public Button authButton;
    public Button closeButton;
    public Button exitButton;

    @Override
    public String getLayoutName() {
        return "hykb_anti_dialog";
    }

    @Override
    public void initParams() {
        Bundle args = getArguments();
        // The arguments must carry a "config" list; a missing list gives null here, and addAll
        // would then throw a NullPointerException.
        ArrayList<AntiBean> config = args.getParcelableArrayList("config");
        beans.addAll(config);
        nick = args.getString("nick");
        uid = args.getString("uid");
        platform = args.getString("platform");
    }

    @Override
    public void initViews(View root) {
        // Ids are resolved by name at run time through CommonUtils.getViewId, so these names must
        // match ids in the layout named by getLayoutName.
        accountText = root.findViewById(CommonUtils.getViewId(getActivity(), "tv_anti_account"));
        tipText = root.findViewById(CommonUtils.getViewId(getActivity(), "tv_anti_tip"));
        countdownText = root.findViewById(CommonUtils.getViewId(getActivity(), "tv_anti_countdown"));
        authButton = root.findViewById(CommonUtils.getViewId(getActivity(), "btn_anti_auth"));
        closeButton = root.findViewById(CommonUtils.getViewId(getActivity(), "btn_anti_close"));
        exitButton = root.findViewById(CommonUtils.getViewId(getActivity(), "btn_anti_exit"));
        // refreshViews runs only after every view field is assigned, because it writes to all of
        // them.
        refreshViews();
    }

    @Override
    public void initListeners() {
        authButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    /**
     * 按 beans 显示提示与操作：type 1 只能退出游戏，type 3 可去实名认证
     */
    public void refreshViews() {
        StringBuilder tips = new StringBuilder();
        boolean mustExit = false;
        boolean auth = false;
        for (AntiBean bean : beans) {
            // The separator goes only between entries, so tips "A" and "B" give "A<br/>B". The
            // whole text is then parsed as HTML, so markup inside a tip is rendered.
            tips.append(tips.length() > 0 ? "<br/>" : "").append(bean.tip);
            // The flags are ORed over all beans, so a single type-1 bean forces the exit-only
            // layout even if other beans are type 3.
            mustExit |= bean.type == 1;
            auth |= bean.type == 3;
        }
        tipText.setText(Html.fromHtml(tips.toString()));
        accountText.setText("当前账号：" + nick + "（" + uid + "）");
        // Exit and close exclude each other: with a type-1 bean only exit shows, otherwise only
        // close. The auth button is set on its own and can appear with either one.
        exitButton.setVisibility(mustExit ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(mustExit ? View.GONE : View.VISIBLE);
        authButton.setVisibility(auth ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindData() {
        if (countdown > 0) {
            // Seconds are split into minutes and seconds, e.g. 125 gives 125/60 = 2 and 125%60 =
            // 5, shown as 02:05. Minutes are not capped, so 3600 shows as 60:00.
            countdownText.setText(String.format("剩余游戏时间 %02d:%02d", countdown / 60, countdown % 60));
            countdownText.setVisibility(View.VISIBLE);
        } else {
            countdownText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the dialog closes whichever branch follows. Allowing state loss
        // keeps a click that arrives after the host saved its state from throwing.
        dismissAllowingStateLoss();
        if (v == exitButton) {
            GameSession.InstanceHolder.instance.logEvent(2005, "退出游戏或者注销账号");
            CommonUtils.exitApp(getActivity());
        } else if (v == authButton) {
            AddictionAuthManager.InstanceHolder.instance.showAuthDialog(getActivity());
        } else {
            // Only the three buttons have this listener, so this branch is the close button, which
            // only logs the close event.
            GameSession.InstanceHolder.instance.logEvent(2008, "防沉迷弹窗的关闭");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this dialog with the manager; onDestroy reverses this.
        AddictionAuthManager.InstanceHolder.instance.setDialogRef(this);
    }

    @Override
    public void onDestroy() {
        AddictionAuthManager manager = AddictionAuthManager.InstanceHolder.instance;
        // The reference is cleared only while it still points at this dialog, so destroying an old
        // dialog does not drop a newer one that has already registered.
        if (manager.getActiveDialog() == this) {
            manager.activeDialogRef = null;
        }
        super.onDestroy();
    }
}
