// SDK 服务器替身的防沉迷状态：按用户的年龄类别与今日已上报的游戏时长，计算心跳接口（game/heartbeat）的应答
package sdkserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AntiAddictionState {
    // 未成年人每日可玩的秒数；剩余不到 WARN 秒时提醒；未实名用户的心跳间隔（秒）
    public static final int LIMIT = 3600;
    public static final int WARN = 300;
    public static final int BEAT = 60;
    public static final String RULE = "未成年人每日游戏时长不超过" + LIMIT / 60 + "分钟";
    // 下发的令牌 → 用户 id
    public static final Map<String, String> owners = new ConcurrentHashMap<>();
    // 令牌 → 随它下发的倒计时（秒）：带着它再来上报时，倒计时已走完，记入游戏时长
    public static final Map<String, Integer> counts = new ConcurrentHashMap<>();
    public static final AtomicInteger serial = new AtomicInteger();

    // 请求字段：gid、uid、token（登录令牌或上次应答的令牌）、duration（本次上报的在线秒数）
    public static String answer(User user, Map<String, String> fields) {
        try {
            return state(user, fields).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject state(User user, Map<String, String> f) throws JSONException {
        if (user == null) {
            return reply(401, "用户不存在", null);
        }
        String token = String.valueOf(f.get("token"));
        boolean login = user.token.equals(token);
        if (!login && !user.uid.equals(owners.get(token))) {
            return reply(402, "登录已失效，请重新登录", null);
        }
        if (!SdkServer.GAME_ID.equals(f.get("gid"))) {
            return reply(403, "游戏不存在", null);
        }
        Integer counted = counts.remove(token);
        user.played += Integer.parseInt(f.get("duration")) + (counted == null ? 0 : counted);
        JSONObject result = new JSONObject();
        switch (user.kind) {
            case "minor":
                int left = Math.max(0, LIMIT - user.played);
                result.put("token", issue(user, left)).put("count", left).put("rank", 1)
                        .put("fallback", bean(1, "您的账号为未成年人账号，已纳入防沉迷系统，" + RULE, null));
                if (left == 0) {
                    return reply(202, "今日游戏时间已用完",
                            result.put("tips", new JSONArray().put(bean(1, "您今日的游戏时间已用完，请明天再来", null))));
                }
                if (left <= WARN) {
                    return reply(201, "游戏时间即将用完",
                            result.put("tips", new JSONArray().put(bean(2, "今日游戏时间还剩" + (left + 59) / 60 + "分钟", RULE))));
                }
                return reply(200, "未成年人", result.put("beans", new JSONArray()
                        .put(bean(2, "今日游戏时间还剩" + WARN / 60 + "分钟", RULE).put("time", WARN))));
            case "unverified":
                // 登录后的查询请实名认证，之后的心跳以浮窗提醒
                JSONObject tip = login
                        ? bean(3, "您还未完成实名认证，根据国家规定，游戏需实名认证后才能继续", null)
                        : bean(2, "您已游戏" + user.played / 60 + "分钟，请尽快完成实名认证", RULE);
                result.put("token", issue(user, 0)).put("tips", new JSONArray().put(tip.put("beat", BEAT)));
                return reply(203, "未实名", result);
            default:
                return reply(100, "ok", result.put("token", issue(user, 0)));
        }
    }

    public static String issue(User user, int count) {
        String token = user.uid + "-" + serial.incrementAndGet();
        owners.put(token, user.uid);
        if (count > 0) {
            counts.put(token, count);
        }
        return token;
    }

    public static JSONObject bean(int type, String tip, String detail) throws JSONException {
        JSONObject bean = new JSONObject().put("type", type).put("tip", tip);
        return detail == null ? bean : bean.put("detail", new JSONObject().put("text", detail));
    }

    public static JSONObject reply(int code, String message, JSONObject result) throws JSONException {
        return new JSONObject().put("code", code).put("message", message).putOpt("result", result);
    }
}
