/*
 * Holds a file's name and URL as a serializable value; both are set only through the two-argument
 * constructor and stay null after the empty one.
 */
package com.rallevel.vxin.filephoto.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class FileEntry implements Serializable {
    private String name;
    private String url;

    public FileEntry() {
    }

    public FileEntry(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
