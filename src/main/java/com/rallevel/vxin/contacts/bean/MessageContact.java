/*
 * A contact record for the message list. It adds a session id and a second content string to the
 * base Record, and toString prints them together with the base name and phone.
 */
package com.rallevel.vxin.contacts.bean;

import com.b.a.a.cache.Record;

public class MessageContact extends Record {
    private String sessionId;
    private String content2;

    public String getContent2() {
        return content2;
    }


    @Override
    public String toString(){
        // displayName comes from getName() and Lingphone from getPhoneNum().
        return "MessageContact[sessionId="+sessionId+",content="+content2+",displayName="+getName()+",Lingphone="+getPhoneNum();
    }
}
