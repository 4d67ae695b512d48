/*
 * Describes one card background picture and renders it in toString as a JSON-style object with
 * every value quoted.
 */
package com.callarix.im.sdk.http.bean;

public class CardBackgroundPic {
	/**
	 * Fields are public, so code can change them directly as well as through the setters.
	 */
	public String cover;
	public String media_id;
	public int sequence;
	public String xy;

	public CardBackgroundPic() {

	}

	public CardBackgroundPic(String media_id, String cover, int sequence) {
		super();
		this.cover = cover;
		this.media_id = media_id;
		this.sequence = sequence;
		// An empty xy prints as "" rather than null; the no-argument constructor leaves all text
		// fields null.
		this.xy = "";
	}

	public String getCover() {
		return cover;
	}

	public String getMedia_id() {
		return media_id;
	}

	public int getSequence() {
		return sequence;
	}

	public String getXy() {
		return xy;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setMedia_id(String media_id) {
		this.media_id = media_id;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setXy(String xy) {
		this.xy = xy;
	}

	@Override
	public String toString() {
		// Writes "" back into xy when it is null, so calling toString changes the object. Sequence
		// 2 prints as "sequence":"2".
		xy = (null == xy) ? "" : xy;
		return "{\"cover\":\"" + cover + "\", \"sequence\":\"" + sequence
				+ "\", \"xy\":\"" + xy + "\", \"media_id\":\"" + media_id
				+ "\"}";
	}
}
