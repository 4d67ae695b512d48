/*
 * Supplies list rows for PostData albums, each showing a cover, theme, creation time and a count.
 * getView parses the post's media JSON with parseMediaList. It then loads the first media URL as
 * the cover through xUtils BitmapUtils, using one display config reused by every row. When no
 * media parse, it shows a bundled placeholder instead. addItems appends later pages and refreshes
 * the list.
 */
package com.rallevel.vxin.filephoto.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.bean.PostMedia;
import com.rallevel.vxin.filephoto.activity.AssetXiangceActivity;
import com.rallevel.vxin.filephoto.transfer.MessageXmlBuilder;
import com.callarix.message.utils.BitmapHelp;
import com.rallevel.vxin.utils.Utility;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class PhotoFolderAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Raw LinkedList of PostData; the constructor copies the caller's list, so later changes to
	 * that list don't reach the adapter.
	 */
	private LinkedList items = new LinkedList();
	private boolean enabled = true;
	private String title;
	private LayoutInflater inflater;
	private int maxCount;
	private AssetXiangceActivity activity;
	private MessageXmlBuilder photoHelper;
	public BitmapUtils bitmapUtils;
	private BitmapDisplayConfig displayConfig = null;
	private String userId;
	private int pageSize;

	public PhotoFolderAdapter(Context context, String title,
			AssetXiangceActivity activity, List<PostData> list, int maxCount,
			boolean enabled, String userId, int pageSize) {
		this.enabled = enabled;
		this.title = title;
		this.context = context;
		this.activity = activity;
		this.items = new LinkedList(list);
		this.maxCount = maxCount;
		this.userId = userId;
		this.pageSize = pageSize;
		inflater = LayoutInflater.from(context);
		photoHelper = new MessageXmlBuilder();
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
		// RGB_565 stores two bytes per pixel, half of ARGB_8888. The max size starts at the screen
		// size and is narrowed per cover in getView.
		displayConfig = new BitmapDisplayConfig();
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		displayConfig.setBitmapMaxSize(com.lidroid.xutils.bitmap.BitmapCommonUtils
						.getScreenSize(context));
	}

	/**
	 * Turns a JSON array string into PostMedia entries. Null or empty input returns an empty list.
	 * A JSONException is printed, and the entries built up to that point are returned.
	 */
	private ArrayList<PostMedia> parseMediaList(String mediaStr) {
		ArrayList<PostMedia> medias = new ArrayList<PostMedia>();
		if (!TextUtils.isEmpty(mediaStr)) {
			try {
				JSONArray mediaArray = new JSONArray(mediaStr);
				for (int i = 0, size = mediaArray.length(); i < size; i++) {
					JSONObject obj = (JSONObject) mediaArray.opt(i);
					PostMedia media = new PostMedia();
					media.setMediaName(obj.optString("mediaDetail"));
					media.setDetail(obj.optString("mediaDetail"));
					media.setType("1");
					// An mId of "-1" is kept as the literal "-1". Otherwise mediaId becomes a
					// download URL built by the activity with type "1", and getView loads that URL
					// as the cover.
					media.setMediaId(obj.optString("mId").equals("-1") ? "-1" :
							activity.buildDownloadUrl("1", obj.optString("mediaId")));
					medias.add(media);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return medias;
	}

	/**
	 * Appends the next page at the end; notifyDataSetChanged makes the list re-query getCount and
	 * getView.
	 */
	public void addItems(List<PostData> modelList) {
		this.items.addAll(modelList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return items.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		FolderViewHolder holder;
		// A row is inflated only when the list offers no recycled view; the holder stored as tag
		// lets recycled rows skip findViewById.
		if (convertView == null) {
			holder = new FolderViewHolder();
			convertView = inflater.inflate(R.layout.photo_folder_item, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.iv_ablum_cover);
			holder.folderName = (TextView) convertView.findViewById(R.id.tv_photo_folder);
			holder.createTime = (TextView) convertView.findViewById(R.id.tv_create_time);
			holder.photoCount = (TextView) convertView.findViewById(R.id.tv_photo_count);
			convertView.setTag(holder);
		} else
			holder = (FolderViewHolder) convertView.getTag();
		if (items.size() == 0 || items == null)
			return convertView;
		PostData postData = (PostData) items.get(position);

		// The media JSON is parsed again on every bind, recycled rows included, and only the first
		// entry becomes the cover.
		List<PostMedia> postMediaList = parseMediaList(postData.getPostMedia());
		if (!postMediaList.isEmpty()) {

			// 显示封面
			holder.cover.setScaleType(ScaleType.CENTER_CROP);
			LayoutParams lps = holder.cover.getLayoutParams();
			// Both branches set the cover size explicitly, because a recycled row may still carry
			// the other branch's size.
			lps.width = Utility.dip2px(68);
			lps.height = Utility.dip2px(68);
			holder.cover.setLayoutParams(lps);
			String url = postMediaList.get(0).getMediaId();
			// displayConfig is shared by all rows, so this overwrites the max size left by the
			// constructor or an earlier row just before this request.
			displayConfig.setBitmapMaxSize(com.lidroid.xutils.bitmap.BitmapCommonUtils
					.optimizeMaxSizeByView(holder.cover, Utility.dip2px(78), Utility.dip2px(78)));
			//图片缓存
			bitmapUtils.display(holder.cover, url, displayConfig);

		} else {
			holder.cover.setScaleType(ScaleType.FIT_CENTER);
			// Without media, the view takes the placeholder bitmap's pixel size, e.g. a 120x120
			// drawable gives a 120x120 view, drawn with FIT_CENTER.
			Bitmap tmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.n_dynamic_album_default)).getBitmap();
			LayoutParams lpt = holder.cover.getLayoutParams();
			lpt.width = tmap.getWidth();
			lpt.height = tmap.getHeight();
			holder.cover.setLayoutParams(lpt);
			holder.cover.setImageBitmap(tmap);
		}
		holder.folderName.setText(postData.getPostTheme());
		holder.createTime.setText(postData.getCreateAt());
		// The label is getTotalComent followed by 张, the measure word for photos, e.g. 12 gives
		// "12张".
		holder.photoCount.setText(postData.getTotalComent() + "张");
		return convertView;
	}
}
