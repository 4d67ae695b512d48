/*
 * Lets the user pick images from the device gallery, grouped by album, or take a new photo, and
 * returns the chosen paths to the caller. onCreate reads the intent extras into fields and seeds
 * the static Bimp.drr list with paths chosen earlier. getImages then loads the albums on a thread
 * pool and sends message 100 to pic_handler, whose setView builds the grid and the album popup on
 * the main thread. The finish button copies the grid adapter's picks into Bimp.drr and returns
 * them through setResult. Camera and crop results come back through onActivityResult.
 */
package com.rallevel.vxin.pic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity2;
import com.rallevel.vxin.utils.DensityUtil;
import com.rallevel.vxin.utils.FileSizeUtil;
import com.rallevel.vxin.utils.FileUtils;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.SystemBarTintManager;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.executorservice.ThreadPoolManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class ShowImageActivity extends BaseActivity2 implements View.OnClickListener {
	GridView mGridView; // 图片网格
	private LinearLayout ll_back;
	TextView pic_file_spinner;
	PopupWindow pic_list_popupWindow;
	public static TextView tv_finish;
	public static CheckBox cb_yuantou;

	/**
	 * Request code for the camera intent; SEND_PIC results carrying "send" true make
	 * onActivityResult call Send_Pic.
	 */
	public static final int OPEN_CAMERA = 1; // 打开照相机
	public static final int SEND_PIC = 5; // 发送图片
	/**
	 * Paths passed in as "choose_pic"; each rebuild of Bimp.drr starts from them, so the earlier
	 * picks are kept.
	 */
	public List pic_pathlist;
	int max_pic_num = 9;
	/**
	 * -1 means no minimum; onClick only checks it when it is above -1.
	 */
	private int minCount = -1;
	private boolean show_yuantou = true;
	public boolean Radio = false;
	public boolean Cut_pic = false;
	public boolean isSetBg = false;// 是否设置聊天背景
	public boolean result_all = true; // 返回全路径
	AlbumHelper helper;
	/**
	 * Index 0 always holds an empty ImageItem that acts as the camera tile, because both fill
	 * paths call addFirst after filling.
	 */
	LinkedList imageChildList = new LinkedList(); // 显示图片的list
	int pic_count = 0; // 图库里的图片总数
	/**
	 * Albums from AlbumHelper; once the popup is built, a synthetic "全部图片" entry sits at index 0.
	 */
	LinkedList dataList = new LinkedList(); // 图库文件列表
	private ListView pic_listview;
	ImageGridAdapter small_pic_adapter;
	private ImageBucketAdapter pic_file_adapter;
	private RelativeLayout buttom_rl;
	private View view;
	/**
	 * Replaced by a timestamped name in open_camera; the camera branch of onActivityResult reads
	 * p_path + camera_name.
	 */
	private String camera_name = "camera_pic.jpg";
	public String camera_path;
	private String key;

	/**
	 * Static, and open_camera overwrites it with the album helper's camera path or the app's DCIM
	 * folder, plus a trailing slash.
	 */
	public static String p_path = Environment.getExternalStorageDirectory()
			+ "/DCIM/Camera/";

	/**
	 * Set in onCreate; onActivityResult reads Radio through this static reference.
	 */
	public static ShowImageActivity showimage_activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showimage_activity);
		showimage_activity = this;
		initSystemBar(this);
		Init_date();
		Init_View_Listener();
		initTitleBar();
		getImages();
	}

	/**
	 * Builds the popup only once, but sets the listener on every call. The height grows with the
	 * album count up to half the screen. Example: rows of 110 px, 10 albums and a 1920 px screen
	 * give size 1100 and half 960, so the height is 960/110*110 = 880, eight whole rows. With 5
	 * albums it is 550.
	 */
	private void Init_Pic_File_List_Window() {
		if (pic_list_popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.pic_file_listview, null);
			pic_listview = (ListView) view.findViewById(R.id.lv_pic_list);
			// 添加全部图片
			ImageBucket all_pic = new ImageBucket();
			all_pic.bucketName = "全部图片";
			all_pic.imageList = helper.allimageList;
			all_pic.count = pic_count;
			dataList.addFirst(all_pic);

			pic_file_adapter = new ImageBucketAdapter(this, dataList);
			pic_listview.setAdapter(pic_file_adapter);
			int file_height = DensityUtil.dip2px(55, this);
			int size = dataList.size() * file_height; // 计算需要显示的高度
			int height = DensityUtil.getheight(this) / 2; // 计算屏幕一半的高度
			int min = Math.min(size, height);
			// 超过屏幕一半时按整行高度截断
			int popup_height = min < size ? height / file_height * file_height : min;
			// 设置popwindow宽和高
			pic_list_popupWindow = new PopupWindow(view,
					DensityUtil.getwidth(this), popup_height, true);
		}
		// 使其聚集
		pic_list_popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		pic_list_popupWindow.setOutsideTouchable(true);
		// A background drawable is needed so outside touches dismiss the popup on older platform
		// versions.
		pic_list_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		pic_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View item_view, int position,
					long id) {
				ImageBucket imageBucket = (ImageBucket) dataList.get(position);
				imageChildList.clear();
				// These album names take their images from the helper's own lists instead of
				// bucket.imageList. "全部图片" falls to the else branch, which uses allimageList.
				if (imageBucket.bucketName.equals("相机拍")) {
					imageChildList.addAll(helper.cameraList);
				} else if (imageBucket.bucketName.equals("分享专辑")) {
					imageChildList.addAll(helper.fximageList);
				} else if (imageBucket.bucketName.equalsIgnoreCase("QQ专辑")) {
					imageChildList.addAll(helper.qqimageList);
				} else if (imageBucket.bucketName.equalsIgnoreCase("QQ收藏")) {
					imageChildList.addAll(helper.qqcollectimageList);
				} else if (imageBucket.bucketName.equalsIgnoreCase("微信专辑")) {
					imageChildList.addAll(helper.wximageList);
				} else {
					imageChildList.addAll(imageBucket.imageList);
				}

				// Puts the camera tile back at position 0 after the list is refilled.
				ImageItem takePhoto = new ImageItem();
				imageChildList.addFirst(takePhoto);
				small_pic_adapter.notifyDataSetChanged();
				mGridView.smoothScrollToPosition(0);
				pic_file_spinner.setText(imageBucket.bucketName);
				pic_list_popupWindow.dismiss();
			}
		});
	}

	/**
	 * Hides the original-image checkbox when show_yuantou is false. Hides the whole bottom bar in
	 * radio mode. Shows the count of paths chosen earlier on the finish button.
	 */
	private void Init_View_Listener() {
		mGridView = (GridView) findViewById(R.id.child_grid);
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		cb_yuantou = (CheckBox) findViewById(R.id.cb_yuantou);
		buttom_rl = (RelativeLayout) findViewById(R.id.buttom_rl);
		tv_finish.setOnClickListener(this);
		cb_yuantou.setOnClickListener(this);
		if (!show_yuantou) {
			cb_yuantou.setVisibility(View.GONE);
		}
		if (Radio) {
			buttom_rl.setVisibility(View.GONE);
		}
		if (Bimp.drr.size() > 0) {
			tv_finish.setText("完成(" + Bimp.drr.size() + ")");
		}
	}

	private void Init_date() {
		// Cleared first so paths from an earlier session in the shared list do not carry over.
		Bimp.drr.clear();
		show_yuantou = getIntent().getBooleanExtra("show_yuantou", true);
		Radio = getIntent().getBooleanExtra("radio", false);
		key = getIntent().getStringExtra("key");
		Cut_pic = getIntent().getBooleanExtra("cut_pic", false);
		isSetBg = getIntent().getBooleanExtra("isSetBg", false);
		result_all = getIntent().getBooleanExtra("result_all", true);
		max_pic_num = getIntent().getIntExtra("MAX_NUM", 9);
		minCount = getIntent().getIntExtra("MIN_NUM", minCount);
		pic_pathlist = getIntent().getStringArrayListExtra("choose_pic");
		if (pic_pathlist != null && pic_pathlist.size() > 0) {
			Bimp.drr.addAll(pic_pathlist);
		}
	}

	/**
	 * The cast needs Bimp.drr to be an ArrayList at runtime. The result carries the paths, the
	 * original-image flag and the caller's key.
	 */
	private void Send_Pic() {
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("pic_list", (ArrayList<String>) Bimp.drr);
		bundle.putBoolean("isYuantu", cb_yuantou.isChecked());
		bundle.putString("key", key);
		it.putExtras(bundle);
		setResult(RESULT_OK, it);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SEND_PIC) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					boolean yuantou = bundle.getBoolean("send", false);
					if (yuantou) {
						Send_Pic();
					}
				}
			}
		} else if (requestCode == OPEN_CAMERA) {
			// In radio mode the photo goes to cropping, where the flag picks chat-background
			// cropping. Otherwise the photo path is returned directly.
			if (resultCode == RESULT_OK) {
				if (showimage_activity.Radio && isSetBg) { // 裁剪并设置聊天背景
					Choose_PicUtil.startPhotoZoom(this, p_path + camera_name, true);
				} else if (showimage_activity.Radio) {
					Choose_PicUtil.startPhotoZoom(this, p_path + camera_name, false);
				} else { // 返回图片路径组
					Intent it = new Intent();
					Bundle bundle = new Bundle();
					// Reset to the caller's pic_pathlist before the photo is added, so the result
					// is those paths plus the new one.
					Bimp.drr.clear();
					if (pic_pathlist != null) {
						Bimp.drr.addAll(pic_pathlist);
					}
					Bimp.drr.add(p_path + camera_name);
					bundle.putStringArrayList("pic_list", (ArrayList<String>) Bimp.drr);
					bundle.putString("key", key);
					it.putExtras(bundle);
					setResult(RESULT_OK, it);
					File file = new File(p_path + camera_name);
					Uri uri = Uri.fromFile(file);
					Intent localIntent2 = new Intent(
							"android.intent.action.MEDIA_SCANNER_SCAN_FILE",
							uri);
					// The media scanner broadcast lets the gallery index the new file.
					sendBroadcast(localIntent2);
					Bimp.Clear_Bitmap();
					hideInput();
					finish();
				}
			}
		} else if (requestCode == Choose_PicUtil.ACTION_PICK_PIC
				&& resultCode == RESULT_OK && data != null) {
			// The crop result returns only "pic_path", not the "pic_list" bundle.
			Bundle bundle = data.getExtras();
			String pic_path = bundle.getString("pic_path");
			Log.e("裁剪返回图片...", pic_path);
			Intent it = new Intent();
			it.putExtra("pic_path", pic_path);
			setResult(RESULT_OK, it);
			Bimp.Clear_Bitmap();
			hideInput();
			finish();
		}
	}

	private void hideInput() {
	}
	
	/**
	 * The fields are filled on a worker thread, and only the message to pic_handler moves on to
	 * the UI. At first the grid shows the album at helper.camera_num. When storage is not mounted
	 * nothing loads and small_pic_adapter stays null, so the finish button does nothing.
	 */
	private void getImages() {
		// 判断外部存储是否已挂载
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			ThreadPoolManager
					.getInstance()
					.addTask(new Runnable() {
						@Override
						public void run() {
							helper = new AlbumHelper();
							helper.init(getApplicationContext());
							dataList.clear();
							imageChildList.clear();
							dataList.addAll(helper.getImagesBucketList());
							pic_count = helper.pic_num;
							if (dataList.size() > 0) {
								imageChildList
										.addAll(((ImageBucket) dataList
												.get(helper.camera_num)).imageList);
							}
							ImageItem all_photo = new ImageItem();
							imageChildList.addFirst(all_photo);
							Message msg = new Message();
							msg.what = 100;
							pic_handler.sendMessage(msg);
						}
					});
		} else {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Created with the activity on the main thread, so setView runs there. It is also passed to
	 * ImageGridAdapter.
	 */
	Handler pic_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				setView();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	private void initTitleBar() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		pic_file_spinner = (TextView) findViewById(R.id.pic_file_spinner);
		ll_back.setOnClickListener(this);
		pic_file_spinner.setOnClickListener(this);
	}

	@TargetApi(19)
	private void setTranslucentStatus(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Rebuilds Bimp.drr as pic_pathlist plus the given picks, and adds up their sizes in MB.
	 * Example: files of 1.2 and 0.35 MB with the box checked give "上传原图 (1.55 M)". A zero total or
	 * an unchecked box gives the plain label.
	 */
	public void Set_cb_yuantou_image(List list) {
		Bimp.drr.clear();
		if (pic_pathlist != null) {
			Bimp.drr.addAll(pic_pathlist);
		}
		double pic_size = 0;
		for (int i = 0; i < list.size(); i++) {
			Bimp.drr.add((String) list.get(i));
			// 3: 以MB为单位
			double pic_dt = FileSizeUtil.getFileOrFilesSize(list.get(
					i).toString(), 3);
			pic_size += pic_dt;
		}
		if (cb_yuantou.isChecked()) {
			if(pic_size!=0){
			DecimalFormat df = new DecimalFormat("#0.00"); // 设置保留位数
			cb_yuantou.setText("上传原图 (" + df.format(pic_size) + " M)");
			}else{
				cb_yuantou.setText("上传原图 ");
			}
		} else {
			cb_yuantou.setText("上传原图 ");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_finish:
			if (small_pic_adapter == null) {
				break;
			}
			// Example: with minCount 2 and one pick the user gets a toast. selectTotal starts at
			// pic_pathlist.size() in setView, so earlier picks count.
			if (small_pic_adapter.selectTotal < minCount && minCount > -1) {
				ToastUtils.show(mContext, "图片不能少于" + minCount + "张!");
			} else {
				// Must run before Send_Pic so Bimp.drr holds the current picks.
				Set_cb_yuantou_image(small_pic_adapter.map);
				Send_Pic();
			}
			break;
		case R.id.pic_file_spinner: // 打开图片列表选择框
			// The popup is still null until setView has run, and clicks are ignored until then.
			if (pic_list_popupWindow != null) {
				if (pic_list_popupWindow.isShowing()) {
					pic_list_popupWindow.dismiss();
				} else {
					pic_list_popupWindow.showAsDropDown(pic_file_spinner, 0,
							DensityUtil.dip2px(5, this));
				}
			}
			break;
		case R.id.cb_yuantou:
			if (small_pic_adapter != null) {
				Set_cb_yuantou_image(small_pic_adapter.map);
			}
			break;
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Puts the shared list back to the paths passed in, so backing out returns the caller's
		// earlier picks unchanged.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bimp.Clear_Bitmap();
			Bimp.drr.clear();
			if (pic_pathlist != null) {
				Bimp.drr.addAll(pic_pathlist);
			}
			hideInput();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Reads helper, which is only set by the loading task. The grid becomes clickable only after
	 * that task has finished. The file name is "IMG_" plus date, an underscore and a 24-hour time.
	 */
	public void open_camera() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		p_path = helper.camera_path;
		if (StringUtil.isEmpty(p_path)) { // 默认路径，判空防止路径为空时崩溃
			p_path = getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();
		}
		p_path = p_path + "/";
		FileUtils.createDirFile(p_path);
		camera_name = "IMG_"
				+ DateFormat.format("yyyyMMdd_kkmmss",
						Calendar.getInstance(Locale.CHINA)) + ".jpg";
		File out = new File(p_path + camera_name);
		Uri uri = Uri.fromFile(out);
		openCameraIntent
				.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(openCameraIntent, OPEN_CAMERA);
	}

	protected void setView() {
		// Runs on the main thread once loading has finished. The toast only warns about an empty
		// gallery: the grid is still built with its camera tile.
		if (pic_count == 0) {
			Toast.makeText(this, "图库没有图片...", Toast.LENGTH_SHORT).show();
		}
		small_pic_adapter = new ImageGridAdapter(this, imageChildList,
				pic_handler,null);
		if (pic_pathlist != null)
		{
			small_pic_adapter.selectTotal=pic_pathlist.size();
		}
		if (dataList.size() > 0) {
			// Names the album shown first. This runs before "全部图片" is added at index 0, so
			// helper.camera_num still points at the right entry.
			pic_file_spinner.setText(((ImageBucket) dataList.get(helper.camera_num)).bucketName);
		}
		mGridView.setAdapter(small_pic_adapter);
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View page_view,
					int position, long id) {
				// Position 0 is the camera tile; other positions toggle a pick, capped at
				// max_pic_num.
				if (position == 0) { // 相机处
					open_camera();
				} else {
					small_pic_adapter.Iv_click(position, max_pic_num);
				}
			}
		});
		// Built after loading because it needs pic_count and the filled dataList.
		Init_Pic_File_List_Window();
	}

	@Override
	protected void onDestroy() {
		Log.i("ShowImageActivity","onDestory");
		super.onDestroy();
		Bimp.Clear_Bitmap();
		hideInput();
	}

	public void initSystemBar(Activity activity) {
		// The status bar is made translucent on KitKat and later, then tinted with the title bar
		// color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(activity, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.titlebar_bg);
	}

	
}
