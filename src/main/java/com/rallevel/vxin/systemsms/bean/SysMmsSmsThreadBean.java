/*
 * A conversation thread summary as a Parcelable, holding snippet, display date label, resolved
 * address or contact name, thread id, recipient ids, message count and read value. SmsManager
 * builds one per thread row, and SysMmsSmsThreadBeanCreator rebuilds it from a Parcel.
 */
package com.rallevel.vxin.systemsms.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SysMmsSmsThreadBean implements Parcelable {
    String snippet;
    String date;
    long threadId;
    long recipientIds;
    int messageCount;
    String address;
    int read;

    public SysMmsSmsThreadBean() {
    }

    /**
     * The boxed Long arguments are unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public SysMmsSmsThreadBean(Long threadId, Long recipientIds, int messageCount, int read, String snippet, String address, String date) {
        this.snippet = snippet;
        this.date = date;
        this.address = address;
        this.threadId = threadId;
        this.recipientIds = recipientIds;
        this.messageCount = messageCount;
        this.read = read;
    }

    public static final Parcelable.Creator CREATOR = new SysMmsSmsThreadBeanCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(snippet);
        dest.writeString(date);
        dest.writeString(address);
        dest.writeLong(threadId);
        dest.writeLong(recipientIds);
        dest.writeInt(messageCount);
        dest.writeInt(read);
    }
}
