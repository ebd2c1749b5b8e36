/*
 * 替身：Unity 引擎的 UnityPlayer。真实引擎在这个视图里渲染游戏画面，
 * 这里只是一个空的 FrameLayout，供 UnityPlayerActivity 显示。
 */
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        // Only an empty layout here; Unity's own constructor also starts the engine.
        super(context);
    }
}
