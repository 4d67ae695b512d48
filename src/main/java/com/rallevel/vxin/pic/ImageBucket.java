package com.rallevel.vxin.pic;

import java.util.List;

/**
 * One folder of the album picker: its name, how many pictures it holds and the pictures.
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
