/*
 * Holds the server's reply to the Login command. The constructor tags the object with the "Login"
 * command id. decodeBody hands the XML body to XmlHelper_httpwmmp.parseResult and copies retcode
 * plus fourteen string fields out of the resulting HttpResBean. Any string the parser leaves null
 * is stored as "", so after decoding each getter returns a non-null string unless a setter later
 * stores null. Before decodeBody runs, every string field is still null.
 */
package com.dorvonor.gz.http_wmmp.bean;

import com.dorvonor.gz.http_wmmp.utils.XmlHelper_httpwmmp;

/**
 * 用于接收登录返回数据
 */
public class LoginBeanRep extends AbstractResponseBean {

	private String curtime;//当前时间戳
	private String terminalid ;// 包含md5的终端号
	private String userinfo ;// 用户信息
	private String upkey ;// 上传秘钥
	private String upkeyvalidtime ;// 上传秘钥有效时间
	private String downkey ;// 下载秘钥
	private String downkeyvalidtime ;// 下载秘钥有效时间
	private String basekey ;// 基础秘钥
	private String basekeyvalidtime ;// 基础秘钥有效时间
	private String sessionkey ;// 会话秘钥
	private String srvproxyurl ;// 代理服务器信息
	private String downloadproxyurl ;// 下载代理服务器信息
	private String token ;// 服务器产生的稳定凭证
	private String validtime ;// Token的有效时间


	/**
	 * Sets cmdid to "Login", the same id the matching request uses, so a reply can be paired with
	 * its command.
	 */
	public LoginBeanRep() {
		super();
		cmdid = "Login";
	}

	@Override
	public void decodeBody(String body) {
		// Every field below is read from this one parsed result, so the body is parsed only once
		// per call.
		HttpResBean httpResBean = XmlHelper_httpwmmp.parseResult(body);
		// Copied without a null guard, so retcode keeps whatever type and value the parser
		// reports.
		retcode  = httpResBean.getRetcode();
		// Each remaining line follows one rule: null becomes "", anything else is kept as is. For
		// example, a reply without a curtime element leaves curtime as "".
		curtime  = httpResBean.getCurtime()==null?"":httpResBean.getCurtime();
		terminalid  = httpResBean.getTerminalid()==null?"":httpResBean.getTerminalid();
		userinfo  = httpResBean.getUserinfo()==null?"":httpResBean.getUserinfo();
		upkey  = httpResBean.getUpkey()==null?"":httpResBean.getUpkey();
		upkeyvalidtime  = httpResBean.getUpkeyvalidtime()==null?"":httpResBean.getUpkeyvalidtime();
		downkey  = httpResBean.getDownkey()==null?"":httpResBean.getDownkey();
		downkeyvalidtime  = httpResBean.getDownkeyvalidtime()==null?"":httpResBean.getDownkeyvalidtime();
		basekey  = httpResBean.getBasekey()==null?"":httpResBean.getBasekey();
		basekeyvalidtime  = httpResBean.getBasekeyvalidtime()==null?"":httpResBean.getBasekeyvalidtime();
		sessionkey  = httpResBean.getSessionkey()==null?"":httpResBean.getSessionkey();
		srvproxyurl  = httpResBean.getSrvproxyurl()==null?"":httpResBean.getSrvproxyurl();
		downloadproxyurl  = httpResBean.getDownloadproxyurl()==null?"":httpResBean.getDownloadproxyurl();
		token  = httpResBean.getToken()==null?"":httpResBean.getToken();
		validtime  = httpResBean.getValidtime()==null?"":httpResBean.getValidtime();

	}

	
	/**
	 * The getters return the stored values unchanged. After decodeBody they can be "" but not
	 * null.
	 */
	public String getBasekey() {
		return basekey;
	}

	
	public String getBasekeyvalidtime() {
		return basekeyvalidtime;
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

	
	public String getSessionkey() {
		return sessionkey;
	}

	
	public String getSrvproxyurl() {
		return srvproxyurl;
	}

	
	public String getTerminalid() {
		return terminalid;
	}

	
	public String getToken() {
		return token;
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

	
	public String getValidtime() {
		return validtime;
	}

	
	/**
	 * The setters overwrite single fields with no null-to-"" conversion, so a null passed here is
	 * what the matching getter returns.
	 */
	public void setBasekey(String basekey) {
		this.basekey = basekey;
	}

	
	public void setBasekeyvalidtime(String basekeyvalidtime) {
		this.basekeyvalidtime = basekeyvalidtime;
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

	
	public void setSessionkey(String sessionkey) {
		this.sessionkey = sessionkey;
	}

	
	public void setSrvproxyurl(String srvproxyurl) {
		this.srvproxyurl = srvproxyurl;
	}

	
	public void setTerminalid(String terminalid) {
		this.terminalid = terminalid;
	}

	
	public void setToken(String token) {
		this.token = token;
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

	
	public void setValidtime(String validtime) {
		this.validtime = validtime;
	}


}
