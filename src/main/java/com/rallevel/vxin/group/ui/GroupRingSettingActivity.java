/*
 * Lets the user pick a ring tone for a group, or for a personal contact when isPersonal is set.
 * initData looks up the stored ring for the current mobile together with either groupId or the
 * receive phone, keeps its order_id in currentOrderId, or -1 when nothing is stored, and then
 * starts GroupRingFileLoadThread. The list click listener and the handler are both built around
 * this activity, and mediaPlayer is stopped and released on back navigation and released again on
 * destroy if it is still set.
 */
package com.rallevel.vxin.group.ui;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.group.db.GroupSettingsDao;
import com.rallevel.vxin.utils.AppConfig;

import java.util.Map;

/**
 * <br>类说明:群组手机声音设置
 */
public class GroupRingSettingActivity extends BaseActivity {
	/**
	 * A folder named group_ring under AppConfig.DIRECTORY.
	 */
	final String ringDirectory = AppConfig.DIRECTORY + "/group_ring";
	ListView ringListView;
	boolean isPersonal; 
	Map ringInfo; 
	GroupRingAdapter ringAdapter; 
	String mobile;
	GroupSettingsDao settingManager; 
	String groupId; 
	String receivePhone; 
	int currentOrderId;
	MediaPlayer mediaPlayer;
 
	private void initTitle() { 
		setTitleText("设置铃声");
 		rightOptionView.setVisibility(View.GONE);
 	}

	@Override
	public int getLayoutId() {
 		return R.layout.group_ring_setting;
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void onHookOne() {

	}

	@Override
	public void onHookTwo() {

	}

	@Override
	public void onHookThree() {

	}

	@Override
	public void onHookFour() {

	}

	/**
	 * Field initializers run before initData, so the handler and the click listener already exist
	 * when the list is wired.
	 */
	Handler handler = new GroupRingLoadHandler(this); 
	private final AdapterView.OnItemClickListener itemClickListener = new GroupRingItemClickListener(
			this);

	@Override
	public void initData() {
 		initTitle();
		ringListView = (ListView) this.findViewById(R.id.lv_group_ring);
 		ringListView.setOnItemClickListener(itemClickListener);
 		groupId = this.getIntent().getStringExtra("groupId"); 
		isPersonal = this.getIntent().getBooleanExtra("isPersonal", false);
 		receivePhone = this.getIntent().getStringExtra("recievePhone");
 		mobile = AppConfig.getMobile(mContext);
 		settingManager = new GroupSettingsDao(mContext); 
 		if (!isPersonal) {
			ringInfo = settingManager.queryRing(
					mobile, groupId);
			if (ringInfo != null) {
				// order_id must parse as an int: "3" gives 3, while a value that is not numeric
				// throws NumberFormatException.
				currentOrderId = Integer.parseInt(ringInfo.get("order_id")
						.toString());
			} else {
				currentOrderId = -1;
			}
		} else {
			ringInfo = settingManager.queryRing(
					mobile, receivePhone);
			if (ringInfo != null) {
				currentOrderId = Integer.parseInt(ringInfo.get("order_id")
						.toString());
			} else {
				currentOrderId = -1;
			}
		}
		// Started last, once currentOrderId has been set.
		new GroupRingFileLoadThread(this).start();
	}
	
	@Override
	public void onClickEvent(View v) {
 		switch (v.getId()) { 
		case android.R.id.home:
			// Nulling the player after releasing it lets onDestroy's null check skip a second
			// release.
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			this.finish();
			break; 
		default:
			break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		boolean flag = false;
		// Back finishes the activity directly and returns false; other keys keep the default
		// result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			} 
			this.finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
 		return flag;
	}

	@Override
	protected void onDestroy() {
		// Only releases, without stopping, covering exits that did not pass through the back
		// paths.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

 

}
