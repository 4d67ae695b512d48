package com.callarix.im.sdk.http.bean;

import java.io.Serializable;

/**
 * The serialVersionUID is fixed, so serialized forms stay compatible only while the field layout
 * stays compatible.
 */
public class MediaCardDetail implements Serializable {
	private static final long serialVersionUID = 6486772399983758450L;
	private String mediaId;
	/**
	 * sequence is a primitive int, so it reads 0 until it is set.
	 */
	private int sequence;
	/**
	 * x and y are Strings, and nothing here checks that they hold numbers.
	 */
	private String x;
	private String y;

	/**
	 * 当前传输文件对应的mediaId
	 * 
	 * 
	 * @return String mediaId
	 */
	public String getMediaId() {
		return mediaId;
	}

	/**
	 * 卡片内容传输文件在所有传输文件里面的顺序
	 * 
	 * 
	 * @return int sequence
	 */
	public int getSequence() {
		return sequence;
	}

	/**
	 * 传输对应的横向坐标值
	 * 
	 * 
	 * @return String x
	 */
	public String getX() {
		return x;
	}

	/**
	 * 传输对应的纵向坐标值
	 * 
	 * 
	 * @return String y
	 */
	public String getY() {
		return y;
	}

	/**
	 * 当前传输文件对应的mediaId
	 * 
	 * 
	 * @param mediaId
	 */
	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	/**
	 * 卡片内容传输文件在所有传输文件里面的顺序
	 * 
	 * 
	 * @param sequence
	 */
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * 传输对应的横向坐标值
	 * 
	 * 
	 * @param x
	 */
	public void setX(String x) {
		this.x = x;
	}

	/**
	 * 传输对应的纵向坐标值
	 * 
	 * 
	 * @param y
	 */
	public void setY(String y) {
		this.y = y;
	}
}
