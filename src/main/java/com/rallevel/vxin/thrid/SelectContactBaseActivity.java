/*
 * Base screen for sharing content received from another app with a contact. parseIntent reads the
 * incoming MIME type and extras into static share state (shareType, contentInfo, filePath).
 * initView inflates the subclass layout from getContentLayoutId into the container, then calls
 * initContent. Picking a contact goes through selectContact, whose confirm dialog either forwards
 * the share with forwardToChat or clears the selection. forwardToSession sends the same message to
 * an existing session instead. Because the share state and selectedItems are static, every
 * instance sees the same values.
 */
package com.rallevel.vxin.thrid;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.utils.CommonUtil;
import com.rallevel.vxin.utils.DialogFactory;
import com.callarix.message.bean.MessageModel;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class SelectContactBaseActivity extends BaseActivity {
	protected static ActionResultListener contactManager;
	protected static boolean firstLoad = true;
	protected ViewGroup container;
	Dialog confirmDialog;
	private HorizontalScrollView scrollView;
    /**
     * Selected contacts keyed by phone number, in insertion order; selectContact adds to it, and a
     * refusal or cancel clears it entirely.
     */
    public static LinkedHashMap selectedItems = new LinkedHashMap();
    public static Map sessionCache = new HashMap();
    /**
     * Passed as the multi-select flag to the group load and member search queries.
     */
    public static boolean multiSelect;
    /**
     * Local path of the shared file; null when it could not be resolved or when it lies inside the
     * app's data directory.
     */
    public static String filePath;
    // 0 text, 1 image, 4 video, 5 other shared file
    private static Integer shareType;
    /**
     * Message body used by both forward methods: the shared text for text shares, otherwise a file
     * description or empty.
     */
    private static String contentInfo;
    

	/**
	 * Turns the EXTRA_STREAM uri into a local path. Content uris are looked up through the media
	 * DATA column, file uris use their path directly, and any other scheme leaves filePath null.
	 */
	private void resolveSharedFile(Bundle bundle) {
		Uri uri = (Uri) bundle.get(Intent.EXTRA_STREAM);
		String scheme = uri.getScheme();
		filePath = null;
		if(scheme.equals("content")) {
			String[] proj = {MediaStore.Images.Media.DATA};
			Cursor actualimagecursor = managedQuery(uri,proj,null,null,null);
			// A missing cursor or column gives index -1, and an empty cursor fails moveToFirst;
			// both leave filePath null.
			int actual_image_column_index = actualimagecursor == null ? -1 : actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
			filePath = (actual_image_column_index >= 0 && actualimagecursor.moveToFirst())
					? actualimagecursor.getString(actual_image_column_index) : null;
		}
		else if(scheme.equals("file")) {                                         
			filePath = uri.getPath();
		}  

		// Paths that resolve inside the app's data directory are discarded, which also empties
		// contentInfo below.
		if(filePath != null && !filePath.equals("") && isPrivateAppFile(filePath)) {
			filePath = null;
		}

		// contentInfo describes the file only when a usable path remains; otherwise it is emptied.
		if(filePath!= null && !filePath.equals("")) {
			File file = new File(filePath);
			// For a file named report.docx the value is "report.docx|<formatted size>|1".
			contentInfo = file.getName() + "|"
						+ CommonUtil.formatFileSize(file.length()) + "|"
						+ getFileTypeCode(file.getName());
		}
		else {
			contentInfo = "";
		}
	}
	
	/**
	 * Compares canonical paths, so ".." segments and symlinks are resolved first. The directory
	 * itself or anything below it matches, and the appended separator keeps a sibling such as
	 * "dataX" from matching "data".
	 */
	private boolean isPrivateAppFile(String path) {
		try {
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			// If either path cannot be canonicalized, the file is treated as private and so is
			// discarded rather than shared.
			return true;
		}
	}
	
	/**
	 * Maps the extension to a code: .doc/.docx 1, .ppt/.pptx 2, .xls/.xlsx 3, .txt 4, and anything
	 * else or null -1. The match is case sensitive, so "A.DOC" gives -1.
	 */
	private int getFileTypeCode(String fileName) {
		int type = -1;
		
		if(fileName != null) {
			if(fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
				type = 1;
			}
			else if(fileName.endsWith(".ppt") || fileName.endsWith(".pptx")) {
				type = 2;
			}
			else if(fileName.endsWith(".xls") || fileName.endsWith(".xlsx")) {
				type = 3;
			}
			else if(fileName.endsWith(".txt")) {
				type = 4;
			}
		}
		
		return type;
	}

	/**
	 * Inflates the subclass layout with no parent, so its root layout params are not applied, and
	 * adds it to the container looked up in initView.
	 */
	private void inflateContent() {
		View contentView = LayoutInflater.from(this).inflate(getContentLayoutId(),null);
		if(contentView != null) {
			container.addView(contentView);
		}
	}
	
	@Override
	public int getLayoutId() {
		 return R.layout.layout_hs_gridview;
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void onInitData() {

	}

	@Override
	public void onLoadData() {

	}

	@Override
	public void onRefresh2() {

	}

	@Override
	public void onSaveState() {

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    return true;
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    
	}
	
	@Override 
	public void onBackPressed() {
		 finish(); 
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();	    
	}
	
	
	
	/**
	 * The container must be looked up before inflateContent adds to it, and initContent runs
	 * afterwards so the subclass can find its inflated views.
	 */
	@Override
	public void initView() {
		scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		scrollView.setVisibility(View.GONE);
		container = (ViewGroup)findViewById(R.id.stub_view_container);
		inflateContent();
		initContent();
		showContactHint();
		
	}
	
	public abstract int getContentLayoutId();
	
	public abstract void initContent();

	public void showContactHint() {
		rightTextMenuLayout.setVisibility(View.GONE);
		rightImageMenuLayout.setVisibility(View.GONE);
		titleView.setText("选择联系人");
	}
	
	/**
	 * Marks the record selected and stores it by phone number, then either asks for confirmation
	 * or shows a toast and undoes the selection.
	 */
	protected void selectContact(BaseAdapter adapter,Record record) {
	    record.setSelected(true);
	    selectedItems.put(record.getPhoneNum(), record);
	    adapter.notifyDataSetChanged();
    	// Only records whose install flag equals 1 can receive the share; the dialog's OK listener
    	// forwards to chat and its cancel listener clears the selection.
    	if (record.getInstall() == 1) {
    		confirmDialog = DialogFactory.createConfirmDialog(mContext, "提示", "确定分享给 "+record.getName()+" ?", "确定", "取消", 
    				new ShareConfirmListener2(this, record),
	    		    new ShareCancelListener2(this, record, adapter));
    	}
    	else {
    		Toast.makeText(mContext, record.getName()+"不是掌中运维用户,不能分享给TA。", Toast.LENGTH_SHORT).show();
    		record.setSelected(false);
    		selectedItems.clear();
    	    adapter.notifyDataSetChanged();
    	}
	}
	
	/**
	 * Builds a one-message list from contentInfo and opens MessageChatActivity as session type 0
	 * with CLEAR_TOP. For image (1), video (4) and other file (5) shares, filePath is attached as
	 * the media. The record is also added to AddMemberBaseActivity.selectedMembers, with its phone
	 * number as its section.
	 */
	protected void forwardToChat(Record record) {
	    record.setSection(record.getPhoneNum());
	    AddMemberBaseActivity.selectedMembers.put(record.getPhoneNum(), record);
	    List msgModelList = new ArrayList();
        MessageModel msgModel = new MessageModel();
        msgModel.setContent(contentInfo);
        if(shareType == 1 || shareType == 4 || shareType == 5) {
        	msgModel.setMediaContent(filePath);
        	msgModel.setMediaResource(filePath);
        }
        msgModelList.add(msgModel);
		Intent intent = new Intent(this, MessageChatActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("sessionType", 0 );
		intent.putExtra("resend_type", shareType);
		intent.putExtra("resend_MsgModelList", (Serializable)msgModelList);
		startActivity(intent);
		ShareSuserActivity.selectedItems.clear();
		finish();
	}
	
	/**
	 * Sends the same message as forwardToChat, but opens it as session type 1 with the given
	 * session id and contact name, and adds no record to the selected members.
	 */
	protected void forwardToSession(String sessionId,String contactName) {
		List msgModelList = new ArrayList();
        MessageModel msgModel = new MessageModel();
        msgModel.setContent(contentInfo);
        if(shareType == 1 || shareType == 4|| shareType == 5 ) {
        	msgModel.setMediaContent(filePath);
        	msgModel.setMediaResource(filePath);
        }
        msgModelList.add(msgModel);
		Intent intent = new Intent(this, MessageChatActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("contactName", contactName );
		intent.putExtra("sessionType", 1 );
		intent.putExtra("sessionId", sessionId );
		intent.putExtra("resend_type", shareType);
		intent.putExtra("resend_MsgModelList", (Serializable)msgModelList);
		startActivity(intent);
		ShareSuserActivity.selectedItems.clear();
		finish();
	}
	
	/**
	 * Chooses shareType from the MIME type, checking text, then image, then video; a type matching
	 * none leaves shareType and contentInfo as they were.
	 */
	protected void parseIntent() {
		Intent intent = getIntent();
		String mimeType = intent.getType();
		Bundle bundle = intent.getExtras();
		if(mimeType.contains("text")) {
			String title = bundle.getString(Intent.EXTRA_SUBJECT);
			String text = bundle.getString(Intent.EXTRA_TEXT);
			shareType = 0;
			
			if(title != null) {
				// Subject and text are joined with no separator, so subject "Hi" and text "there"
				// give "Hithere".
				contentInfo = text != null ? title + text : title;
			}
			else {
				contentInfo = text;
			}
			
			// A text share with neither subject nor text is treated as a file share (type 5) and
			// is read from EXTRA_STREAM instead.
			if(title == null && text == null) {
				contentInfo = "";
				shareType = 5;
				resolveSharedFile(bundle);
			}
			
		}
		else if(mimeType.contains("image")) {
			shareType = 1;
			resolveSharedFile(bundle);
		}
		else if(mimeType.contains("video")) {
			shareType = 4;
			resolveSharedFile(bundle);
		}
		
	}

	
}
