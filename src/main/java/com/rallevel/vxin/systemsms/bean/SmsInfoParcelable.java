/*
 * One SMS message as a Parcelable bean holding type, body, address, display date and time, read
 * flag, thread id, subject and status. SmsManager fills it from the system SMS provider. The
 * static CREATOR lets Android rebuild it from a Parcel through SmsInfoCreator, which sets the
 * fields directly.
 */
package com.rallevel.vxin.systemsms.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SmsInfoParcelable implements Parcelable {

    /**
     * Android finds the creator through this public static field named CREATOR, so its name and
     * modifiers must stay as they are.
     */
    public static final Creator CREATOR = new SmsInfoCreator();
    int status;
    int type;
    String body;
    String address;
    String date;
    String time;
    int read;
    /**
     * Subject has no getter or setter; only the constructor or the parcel sets it.
     */
    String subject;
    long threadId;

    public SmsInfoParcelable() {
    }

    /**
     * The argument order differs from the field order: threadId comes before subject, and status
     * comes last.
     */
    public SmsInfoParcelable(int type, String body, String address, String date, String time, int read, long threadId, String subject, int status) {
        this.type = type;
        this.body = body;
        this.address = address;
        this.date = date;
        this.time = time;
        this.read = read;
        this.threadId = threadId;
        this.subject = subject;
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBody() {
        return body;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public String getDate() {
        return date;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(read);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeString(address);
        dest.writeString(body);
        dest.writeString(date);
        dest.writeString(subject);
        dest.writeString(time);
        dest.writeLong(threadId);
    }
}
