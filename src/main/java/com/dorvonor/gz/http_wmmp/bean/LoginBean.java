/*
 * Login request that takes its signature from the constructor. encodeHeader and encodeMsg2Xml keep
 * that value instead of reading ConfigManager_httpwmmp, as long as it is non-empty. The body lists
 * terminal software version, wakeup, register code, terminal info, push info and base key in a
 * fixed order.
 */
package com.dorvonor.gz.http_wmmp.bean;

import android.content.Context;

public class LoginBean extends AbstractRequestBean{
    private String terminalsoftversion;
    private int wakeup;
    private String registercode;
    private String terminalinfo;
    private String pushinfo;
    private String basekey;
	/**
	 * An empty signature argument still falls back to ConfigManager_httpwmmp.getSignature at
	 * encoding time, because the base class checks for empty before use.
	 */
	public LoginBean(Context context,String signature,String terminalsoftversion,int wakeup,String registercode,String terminalinfo,String pushinfo,String basekey) {
		super(context);
		this.signature = signature;
		this.terminalsoftversion = terminalsoftversion;
		this.wakeup = wakeup;
		this.registercode = registercode;
		this.terminalinfo = terminalinfo;
		this.pushinfo = pushinfo;
		this.basekey = basekey;
		this.cmdid = "Login";
	}
	
	@Override
	public String encodeBody() {
        StringBuilder builder = new StringBuilder();
        // Element order follows the append sequence. wakeup is an int and always prints as a
        // number, while null strings print as the text null. No value is escaped.
        builder.append("<terminalsoftversion>").append(terminalsoftversion).append("</terminalsoftversion>")
        .append("<wakeup>").append(wakeup).append("</wakeup>")
        .append("<registercode>").append(registercode).append("</registercode>")
        .append("<terminalinfo>").append(terminalinfo).append("</terminalinfo>")
        .append("<pushinfo>").append(pushinfo).append("</pushinfo>")
        .append("<basekey>").append(basekey).append("</basekey>");
        return builder.toString();
	}

    public String getBasekey() {
        return basekey;
    }

    public String getPushinfo() {
        return pushinfo;
    }

    public String getRegistercode() {
        return registercode;
    }

    public String getTerminalinfo() {
        return terminalinfo;
    }

    public String getTerminalsoftversion() {
        return terminalsoftversion;
    }

    public int getWakeup() {
        return wakeup;
    }

    public void setBasekey(String basekey) {
        this.basekey = basekey;
    }

    public void setPushinfo(String pushinfo) {
        this.pushinfo = pushinfo;
    }

    public void setRegistercode(String registercode) {
        this.registercode = registercode;
    }

    public void setTerminalinfo(String terminalinfo) {
        this.terminalinfo = terminalinfo;
    }

    public void setTerminalsoftversion(String terminalsoftversion) {
        this.terminalsoftversion = terminalsoftversion;
    }

    /**
     * Setter changes show up in the next encoding, since encodeBody rebuilds the body from the
     * fields on every call.
     */
    public void setWakeup(int wakeup) {
        this.wakeup = wakeup;
    }

}
