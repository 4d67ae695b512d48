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
        // displayName comes from getUrl() and Lingphone from getMd5().
        return "MessageContact[sessionId="+sessionId+",content="+content2+",displayName="+getUrl()+",Lingphone="+getMd5();
    }
}
