/*
 * Turns a tap on the floating popup's detail link into the anti-addiction dialog. The detail text
 * becomes the tip of a new AntiBean, which is passed alone to updateAntiDialog.
 */
package anti.addiction.ui;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;

import sdk.model.parcel.AntiBean;
import sdk.model.parcel.AntiInfo;

/**
 * 悬浮窗的详情链接：收起浮窗，在防沉迷弹窗中显示详情
 */
public class DetailClickListener implements View.OnClickListener {
    public final AddictionAuthManager manager;
    public final AntiInfo detail;

    public DetailClickListener(AddictionAuthManager manager, AntiInfo detail) {
        this.manager = manager;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        // With no detail the click does nothing.
        if (detail == null) {
            return;
        }
        // The bean is built from an empty JSON object, so only tip comes from the detail. Its
        // other fields keep whatever AntiBean's constructor sets when keys are missing.
        AntiBean bean = new AntiBean(new JSONObject());
        bean.tip = detail.text;
        ArrayList<AntiBean> beans = new ArrayList<>();
        beans.add(bean);
        AddictionAuthManager.updateAntiDialog(manager, beans);
    }
}
