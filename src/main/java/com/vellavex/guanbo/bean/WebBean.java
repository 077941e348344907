/*
 * Parcelable holder for one help page, so it can travel in an Intent or Bundle. Its four strings
 * are written and read back in one fixed order.
 */
package com.vellavex.guanbo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 帮助文档/网页：标题、位置编码、页面路径、封面图路径
 */
public class WebBean implements Parcelable {
    public String TITLE;
    public String POSITION;
    public String URL;
    public String COVER;

    @Override
    public int describeContents() {
        // No file descriptors are inside, so no special content flags are needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor (TITLE, POSITION, URL, COVER). Swapping
        // either side silently mixes up the fields.
        dest.writeString(this.TITLE);
        dest.writeString(this.POSITION);
        dest.writeString(this.URL);
        dest.writeString(this.COVER);
    }

    public WebBean() {
    }

    protected WebBean(Parcel in) {
        this.TITLE = in.readString();
        this.POSITION = in.readString();
        this.URL = in.readString();
        this.COVER = in.readString();
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<WebBean> CREATOR = new Parcelable.Creator<WebBean>() {
        @Override
        public WebBean createFromParcel(Parcel source) {
            return new WebBean(source);
        }

        @Override
        public WebBean[] newArray(int size) {
            return new WebBean[size];
        }
    };
}
