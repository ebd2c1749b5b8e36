/*
 * A Runnable so the dismissal can be queued; it reaches the LoginManager through the handler's
 * manager field.
 */
package sdk.union.game.login;

/**
 * 登录成功后关闭网页登录弹窗
 */
public final class PostLoginTask implements Runnable {
    public final LoginResultHandler handler;

    public PostLoginTask(LoginResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.manager.dismissWebDialog();
    }
}
