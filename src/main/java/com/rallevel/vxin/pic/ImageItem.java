package com.rallevel.vxin.pic;

import java.io.Serializable;

/**
 * One picture of the album picker: its MediaStore id, its path and whether it is picked.
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public long imageId;
	public String imagePath;
	public boolean isSelected = false;
}
