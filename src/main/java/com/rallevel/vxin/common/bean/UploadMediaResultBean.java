/*
 * Pairs an upload detail object from the SDK with the FileModel it describes, on top of whatever
 * ResultBean provides. Both fields stay null until their setters are called.
 */
package com.rallevel.vxin.common.bean;

import com.callarix.im.sdk.http.bean.MediaUpDetail;

import java.io.Serializable;

public class UploadMediaResultBean extends ResultBean implements Serializable{

	private static final long serialVersionUID = 2L;
	private MediaUpDetail mediaUpDetail;
	private FileModel uploadfile;
	public MediaUpDetail getMediaUpDetail() {
		return mediaUpDetail;
	}
	public FileModel getUploadfile() {
		return uploadfile;
	}
	public void setMediaUpDetail(MediaUpDetail mediaUpDetail) {
		this.mediaUpDetail = mediaUpDetail;
	}
	public void setUploadfile(FileModel uploadfile) {
		this.uploadfile = uploadfile;
	}

}
