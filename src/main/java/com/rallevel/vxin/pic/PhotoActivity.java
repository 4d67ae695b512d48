/*
 * Full-screen photo pager that shows a list of pictures passed in the Intent, either as PicModel
 * entries (pic_type 0) or as path strings shared through Bimp.drr (pic_type 1). onCreate reads the
 * extras, builds one placeholder PhotoView per picture in listViews, attaches the adapter to that
 * list, then loads images: from a local file or a background MediaDownload when
 * download_from_media_id is set, otherwise from big or small URLs through ImageCacheLoader. Page
 * changes update the "n/total" title and preload nearby pictures. The bottom bar chosen by
 * bottom_layout offers finish or delete, and a save-to-gallery control is always wired. listViews,
 * drr, mPicModel_list and id_ are shared by the adapter, listeners and click handlers, and their
 * indices must stay aligned.
 */
package com.rallevel.vxin.pic;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity2;
import com.rallevel.vxin.callback.DownloadCallback;
import com.rallevel.vxin.callback.FileDownloader;
import com.rallevel.vxin.image.ImageCacheLoader;
import com.rallevel.vxin.pic.photoview.PhotoView;
import com.rallevel.vxin.pic.photoview.PhotoViewPager;
import com.rallevel.vxin.utils.AppConfig;
import com.callarix.message.utils.BitmapHelp;
import com.rallevel.vxin.utils.FileUtils;
import com.rallevel.vxin.utils.SystemBarTintManager;
import com.rallevel.vxin.utils.network.NetWorkUtil;
import com.callarix.im.sdk.http.handler.MediaDownload;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Photo查看
 */
public class PhotoActivity extends BaseActivity2 implements OnClickListener {
	/**
	 * Index of the page on screen. It starts from the "CurrentItem" extra, is overwritten in
	 * onPageSelected, and indexes listViews, drr and mPicModel_list alike.
	 */
	int id_;
	/**
	 * Holds one of the layout constants below; init_bottom_layout uses it to choose which bottom
	 * controls to show.
	 */
	int bottom_layout;
	public static final int Sdcard = 1;
	public static final int Server = 0;
	/**
	 * Values for bottom_layout. Null_Layout is the default and matches no branch in
	 * init_bottom_layout, so with it only the download control is wired.
	 */
	public static final int Null_Layout = 1;
	public static final int Del_Finish = 2;
	public static final int Finish = 3;
	public static final int Pic_tips = 4;
	PhotoViewPager pager;
	private boolean can_download = false;
	private boolean can_send = false;
	/**
	 * When true, pictures load one at a time through Load_Pic in a window around the current page,
	 * from the local file or by MediaDownload. When false, every URL picture is requested at once.
	 */
	boolean download_from_media_id = false;
	/**
	 * 0 shows PicModel pictures and 1 shows path strings from Bimp.drr. Any other value leaves
	 * listViews empty.
	 */
	int pic_type = 0;

	MyPageAdapter adapter;
	/**
	 * Holds one PhotoView per picture, in model order. The adapter hands these exact views to the
	 * pager instead of creating new ones.
	 */
	ArrayList listViews = new ArrayList();
	public ArrayList<PicModel> mPicModel_list = new ArrayList<PicModel>();
	/**
	 * addViews receives this field; while it is null, each page starts with the default drawable.
	 */
	Bitmap Null_bmp_icon;
	TextView tv_title;
	/**
	 * Working copy of Bimp.drr for pic_type 1. Deletions change only this list until Go_Back
	 * writes it back.
	 */
	public List<String> drr = new ArrayList<String>();
	public TextView photo_tips;
	private TextView tv_download;

	// actionbar高度
	float actionbar_h = 68;

	/**
	 * Empties only the model list before finishing; the views in listViews and their bitmaps are
	 * left as they are.
	 */
	private void CleanBitmap() {
		if (mPicModel_list != null) {
			mPicModel_list.clear();
		}
	}

