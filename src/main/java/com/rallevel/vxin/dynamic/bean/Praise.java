/*
 * Carries one praise entry, with its id and the praiser's name, mobile and head portrait. It can
 * travel through a Parcel or through Java serialization, and PraiseCreator rebuilds it from a
 * Parcel.
 */
package com.rallevel.vxin.dynamic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Praise implements Parcelable, Serializable {
    /**
     * Package-private so PraiseCreator can fill the fields directly when reading a Parcel.
     */
    String praiseId;

    String name;

    String mobile;

    String headPortrait;

    public String getName() {
        return name;
    }

    public void setPraiseId(String praiseId) {
        this.praiseId = praiseId;
    }

    public String getMobile() {
        return mobile;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is headPortrait, mobile, name, praiseId, and PraiseCreator.readPraise
        // must read in this exact order or values land in the wrong fields.
        dest.writeString(headPortrait);
        dest.writeString(mobile);
        dest.writeString(name);
        dest.writeString(praiseId);
    }

    public static final Parcelable.Creator CREATOR = new PraiseCreator();

}
