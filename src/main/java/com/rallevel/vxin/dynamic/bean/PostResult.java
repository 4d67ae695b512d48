/*
 * Wraps one page of post results: a PostInfo, the page number and a total, both ints defaulting to
 * 0, plus an extras map.
 */
package com.rallevel.vxin.dynamic.bean;

import java.util.HashMap;
import java.util.Map;

public class PostResult {
    private PostInfo info;
    private int pageNo;
    private int total;
    private Map extras = new HashMap();

    public int getPageNo() {
        return this.pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setInfo(PostInfo info) {
        this.info = info;
    }

    public int getTotal() {
        return this.total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the live map created with the object, so it is never null and changes made by
     * callers show up here.
     */
    public Map getExtras() {
        return this.extras;
    }
}
