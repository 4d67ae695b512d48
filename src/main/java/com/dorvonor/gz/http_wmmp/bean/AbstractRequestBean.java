/*
 * Base for request messages that are sent as one XML document of the form request, header, body. A
 * subclass sets cmdid and supplies the body's inner XML through encodeBody. encodeMsg2Xml builds
 * that body first. It then fills an empty signature from ConfigManager_httpwmmp and may append an
 * MD5 digest to it. Finally it wraps encodeHeader output and the body in the request envelope. The
 * plain signature is put back after each encoding, so repeated calls do not accumulate digests.
 */
package com.dorvonor.gz.http_wmmp.bean;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.config.Config_httpwmmp;
import com.dorvonor.gz.http_wmmp.logger.WriteLogUtil_httpwmmp;
import com.dorvonor.gz.http_wmmp.utils.MD5Utils_httpwmmp;
import com.dorvonor.gz.http_wmmp.utils.SharedPreferencesUtil_httpwmmp;
import com.dorvonor.gz.http_wmmp.utils.StringUtil_httpwmmp;

public abstract class AbstractRequestBean {
    
    protected Context context;
    /**
     * 消息头节点
     * cmdid,msgtype,signature名称
     */
    protected String header;
    protected String signature;//签名，登录的时候需专门设置
    protected String transid;
    protected String cmdid;
    /**
     * 请求，这里为0；应答，这里为1
     */
    protected int msgtype = 0;//默认

    
    /**
     * 消息内容节点
     * 包括具体的xml列表
     */
    protected String body;

    /**
     * The context is kept for reading the signature, device identifiers and stored preferences
     * while encoding.
     */
    public AbstractRequestBean(Context context){
    	this.context = context;
    }
    /**
     * Implementations return only the inner XML of the body; encodeMsg2Xml adds the surrounding
     * body tags and calls this before building the header.
     */
    public abstract String encodeBody();

    /**
     * 编码消息头部分的xml文档
     */
    public String encodeHeader(){
    	// A signature set beforehand, as LoginBean does, is kept; only one that
    	// StringUtil_httpwmmp.isEmpty reports as empty is replaced from ConfigManager_httpwmmp.
    	if(StringUtil_httpwmmp.isEmpty(signature)){
    		signature = ConfigManager_httpwmmp.getSignature(context);
    	}
        StringBuilder builder = new StringBuilder();
        // The transid element is read from ConfigManager_httpwmmp.transidID() on every call, and
        // msgtype prints as 0 unless changed. The result is also cached in header.
        builder.append("<signature>").append(signature).append("</signature>")
               .append("<transid>").append(ConfigManager_httpwmmp.transidID()).append("</transid>")
               .append("<cmdid>").append(cmdid).append("</cmdid>")
               .append("<msgtype>").append(msgtype).append("</msgtype>");
        header = builder.toString();
        return header;
    }

    /**
     * 编码完整的xml文档
     */
    public String encodeMsg2Xml(){

		// The body is encoded first because the digest below is computed over its text.
		String strBody = encodeBody();
		if(StringUtil_httpwmmp.isEmpty(signature)){
			signature = ConfigManager_httpwmmp.getSignature(context);
		}
		// Keeps the undigested signature so it can be restored once the XML is built.
		String baseSignature = signature;
		// The digest is applied only when the global flag is on and ConfigManager_httpwmmp marks
		// this cmdid as needing it. Its input is the body, the stored login time, IMEI, IMSI and
		// the stored upkey, concatenated in that order; a missing preference contributes an empty
		// string.
		if(Config_httpwmmp.needDigest && ConfigManager_httpwmmp.isNeedDigestRequest(cmdid)){
			String str = strBody + SharedPreferencesUtil_httpwmmp.getString(context, "SP_Login_currentTime", "") + ConfigManager_httpwmmp.getIMEI(context) + ConfigManager_httpwmmp.getIMSI(context) +  SharedPreferencesUtil_httpwmmp.getString(context, "SP_upkey", "");
			// The digest is appended to the signature field for the header, and the field is restored
			// after this call.
			signature += ",MD:" + MD5Utils_httpwmmp.LongMD5(str);
			
			// Only TokenApply requests write their digest inputs to the business log.
			if ("TokenApply".equals(cmdid)){
			    // 上行密钥不写入日志
			    WriteLogUtil_httpwmmp.writeBizLog("申请token 摘要=body="+strBody 
                        + "\r\nSP_Login_currentTime=" + SharedPreferencesUtil_httpwmmp.getString(context, "SP_Login_currentTime", "")
                        + "\r\nimei" + ConfigManager_httpwmmp.getIMEI(context) 
                        + "\r\nimsi=" + ConfigManager_httpwmmp.getIMSI(context) 
                        + "\r\nSP_upkey=***", context);
			}
		}
        // encodeHeader runs after the digest was appended, so the header's signature element reads
        // signature,MD:digest; its own empty check does not fire because signature is already set.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><header>" + encodeHeader() + "</header><body>"
                + strBody + "</body></request>";
        // After this, getSignature returns the plain value again and a second call starts from it
        // rather than from the digested form.
        signature = baseSignature;
        return xml;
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

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }
}
