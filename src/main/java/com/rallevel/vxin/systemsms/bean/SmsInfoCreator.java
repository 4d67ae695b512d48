/*
 * Rebuilds SmsInfoParcelable objects from a Parcel for Android's Parcelable mechanism.
 * createFromParcel hands off to readSmsInfo, which reads the nine values straight into the bean's
 * package-private fields. newArray hands off to newSmsInfoArray.
 */
package com.rallevel.vxin.systemsms.bean;

import android.os.Parcel;
import android.os.Parcelable;

class SmsInfoCreator implements Parcelable.Creator {

    public SmsInfoParcelable createFromParcel(Parcel in) {
        return readSmsInfo(in);
    }

    public SmsInfoParcelable[] newArray(int size) {
        return newSmsInfoArray(size);
    }

    /**
     * The reads must match the writes type for type; one mismatch shifts every later field.
     */
    public SmsInfoParcelable readSmsInfo(Parcel source) {
        SmsInfoParcelable newSmsInfo = new SmsInfoParcelable();
        // same order as SmsInfoParcelable.writeToParcel
        newSmsInfo.read = source.readInt();
        newSmsInfo.status = source.readInt();
        newSmsInfo.type = source.readInt();
        newSmsInfo.address = source.readString();
        newSmsInfo.body = source.readString();
        newSmsInfo.date = source.readString();
        newSmsInfo.subject = source.readString();
        newSmsInfo.time = source.readString();
        newSmsInfo.threadId = source.readLong();
        return newSmsInfo;
    }

    public SmsInfoParcelable[] newSmsInfoArray(int size) {
        return new SmsInfoParcelable[size];
    }
}
