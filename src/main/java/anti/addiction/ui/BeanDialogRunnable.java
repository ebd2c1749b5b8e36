/*
 * Shows one notice when run. A type-2 bean goes to the floating popup with its tip and detail. Any
 * other type refreshes the anti-addiction dialog with the whole list, not only this bean.
 */
package anti.addiction.ui;

import java.util.List;

import sdk.model.parcel.AntiBean;

/**
 * 展示一条提示：悬浮提示用浮窗，其他用防沉迷弹窗
 */
public class BeanDialogRunnable implements Runnable {
    public final AddictionAuthManager manager;
    public final AntiBean bean;
    public final List<AntiBean> beans;

    public BeanDialogRunnable(AddictionAuthManager manager, AntiBean bean, List<AntiBean> beans) {
        this.manager = manager;
        this.bean = bean;
        this.beans = beans;
    }

    @Override
    public void run() {
        if (bean.type == 2) {
            manager.showAntiPopup(bean.tip, bean.detail);
        } else {
            AddictionAuthManager.updateAntiDialog(manager, beans);
        }
    }
}
