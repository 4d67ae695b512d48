/*
 * Rebuilds Praise objects from a Parcel by reading four strings in the order Praise.writeToParcel
 * writes them. It also makes typed Praise arrays for the Parcelable framework.
 */
package com.rallevel.vxin.dynamic.bean;

import android.os.Parcel;
import android.os.Parcelable;

class PraiseCreator implements Parcelable.Creator {
    public Praise readPraise(Parcel parcel) {
        Praise praise = new Praise();
        praise.headPortrait = parcel.readString();
        praise.mobile = parcel.readString();
        praise.name = parcel.readString();
        praise.praiseId = parcel.readString();
        return praise;
    }

    /**
     * The new array holds size null slots, which the caller fills.
     */
    public Praise[] newPraiseArray(int size) {
        return new Praise[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readPraise(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newPraiseArray(size);
    }
}
