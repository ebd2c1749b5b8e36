/*
 * Anti-addiction prompt built either from a server JSON object or from a Parcel. Both constructors
 * and writeToParcel must keep the same field order: type, tip, detail text, beat interval, time.
 */
package sdk.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 防沉迷提示：type 1 必须退出游戏的弹窗，2 悬浮提示，3 实名认证提示，其他为普通弹窗
 */
public class AntiBean implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();

    public int type;
    public String tip;
    public AntiInfo detail;
    // 心跳间隔（秒）
    public int beatInterval;
    // 倒计时剩余秒数到此值时提示
    public int time;

    public AntiBean(JSONObject json) {
        type = json.optInt("type");
        tip = json.optString("tip");
        JSONObject info = json.optJSONObject("detail");
        // detail is null when the JSON has no detail object, and only its text field is kept.
        detail = info == null ? null : new AntiInfo(info.optString("text"));
        beatInterval = json.optInt("beat");
        time = json.optInt("time");
    }

    public AntiBean(Parcel in) {
        type = in.readInt();
        tip = in.readString();
        String text = in.readString();
        // A missing detail is written as a null string and read back as null, so detail stays null
        // after the round trip.
        detail = text == null ? null : new AntiInfo(text);
        beatInterval = in.readInt();
        time = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeString(tip);
        out.writeString(detail == null ? null : detail.text);
        out.writeInt(beatInterval);
        out.writeInt(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
