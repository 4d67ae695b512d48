/*
 * Browses the tree under one home directory, chosen from the launch title, listing subfolders and
 * only .doc/.docx, .ppt/.pptx, .xls/.xlsx and .txt files, and keeps a list of selected absolute
 * paths. onCreate resolves the home directory, then loads and sorts its entries into the adapter.
 * Each back press climbs one existing parent through navigateTo, restoring the scroll position
 * saved for that directory in scrollPositions. Backing out of the home directory returns with
 * finish=false, and pressing done returns with finish=true. Both use result code 1000 and carry
 * the selection and the "key" extra.
 */
package com.rallevel.vxin.message.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity2;
import com.rallevel.vxin.message.call.OfficeFileItem;
import com.rallevel.vxin.utils.CommonUtil;
import com.rallevel.vxin.utils.SystemBarTintManager;
import com.rallevel.vxin.utils.ToastUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FileSelectorActivity extends BaseActivity2 implements View.OnClickListener {
	private LinearLayout filePathLayout;
	TextView filePathText;
	private LinearLayout backLayout;
	private LinearLayout rightImageMenu;
	private LinearLayout rightTextMenu;
	private TextView titleView;
	private TextView rightTextOption;
	private ListView fileListView;
	private TextView selectSizeView;
	private Button sendButton;
	private String homeDir;
	private String resultKey;
	com.rallevel.vxin.message.adapter.FileSelectorAdapter adapter;
	/**
	 * Replaced by the caller's "data" list in onCreate; whatever it holds when finishWithResult
	 * runs goes back to the caller.
	 */
	ArrayList selectedFiles = new ArrayList(); // 已选文件
	/**
	 * Maps a directory path string to the first visible list row it had when the user left it.
	 */
	private HashMap scrollPositions = new HashMap();
	/**
	 * Both default to -1 when the extras are absent; only minNum is checked here, in onClick.
	 */
	int maxNum = -1;
	private int minNum = -1;
	/**
	 * Read once, when the class is loaded.
	 */
	private static final String SD_ROOT_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	
	public static final String DOWNLOAD_DIR = SD_ROOT_PATH + File.separator + "duduvxin" + File.separator + "download";

	FileFilter fileFilter = new FileSelectorFilter(this);

	/**
	 * Climbs parents recursively until an existing path is found: with "/sdcard/a/b" missing and
	 * "/sdcard/a" present it returns "/sdcard/a". When the path equals homeDir, the screen
	 * finishes and null is returned.
	 */
	String resolveDir(String path, boolean isSave) {
		String realPath = null;
		if (path.equals(homeDir)) {
			finish();
		} else {
			File f = new File(path);
			// The root has no parent, so the climb stops there even if nothing along the way
			// exists.
			if (!f.exists() && f.getParent() != null) {
				realPath = resolveDir(f.getParent(), false);
			} else {
				realPath = path;
			}

			// Only the outermost call passes true, so the scroll position of the directory on
			// screen is saved once, not once per recursive step.
			if(isSave) saveScrollPosition(filePathText.getText().toString(), fileListView.getFirstVisiblePosition());
		}
		
		return realPath;
	}

	final void updateSelection() {
		long totalSize = 0;
		for(Object obj : selectedFiles){
			File file = new File((String) obj);
			if(file != null) totalSize += file.length();
		}
		
		String sizeStr = CommonUtil.formatFileSize(totalSize);
		
		selectSizeView.setText("已选择" + sizeStr);
		// Same size and button logic as the directory screen; an empty selection disables the done
		// button.
		int selectedNum = selectedFiles.size();
		if (selectedNum == 0) {
			sendButton.setBackgroundResource(R.drawable.file_send_unclickable);
			sendButton.setClickable(false);
		} else {
			sendButton.setBackgroundResource(R.drawable.file_send);
			sendButton.setClickable(true);
		}
		sendButton.setText("完成" + "(" + selectedNum + ")");
	}
	
	@TargetApi(19)
	private void setWindowFlag(Activity activity, boolean on) {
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

	private void initTitleBar(String title) {
		backLayout = (LinearLayout) this.findViewById(R.id.ll_back);
		rightImageMenu = (LinearLayout) this
				.findViewById(R.id.ll_right_image_menu);
		rightTextMenu = (LinearLayout) this
				.findViewById(R.id.ll_right_text_menu);
		rightTextOption = (TextView) this
				.findViewById(R.id.tv_right_text_option);
		titleView = (TextView) this.findViewById(R.id.tv_title);

		rightImageMenu.setVisibility(View.GONE);
		rightTextMenu.setVisibility(View.VISIBLE);
		rightTextOption.setText("取消");

		titleView.setText(title);

		backLayout.setOnClickListener(new FileSelectorBackListener(this));
		rightTextMenu.setOnClickListener(new FileSelectorCancelListener(this));
	}

	private void saveScrollPosition(String path, Integer position) {
		scrollPositions.put(path, position);
	}

	/**
	 * Code 1000 is the value FileDirSelectorActivity checks; finish tells it whether to close as
	 * well, and key echoes the launch extra.
	 */
	private void finishWithResult(boolean finish) {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("data", selectedFiles);
		intent.putExtra("finish", finish);
		intent.putExtra("key", resultKey);
		setResult(1000, intent);
		finish();
	}

	private void bindViews() {
		filePathLayout = (LinearLayout) findViewById(R.id.view_filePath);
		filePathText = (TextView) findViewById(R.id.filePathTxt);
		selectSizeView = (TextView) findViewById(R.id.selectFileSize);
		sendButton = (Button) findViewById(R.id.fileSend);
		fileListView = (ListView) findViewById(R.id.fileListView);
		sendButton.setOnClickListener(this);
	}

	/**
	 * Back moves up from the path shown in the path bar rather than leaving the screen, until
	 * navigateTo reaches homeDir.
	 */
	@Override
	public void onBackPressed() {
		String pathStr = filePathText.getText().toString();
		navigateTo(pathStr);
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		
		// The minimum is checked before the view id, so with minNum 2 and one file selected any
		// click routed here shows "文件至少要选择2个".
		if(minNum > 0 && selectedFiles.size() < minNum){
			ToastUtils.show(mContext, "文件至少要选择"+minNum+"个");
		}else{
			if (i == R.id.fileSend) {
				if(selectedFiles.size() > 0) finishWithResult(true);
			} 
		}
		
	}

	/**
	 * The saved position of the directory being left is dropped, so entering it again starts at
	 * the top. A missing parent is skipped recursively: from "/sdcard/x/y" with "/sdcard/x"
	 * deleted, the call for "/sdcard/x" shows "/sdcard".
	 */
	final void navigateTo(String currentPath) {
		removeScrollPosition(currentPath);
		if (currentPath.equals(homeDir)) {
			// finish=false lets the caller keep its own screen open with the updated selection.
			finishWithResult(false);
		} else {
			String parent = new File(currentPath).getParent();
			if (!new File(parent).exists()) {
				navigateTo(parent);
			} else {
				String newDir = new File(currentPath).getParent();
				filePathText.setText(newDir);
				List items = loadFiles(newDir);
				adapter.setItems(items);
				// Falls back to row 0 when no position was saved for that directory.
				int scrollPosition = getScrollPosition(newDir);
				fileListView.setSelection(scrollPosition);
			}
		}

	}

	/**
	 * Returns an empty list when the path is not a readable directory, and treats a null result
	 * from listFiles as empty. Entries pass fileFilter and are sorted with FileSortComparator.
	 * Directories become type-0 items with zero size and time. Files are kept only when
	 * getFileType is not -1, and are marked selected when their path is in selectedFiles.
	 */
	final List loadFiles(String path) {
		File dir = new File(path);
		List items = new ArrayList();
		if ((dir != null) && (dir.isDirectory()) && (dir.canRead())) {
			List tmps = new ArrayList();
			File[] files = dir.listFiles(fileFilter);
			if (files != null) {
				for (File file : files) {
					tmps.add(file);
				}
			}

			Collections.sort(tmps, new FileSortComparator(this));
			for (File file : (List<File>)tmps) {
				if (file.isDirectory()) {
					items.add(new OfficeFileItem(file.getName(), file.getAbsolutePath(), 0, 0L, 0L));
				} else {
					int fileType = getFileType(file.getName());
					if(fileType > -1){
						OfficeFileItem item = new OfficeFileItem(file.getName(), file.getAbsolutePath(), fileType, file.length(), file.lastModified());
						for(Object selected : selectedFiles){
							if(((String) selected).equals(item.getPath())){
								item.setSelected(true);
								break;
							}
						}
						items.add(item);
					}
				}
			}
			return items;
		}

		return items;
	}
	
    /**
     * Same case-sensitive suffix mapping as the directory screen (1 Word, 2 PowerPoint, 3 Excel, 4
     * text, -1 otherwise), applied here to the bare file name.
     */
    final int getFileType(String fullfileName) {
    	int fileType = -1;
    	if(fullfileName == null) return fileType;
    	if(fullfileName.endsWith(".doc") || fullfileName.endsWith(".docx")){
    		fileType = 1;
    	}else if(fullfileName.endsWith(".ppt") || fullfileName.endsWith(".pptx")){
    		fileType = 2;
    	}else if(fullfileName.endsWith(".xls") || fullfileName.endsWith(".xlsx")){
    		fileType = 3;
    	}else if(fullfileName.endsWith(".txt")){
    		fileType = 4;
    	}
    	
    	return fileType;
    }

	private void removeScrollPosition(String path) {
		if (scrollPositions.containsKey(path)) {
			scrollPositions.remove(path);
		}
	}

	private int getScrollPosition(String path) {
		if (scrollPositions.containsKey(path)) {
			return ((Integer) scrollPositions.get(path)).intValue();
		} else {
			return 0;
		}
	}

	public void setStatusBarTint(Activity act) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setWindowFlag(act, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(act);
		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.titlebar_bg);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A restored instance closes itself, because neither the selection nor the current path is
		// saved in outState.
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fileselector);
		setStatusBarTint(this);
		
		Intent intent = getIntent();
		String titleName = intent.getStringExtra("type_value");
		resultKey = intent.getStringExtra("key");
		maxNum = intent.getIntExtra("MAX_NUM", -1);
		minNum = intent.getIntExtra("MIN_NUM", -1);
		// Without a title there is no home directory to open, so the screen closes before any
		// views are bound.
		if (TextUtils.isEmpty(titleName)) {
			finish();
		} else {
			initTitleBar(titleName);
			bindViews();
			// Titles are compared with the same string resources the caller sent; the download
			// folder also hides the path bar.
			if(getString(R.string.fileselector_downfiledir).equals(titleName)){
				homeDir = DOWNLOAD_DIR;
				filePathLayout.setVisibility(View.GONE);
			}else if (getString(R.string.fileselector_phone_in_dir).equals(titleName)) {
				homeDir = "/"; // 根目录
			}else if (getString(R.string.fileselector_phone_out_dir).equals(titleName)) {
				homeDir = SD_ROOT_PATH;
			}
			// Must run before loadFiles so that files chosen earlier appear selected in the first
			// listing.
			ArrayList<String> items = getIntent().getStringArrayListExtra("data");
			if(items != null) selectedFiles = items;
			
			filePathText.setText(homeDir);
			List files = loadFiles(homeDir);
			adapter = new com.rallevel.vxin.message.adapter.FileSelectorAdapter(this, files);
			fileListView.setAdapter(adapter);
			fileListView.setOnItemClickListener(new FileItemClickListener(this));
			// Runs after the incoming selection is in place, so the size total and button count
			// reflect it from the start.
			updateSelection();
		}
	}
	
}
