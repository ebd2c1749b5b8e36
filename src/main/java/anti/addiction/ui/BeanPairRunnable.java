/*
 * Splits a list of notices when run. Each type-2 bean is shown through the floating popup, and
 * every other bean goes into one list for the anti-addiction dialog.
 */
package anti.addiction.ui;

import java.util.ArrayList;
import java.util.List;

import sdk.model.parcel.AntiBean;

/**
 * 同时展示两条提示：悬浮提示用浮窗，其余放进防沉迷弹窗
 */
public class BeanPairRunnable implements Runnable {
    public final AddictionAuthManager manager;
    public final List<AntiBean> beans;

    public BeanPairRunnable(AddictionAuthManager manager, List<AntiBean> beans) {
        this.manager = manager;
        this.beans = beans;
    }

    @Override
    public void run() {
        ArrayList<AntiBean> dialogBeans = new ArrayList<>();
        for (AntiBean bean : beans) {
            if (bean.type == 2) {
                manager.showAntiPopup(bean.tip, bean.detail);
            } else {
                dialogBeans.add(bean);
            }
        }
        // This runs even when every bean was type 2, and in that case updateAntiDialog gets an
        // empty list.
        AddictionAuthManager.updateAntiDialog(manager, dialogBeans);
    }
}
