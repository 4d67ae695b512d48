/*
 * Builds a screen listing picture messages from the launching intent. onCreate tints the status
 * bar, sets up the title bar, binds the views, reads the extras, then loadSections buckets each
 * message by age for PicGroupAdapter. Toggling the title-bar text switches the static
 * selectionMode. Bottom buttons work on the static selectedMessages: the tv_fontlook button
 * forwards up to nine pictures, download runs PicSaveTask, and delete opens a confirm dialog.
 * finishActivity handles both back paths and clears the static state.
 */
package com.rallevel.vxin.message.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity2;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.message.adapter.PicGroupAdapter;
import com.rallevel.vxin.message.call.MessageGroup;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.SystemBarTintManager;
import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the picture messages passed in the "msgMediaItems" extra, grouped by age, with an edit
 * mode to forward, download or delete a selection. selectionMode and selectedMessages are
 * static and outlive this instance; deleteButton is static too but let go at onDestroy;
 * dataChanged is an instance field here.
 */
public class MessagePicActivity extends BaseActivity2 implements android.view.View.OnClickListener {

	private LinearLayout backLayout;
	private LinearLayout rightImageMenuLayout;
	private LinearLayout rightTextMenuLayout;
	private TextView titleView;
	private TextView rightTextView;
	/**
	 * Static, so it survives this instance; finishActivity sets it back to false.
	 */
	public static boolean selectionMode = false;
	public List mediaItems;
	public PicGroupAdapter adapter;
	public RelativeLayout bottomLayout;
	public TextView viewButton;
	public TextView downloadButton;
	public static TextView deleteButton;
	protected ArrayList sections = new ArrayList();
	protected ListView listView;
	/**
	 * An instance field here, so each new screen starts with it false and finishActivity does not
	 * need to reset it.
	 */
	public boolean dataChanged = false;
	/**
	 * onClick reads its size, and empties it only when edit mode starts; finishActivity also
	 * clears it.
	 */
	public static ArrayList<MessageModel> selectedMessages = new ArrayList<MessageModel>();
	public String groupId;
	MsgDbDao msgDao;
	public int sessionType;
	Dialog confirmDialog = null;

	@TargetApi(19)
	private void setTranslucentFlag(Activity activity, boolean on) {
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

	private void initIntentData() {
		// loadSections calls size on this without a null check, so the extra must be present;
		// sessionType defaults to 1 when absent.
		mediaItems = (ArrayList) getIntent().getSerializableExtra("msgMediaItems");
		groupId = getIntent().getStringExtra("groupId");
		sessionType = getIntent().getIntExtra("sessionType", 1);
	}

	private void initViews() {
	listView=(ListView) findViewById(R.id.picListView);
	bottomLayout=(RelativeLayout)findViewById(R.id.buttom_rl);
	viewButton=(TextView)findViewById(R.id.tv_fontlook);
	downloadButton=(TextView)findViewById(R.id.tv_download);
	// Static, so onDestroy drops it when this instance is destroyed.
	deleteButton=(TextView)findViewById(R.id.tv_del);
	viewButton.setOnClickListener(this);
	downloadButton.setOnClickListener(this);
	deleteButton.setOnClickListener(this);
	
	}
	
 
	/**
	 * Reads both listView and mediaItems, so it must follow initViews and initIntentData in
	 * onCreate; sections is cleared first so repeated calls do not duplicate groups.
	 */
	final void loadSections() {
		sections.clear();
		MessageGroup MessageGroup1 = new MessageGroup();
		MessageGroup1.setTitle("一周内");
		MessageGroup MessageGroup2 = new MessageGroup();
		MessageGroup2.setTitle("一周前");
		MessageGroup MessageGroup3 = new MessageGroup();
		MessageGroup3.setTitle("二周前");
		MessageGroup MessageGroup4 = new MessageGroup();
		MessageGroup4.setTitle("一月前");
		
		if (mediaItems.size() > 0) {
			for (MessageModel temo : (List<MessageModel>)mediaItems) {
				int i=StringUtil.getdatelong(temo.getTime()+"");
				// days ago: -1 future, 1 within a week, 2 within two weeks, 3 within a month, 4 older
				int block = -1;
				// Example: a value of 20 fails i <= 7 and i <= 14 and passes i <= 30, so block is
				// 3 and the message joins the third group; negative values keep block at -1, and
				// the message is left out.
				if (i >= 0) {
					if (i <= 7) {
						block = 1;
					} else if (i <= 14) {
						block = 2;
					} else if (i <= 30) {
						block = 3;
					} else {
						block = 4;
					}
				}
				switch (block) {
				case 1:
					MessageGroup1.addMessage(temo);
					break;
				case 2:
					MessageGroup2.addMessage(temo);
					break;
				case 3:
					MessageGroup3.addMessage(temo);
					break;
				case 4:
					MessageGroup4.addMessage(temo);
					break;

				case -1:
					break;
				default:
					MessageGroup4.addMessage(temo);
					break;
				}			
			}
	
			// Groups are added newest first, and an empty group is skipped.
			if (MessageGroup1.getMessages().size() > 0) {
				sections.add(MessageGroup1);
			}
			if (MessageGroup2.getMessages().size() > 0) {
				sections.add(MessageGroup2);
			}
			if (MessageGroup3.getMessages().size() > 0) {
				sections.add(MessageGroup3);
			}
			if (MessageGroup4.getMessages().size() > 0) {
				sections.add(MessageGroup4);
			}
			adapter = new PicGroupAdapter(this, sections, null, groupId,
					sessionType);
			listView.setAdapter(adapter);
		} else {
			// With no items, adapter stays null, which is why onClick checks it before notifying.
			Toast.makeText(this, "没有图片聊天记录", Toast.LENGTH_SHORT).show();
		}

	}

	private void initTitleBar() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		rightImageMenuLayout = (LinearLayout) findViewById(R.id.ll_right_image_menu);
		rightTextMenuLayout = (LinearLayout) findViewById(R.id.ll_right_text_menu);
		titleView = (TextView) findViewById(R.id.tv_title);
		rightTextView = (TextView) findViewById(R.id.tv_right_text_option);
		rightImageMenuLayout.setVisibility(View.GONE);
		rightTextMenuLayout.setVisibility(View.VISIBLE);

		backLayout.setOnClickListener(this);
		rightTextMenuLayout.setOnClickListener(this);

		// 设置标题
		titleView.setText("相册");
	}

