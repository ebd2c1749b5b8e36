package do2.if2.if2.if2.int2.do2;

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
