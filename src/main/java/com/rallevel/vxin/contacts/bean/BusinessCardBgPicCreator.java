package com.rallevel.vxin.contacts.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a BusinessCardBgPic in the order writeToParcel writes it: selected, url, mediaId, mode.
 */
class BusinessCardBgPicCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		BusinessCardBgPic pic = new BusinessCardBgPic();
		pic.selected = parcel.readString();
		pic.url = parcel.readString();
		pic.mediaId = parcel.readString();
		pic.mode = parcel.readInt();
		return pic;
	}

	@Override
	public Object[] newArray(int size) {
		return new BusinessCardBgPic[size];
	}
}