	private void downloadSelected(){
		// Runs PicSaveTask with a progress dialog; onClick calls this only when at least one
		// picture is selected.
		ProgressExecutor executor=new PicSaveTask(this,this);
		executor.setShowProgressDialog(true);
		executor.start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finishActivity();
			break;
		case R.id.ll_right_text_menu:
			selectionMode = !selectionMode;
			// Entering edit mode resets the delete label and empties the selection; leaving keeps
			// selectedMessages until finishActivity.
			if (selectionMode) {
				rightTextView.setText("取消");
				bottomLayout.setVisibility(View.VISIBLE);
				deleteButton.setText("删除（0）");
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				selectedMessages.clear();
			} else {
				rightTextView.setText("编辑");
				deleteButton.setText("删除（0）");
				bottomLayout.setVisibility(View.GONE);
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			}
			
			break;
		case R.id.tv_download:
			
			if(selectedMessages.size()>0){
				downloadSelected();
			}else{
				Toast.makeText(this, " 请先选择图片", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.tv_del:
			
			if(selectedMessages.size()>0){
				showDeleteConfirm();
			}else{
				Toast.makeText(this, " 请先选择图片", Toast.LENGTH_SHORT).show();
			}
			
			
			break;
		case R.id.tv_fontlook:
			if(selectedMessages.size()>0){
				// Unlike the file screen, only the count is checked here (at most 9); local paths
				// are not checked before forwarding.
				if(selectedMessages.size()>9){
					Toast.makeText(this, " 一次最多只能转发9张图片", Toast.LENGTH_SHORT).show();
				}else{
					 resendMedia();
				 }
			}else{
				Toast.makeText(this, " 请先选择图片", Toast.LENGTH_SHORT).show();
			}
			
			break;

		default:
			break;
		}
	}

	private void finishActivity() {
		if (dataChanged) {
			Intent data = new Intent();
			// Set only when dataChanged.
			setResult(RESULT_OK, data);
		}		
		// Clears the statics so the next instance opens outside edit mode with no selection.
		selectionMode = false;
		selectedMessages.clear();
		finish();
	}
	
	private void resendMedia(){
		AddMemberBaseActivity.launchSysContact(this,
				new PicForwardCallback(this), true, false, null,false,
				0);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagepic);
		setStatusBarTint(this);
		initTitleBar();
		initViews();
		initIntentData();
		loadSections();
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only while it still points at this instance's button, so a
		// newer instance that has stored its own keeps it.
		if (deleteButton != null && deleteButton == findViewById(R.id.tv_del)) {
			deleteButton = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		// Returning true consumes back, so finishing happens only through finishActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
	
    /**
     * Returns the text after the last '/': "/a/p.jpg" gives "p.jpg", no slash gives null, and a
     * trailing slash gives an empty string.
     */
    public String getFileName(String pathandname){
		String filename = null; 
	    int start=pathandname.lastIndexOf("/");
	    int end=pathandname.length();
	    if(start!=-1 && end!=-1){
	    	filename=pathandname.substring(start+1,end);
	    }
	    return filename; 
		}
    /**
	 * 删除对话框
	 */
	public void showDeleteConfirm() {
		// msgDao is set before the dialog listeners, which each get this activity, can run.
		msgDao = MsgDbDao.getInstance();
		confirmDialog = DialogFactory.createConfirmDialog(this,
				"提示", "确定把选中的图片从会话记录中删除吗？", "确定",
				"取消", new PicDeleteOkListener(this),
				new PicDeleteCancelListener(this));	
		
	}


	public void setStatusBarTint(Activity activity) {
		// 仅支持4.4及以上版本
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentFlag(activity, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.titlebar_bg);
	}
	
	
	/**
	 * Copies in 1444-byte reads; a missing source does nothing, and exceptions are printed and
	 * swallowed, so callers get no failure signal.
	 */
	public void copyFile(String oldPath,String newPath) { 
		  try { 
		   int bytesum = 0; 
		   int byteread = 0; 
		   File oldfile = new File(oldPath); 
		   if (oldfile.exists()) { //文件存在时 
		    InputStream inStream = new FileInputStream(oldPath); //读入原文件 
		    try {
		    // The inner finally closes the output, then the outer one closes the input, even when
		    // copying throws.
		    FileOutputStream fs = new FileOutputStream(newPath); 
		    try {
		    byte[] buffer = new byte[1444]; 
		    while ( (byteread = inStream.read(buffer)) != -1) { 
		     bytesum += byteread; //字节数 文件大小 
		     System.out.println(bytesum); 
		     fs.write(buffer, 0, byteread); 
		    } 
		    } finally {
		     fs.close();
		    }
		    } finally {
		    inStream.close(); 
		    }
		   } 
		  } 
		  catch (Exception e) { 
		   System.out.println("复制单个文件操作出错"); 
		   e.printStackTrace(); 

		  } 

		  } 
	
	public void showDownloadedToast(){
		ToastUtils.show(this, "图片已下载");
	}
}
