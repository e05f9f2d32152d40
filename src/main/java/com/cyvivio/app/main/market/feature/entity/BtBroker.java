package com.cyvivio.app.main.market.feature.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A broker (broker_quote/get_broker "data" rows): its id (digits, sent as text) and its name in
 * the requested language. Parcelable, as the broker search hands the chosen one back.
 */
public class BtBroker implements Parcelable {

    private String brokerId = "";
    private String name = "";

    public BtBroker() {
    }

    protected BtBroker(Parcel in) {
        brokerId = in.readString();
        name = in.readString();
    }

    public static final Creator<BtBroker> CREATOR = new Creator<BtBroker>() {
        @Override
        public BtBroker createFromParcel(Parcel in) {
            return new BtBroker(in);
        }

        @Override
        public BtBroker[] newArray(int size) {
            return new BtBroker[size];
        }
    };

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brokerId);
        dest.writeString(name);
    }
}
