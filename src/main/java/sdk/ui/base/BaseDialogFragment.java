/*
 * Base for full-screen, non-cancelable SDK dialogs. onCreate resolves a theme by resource name,
 * runs initParams and pins the font scale to 1. onCreateView inflates the layout named by
 * getLayoutName, then calls initViews, initListeners and bindData in that order. onStart stretches
 * the window, hides the system bars and routes keys to BackKeyListener. show and dismiss tolerate
 * state loss, so dialogs can be raised or closed after the activity has saved its state.
 */
package sdk.ui.base;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 对话框基类
 */
public abstract class BaseDialogFragment extends DialogFragment {
    public boolean isBackEnabled() {
        return true;
    }

    public abstract String getLayoutName();
    public abstract void initParams();
    public abstract void initViews(View root);
    public abstract void initListeners();
    public abstract void bindData();

    // 设置沉浸式全屏
    public void setImmersive() {
        getDialog().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取 Activity 和资源 ID
        Context activity = getActivity();
        String packageName = activity.getPackageName();
        // The style is looked up by name at runtime, so a missing style yields 0 and setStyle
        // falls back to the default theme.
        int styleId = activity.getResources().getIdentifier(
                "CommonDlgTheme",
                "style",
                packageName
        );

        // 设置无标题的对话框样式
        setStyle(DialogFragment.STYLE_NO_TITLE, styleId);

        // initParams runs after setStyle and before any view exists, so subclasses can read
        // arguments here but not views.
        initParams();

        // 固定字体缩放
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        // The change is made on the activity's Resources, so the fixed scale reaches more than
        // this dialog.
        config.fontScale = 1;
        res.updateConfiguration(config , res.getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获取布局 ID
        Context activity = getActivity();
        String layoutName = getLayoutName();
        String packageName = activity.getPackageName();
        int layoutId = activity.getResources().getIdentifier(
                layoutName,
                "layout",
                packageName
        );

        // The subclass hooks run only after inflation, so initViews receives the inflated root.
        View v = inflater.inflate(layoutId, container);
        initViews(v);         // 初始化视图
        initListeners();      // 初始化监听器
        bindData();           // 绑定数据

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // The layout is set in onStart because the dialog window exists by then; MATCH_PARENT
            // in both directions fills the screen.
            getDialog().getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            // 窗口标志，确保SystemUI完全隐藏时状态栏也不可见
            getDialog().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );

            // Keeps the keyboard shown and resizes the window around it.
            int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            getDialog().getWindow().setSoftInputMode(softInputMode);

            // 应用沉浸式模式
            setImmersive();

            getDialog().setCanceledOnTouchOutside(false);
            // Outside touches and the default back handling no longer dismiss the dialog; keys go
            // to the listener set below.
            getDialog().setCancelable(false);

            getDialog().setOnKeyListener(new BackKeyListener(this));
        }
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        // Resets DialogFragment's private dismiss flags through reflection so that a dismissed
        // instance can be shown again; if the fields are not found, the error is only printed and
        // showing goes on.
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);

            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = fm.beginTransaction();
        Fragment dlg = fm.findFragmentByTag(tag);
        // This fragment is added only when no added fragment holds the tag; otherwise the existing
        // one is shown and this instance stays unused.
        if (dlg == null || !dlg.isAdded()) {
            ft.add(this, tag);
        } else {
            ft.show(dlg);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Always dismisses allowing state loss, so a dismiss after onSaveInstanceState does not
        // throw.
        dismissAllowingStateLoss();
    }
}
