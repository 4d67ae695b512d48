package com.callarix.im.sdk.http.bean;

/**
 * A message exchanged with the messaging server: its header and its body.
 */
public class Message {
	private Header header;
	private Body body;

	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}
}
