/*
 * Lets the user pick a chat background for a group or a one-to-one chat and stores the choice in
 * GroupSettingsDao. initView reads the target from the intent, looks up the saved background to
 * set orderId, and starts BgFilesLoaderThread to fill the grid. A grid tap goes to
 * BgItemClickListener. A cropped picture returned with request code 17 is copied into the
 * background folder and set. setBackground updates or inserts the stored row and, when the screen
 * was opened from a chat, broadcasts the change to it.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.b.a.a.util.FileUtil;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.group.db.GroupSettingsDao;
import com.rallevel.vxin.utils.AppConfig;

import java.util.Map;

public class GroupBgSettingActivity extends BaseActivity {

	private static final String TAG = GroupBgSettingActivity.class
			.getCanonicalName();

	/**
	 * Stored order id of the current background; it is -1 when no row exists and, after an upload,
	 * points at the new file.
	 */
	int orderId;
	/** 图片文件存放位置 **/
	String bgDirectory = AppConfig.DIRECTORY + "/group_background";

	/** 所有图片 **/
	BgImageAdapter adapter;
	

	/** 显示背景图的gridView **/
	GridView bgGridView;
	/** GridView的ItemClick事件 **/
	private final AdapterView.OnItemClickListener itemClickListener = new BgItemClickListener(
			this);

	private String groupId;
	private boolean isPersonal;
	private boolean isChatEnter;
	private String receivePhone;
	private String mobile;
	/**
	 * Saved background row, or null; it decides whether setBackground updates or inserts.
	 */
	private Map groupInfo;
	private GroupSettingsDao groupDao;

	Handler handler = new BgFilesHandler(this);

	/**
	 * 将裁剪后的图片复制为新的背景并设置
	 * 
	 * @param fileName
	 */
	private void uploadBackground(String fileName) {
		// New files are numbered after the current grid size, e.g. 5 images give group_bg_6.jpg.
		// setBackground receives 5 and stores order 6, which matches the orderId set next.
		String newFileName = bgDirectory + "/group_bg_" + (adapter.getCount() + 1) +".jpg";
		if (FileUtil.copyFile(fileName, newFileName)) {
			setBackground(adapter.getCount(), "group_bg_" + (adapter.getCount() + 1) + ".jpg");
			orderId = adapter.getCount() + 1;
			// The file list is reloaded so the copied image appears in the grid.
			new BgFilesLoaderThread(this).start();
		}
	}

	private void initTitleBar() {
		setTitle("\u8bbe\u7f6e\u80cc\u666f");
		rightIcon.setVisibility(View.GONE);
	}

	@Override
	public int getLayoutId() {
		return R.layout.group_bg_setting;
	}

	@Override
	public void handleMessage(Message msg) {
		
	}

	/**
	 * select is a zero-based grid position; the stored order is select + 1. The key is groupId for
	 * group chats and receivePhone for personal ones, and a row count above zero counts as
	 * success.
	 */
	public void setBackground(int select, String bgName) {
		if(groupInfo != null) {
			if(!isPersonal) {
				if(groupDao.updateBackground(mobile, groupId, select + 1, bgName) > 0) {
					showToast("\u8bbe\u7f6e\u80cc\u666f\u6210\u529f\uff01");
					// The broadcast is sent only after a successful write and only when the screen
					// was opened from a chat, carrying the key as sessionId.
					if(isChatEnter) {
						Intent intent = new Intent("com.rallevel.vxin.message.ui.UIFragment.CHAT_BG_RECEIVER_ACTION");
						intent.putExtra("sessionId", groupId);
						sendBroadcast(intent);
					}
				} else {
					showToast("\u8bbe\u7f6e\u80cc\u666f\u5931\u8d25\uff01");
				}
			} else {
				if(groupDao.updateBackground(mobile, receivePhone, select + 1, bgName) > 0) {
					showToast("\u8bbe\u7f6e\u80cc\u666f\u6210\u529f\uff01");
					if(isChatEnter) {
						Intent intent = new Intent("com.rallevel.vxin.message.ui.UIFragment.CHAT_BG_RECEIVER_ACTION");
						intent.putExtra("sessionId", receivePhone);
						sendBroadcast(intent);
					}
				} else {
					showToast("\u8bbe\u7f6e\u80cc\u666f\u5931\u8d25\uff01");
				}
			}
		} else {
			if(!isPersonal) {
				if(groupDao.insertBackground(mobile, groupId, select + 1, bgName) > 0) {
					showToast("\u8bbe\u7f6e\u80cc\u666f\u6210\u529f\uff01");
					if(isChatEnter) {
						Intent intent = new Intent("com.rallevel.vxin.message.ui.UIFragment.CHAT_BG_RECEIVER_ACTION");
						intent.putExtra("sessionId", groupId);
						sendBroadcast(intent);
					}
				} else {
					showToast("\u8bbe\u7f6e\u80cc\u666f\u5931\u8d25\uff01");
				}
			} else {
				if(groupDao.insertBackground(mobile, receivePhone, select + 1, bgName) > 0) {
					showToast("\u8bbe\u7f6e\u80cc\u666f\u6210\u529f\uff01");
					if(isChatEnter) {
						Intent intent = new Intent("com.rallevel.vxin.message.ui.UIFragment.CHAT_BG_RECEIVER_ACTION");
						intent.putExtra("sessionId", receivePhone);
						sendBroadcast(intent);
					}
				} else {
					showToast("\u8bbe\u7f6e\u80cc\u666f\u5931\u8d25\uff01");
				}
			}
		}
		
	}

	@Override
	public void initView() {
		
		initTitleBar();
		
		bgGridView = (GridView) findViewById(R.id.gv_group_bg);
		bgGridView.setOnItemClickListener(itemClickListener);
		
		groupId = getIntent().getStringExtra("groupId");
		isPersonal = getIntent().getBooleanExtra("isPersonal", false);
		isChatEnter = getIntent().getBooleanExtra("isChatEnter", false);
		receivePhone = getIntent().getStringExtra("recievePhone");
		mobile = AppConfig.getMobile(mContext);
		
		groupDao = new GroupSettingsDao(mContext);
		// Personal chats key the lookup by receivePhone rather than groupId; parseInt throws if
		// the stored order_id is not numeric.
		if(!isPersonal) {
			groupInfo = groupDao.queryBackground(mobile, groupId);
			if(groupInfo != null) {
				orderId = Integer.parseInt(groupInfo.get("order_id").toString());
				
			} else {
				orderId = -1;
			}
		} else {
			groupInfo = groupDao.queryBackground(mobile, receivePhone);
			
			if(groupInfo != null) {
				orderId = Integer.parseInt(groupInfo.get("order_id").toString());
				
			} else {
				orderId = -1;
			}
		}

		new BgFilesLoaderThread(this).start();
	}

	@Override
	public void onPrepared() {

	}

	@Override
	public void onDestroyed() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// The data null check comes before reading the extras; super is still called for every
		// result.
		if (requestCode == 17
				&& resultCode == RESULT_OK && data != null) {
			String path = data.getExtras().getString("pic_path");
			Log.i(TAG, "\u88c1\u526a\u8fd4\u56de\u56fe\u7247path>>>" + path);
			uploadBackground(path);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
