package com.rallevel.vxin.common.bean;

import java.io.Serializable;

/**
 * A portal request: Header and Body, written as XML by XmlUtil.simpleobject2xml.
 */
public class Request implements Serializable {

	private static final long serialVersionUID = 1L;

	private Header header;

	private Body body;

	public Request(Header header, Body body) {
		this.header = header;
		this.body = body;
	}
}
