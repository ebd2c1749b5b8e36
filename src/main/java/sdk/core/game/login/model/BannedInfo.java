/*
 * Holds a tip message and two labelled buttons, each with a code, and travels between components
 * through a Parcel.
 */
package sdk.core.game.login.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 封号 / 重新登录提示：提示内容与左右两个按钮
 */
public class BannedInfo implements Parcelable {
    /**
     * Android looks up the field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new ResultCreator();

    public String message;
    public String leftButtonText;
    public int leftButtonCode;
    public String rightButtonText;
    public int rightButtonCode;

    public BannedInfo() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: message, left text, left
     * code, right text, right code. Changing either order corrupts every field after the change.
     */
    public BannedInfo(Parcel in) {
        message = in.readString();
        leftButtonText = in.readString();
        leftButtonCode = in.readInt();
        rightButtonText = in.readString();
        rightButtonCode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(leftButtonText);
        dest.writeInt(leftButtonCode);
        dest.writeString(rightButtonText);
        dest.writeInt(rightButtonCode);
    }
}
