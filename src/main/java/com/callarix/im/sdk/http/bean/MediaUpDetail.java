package com.callarix.im.sdk.http.bean;

import java.io.Serializable;

/**
 * An uploaded medium as posts and feedback list it: media id, name, detail and type.
 */
public class MediaUpDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mId;
	private String mName;
	private String mDetail;
	private int mType;

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmDetail() {
		return mDetail;
	}

	public void setmDetail(String mDetail) {
		this.mDetail = mDetail;
	}

	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}
}
