/*
 * Carries the outcome of one callback as plain mutable fields: eight texts or objects, each null
 * until set, plus an integer code; nothing checks or links the fields, so callers decide which
 * ones they fill and read.
 */
package com.app.cache.model;

public class CallbackResult {

	private String hint;
	
	private String caption;
	
	private String footer;
	
	/**
	 * Held as Object, so a reader must cast it to whatever type the producer stored.
	 */
	private Object payload;
	
	private String subtitle;
	
	private String description;
	
	/**
	 * Starts at -1 rather than Java's default 0, so a reader that gets the result before
	 * setResultCode was called sees -1.
	 */
	private int resultCode = -1;
	
	private String label;
	
	private  String text;
	
	public String getLabel() {
	  return label;
	}
  
	public void setResultCode(int resultCode) {
  	this.resultCode = resultCode;
  }

	public void setPayload(Object payload) {
  	this.payload = payload;
  }
	
	public void setLabel(String label) {
		this.label = label;
	}

  public String getText() {
	  return text;
  }
	
	public void setText(String text) {
		this.text = text;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

  public int getResultCode() {
  	return resultCode;
  }

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getHint() {
		return hint;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getFooter() {
		return footer;
	}

	public Object getPayload() {
	  return payload;
	}
	
}
