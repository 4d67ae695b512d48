/*
 * Holds a primary ip and port, a backup ip and port, and a network type, and builds an http URL
 * from the primary pair.
 */
package com.dorvonor.gz.http_wmmp.bean;

import com.dorvonor.gz.http_wmmp.utils.StringUtil_httpwmmp;

public class HostBean {
	private String ip;
	private int port;
	private String backIp;
	private int backPort;
	private String netype; // 当前连接的网络类型
	
	public HostBean() {
	}
	
	public HostBean(String ip, int port, String proto) {
		this.ip = ip;
		this.port = port;
	}
	
	public String getBackIp() {
		return backIp;
	}
	
	public int getBackPort() {
		return backPort;
	}
	
	public String getHostUrl() {
		if (!StringUtil_httpwmmp.isEmpty(ip)) {
			return "http://" + ip + ":" + getPort();
		}else {
			return "";
		}
	}
	
	/**
	 * getIP and getIp, like setIP and setIp, read and write the same ip field.
	 */
	public String getIP() {
		return ip;
	}
	
	public String getIp() {
		return ip;
	}
	
	public String getNetype() {
		return netype;
	}
	
	public int getPort() {
		return port;
	}
	
	public void setBackIp(String backIp) {
		this.backIp = backIp;
	}
	
	public void setBackPort(int backPort) {
		this.backPort = backPort;
	}
	
	public void setIP(String ip) {
		this.ip = ip;
	}
	
	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public void setNetype(String netype) {
		this.netype = netype;
	}
	
	public void setPort(int port) {
		this.port = port;
	}
	

}
