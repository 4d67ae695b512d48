/*
 * Lists the files of one shared folder and lets the user download or delete a selection, or add
 * more files. initData reads the folder, its media list and the creator/owner numbers from the
 * Intent before building the title, buttons and list, because initViews needs those numbers to
 * decide whether delete is shown. The right title text doubles as the mode flag: "管理" means
 * browsing, "取消" means selection mode with the bottom bar shown. downloadSelected fetches each
 * selected PostMedia into the attachment directory and then leaves selection mode. The extra menu
 * opens a file picker with a limit of 9, and onActivityResult forwards the picked files to
 * CreateFolderActivity for this folder and closes this screen.
 */
package com.rallevel.vxin.filephoto.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.bean.FileModel;
import com.rallevel.vxin.dynamic.bean.PostMedia;
import com.rallevel.vxin.filephoto.adapter.FileItemAdapter;
import com.rallevel.vxin.message.call.OfficeFileItem;
import com.rallevel.vxin.message.ui.FileDirSelectorActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.network.NetWorkUtil;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileFolderMoreActivity extends BaseActivity{
	private ListView listView;				//显示列表视图
	
	private ArrayList mediaDatas = new ArrayList();
	LinearLayout bottomBar;			//底部视图
	private TextView downloadButton ,deleteButton ;	//下载与删除按钮
	String postId ,folderId;
	private String creatorMobile;
	
	FileItemAdapter fileAdapter;

	private String mobile;
	private int toType;
	Context context;
	private FileFolderMoreActivity self;
	
	/**
	 * PostMedia items currently selected; downloadSelected and updateButtons read it and leaving
	 * selection mode clears it.
	 */
	ArrayList selectedItems = new ArrayList();
	AlertDialog confirmDialog;
	String netAddress;
	String folderName;

	private void initViews() {
		listView = (ListView) findViewById(R.id.list_view);
		deleteButton = (TextView) findViewById(R.id.filedel);
		downloadButton = (TextView) findViewById(R.id.filedown);
		// Delete is only wired up when the device's mobile matches the folder creator or the
		// passed "mobile"; for anyone else the button is removed from the layout.
		if(AppConfig.getMobile(context).equals(creatorMobile)||AppConfig.getMobile(context).equals(mobile)){
			deleteButton.setOnClickListener(new FileFolderMoreFirstClickListener(this));
		}else{
			deleteButton.setVisibility(View.GONE);
		}
		bottomBar = (LinearLayout) findViewById(R.id.ll_view_submit);
		downloadButton.setOnClickListener(new FileFolderMoreSecondClickListener(this));
	}

	private void initTitle() {
		setTitleText(folderName);
		manageMenu = (LinearLayout) findViewById(R.id.ll_right_image_menu2);
		rightImageMenu.setVisibility(View.GONE);
		rightTextMenu.setVisibility(View.VISIBLE);
		rightTextView.setText("管理");
		manageMenu.setOnClickListener(this);
	}
	
	private LinearLayout manageMenu;
	
	/**
	 * With nothing selected both buttons stop responding; the delete label keeps its last count
	 * until selection mode is left.
	 */
	final void updateButtons() {
		int num = selectedItems.size();
		if (num == 0) {
			downloadButton.setClickable(false);
			deleteButton.setClickable(false);
		} else {
			downloadButton.setClickable(true);
			deleteButton.setText("删除（" + num + "）");
			deleteButton.setClickable(true);
		}

	}

	private void initList() {
		fileAdapter=new FileItemAdapter(context,mediaDatas);
		listView.setAdapter(fileAdapter);
		listView.setOnItemClickListener(new FileFolderMoreItemClickListener(this));
	}
	/**
	 * 确认删除分享文件
	 */
	final void confirmDelete() {
		// Without a network only a toast is shown; otherwise the confirm and cancel listeners
		// handle the answer.
		if(!NetWorkUtil.isConnected(context)){
			ToastUtils.toastShort(context, context.getString(R.string.no_network));
		}else{
			confirmDialog = DialogFactory.createConfirmDialog(context, "提示",
					"你确定要删除选中的文件吗？", "确定", "取消",new FileFolderMoreDeleteConfirmListener(this),new FileFolderMoreDeleteCancelListener(this));
		}
	}
	
	/**
	 * 下载文件
	 */
	private void downloadFile(String mediaId,String fileName,File dir) {
		// The media id is used directly as the download URL, and the file is written to
		// dir/fileName.
		new HttpUtils().download(mediaId, dir+"/"+fileName, true,false,
				new FileFolderMoreDownloadCallback(this,fileName));
	}
	
	/**
	 * 下载选中的文件
	 */
	@SuppressLint("SdCardPath")
	final void downloadSelected() {
		
		if(!NetWorkUtil.isConnected(context)){
			ToastUtils.toastShort(context, context.getString(R.string.no_network));
		}else{
			String attachmentPath = AppConfig.DIRECTORY_ATTACHMENT;
			File destDir = new File(attachmentPath);
			if (destDir.exists() == false)
				destDir.mkdirs();

			// Items with an empty id or name, or whose name resolves outside the attachment
			// directory, are skipped with a toast; files already present are not fetched again.
			for (PostMedia item : (ArrayList<PostMedia>)selectedItems) {


				String mediaId = item.getMediaId();
				String name = item.getMediaName();
				String path = attachmentPath + "/" + name;

				if (TextUtils.isEmpty(mediaId) || TextUtils.isEmpty(name)) {
					Toast.makeText(context, " 无法下载 " + name, Toast.LENGTH_SHORT).show();
					continue;
				}
				File file = new File(path);
				if (!isInsideDir(destDir, file)) {
					Toast.makeText(context, " 无法下载 " + name, Toast.LENGTH_SHORT).show();
					continue;
				}
				if (file.exists() == false) {
					downloadFile(mediaId, name,destDir);
				} else {
					Toast.makeText(context, name + " 已下载", Toast.LENGTH_SHORT)
							.show();
					fileAdapter.notifyDataSetChanged();
				}
			}
			// Selection mode is left and the selection cleared once all downloads have been
			// started, whatever their outcome.
			bottomBar.setVisibility(View.GONE);
			rightTextView.setText("管理");
			fileAdapter.setSelectMode(false);
			selectedItems.clear();
			fileAdapter.clearSelection();
		}
	}



	/**
	 * Compares canonical paths, so ".." and links are resolved first; the base gets a trailing
	 * separator so "/x/attach" does not accept "/x/attach2/f". For example a name of "../a.txt"
	 * resolves to the parent directory and returns false. If a path cannot be resolved the file is
	 * treated as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.folder_item_new;
	}

	@Override
	public void initData() {
		context = this;
		self = this;
		Intent intent = getIntent() ;
		folderId = intent.getExtras().getString("folderId") ;
		creatorMobile = intent.getStringExtra("creatormobile");
		// toType defaults to 5 when the extra is absent.
		toType = intent.getExtras().getInt("toType",5) ;
		mobile = intent.getStringExtra("mobile");
		folderName = intent.getStringExtra("folderName");
		postId = intent.getStringExtra("postId");
		mediaDatas=(ArrayList) intent.getSerializableExtra("mediaDatas");
		netAddress = getIntent().getStringExtra("netAddress");
		if(netAddress==null){
			netAddress = AppConfig.getPortalNetAddress();
		}
		initTitle();
		initViews();
		initList();
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void onShowLoading() {
	}

	@Override
	public void onHideLoading() {
	}

	@Override
	public void onEmpty() {
	}

	@Override
	public void onRetry() {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				if (data != null) {
					// 文件信息
					List<OfficeFileItem> fileList = (ArrayList<OfficeFileItem>) data
							.getSerializableExtra("OfficeFileModel_List");
					List FileModels = new ArrayList();
					for (int i = 0; i < fileList.size(); i++) {
						int fileType = 0;
						// Picker types 1, 2, 3 and 4 become file types 100, 101, 102 and 105; any
						// other value falls back to 100.
						switch (fileList.get(i).getType()) {
						case 1:
							fileType = 100;
							break;
						case 2:
							fileType = 101;
							break;
						case 3:
							fileType = 102;
							break;
						case 4:
							fileType = 105;
							break;
						default:
							fileType = 100;
							break;
						}
						FileModel fileModel = new FileModel(fileList.get(i).getFilePath(), fileType);
						// mediaDetail is "type,name,size", e.g. "101,report.doc,2048".
						fileModel.setMediaDetail(fileType+","+fileList.get(i).getFileName()+","+fileList.get(i).getFileSize());
						FileModels.add(fileModel);
					}

					Intent intent = new Intent(mContext, CreateFolderActivity.class);
					intent.putExtra("postId", postId);
					intent.putExtra("toType",toType);
					// canSelect false makes the next screen show this folder's name instead of
					// generating one, and folderId lets it upload without creating a folder.
					intent.putExtra("canSelect",false);
					intent.putExtra("folderId",folderId);
					intent.putExtra("folderName",folderName);
					intent.putExtra("FileModel_list",(Serializable)FileModels);
					intent.putExtra("netAddress", netAddress);
					
					
					startActivity(intent);
					finish();
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onClickEvent(View view) {
		// The label text is the mode flag: "管理" enters selection mode, any other text cancels it,
		// clearing the selection and resetting the delete count to 0.
		if (view == rightTextMenu) {
			if(rightTextView.getText().toString().equals("管理")){
				rightTextView.setText("取消");
				bottomBar.setVisibility(View.VISIBLE);
				fileAdapter.setSelectMode(true);
			}else{
				selectedItems.clear();
				fileAdapter.clearSelection();
				rightTextView.setText("管理");
				bottomBar.setVisibility(View.GONE);
				fileAdapter.setSelectMode(false);
				deleteButton.setText("删除（0）");
			}
			fileAdapter.notifyDataSetChanged();
		}
		
		if(view == manageMenu){
			//选择文件
			Intent intent = new Intent(mContext, FileDirSelectorActivity.class);
			//添加Bundle set文件选择器最大数量
			Bundle b = new Bundle();
			// The picker is limited to 9 files, and request code 100 routes its result to the case
			// handled in onActivityResult.
			b.putInt("MAX_NUM", 9); 
			intent.putExtras(b);
			startActivityForResult(intent, 100);
		}
		
	}

}
