/*
 * Orders beans by time from largest to smallest, since larger remaining-seconds values are reached
 * first in a countdown.
 */
package anti.addiction.ui;

import java.util.Comparator;

import sdk.model.parcel.AntiBean;

/**
 * 按提示时间排序：倒计时中先到的在前（剩余秒数大的先到）
 */
public class BeanComparator implements Comparator<AntiBean> {
    public final AddictionAuthManager manager;

    public BeanComparator(AddictionAuthManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(AntiBean a, AntiBean b) {
        // The arguments are swapped to get descending order, e.g. times 300 and 60 sort as 300
        // first.
        return Integer.compare(b.time, a.time);
    }
}
