/*
 * Carries four ad-related string ids through an Android Parcel so the object can travel in a
 * Bundle or Intent. The parcel constructor reads fields in the same order writeToParcel writes
 * them. isValidDialogStyle checks a style code against the digits 0 to 3.
 */
package com.zaltavia.module_ggl.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class AdInfo implements Parcelable {

    public String dialog_id;

    public String double_id;

    public String dialog_style;

    public String rvideo_id;

    public AdInfo() {}

    /**
     * The read order must match writeToParcel; swapping two lines would silently swap the values
     * between fields.
     */
    protected AdInfo(Parcel in) {
        dialog_id = in.readString();
        double_id = in.readString();
        dialog_style = in.readString();
        rvideo_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dialog_id);
        dest.writeString(double_id);
        dest.writeString(dialog_style);
        dest.writeString(rvideo_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel in) {
            return new AdInfo(in);
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };

    /**
     * This is a substring test: "2" and "12" pass, "4" and "31" fail, and null or empty fails
     * before contains runs.
     */
    public boolean isValidDialogStyle(String style){
        return !TextUtils.isEmpty(style) && "0123".contains(style);
    }
}
