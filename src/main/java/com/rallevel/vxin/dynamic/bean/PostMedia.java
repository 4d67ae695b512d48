/*
 * Describes one media item of a post, with an id, name, detail text, type and enabled flag. It is
 * serializable so it can travel inside a serialized PostData.
 */
package com.rallevel.vxin.dynamic.bean;

import java.io.Serializable;

public class PostMedia implements Serializable {

    private String mediaId;
    private String mediaName;
    private String detail;
    private String type;
    /**
     * A primitive, so a new item reads as disabled until setEnabled(true) is called.
     */
    private boolean enabled;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mId) {
        this.mediaId = mId;
    }

    public void setEnabled(boolean e){
        this.enabled = e;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String name) {
        this.mediaName = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEnabled(){
        return enabled;
    }

    /**
     * Uses the short labels mId, mName, mDetail and mType under the prefix TaskDataMedia rather
     * than the field names.
     */
    @Override
    public String toString() {
        return "TaskDataMedia[mId=" + mediaId + ",mName=" + mediaName +
                ",mDetail=" + detail + ",mType=" + type + "]";
    }
}