	/**
	 * Returns the edited path list in two ways: it overwrites the shared Bimp.drr and also puts
	 * the list in the result as "pic_list" with RESULT_OK.
	 */
	private void Go_Back() {
		CleanBitmap();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		Bimp.drr.clear();
		Bimp.drr.addAll(drr);
		// The cast holds because drr is always created as an ArrayList.
		bundle.putStringArrayList("pic_list", (ArrayList<String>) drr);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without setResult, so the caller gets the default cancelled result and
		// Bimp.drr keeps its old contents even after deletions.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CleanBitmap();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Big and small image URLs in model order. They are filled only by the non-media-id branch of
	 * init_Data, and s_bm_list is the offline fallback.
	 */
	public List<String> url_list = new ArrayList<String>();
	public List<String> s_bm_list = new ArrayList<String>();

	/**
	 * 获取数据
	 */
	private void InitExtra() {
		Intent intent = getIntent();
		bottom_layout = intent.getIntExtra("bottom_layout", Null_Layout);
		id_ = intent.getIntExtra("CurrentItem", 0);
		download_from_media_id = intent.getBooleanExtra("download_from_media_id", false);
		can_download = intent.getBooleanExtra("can_download", false);
		can_send = intent.getBooleanExtra("can_send", false);
		pic_type = intent.getIntExtra("pic_type", 0);
		// If the extra is absent this becomes null, replacing the empty list, and the pic_type 0
		// paths that call size() need it to be present.
		mPicModel_list = (ArrayList<PicModel>) intent.getSerializableExtra("piclist");

	}

	private void Load_big_pic() {
		if (pic_type == 0) {//显示大图
			if (download_from_media_id) {
				// 提前加载前后五张图片
				Load_Pic(id_ + 1);
				Load_Pic(id_ - 1);
				Load_Pic(id_ + 2);
				Load_Pic(id_ - 2);
				Load_Pic(id_ + 3);
				Load_Pic(id_ - 3);
				Load_Pic(id_ + 4);
				Load_Pic(id_ - 4);
				Load_Pic(id_ + 5);
				Load_Pic(id_ - 5);
			} else {
				// Offline, every page gets its small thumbnail; online, every big URL is requested
				// immediately, not just the neighbours.
				if (!NetWorkUtil.isConnected(this)) {
					Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
					for (int i = 0; i < s_bm_list.size(); i++) {
						ImageCacheLoader.displayImageWithSize(mContext, s_bm_list.get(i),
								(PhotoView) listViews.get(i), R.drawable.n_photo_default);
					}
				} else {
					for (int i = 0; i < mPicModel_list.size(); i++) {
						PicModel mPicModel = mPicModel_list.get(i);
						ImageCacheLoader.displayImageWithSize(mContext,
								mPicModel.getPic_url_B(), (PhotoView) listViews.get(i), R.drawable.n_photo_default);
					}
				}
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears only the translucent-status bit and keeps the other window flags.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 修改title状态栏颜色为当前界面顶部颜色
	 * 
	 * @param act
	 */
	public void initSystemBar(Activity act) {
		// FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices get only the tint manager.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(act, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(act);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.titlebar_bg);

	}

	@SuppressLint("NewApi")
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		// Cross-fades from a transparent drawable to the bitmap over 500 ms.
		BitmapDrawable ab = new BitmapDrawable(imageView.getResources(), bitmap);
		final TransitionDrawable td = new TransitionDrawable(new Drawable[] { TRANSPARENT_DRAWABLE, ab });
		imageView.setImageDrawable(td);
		td.startTransition(500);
	}

	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.graphics.Color.TRANSPARENT);

	/**
	 * Callback for bitmapUtils loads of local files. It shows the result through
	 * setPhotoViewBitmap instead of the default display.
	 */
	public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

		final PhotoActivity activity;

		public CustomBitmapLoadCallBack(PhotoActivity activity) {
			this.activity = activity;
		}

		/**
		 * Progress is ignored; the loading image set in init_bitmapUtils stays until completion.
		 */
		@Override
		public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total,
				long current) {
		}

		@Override
		public void onLoadStarted(ImageView container, String uri, BitmapDisplayConfig config) {
			super.onLoadStarted(container, uri, config);
		}

		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			if (bitmap != null && container != null) {
				// Runs the decoded bitmap through BitmapCache.loadBitmap with the uri and shows
				// what that returns.
				Bitmap shape_bit = BitmapCache.loadBitmap(uri, bitmap);
				activity.setPhotoViewBitmap((PhotoView) container, shape_bit);
				// Because getItemPosition returns POSITION_NONE, this makes the pager drop and
				// re-add its pages, so the new full-size layout params take effect.
				if (activity.adapter != null)
					activity.adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Loads one page: from the local file when it exists, otherwise by a background download. It
	 * does nothing offline or for an index outside the list.
	 */
	public void Load_Pic(final int position) {
		if (position < mPicModel_list.size() && position >= 0 && mPicModel_list.size() > 0) {
			if (FileUtils.fileIsExists(mPicModel_list.get(position).getpic_path_B())) {
				bitmapUtils.display((PhotoView) listViews.get(position),
						mPicModel_list.get(position).getpic_path_B(), new CustomBitmapLoadCallBack(this));

			} else {
				if (NetWorkUtil.isConnected(this)) {
					LookBigPicTask task = new LookBigPicTask(this);
					// picModel must be set before execute because doInBackground reads it instead
					// of looking the model up by position.
					task.picModel = mPicModel_list.get(position);
					task.execute(position);
				}
			}
		}

	}

	/**
	 * Downloads one picture off the main thread with MediaDownload, then shows the saved file on
	 * the page whose index is carried in the result Bundle.
	 */
	class LookBigPicTask extends AsyncTask<Integer, Void, Bundle> {
		final PhotoActivity activity;

		PicModel picModel;

		LookBigPicTask(PhotoActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Bundle doInBackground(Integer... params) {
			int position = params[0];
			PicModel mPicModel = picModel;
			String ap_number = mPicModel.getmedia_id();
			String fromid = mPicModel.getfromid();
			String token = AppConfig.getToken(activity);
			String send_dir = mPicModel.getfileSavePath();
			String MobileIMSI = AppConfig.getIMSI(activity);
			String MobileIMEI = AppConfig.getIMEI(activity);
			String response_num = mPicModel.getofficeNumber();
			Log.e("图片下载参数..", "media_id= " + ap_number + " fromid= " + fromid + " fileSavePath= "
					+ send_dir + " imsi= " + MobileIMSI + " imei= " + MobileIMEI + " officeNumber= " + response_num);

			// The request is built from the model's media id, sender, save path and office number,
			// plus the token and device identifiers from AppConfig.
			MediaDownload mediaDownload = new MediaDownload(AppConfig.getImpDownLoadUrl(), ap_number, fromid, token,
					send_dir, MobileIMSI, MobileIMEI, 1, response_num);

			// The completion callback does nothing; the outcome is read from the string that
			// downloadMedia returns.
			mediaDownload.setCallBack(new DownCallBack() {
				@Override
				public void Completed(boolean success, long length) {

				}
			});
			String result = mediaDownload.downloadMedia();
			System.out.println(result);
			Log.e("图片下载结果", result);
			Bundle bundle = new Bundle();
			bundle.putSerializable("result", result);
			// The index is stored plus one and onPostExecute subtracts one. For example, position
			// 3 is stored as 4, and the file is shown on listViews index 3.
			bundle.putInt("pos", position + 1);
			return bundle;
		}

		@Override
		protected void onPostExecute(Bundle result) {
			int position = result.getInt("pos");
			String dd = result.getString("result");
			try {
				JSONObject jsonObject = new JSONObject(dd);
				// Only retcode "-200" counts as saved. Any other code leaves the placeholder, and
				// a result that is not JSON is caught below.
				if (jsonObject.getString("retcode").equals("-200")) {
					String filePath = jsonObject.getString("filePath");
					String filename = jsonObject.getString("fileName");
					// The directory and name are joined with no separator, so filePath must
					// already end with one.
					String final_name = filePath + filename;
					Toast.makeText(getApplicationContext(), "图片已保存至" + final_name, Toast.LENGTH_LONG).show();
					ImageCacheLoader.displayImageWithSize(mContext, final_name, (PhotoView) listViews.get(position - 1),
							R.drawable.n_photo_default);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Creates a page view with the given bitmap, or with the default drawable when the bitmap is
	 * null.
	 */
	private View addViews(Bitmap bm) {
		PhotoView iv = new PhotoView(this);
		if (bm != null) {
			iv.setImageBitmap(bm);
		} else {
			iv.setImageResource(R.drawable.n_photo_default);
		}
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return iv;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: the extras come first, initTitleBar must run before init_Data because
		// init_Data sets tv_title, and initViewPager must run after listViews is filled because
		// the adapter reads its size once.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		initSystemBar(this);
		init_bitmapUtils();
		InitExtra();
		initTitleBar();
		FileConfig.createInitDir();
		init_Data();
		init_bottom_layout();
		initViewPager();
		// Restores the pager lock state saved in onSaveInstanceState.
		if (savedInstanceState != null) {
			boolean locked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
			pager.setLocked(locked);
		}

		Load_big_pic();
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

	final class PageChangeListener implements ViewPager.OnPageChangeListener {
		final PhotoActivity activity;

		PageChangeListener(PhotoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// For path lists, every scroll callback while page 0 is current requests page 1.
			if (activity.pic_type == 1) {
				if (position == 0 && 1 < activity.listViews.size()) {
					ImageCacheLoader.displayImageWithSize(activity.mContext, activity.drr.get(1),
							(PhotoView) activity.listViews.get(1), R.drawable.n_photo_default);
				}
			}
		}

		@Override
		public void onPageSelected(int position) {
			((PhotoView) activity.listViews.get(position)).setMinimumScale(0.5f);
			// Shifts the preload window using the previous id_. Moving from 6 to 5 loads index 1;
			// moving from 6 to 7 loads index 11.
			if (activity.download_from_media_id) {
				if (activity.id_ > position) {
					activity.Load_Pic(activity.id_ - 5);
				} else {
					activity.Load_Pic(activity.id_ + 5);
				}
			}
			// This update must follow the window check above, which compares against the old
			// value.
			activity.id_ = position;
			// Path lists load only the pages on either side of the new one.
			if (activity.pic_type == 1) {
				if (position > 0) {
					ImageCacheLoader.displayImageWithSize(activity.mContext,
							activity.drr.get(activity.id_ - 1),
							(PhotoView) activity.listViews.get(activity.id_ - 1),
							R.drawable.n_photo_default);
				}
				if (activity.id_ + 1 < activity.listViews.size()) {
					ImageCacheLoader.displayImageWithSize(activity.mContext,
							activity.drr.get(activity.id_ + 1),
							(PhotoView) activity.listViews.get(activity.id_ + 1),
							R.drawable.n_photo_default);
				}
			}

			if (activity.pic_type == 0) {//显示大图
				activity.tv_title.setText(((position + 1) + "/" + activity.mPicModel_list.size()));
				// photo_tips is assigned only for the Pic_tips layout, hence this guard.
				if (activity.bottom_layout == Pic_tips) {
					activity.photo_tips.setText(activity.mPicModel_list.get(position).getMsg_who() + "\n"
							+ activity.mPicModel_list.get(position).getMsg_time());
				}
			} else {
				activity.tv_title.setText(((position + 1) + "/" + activity.drr.size()));
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	private void initTitleBar() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_right_image_menu = (LinearLayout) findViewById(R.id.ll_right_image_menu);
		ll_right_image_menu.setVisibility(View.INVISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishes without a result, like the back key.
				finish();
			}
		});
	}

	private LinearLayout ll_back;
	private LinearLayout ll_right_image_menu;

	/**
	 * 获取数据
	 */
	@SuppressWarnings("unchecked")
	private void init_Data() {
		// Every page gets a placeholder, and only the starting page loads now; the others load on
		// page changes or in Load_big_pic.
		if (pic_type == 1) {
			drr.addAll(Bimp.drr);
			for (int i = 0; i < drr.size(); i++) {
				listViews.add(addViews(Null_bmp_icon));
				if (id_ == i)
					ImageCacheLoader.displayImageWithSize(mContext, drr.get(i),
							(PhotoView) listViews.get(i), R.drawable.n_photo_default);
			}
			tv_title.setText((id_ + 1) + "/" + drr.size());
		} else if (pic_type == 0) {//显示大图
			// Only the starting page loads here; Load_big_pic loads up to five on each side after
			// the pager is set up.
			if (download_from_media_id) {
				for (int i = 0; i < mPicModel_list.size(); i++) {
					listViews.add(addViews(Null_bmp_icon));
					if (id_ == i)
						Load_Pic(i);
				}
			} else {
				url_list = new ArrayList<String>();
				for (int i = 0; i < mPicModel_list.size(); i++) {
					PicModel mPicModel = mPicModel_list.get(i);
					url_list.add(mPicModel.getPic_url_B());
					s_bm_list.add(mPicModel.getPic_url_S());
					listViews.add(addViews(Null_bmp_icon));
					// The starting page shows the small image first; Load_big_pic later replaces
					// it with the big URL.
					if (id_ == i)
						ImageCacheLoader.displayImageWithSize(mContext,
								mPicModel.getPic_url_S(), (PhotoView) listViews.get(i),
								R.drawable.n_photo_default);
				}
			}
			tv_title.setText((id_ + 1) + "/" + mPicModel_list.size());
		}

	}

	private void init_bottom_layout() {
		if (bottom_layout == Finish) {
			TextView bt = (TextView) findViewById(R.id.photo_bt_enter);
			bt.setVisibility(View.VISIBLE);
			// The count is drr.size(), which init_Data fills only for pic_type 1.
			bt.setText("完成(" + drr.size() + ")");
			bt.setOnClickListener(this);
		} else if (bottom_layout == Del_Finish) {
			RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
			relativeLayout.setVisibility(View.VISIBLE);
			Button btn_enter = (Button) findViewById(R.id.btn_photo_enter);
			btn_enter.setOnClickListener(this);
			Button bt_exit = (Button) findViewById(R.id.photo_bt_exit);
			bt_exit.setOnClickListener(this);
		} else if (bottom_layout == Pic_tips) {
			photo_tips = (TextView) findViewById(R.id.photo_tips);
			photo_tips.setVisibility(View.VISIBLE);
			// Requires id_ to be a valid index into mPicModel_list.
			PicModel mPicModel = mPicModel_list.get(id_);
			photo_tips.setText(mPicModel.getMsg_who() + "\n" + mPicModel.getMsg_time());
		}
		// The save control is wired whatever bottom_layout is.
		tv_download = (TextView) findViewById(R.id.photo_download);
		tv_download.setOnClickListener(new DownloadListener(this));
	}

	/**
	 * Saves the current picture into the public Pictures directory under "dudu" and asks the media
	 * scanner to index it so it appears in the gallery.
	 */
	final class DownloadListener implements OnClickListener {
		final PhotoActivity activity;

		DownloadListener(PhotoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			int position = activity.pager.getCurrentItem();

			// Prefers the big URL and falls back to the local path when the URL is empty.
			String imgUrl = mPicModel_list.get(position).getPic_url_B();
			if (TextUtils.isEmpty(imgUrl)) {
				imgUrl = mPicModel_list.get(position).getpic_path_B();
			}

			if (!TextUtils.isEmpty(imgUrl)) {
				// The file name comes from the string's hashCode, so the same source always maps
				// to the same file, and two different strings with equal hashes share one.
				final String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()
						+ "/dudu/" + String.valueOf(imgUrl.hashCode()) + ".jpg";
				// Only strings starting with "http:" or "https:" are downloaded. Anything else is
				// treated as a local path and copied.
				if (imgUrl.startsWith("http:") || imgUrl.startsWith("https:")) {
					// A file that is already there is reported as saved without downloading again.
					if (FileUtils.isFileExist(filePath)) {//已经下载
						Toast.makeText(activity.getApplicationContext(), "成功保存到相册", Toast.LENGTH_LONG).show();
					} else {
						FileDownloader.downloadFile(imgUrl, filePath, new DownloadCallback() {
							@Override
							public void onSuccess(ResponseInfo responseInfo) {
								super.onSuccess(responseInfo);
								activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
								Toast.makeText(activity.getApplicationContext(), "成功保存到相册", Toast.LENGTH_LONG).show();
							}
						});
					}
				} else {//本地图片文件
					// A local source is copied synchronously on the main thread, and the toast is
					// shown right after the copy.
					FileUtils.copyFile(imgUrl, filePath);
					activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
					Toast.makeText(activity.getApplicationContext(), "成功保存到相册", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private static final String ISLOCKED_ARG = "isLocked";

	/**
	 * Pager adapter over the shared listViews. The size is a snapshot, so setListViews must be
	 * called after listViews changes.
	 */
	class MyPageAdapter extends PagerAdapter {

		private int size;

		final PhotoActivity activity;

		public MyPageAdapter(PhotoActivity activity, ArrayList list) {
			this.activity = activity;
			this.size = list == null ? 0 : list.size();
		}

		public void setListViews(ArrayList list) {
			size = list == null ? 0 : list.size();
		}

		/**
		 * 刷新
		 */
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return size;
		}

		/**
		 * 创建条目
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			// Adds the existing view at index position % size. Any exception, such as a view that
			// still has a parent, is swallowed.
			try {
				((PhotoViewPager) container).addView((View) activity.listViews.get(position % size), 0);
				PhotoView photoView = (PhotoView) activity.listViews.get(activity.id_);
				photoView.setMinimumScale(0.5f);
			} catch (Exception e) {
			}
			return activity.listViews.get(position % size);
		}

		/**
		 * 销毁条目
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((PhotoViewPager) container).removeView((View) activity.listViews.get(position % size));

		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the view itself as the key.
			return view == object;
		}

	}

	/**
	 * 设置图片
	 */
	final View setPhotoViewBitmap(PhotoView photoView, Bitmap bitmap) {
		// Switches the view to MATCH_PARENT so the loaded image fills the page.
		photoView.setImageBitmap(bitmap);
		photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return photoView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Result code 5 with "send" set to true tells the caller to send the selection.
		case R.id.photo_bt_enter:
			CleanBitmap();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("send", true);
			intent.putExtras(bundle);
			setResult(5, intent);
			finish();
			break;
		case R.id.btn_photo_enter:
			Go_Back();
			break;
		case R.id.photo_bt_exit:
			// Removes the current entry. If the list becomes empty it returns it through Go_Back.
			// Otherwise the pager is cleared and rebuilt, so deleting index 0 of 3 shows "1/2".
			drr.remove(id_);
			if (drr.size() == 0) {
				Go_Back();
			} else {
				listViews.remove(id_);
				pager.removeAllViews();
				adapter.setListViews(listViews);
				tv_title.setText(((id_ + 1) + "/" + drr.size()));
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	private BitmapUtils bitmapUtils;

	/**
	 * 获取BitmapUtils对象
	 */
	private void init_bitmapUtils() {
		// RGB_565 stores 2 bytes per pixel instead of 4, at the cost of transparency.
		bitmapUtils = BitmapHelp.getBitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.n_photo_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.n_photo_default);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	private boolean isViewPagerActive() {
		// Guards onSaveInstanceState against running before initViewPager has set the pager.
		return (pager != null && pager instanceof PhotoViewPager);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (isViewPagerActive()) {
			outState.putBoolean(ISLOCKED_ARG, pager.isLocked());
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * 粗略构造-设置ViewPager
	 */
	private void initViewPager() {
		pager = (PhotoViewPager) findViewById(R.id.viewpager);
		pager.setOnPageChangeListener(pageChangeListener);
		adapter = new MyPageAdapter(this, listViews);
		pager.setAdapter(adapter);
		// Opens the pager on the picture passed as "CurrentItem".
		pager.setCurrentItem(id_);
	}

}
