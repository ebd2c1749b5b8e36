/*
 * Holds only the text; AntiBean parcels this string, not the object.
 */
package sdk.model.parcel;

/**
 * 防沉迷提示的详情链接文字
 */
public class AntiInfo {
    public String text;

    public AntiInfo(String text) {
        this.text = text;
    }
}
