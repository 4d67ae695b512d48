/*
 * Holds one cover-picture slot: a selected flag compared against "y", the image URL, the server
 * mediaId (empty meaning no picture) and a display mode. It is Parcelable and writes the three
 * strings and then the mode. CREATOR must read them back in that same order.
 */
package com.rallevel.vxin.contacts.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinessCardBgPic implements Parcelable{
    String selected;
    String url;
    String mediaId;
	int mode;


    public String getMediaId() {
        return mediaId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(selected);
        parcel.writeString(url);
        parcel.writeString(mediaId);
		parcel.writeInt(mode);
    }
    public static final Parcelable.Creator CREATOR = new BusinessCardBgPicCreator();
}
