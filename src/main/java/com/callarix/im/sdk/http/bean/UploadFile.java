/*
 * Pairs a File with an int kind chosen from the TYPE_ constants, numbered 1 to 8.
 */
package com.callarix.im.sdk.http.bean;

import java.io.File;

public class UploadFile {
    /**
     * setFileType and the constructor do not check values against this list. The no-argument
     * constructor leaves the type at 0, which matches no constant.
     */
    public final static int TYPE_IMAGE = 1;
    public final static int TYPE_IMAGE_THUMB = 2;
    public final static int TYPE_VOICE = 3;
    public final static int TYPE_VIDEO = 4;
    public final static int TYPE_FILE = 5;
    public final static int TYPE_MAP = 6;
    public final static int TYPE_LOG = 7;
    public final static int TYPE_HEAD = 8;
    private File file;
    private int fileType;
    public UploadFile() {
        super();
    }
    public UploadFile(File file, int fileType) {
        super();
        this.file = file;
        this.fileType = fileType;
    }
    public File getFile() {
        return file;
    }
    public int getFileType() {
        return fileType;
    }
    public void setFile(File file) {
        this.file = file;
    }
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
