/*
 * Lets a card record pass between Android components as a Parcelable. writeToParcel flattens the
 * six fields in a fixed order, and CREATOR rebuilds an object through the protected Parcel
 * constructor, which reads them back in that order.
 */
package com.vellavex.guanbo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerCardBean implements Parcelable {

    public String TYPE_NAME;
    public Long DEADLINE;
    public String TYPE;
    public String NUMBER;
    public String CARD_PACKAGE_ID;
    public String PARTNER_ID;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.TYPE_NAME);
        // DEADLINE is a boxed Long, so writeValue is used here to carry a possible null, while the
        // strings go through writeString.
        dest.writeValue(this.DEADLINE);
        dest.writeString(this.TYPE);
        dest.writeString(this.NUMBER);
        dest.writeString(this.CARD_PACKAGE_ID);
        dest.writeString(this.PARTNER_ID);
    }

    public CustomerCardBean() {
    }

    /**
     * The read order must match writeToParcel field for field; adding, removing or reordering a
     * field in one method but not the other shifts every later value.
     */
    protected CustomerCardBean(Parcel in) {
        this.TYPE_NAME = in.readString();
        this.DEADLINE = (Long) in.readValue(Long.class.getClassLoader());
        this.TYPE = in.readString();
        this.NUMBER = in.readString();
        this.CARD_PACKAGE_ID = in.readString();
        this.PARTNER_ID = in.readString();
    }

    public static final Parcelable.Creator<CustomerCardBean> CREATOR = new Parcelable.Creator<CustomerCardBean>() {
        @Override
        public CustomerCardBean createFromParcel(Parcel source) {
            return new CustomerCardBean(source);
        }

        @Override
        public CustomerCardBean[] newArray(int size) {
            return new CustomerCardBean[size];
        }
    };
}
