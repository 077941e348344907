/*
 * Packs five strings into a Parcel so the bean can pass between Android components. writeToParcel
 * writes them in declaration order, and CREATOR rebuilds the bean through the protected
 * constructor.
 */
package com.vellavex.guanbo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TransferBean implements Parcelable {
    public String HEAD_IMG;
    public String NIKE_NAME;
    public String PHONE;
    public String CUSTOMER_INFO_ID;
    public String ROLE_ID;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.HEAD_IMG);
        dest.writeString(this.NIKE_NAME);
        dest.writeString(this.PHONE);
        dest.writeString(this.CUSTOMER_INFO_ID);
        dest.writeString(this.ROLE_ID);
    }

    public TransferBean() {
    }

    /**
     * Reads HEAD_IMG through ROLE_ID in the order writeToParcel wrote them; values match only by
     * position, so both methods must change together.
     */
    protected TransferBean(Parcel in) {
        this.HEAD_IMG = in.readString();
        this.NIKE_NAME = in.readString();
        this.PHONE = in.readString();
        this.CUSTOMER_INFO_ID = in.readString();
        this.ROLE_ID = in.readString();
    }

    public static final Parcelable.Creator<TransferBean> CREATOR = new Parcelable.Creator<TransferBean>() {
        @Override
        public TransferBean createFromParcel(Parcel source) {
            return new TransferBean(source);
        }

        @Override
        public TransferBean[] newArray(int size) {
            return new TransferBean[size];
        }
    };
}
