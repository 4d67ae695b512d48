/*
 * Plain holder for a post's text content, a count and a location; count is a primitive int that
 * reads 0 until setCount is called, while both strings start as null.
 */
package com.rallevel.vxin.dynamic.bean;

public class PostInfo {
    private String content;
    private int count;
    private String location;

    public String getContent() {
        return this.content;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCount() {
        return this.count;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return this.location;
    }
}
