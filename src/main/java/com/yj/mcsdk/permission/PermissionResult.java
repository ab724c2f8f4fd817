/*
 * Immutable outcome for one permission, built by the request classes and able to travel inside a
 * Parcel. The Parcel write and read steps use the same field order, and that order must stay in
 * step.
 */
package com.yj.mcsdk.permission;

import android.os.Parcel;
import android.os.Parcelable;

public class PermissionResult implements Parcelable {

    public final String name;
    /**
     * Zero-based position of this permission among those requested.
     */
    public final int requestIndex;
    final int totalCount;
    public final boolean granted;
    /**
     * Filled from canRequest: true when the permission is granted or a rationale can still be
     * shown, false when it is denied without one or when there is no activity.
     */
    public final boolean showRationale;

    PermissionResult(String name, int requestIndex, int totalCount, boolean granted, boolean showRationale) {
        this.name = name;
        this.requestIndex = requestIndex;
        this.totalCount = totalCount;
        this.granted = granted;
        this.showRationale = showRationale;
    }

    /**
     * For three requested permissions, the entry with requestIndex 2 is the last one.
     */
    public boolean isLast() {
        return requestIndex == totalCount - 1;
    }

    @Override
    public String toString() {
        // The index and the total are left out of the text.
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + showRationale +
                '}';
    }

    /**
     * Reads the fields in the order writeToParcel writes them; each boolean travels as one byte,
     * and nonzero means true.
     */
    protected PermissionResult(Parcel in) {
        name = in.readString();
        requestIndex = in.readInt();
        totalCount = in.readInt();
        granted = in.readByte() != 0;
        showRationale = in.readByte() != 0;
    }

    public static final Creator<PermissionResult> CREATOR = new Creator<PermissionResult>() {
        @Override
        public PermissionResult createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public PermissionResult[] newArray(int size) {
            return allocArray(size);
        }

        public PermissionResult readFromParcel(Parcel source) {
            return new PermissionResult(source);
        }

        public PermissionResult[] allocArray(int size) {
            return new PermissionResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(requestIndex);
        dest.writeInt(totalCount);
        dest.writeByte((byte) (granted ? 1 : 0));
        dest.writeByte((byte) (showRationale ? 1 : 0));
    }
}
