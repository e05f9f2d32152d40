/*
 * Carries one push message as a Parcelable. writeToParcel writes infoType and then the five
 * strings in a fixed order, and the Parcel constructor reads them back in exactly that order. A
 * field added to one must be added at the same place in the other, or every later field reads a
 * shifted value.
 */
package com.cyvivio.app.main.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 个推透传消息的内容：{"infoType":200,"infoTitle":"...","infoContent":"...","infoURL":"...",
 * "infoURLApp":"...","infoExdata":"{...}"}。infoExdata 为 JSON 文本，解析为 GetuiExdata。
 */
public class GetuiPushInfo implements Parcelable {

    private int infoType;
    private String infoTitle;
    private String infoContent;
    /** 网页地址 */
    private String infoURL;
    /** 应用内页面地址 */
    private String infoURLApp;
    /**
     * Kept as raw JSON text; nothing in this class parses it.
     */
    private String infoExdata;

    /**
     * Leaves every field 0 or null, to be filled by the setters.
     */
    public GetuiPushInfo() {
    }

    protected GetuiPushInfo(Parcel in) {
        // The read order must match writeToParcel field for field.
        infoType = in.readInt();
        infoTitle = in.readString();
        infoContent = in.readString();
        infoURL = in.readString();
        infoURLApp = in.readString();
        infoExdata = in.readString();
    }

    /**
     * Android rebuilds instances from a Parcel through this public static CREATOR field.
     */
    public static final Creator<GetuiPushInfo> CREATOR = new Creator<GetuiPushInfo>() {
        @Override
        public GetuiPushInfo createFromParcel(Parcel in) {
            return new GetuiPushInfo(in);
        }

        @Override
        public GetuiPushInfo[] newArray(int size) {
            return new GetuiPushInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(infoType);
        dest.writeString(infoTitle);
        dest.writeString(infoContent);
        dest.writeString(infoURL);
        dest.writeString(infoURLApp);
        dest.writeString(infoExdata);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public String getInfoContent() {
        return infoContent;
    }

    public void setInfoContent(String infoContent) {
        this.infoContent = infoContent;
    }

    public String getInfoURL() {
        return infoURL;
    }

    public void setInfoURL(String infoURL) {
        this.infoURL = infoURL;
    }

    public String getInfoURLApp() {
        return infoURLApp;
    }

    public void setInfoURLApp(String infoURLApp) {
        this.infoURLApp = infoURLApp;
    }

    public String getInfoExdata() {
        return infoExdata;
    }

    public void setInfoExdata(String infoExdata) {
        this.infoExdata = infoExdata;
    }
}
