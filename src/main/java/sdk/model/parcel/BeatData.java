/*
 * Each parse replaces the previous heartbeat result. reset clears everything except the token, and
 * the token changes only when the new result has one. beans feeds collectPending and tipBeans
 * feeds getBeatValue.
 */
package sdk.model.parcel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 防沉迷心跳应答的 result：令牌、倒计时、级别与提示
 */
public class BeatData {
    // 倒计时中按时提示的 bean
    public ArrayList<AntiBean> beans = new ArrayList<>();
    // 立即提示的 bean
    public ArrayList<AntiBean> tipBeans = new ArrayList<>();
    // 没有提示时的默认提示
    public AntiBean fallbackBean;
    // 下一次上报带上的令牌
    public String token;
    // 剩余游戏时间（秒）
    public int count;
    public int rank;

    public void parse(JSONObject result) {
        reset();
        // A null result leaves the cleared state with the old token kept.
        if (result == null) {
            return;
        }
        token = result.optString("token", token);
        count = result.optInt("count");
        rank = result.optInt("rank");
        add(beans, result.optJSONArray("beans"));
        add(tipBeans, result.optJSONArray("tips"));
        JSONObject fallback = result.optJSONObject("fallback");
        fallbackBean = fallback == null ? null : new AntiBean(fallback);
    }

    private static void add(ArrayList<AntiBean> list, JSONArray array) {
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new AntiBean(array.optJSONObject(i)));
        }
    }

    /**
     * 清空状态，令牌保留给下一次上报
     */
    public void reset() {
        beans.clear();
        tipBeans.clear();
        fallbackBean = null;
        count = 0;
        rank = 0;
    }

    /**
     * 心跳值：当前的心跳间隔，下次启动时作为最后一次未上报的在线时长上报
     */
    public int getBeatValue() {
        // Uses the beat field of the first immediate tip; with no tips the value is 0.
        return tipBeans.isEmpty() ? 0 : tipBeans.get(0).beatInterval;
    }

    /**
     * 倒计时结束前还要提示的 bean
     */
    public ArrayList<AntiBean> collectPending() {
        ArrayList<AntiBean> list = new ArrayList<>();
        for (AntiBean bean : beans) {
            // Keeps beans whose time is below the remaining count: with count 60, beans at 30 and
            // 0 are pending and a bean at 60 is not.
            if (bean.time < count) {
                list.add(bean);
            }
        }
        return list;
    }
}
