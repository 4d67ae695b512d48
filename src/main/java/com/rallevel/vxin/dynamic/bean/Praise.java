package com.rallevel.vxin.dynamic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Carries one praise request. Fields are package-private because PraiseCreator sets them directly,
 * with no setters.
 */
public class Praise implements Parcelable, Serializable {
    String name;

    String postId;

    String token;

    String mobile;

    public String getPostId() {
        return postId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }


    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobile);
        dest.writeString(token);
        dest.writeString(postId);
        dest.writeString(name);
    }

    public static final Parcelable.Creator CREATOR = new PraiseCreator();

}
