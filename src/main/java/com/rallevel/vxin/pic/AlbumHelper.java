/*
 * Rebuilds the public picture lists from one MediaStore query each time getImagesBucketList runs,
 * after init has given it a context. Each existing file goes into the all-pictures list and into
 * the bucket for its folder's display name. The named buckets share their list objects with the
 * public per-album fields, so those fields fill as the buckets do. Buckets come back in order of
 * their newest picture, and camera_num and pic_num are set from the result.
 */
package com.rallevel.vxin.pic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's pictures from MediaStore, newest first, and groups them by folder. Known
 * folders get their names ("相机拍", "分享专辑", "QQ专辑", "QQ收藏", "微信专辑") and their own lists.
 */
public class AlbumHelper {

	public List<ImageItem> allimageList = new ArrayList<ImageItem>();
	public List<ImageItem> cameraList = new ArrayList<ImageItem>();
	public List<ImageItem> fximageList = new ArrayList<ImageItem>();
	public List<ImageItem> qqimageList = new ArrayList<ImageItem>();
	public List<ImageItem> qqcollectimageList = new ArrayList<ImageItem>();
	public List<ImageItem> wximageList = new ArrayList<ImageItem>();

	/** Folder of the camera's pictures, where a new photo goes. */
	public String camera_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()
			+ File.separator + "Camera";

	/** Index of the bucket shown first (the camera's when there is one). */
	public int camera_num = 0;

	/** Number of all pictures. */
	public int pic_num = 0;

	private Context context;

	public void init(Context context) {
		this.context = context;
	}

	public List<ImageBucket> getImagesBucketList() {
		LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		// The shared lists are emptied first, since known buckets append into them rather than
		// into fresh lists.
		allimageList.clear();
		cameraList.clear();
		fximageList.clear();
		qqimageList.clear();
		qqcollectimageList.clear();
		wximageList.clear();
		ContentResolver resolver = context.getContentResolver();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String path = cursor.getString(1);
					// Rows whose path is missing or whose file is gone are skipped, so every count
					// reflects files present on disk.
					if (path == null || !new File(path).exists()) {
						continue;
					}
					ImageItem item = new ImageItem();
					item.imageId = cursor.getLong(0);
					item.imagePath = path;
					allimageList.add(item);
					String folder = new File(path).getParent();
					String name = bucketName(folder);
					// Buckets are keyed by display name, not path: DCIM/Camera and DCIM/100MEDIA
					// both land in "相机拍", and two unrelated folders both named "Pictures" merge
					// too.
					ImageBucket bucket = buckets.get(name);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = name;
						bucket.imageList = listOf(name);
						buckets.put(name, bucket);
					}
					bucket.imageList.add(item);
					bucket.count++;
				}
			} finally {
				cursor.close();
			}
		}
		pic_num = allimageList.size();
		List<ImageBucket> result = new ArrayList<ImageBucket>(buckets.values());
		camera_num = 0;
		// With no camera bucket, camera_num stays 0, the first bucket.
		for (int i = 0; i < result.size(); i++) {
			if ("相机拍".equals(result.get(i).bucketName)) {
				camera_num = i;
				break;
			}
		}
		return result;
	}

	private String bucketName(String folder) {
		String lower = folder.toLowerCase();
		// Checks run in order on a lower-cased path: a "qq_collection" folder is matched before
		// the broader QQ rules, and "/share" is tested last, so a Tencent folder whose path also
		// holds "/share" keeps its Tencent name.
		if (lower.endsWith("/dcim/camera") || lower.endsWith("/dcim/100media") || lower.endsWith("/dcim")) {
			return "相机拍";
		} else if (lower.contains("/tencent/qq_collection")) {
			return "QQ收藏";
		} else if (lower.contains("/tencent/qq_images") || lower.contains("/tencent/qqfile_recv")) {
			return "QQ专辑";
		} else if (lower.contains("/tencent/micromsg")) {
			return "微信专辑";
		} else if (lower.contains("/share")) {
			return "分享专辑";
		}
		return new File(folder).getName();
	}

	private List<ImageItem> listOf(String name) {
		if ("相机拍".equals(name)) {
			return cameraList;
		} else if ("分享专辑".equals(name)) {
			return fximageList;
		} else if ("QQ专辑".equals(name)) {
			return qqimageList;
		} else if ("QQ收藏".equals(name)) {
			return qqcollectimageList;
		} else if ("微信专辑".equals(name)) {
			return wximageList;
		}
		return new ArrayList<ImageItem>();
	}
}
