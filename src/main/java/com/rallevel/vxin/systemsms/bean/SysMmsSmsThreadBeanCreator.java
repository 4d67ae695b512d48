/*
 * Rebuilds a SysMmsSmsThreadBean from a Parcel by reading three strings, two longs and two ints
 * into its package-private fields.
 */
package com.rallevel.vxin.systemsms.bean;

import android.os.Parcel;
import android.os.Parcelable;

class SysMmsSmsThreadBeanCreator implements Parcelable.Creator {

    public SysMmsSmsThreadBean createFromParcel(Parcel in) {
        // The reads mirror SysMmsSmsThreadBean.writeToParcel; changing one side without the other
        // scrambles the fields.
        SysMmsSmsThreadBean sysMmsSmsThreadBean = new SysMmsSmsThreadBean();
        sysMmsSmsThreadBean.snippet = in.readString();
        sysMmsSmsThreadBean.date = in.readString();
        sysMmsSmsThreadBean.address = in.readString();
        sysMmsSmsThreadBean.threadId = in.readLong();
        sysMmsSmsThreadBean.recipientIds = in.readLong();
        sysMmsSmsThreadBean.messageCount = in.readInt();
        sysMmsSmsThreadBean.read = in.readInt();
        return sysMmsSmsThreadBean;
    }

    @Override
    public Object[] newArray(int size) {
        return new Object[size];
    }
}
