/*
 * Closes the given popup when FloatPopupBuilder.show's duration runs out.
 */
package anti.addiction.ui;

/**
 * 悬浮窗到时关闭
 */
public class PopupCancelRunnable implements Runnable {
    public final FloatPopupBuilder builder;

    public PopupCancelRunnable(FloatPopupBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        builder.dismiss();
    }
}
