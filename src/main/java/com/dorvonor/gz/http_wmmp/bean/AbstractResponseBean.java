/*
 * Base for parsed response messages. decodeXml2Msg first runs decodeHeader. decodeHeader copies
 * signature, transid, cmdid, msgtype, header and body from XmlHelper_httpwmmp.parseResult, turning
 * null strings into empty ones. decodeXml2Msg then hands the same full XML to the subclass's
 * decodeBody. retcode stays -1 until a subclass assigns it.
 */
package com.dorvonor.gz.http_wmmp.bean;

import com.dorvonor.gz.http_wmmp.utils.XmlHelper_httpwmmp;

public abstract class AbstractResponseBean {

    /**
     * 消息头节点
     * cmdid,msgtype,signature名称
     */
    protected String header;
    protected String transid;
    protected String signature;
    protected String cmdid;
    /**
     * 请求，这里为0；应答，这里为1
     */
    protected int msgtype = 1;//默认
    /**
     * -1 stands for no decoded return code; each decodeBody shown here overwrites it with the
     * parsed value.
     */
    protected int retcode=-1;
    
    
    /**
     * 消息内容节点
     * 包括具体的xml列表
     */
    protected String body;

    /**
     * Receives the whole response XML, not just the body section, so implementations parse it
     * again themselves.
     */
    public abstract void decodeBody(String xml);

    /**
     * 解码消息头部分的xml文档
     * @param xml
     */
    public void decodeHeader(String xml){
    	// msgtype is copied as is, replacing the default of 1. A cmdid set by a subclass
    	// constructor is overwritten, and becomes an empty string if the response lacks one.
    	HttpResBean bean = XmlHelper_httpwmmp.parseResult(xml);
    	signature = bean.getSignature()==null?"":bean.getSignature();
        transid = bean.getTransid()==null?"":bean.getTransid();
        cmdid = bean.getCmdid()==null?"":bean.getCmdid();
        msgtype = bean.getMsgtype();
        header = bean.getHeader()==null?"":bean.getHeader();
        body = bean.getBody()==null?"":bean.getBody();
    }

    /**
     * 解码完整的xml文档
     * @param xml
     */
    public void decodeXml2Msg(String xml){
    	// Header first, then body; with the subclasses shown, the same XML string is parsed twice.
    	decodeHeader(xml);
        decodeBody(xml);

    }

    public String getBody() {
        return body;
    }

    public String getCmdid() {
        return cmdid;
    }

    public String getHeader() {
        return header;
    }

    public int getMsgtype() {
        return msgtype;
    }
    
    public int getRetcode()
    {
    	return retcode;
    }

    public String getSignature() {
        return signature;
    }
    
    public String getTransid() {
        return transid;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCmdid(String cmdid) {
        this.cmdid = cmdid;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public void setRetcode(int retcode)
    {
    	this.retcode = retcode;
    }
    
    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }
}
