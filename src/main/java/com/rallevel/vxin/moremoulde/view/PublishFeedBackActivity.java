/*
 * Lets the user write a feedback title and body, attach images and a zipped log, and submit them.
 * imageList feeds the grid and ends with an empty-path model that the grid shows as the add slot,
 * so image counts and path lists drop its last element. On submit the inputs are checked, and the
 * images (without that slot) plus any log file go into uploadList. submitFeedback then uploads the
 * entry at index uploadedFiles.size(), and MediaUploadCallback receives that index; when nothing
 * is queued it runs FeedBackSubmitTask at once. Grid taps, removals and the finished log file
 * reach the activity as handler messages.
 */
package com.rallevel.vxin.moremoulde.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.b.a.a.util.DateUtil2;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.bean.FileModel;
import com.rallevel.vxin.common.file.FileAdapter;
import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.common.view.MyGridView;
import com.rallevel.vxin.common.view.imageselector.util.ImageSelector;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.NetUtil;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.network.NetWorkUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PublishFeedBackActivity extends BaseActivity {
	private static final String TAG = PublishFeedBackActivity.class
			.getCanonicalName();
	/**
	 * Reloaded in every onResume and written into the upload URL's signature and toUser fields;
	 * until the first onResume they are null.
	 */
	private String mobile, imsi, imei, token;
	// 相册选择请求标识
	private final int pickRequestCode = 1;
	/**
	 * FileModel entries shown in the grid. The last entry is the add-slot placeholder created in
	 * initImageGrid.
	 */
	private List imageList;
	private MyGridView imageGrid;

	private TextView uploadLogView;
	private TextView fileNameView;
	private TextView fileLengthView;
	TextView titleCountView;
	TextView contentCountView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_feedback;
	}

	/**
	 * Nine images at most. It is checked before the picker opens and also passed to ImageSelector
	 * as its limit.
	 */
	private final int maxImageCount = 9;
	EditText titleEdit;
	EditText contentEdit;
	/**
	 * Its size is read as the index of the next uploadList entry to send, so it must only grow as
	 * uploads finish.
	 */
	ArrayList uploadedFiles = new ArrayList();
	/**
	 * Base directory for feedback files. The log file is looked up in its "log/" subfolder, and
	 * the directory is created before image preloading starts.
	 */
	String feedbackDir = AppConfig.DIRECTORY + "/feedback/";
	/**
	 * Maps a picked file path to a replacement path; resolvePath uses the mapped path when one
	 * exists.
	 */
	Map<String, String> pathMap = new HashMap<String, String>();
	private FileAdapter imageAdapter;
	/**
	 * Files queued for upload on the current submit, in upload order; rebuilt from imageList each
	 * time submit is pressed.
	 */
	List<FileModel> uploadList;
	/**
	 * Captured from the edit fields only when submit is pressed, after validation.
	 */
	String content = "";
	String title = "";

	/**
	 * Both lists are created here so that initImageGrid can append the placeholder during
	 * initView.
	 */
	public PublishFeedBackActivity() {
		this.imageList = new ArrayList();
		this.uploadList = new ArrayList<FileModel>();
	}

	@Override
	public void initView() {
		titleView.setText(getResources().getString(
				R.string.setting_feedback));
		leftButton.setVisibility(View.GONE);
		rightIcon.setVisibility(View.GONE);
		rightButton.setVisibility(View.VISIBLE);
		rightTextView.setText("提交");
		rightButton.setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.et_feed_info);
		titleEdit = (EditText) findViewById(R.id.et_feed_title);
		imageGrid = (MyGridView) findViewById(R.id.gv_feed_img);
		uploadLogView = (TextView) findViewById(R.id.tv_upload_log);
		uploadLogView.setOnClickListener(this);
		fileNameView = (TextView) findViewById(R.id.tv_file_name);
		fileLengthView = (TextView) findViewById(R.id.tv_file_length);
		titleCountView = (TextView) findViewById(R.id.tv_title_count);
		contentCountView = (TextView) findViewById(R.id.tv_content_count);

		// Must run after imageGrid is found above, since it sets the grid's selector and adapter.
		initImageGrid();
		bindTextWatchers();
	}

	@Override
	public void registerListeners() {
	}

	@Override
	public void unregisterListeners() {
	}

	@Override
	public void loadData() {
	}

	@Override
	public void refreshView() {
	}

	private void bindTextWatchers() {
		this.titleEdit.addTextChangedListener(new FeedBackTitleWatcher(this));
		this.contentEdit
				.addTextChangedListener(new FeedBackContentWatcher(this));
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.ll_right_text_menu:
			// The network is checked before any input is read, so an offline tap changes no state.
			if (!NetWorkUtil.isConnected(this.mContext)) {
				Toast.makeText(this.mContext, "请检查网络连接", Toast.LENGTH_LONG).show();
				return;
			}
			content = this.contentEdit.getText().toString();
			title = this.titleEdit.getText().toString();

			// Text equal to the hint is treated as empty, as well as a truly empty string.
			if ((content.equals(this.contentEdit.getHint().toString()))
					|| (content.equals(""))) {
				ToastUtils.show(this, "请输入反馈内容！");
				return;
			}
			if ((title.equals(this.titleEdit.getHint().toString()))
					|| (title.equals(""))) {
				ToastUtils.show(this, "请输入反馈标题！");
				return;
			}
			// A copy is trimmed so that removing the placeholder does not remove the add slot from
			// the grid's own list.
			this.uploadList = copyImageList();
			// drop the trailing "add image" placeholder
			this.uploadList.remove(this.uploadList.size() - 1);

			// fileNameView is filled by handler message -1 once a log zip exists. An empty name
			// means no log is attached; otherwise the log is queued with type 103.
			String logName = this.fileNameView.getText().toString();
			if ((logName != null) && (!logName.equals("")))
				this.uploadList.add(new FileModel(this.feedbackDir + "log/"
						+ logName, 103));
			DialogFactory.showLoadingDialog(this.mContext, "正在提交，请稍等...");
			submitFeedback();
			break;
		case R.id.tv_upload_log:
			DialogFactory.showLoadingDialog(this.mContext, " 正在获取并压缩日志,请稍等...");
			// The timestamp string names the zip; LogZipTask receives it both in its constructor
			// and as the execute argument.
			String fileName = DateUtil2.nowCompact();
			LogZipTask task = new LogZipTask(PublishFeedBackActivity.this,
					fileName);
			task.execute(new String[] { fileName });
			break;
		}
	}

	/**
	 * Shallow copy: the FileModel objects are shared with imageList; only the list is new.
	 */
	private List copyImageList() {
		List temp = new ArrayList();
		temp.addAll(0, this.imageList);
		return temp;
	}

	private void initImageGrid() {
		// A ColorDrawable of 0 is fully transparent, which hides the grid's press highlight.
		this.imageGrid.setSelector(new ColorDrawable(0));

		// Placeholder with an empty path and type 1; its position at the end marks the add slot.
		FileModel imageModel = new FileModel("", 1);
		this.imageList.add(this.imageList.size(), imageModel);

		this.imageAdapter = new FileAdapter(this, this.imageList, this.handler);
		this.imageGrid.setAdapter(this.imageAdapter);
	}

	/**
	 * Builds the path list and drops the last entry, the placeholder. Example: [a, b, add] gives
	 * [a, b].
	 */
	private List getImagePaths() {
		List pathList = new ArrayList();
		for (int i = 0; i < this.imageList.size(); i++)
			pathList.add(i, ((FileModel) this.imageList.get(i)).getFilePath());
		pathList.remove(pathList.size() - 1);
		return pathList;
	}

	private int getImageCountExcludingAdd() {
		return this.imageList.size() - 1;
	}

	/**
	 * Example: with 10 entries, 9 images are counted, which equals maxImageCount, so a toast is
	 * shown and true is returned.
	 */
	private boolean isImageLimitReached() {
		if (getImageCountExcludingAdd() >= maxImageCount) {
			ToastUtils.show(this.mContext, getString(R.string.string_attch_ismax)
					+ maxImageCount);
			return true;
		}
		return false;
	}

	private void showImagePicker() {
		if (isImageLimitReached()){
			return;
		}
		ImageSelector.open((Activity) this.mContext, maxImageCount, pickRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results other than RESULT_OK are ignored completely, including the call to super.
		if (resultCode == Activity.RESULT_OK) {
			int startIndex;
			switch (requestCode) {
			// Matches pickRequestCode, the code passed to ImageSelector.open.
			case 1: {
				// startIndex is the number of current images. Entries of picList from that
				// position on are inserted at the same positions, which pushes the placeholder
				// back. Example: [img, add] with a picList of 3 gives startIndex 1 and results in
				// [img, p1, p2, add].
				startIndex = getImagePaths().size();
				List picList = data.getStringArrayListExtra("pic_list");
				new File(feedbackDir).mkdirs();
				// The preload thread runs alongside the insertion below and gets the same
				// startIndex and picList.
				new BitmapPreloadThread(PublishFeedBackActivity.this,
						startIndex, picList).start();
				for (int i = startIndex; i < picList.size(); i++) {
					FileModel model = new FileModel((String) picList.get(i), 1);
					imageList.add(i, model);
				}
				imageAdapter.updateFiles(imageList);
				break;
			}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void submitFeedback() {
		if (!NetUtil.isNetEnabled(this)) {
			Toast.makeText(this.mContext, "请检查网络连接", Toast.LENGTH_LONG).show();
			return;
		}
		// An upload starts only while some queued entry is unsent. Example: 3 queued and 1 done
		// uploads index 1. When all are sent, nothing happens here.
		if (this.uploadList.size() != 0) {
			if (this.uploadList.size() > this.uploadedFiles.size())
				uploadImage(this.uploadedFiles.size());
		} else {
			// No files to send, so the text-only submit runs directly.
			showProgressDialog();
		}
	}

	final void showProgressDialog() {
		LoadingTask feedBackSubmitTask = new FeedBackSubmitTask(
				this, this);
		// Its own loading view is off because onClickEvent has already shown a loading dialog.
		feedBackSubmitTask.setShowLoading(false);
		feedBackSubmitTask.execute();
	}

	void uploadImage(int i) {
		// The signature carries the values loaded in onResume plus the current time in
		// milliseconds.
		String uploadUrl = AppConfig.getPortalNetAddress()
				+ "upload"
				+ "?signature=fromid:" + this.mobile + ",imsi:"
				+ this.imsi + ",imei:" + this.imei + ",token:"
				+ this.token + "&toUser=type:" + "2" + ",id:" + this.mobile
				+ "&timestamp=" + System.currentTimeMillis();

		// Image entries keep type 1; attachment types 100 to 104, such as the log's 103, are sent
		// as 5.
		int uploadType = this.uploadList.get(i).getFileType();
		// attachment types 100-104 are all uploaded as type 5
		if ((uploadType == 100) || (uploadType == 102)
				|| (uploadType == 104) || (uploadType == 101)
				|| (uploadType == 103)){
			uploadType = 5;
		}
		RequestParams paramsToSend = new RequestParams();
		// Each request carries a single file as attach[0] with an image/jpeg content type,
		// whatever the file is, after resolvePath has substituted any mapped path.
		paramsToSend.addBodyParameter("attach[0]",
				new File(resolvePath(this.uploadList.get(i)
						.getFilePath())), "image/jpeg");

		paramsToSend.addBodyParameter("type", String.valueOf(uploadType));
		paramsToSend.addBodyParameter("mediaDetail",
				this.uploadList.get(i).getMediaDetail());
		uploadFile(paramsToSend, uploadUrl, i);
	}

	@Override
	public void handleMessage(Message msg) {
		int pos;
		switch (msg.what) {
		// msg.obj is expected to be the log zip. Its size is shown in whole KB by integer
		// division: 5120 bytes shows "5 KB" and 1023 bytes shows "0 KB".
		case -1:
			File file = (File) msg.obj;
			if (file != null) {
				String fileName = file.getName();
				long fileLength = file.length();
				this.fileNameView.setText(fileName);
				this.fileLengthView.setText(fileLength / 1024L + " KB");
			}
			break;
		case 0:
			removeImageAt(msg.getData().getInt("ID"));
			break;
		case 1:
			pos = msg.getData().getInt("ID");
			// A tap on the last position, the add slot, opens the picker; any other position opens
			// the preview.
			if (pos == this.imageList.size() - 1) {
				showImagePicker();
			} else {
				onImageClicked(pos);
			}
			break;
		}
	}

	/**
	 * The preview list leaves out the placeholder. Because the placeholder is last, paramInt still
	 * indexes the same image in that list.
	 */
	protected void onImageClicked(int paramInt) {
		FileModel imginfo = (FileModel) this.imageList.get(paramInt);
		if (imginfo == null)
			return;
		List mTempList = new ArrayList();
		for (int i = 0; i < this.imageList.size() - 1; i++) {
			mTempList.add((FileModel) this.imageList.get(i));
		}
		openPhotoPreview(paramInt, imginfo, mTempList);
	}

	protected void openPhotoPreview(int clickNum, FileModel fileModel,
			List llist) {
		if (fileModel == null)
			return;
		// Only type 1 images are previewed; other file types do nothing.
		switch (fileModel.getFileType()) {
		case 1:
			ArrayList picList = new ArrayList();
			Iterator mIterator = llist.iterator();
			while (mIterator.hasNext()) {
				FileModel model = (FileModel) mIterator.next();
				PicModel mPicModel = new PicModel();
				// The same local path serves as both the large and the small picture.
				mPicModel.setPic_url_B(model.getFilePath());
				mPicModel.setPic_url_S(model.getFilePath());
				picList.add(mPicModel);
			}
			Intent intent = new Intent(this.mContext, PhotoActivity.class);
			intent.putExtra("piclist", picList);
			intent.putExtra("can_download", false);
			intent.putExtra("bottom_layout", 1);
			intent.putExtra("CurrentItem", clickNum);
			startActivity(intent);
			break;
		}
	}

	protected void removeImageAt(int index) {
		this.imageList.remove(index);
		refreshImageGrid();
	}

	/**
	 * The adapter receives a fresh copy of imageList rather than the list itself.
	 */
	private void refreshImageGrid() {
		List imageGridList = new ArrayList();
		imageGridList.clear();
		imageGridList.addAll(this.imageList);
		this.imageAdapter.updateFiles(imageGridList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on each resume, so an upload always uses the current identity values.
		this.imsi = AppConfig.getIMSI(this);
		this.imei = AppConfig.getIMEI(this);
		this.token = AppConfig.getToken(this);
		this.mobile = AppConfig.getMobile(this);
	}

	/**
	 * Zips the top-level files of src into targetDir/fileName.zip, using bare file names as entry
	 * names. It returns false when src is missing, when that zip already exists, when src holds no
	 * files or when an I/O error occurs. A subdirectory inside src fails to open as a stream,
	 * which lands in the FileNotFoundException catch.
	 */
	boolean zipDirectory(String src, String targetDir, String fileName) {
		boolean res = false;
		BufferedInputStream mBufferedInputStream = null;
		ZipOutputStream mOutputStream = null;
		try {
			File srcFile = new File(src);
			if (!srcFile.exists()) {
				Log.i(TAG, "待压缩的文件目录：" + src + "不存在.");
				return false;
			}

			File temp = new File(targetDir);
			if (!temp.exists())
				new File(targetDir).mkdirs();

			temp = new File(targetDir + "/" + fileName + ".zip");
			if (temp.exists()) {
				Log.i(TAG, targetDir + "目录下存在名字为:" + fileName + ".zip"
						+ "打包文件.");
				return false;
			}

			File[] sourceFiles = srcFile.listFiles();
			if ((sourceFiles == null) || (sourceFiles.length < 1)) {
				Log.i(TAG, "待压缩的文件目录：" + src + "里面不存在文件，无需压缩.");
				return false;
			}
			FileOutputStream fos = new FileOutputStream(temp);
			mOutputStream = new ZipOutputStream(new BufferedOutputStream(fos));

			// One 10240-byte buffer is reused for every file.
			byte[] buf = new byte[10240];
			for (int i = 0; i < sourceFiles.length; i++) {
				ZipEntry zipEntry = new ZipEntry(sourceFiles[i].getName());
				mOutputStream.putNextEntry(zipEntry);

				FileInputStream fis = null;
				fis = new FileInputStream(sourceFiles[i]);
				mBufferedInputStream = new BufferedInputStream(fis, 10240);
				int num;
				while ((num = mBufferedInputStream.read(buf, 0, 10240)) != -1) {
					mOutputStream.write(buf, 0, num);
				}
				mBufferedInputStream.close();
				// Nulled after closing so the finally block does not close it a second time.
				mBufferedInputStream = null;
			}

			res = true;
		} catch (FileNotFoundException e) {
			Log.e(TAG, "FileNotFoundException");
		} catch (IOException e) {
			Log.e(TAG, "IOException");
		} finally {
			try {
				if (mBufferedInputStream != null)
					mBufferedInputStream.close();
				// Closing the zip stream also writes the archive's end records; before that the
				// file is incomplete.
				if (mOutputStream != null)
					mOutputStream.close();
			} catch (IOException e) {
				Log.e(TAG, "IOException");
			}
		}
		return res;
	}

	private void uploadFile(RequestParams params, String requestURL, int index) {
		// the query carries the token and device ids, so only the address is logged
		int queryStart = requestURL.indexOf('?');
		Log.e("uploadHost", queryStart >= 0 ? requestURL.substring(0, queryStart) : requestURL);
		// The callback receives the index so it can tell which queued file finished.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, requestURL, params,
				new MediaUploadCallback(PublishFeedBackActivity.this, index));
	}

	private String resolvePath(String originalPath) {
		if (this.pathMap.containsKey(originalPath)) {
			return this.pathMap.get(originalPath);
		}
		return originalPath;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed on destroy so a loading dialog is not left tied to a finished activity.
		DialogFactory.dismissDialog();
	}

}
