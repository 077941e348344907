/*
 * Carries a device-to-partner binding between Android components as a Parcelable. writeToParcel
 * writes the eight string fields in declaration order, and CREATOR hands the parcel to the
 * protected constructor, which reads them back in that same order. toString lists every field by
 * name.
 */
package com.vellavex.guanbo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DevicePartnerBean implements Parcelable {

    /**
     * EQUIPMENT_ID : C95DCB3825134B7CB049C68D92BB7D8B
     * PARTNER_ID : A1E8B7F80F1D46B5B9F04172AE0DE4EA
     * ACTIVATION : 0
     * BIND_FLAG : 1
     * DEVICE_NUM : 0660
     * DEVICE_ID : 100600660
     * TYPE : SCHOOL
     * D_ROLE_ID : 0D4FEBF812524D9A9F69CA281A81E015
     */

    public String EQUIPMENT_ID;
    public String PARTNER_ID;
    /**
     * ACTIVATION and BIND_FLAG are stored as text, not numbers, so any check against them compares
     * strings.
     */
    public String ACTIVATION;
    public String BIND_FLAG;
    public String DEVICE_NUM;
    public String DEVICE_ID;
    public String TYPE;
    public String D_ROLE_ID;


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.EQUIPMENT_ID);
        dest.writeString(this.PARTNER_ID);
        dest.writeString(this.ACTIVATION);
        dest.writeString(this.BIND_FLAG);
        dest.writeString(this.DEVICE_NUM);
        dest.writeString(this.DEVICE_ID);
        dest.writeString(this.TYPE);
        dest.writeString(this.D_ROLE_ID);
    }

    public DevicePartnerBean() {
    }

    /**
     * Reads the eight strings in exactly the order writeToParcel wrote them; values are matched
     * only by position, so the two methods must change together.
     */
    protected DevicePartnerBean(Parcel in) {
        this.EQUIPMENT_ID = in.readString();
        this.PARTNER_ID = in.readString();
        this.ACTIVATION = in.readString();
        this.BIND_FLAG = in.readString();
        this.DEVICE_NUM = in.readString();
        this.DEVICE_ID = in.readString();
        this.TYPE = in.readString();
        this.D_ROLE_ID = in.readString();
    }

    @Override
    public String toString() {
        return "DevicePartnerBean{" +
                "EQUIPMENT_ID='" + EQUIPMENT_ID + '\'' +
                ", PARTNER_ID='" + PARTNER_ID + '\'' +
                ", ACTIVATION='" + ACTIVATION + '\'' +
                ", BIND_FLAG='" + BIND_FLAG + '\'' +
                ", DEVICE_NUM='" + DEVICE_NUM + '\'' +
                ", DEVICE_ID='" + DEVICE_ID + '\'' +
                ", TYPE='" + TYPE + '\'' +
                ", D_ROLE_ID='" + D_ROLE_ID + '\'' +
                '}';
    }

    public static final Creator<DevicePartnerBean> CREATOR = new Creator<DevicePartnerBean>() {
        @Override
        public DevicePartnerBean createFromParcel(Parcel source) {
            return new DevicePartnerBean(source);
        }

        @Override
        public DevicePartnerBean[] newArray(int size) {
            // newArray only allocates the array; its slots start null and are filled by the
            // caller.
            return new DevicePartnerBean[size];
        }
    };
}
