/*
 * Flat holder for the values XmlHelper_httpwmmp.parseResult extracts from one response XML, with
 * fields for several commands side by side. AbstractResponseBean.decodeHeader reads the header
 * group, and each response subclass reads retcode plus the field of its own command. String fields
 * left unset stay null and int fields stay 0, so readers supply their own defaults.
 */
package com.dorvonor.gz.http_wmmp.bean;

public class HttpResBean {
    private String reason;
    private String random;
    /**
     * Header group: decodeHeader copies signature, transid, cmdid, msgtype, header and body into
     * the response bean, turning null strings into empty ones.
     */
    private String signature;
    private String transid;
    private String cmdid;
    /**
     * Reads 0 when unset, and decodeHeader copies it over the response bean's default of 1
     * regardless.
     */
    private int msgtype;
    
    /**
     * These names match the Login request body elements that LoginBean writes.
     */
    private String terminalsoftversion;
    private int wakeup;
    private String registercode;
    private String terminalinfo;
    private String pushinfo;
    private String basekey;
    /**
     * Reads 0 when unset; the response subclasses copy it unconditionally, so an unset value
     * replaces their -1 default with 0.
     */
    private int retcode;
    /**
     * Read by HomeDomainRep, which maps null to an empty string.
     */
    private String host;
    
    private String header;
    /**
     * 消息内容节点
     * 包括具体的xml列表
     */
    private String body;
    
    /**
     * Key and validity values are kept as raw text; nothing here parses or checks the time
     * strings.
     */
    private String upkey;
    private String upkeyvalidtime;
    private String downkey;
    private String downkeyvalidtime;
    
    private String basekeyvalidtime;
    private String userinfo;
    
    /**
     * applist, appdetail and userinfolist are read by GetAppListBeanRep, GetAppDetailBeanRep and
     * GetOnlineStatusBeanRep; of these, only applist is passed on without a null default.
     */
    private String applist;
    private String appid;
    private String appdetail;
    
    /**
     * terminalid and appid share names with request body elements built by GetAppListBean and
     * GetAppDetailBean.
     */
    private String terminalid;
    private String userinfolist;
    
    /**
     * Session key, validity time and token are plain strings with no expiry handling in this
     * class.
     */
    private String sessionkey;
	private String validtime;
	private String token; 
	
	/**
	 * Proxy URLs and the current time are likewise stored unparsed.
	 */
	private String srvproxyurl;
	private String downloadproxyurl;
	private String curtime;

    public String getAppdetail() {
        return appdetail;
    }

    public String getAppid() {
        return appid;
    }

    public String getApplist() {
        return applist;
    }

    public String getBasekey() {
        return basekey;
    }

    public String getBasekeyvalidtime() {
        return basekeyvalidtime;
    }

    public String getBody() {
        return body;
    }

    public String getCmdid() {
        return cmdid;
    }

    public String getCurtime() {
        return curtime;
    }

    public String getDownkey() {
        return downkey;
    }

    public String getDownkeyvalidtime() {
        return downkeyvalidtime;
    }

    public String getDownloadproxyurl() {
        return downloadproxyurl;
    }

    public String getHeader() {
        return header;
    }

    public String getHost() {
        return host;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public String getPushinfo() {
        return pushinfo;
    }

    public String getRandom() {
        return random;
    }

    public String getReason() {
        return reason;
    }

    public String getRegistercode() {
        return registercode;
    }

    /**
     * Returns 0 when parseResult never set it, which cannot be told apart from a parsed code of 0.
     */
    public int getRetcode() {
        return retcode;
    }

    public String getSessionkey() {
        return sessionkey;
    }

    public String getSignature() {
        return signature;
    }

    public String getSrvproxyurl() {
        return srvproxyurl;
    }

    public String getTerminalid() {
        return terminalid;
    }

    public String getTerminalinfo() {
        return terminalinfo;
    }

    public String getTerminalsoftversion() {
        return terminalsoftversion;
    }

    public String getToken() {
        return token;
    }

    public String getTransid() {
        return transid;
    }

    public String getUpkey() {
        return upkey;
    }

    public String getUpkeyvalidtime() {
        return upkeyvalidtime;
    }

    public String getUserinfo() {
        return userinfo;
    }

    public String getUserinfolist() {
        return userinfolist;
    }

    public String getValidtime() {
        return validtime;
    }

    public int getWakeup() {
        return wakeup;
    }

    /**
     * Setters do no validation and accept null; the readers above decide whether null becomes an
     * empty string.
     */
    public void setAppdetail(String appdetail) {
        this.appdetail = appdetail;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setApplist(String applist) {
        this.applist = applist;
    }

    public void setBasekey(String basekey) {
        this.basekey = basekey;
    }

    public void setBasekeyvalidtime(String basekeyvalidtime) {
        this.basekeyvalidtime = basekeyvalidtime;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCmdid(String cmdid) {
        this.cmdid = cmdid;
    }

    public void setCurtime(String curtime) {
        this.curtime = curtime;
    }

    public void setDownkey(String downkey) {
        this.downkey = downkey;
    }

    public void setDownkeyvalidtime(String downkeyvalidtime) {
        this.downkeyvalidtime = downkeyvalidtime;
    }

    public void setDownloadproxyurl(String downloadproxyurl) {
        this.downloadproxyurl = downloadproxyurl;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public void setPushinfo(String pushinfo) {
        this.pushinfo = pushinfo;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRegistercode(String registercode) {
        this.registercode = registercode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public void setSessionkey(String sessionkey) {
        this.sessionkey = sessionkey;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSrvproxyurl(String srvproxyurl) {
        this.srvproxyurl = srvproxyurl;
    }

    public void setTerminalid(String terminalid) {
        this.terminalid = terminalid;
    }

    public void setTerminalinfo(String terminalinfo) {
        this.terminalinfo = terminalinfo;
    }

    public void setTerminalsoftversion(String terminalsoftversion) {
        this.terminalsoftversion = terminalsoftversion;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }

    public void setUpkey(String upkey) {
        this.upkey = upkey;
    }

    public void setUpkeyvalidtime(String upkeyvalidtime) {
        this.upkeyvalidtime = upkeyvalidtime;
    }

    public void setUserinfo(String userinfo) {
        this.userinfo = userinfo;
    }

    public void setUserinfolist(String userinfolist) {
        this.userinfolist = userinfolist;
    }

    public void setValidtime(String validtime) {
        this.validtime = validtime;
    }

    public void setWakeup(int wakeup) {
        this.wakeup = wakeup;
    }
    
}
