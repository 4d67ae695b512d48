/*
 * Shows the user's personal settings for a group, or for a personal chat when isPersonal is set:
 * nickname, a forbid switch, background and ring tone. getLayoutId reads type and picks the team
 * layout for "1". initData reads the intent, hides the nickname and firewall rows in personal mode
 * and, for groups only, loads the stored forbid value from GroupSettingsDao into the checkbox. Row
 * clicks start EditNickNameActivity, GroupBgSettingActivity or GroupRingSettingActivity, and only
 * the nickname screen is started for a result.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.a.cache.Record;
import com.app.cache.model.Group;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.group.db.GroupSettingsDao;
import com.rallevel.vxin.group.helper.GroupDialogHelper;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtil;

import java.util.Map;

/**
 * <br>类说明:个人设置
 */
public class GroupPersonalSettingActivity extends BaseActivity {
 	private Group group;
	String userPhone; 
	String groupId;
	/**
	 * Read from the extra spelled recievePhone and passed on under that same key, so the spelling
	 * must match the screens that receive it.
	 */
	private String receivePhone;
	GroupSettingsDao settingManager;
 
	private String nickname;
 	private LinearLayout nicknameLayout;
 	private LinearLayout firewallLayout; 
 	private LinearLayout backgroundLayout;
 	private LinearLayout soundsLayout; 
 	private TextView nicknameText;
 	private Record contact;
 	CheckBox forbidCheckBox;
 
	private boolean isPersonal;
	private String type;
	private boolean isChatEnter;
	private final int defaultRequestCode = 1;
	
	private void initTitle() {
 		titleView.setText("个人设置");
  		rightOptionView.setVisibility(View.GONE);
	}

	@Override
	public int getLayoutId() { 
		// type is stored here rather than in initData, and onClickEvent later passes it to
		// EditNickNameActivity.
		type = getIntent().getStringExtra("type");
		if("1".equals(type)){
			return R.layout.n_group_personal_setting_team;
		}else{
			return R.layout.n_group_personal_setting;
		} 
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

	@Override
	public void initData() {
 		settingManager = new GroupSettingsDao(mContext);
 		isPersonal = getIntent().getBooleanExtra("isPersonal", false);
 		isChatEnter = getIntent().getBooleanExtra("isChatEnter", false);
 		initTitle();  
		soundManager = new GroupDialogHelper(mContext);
 		nickname = getIntent().getStringExtra("nickname"); 
 		receivePhone = getIntent().getStringExtra("recievePhone");
 		contact = (Record) getIntent().getSerializableExtra("mContact");
 		nicknameLayout = (LinearLayout) this.findViewById(R.id.ll_nickname);
 		firewallLayout = (LinearLayout) this
				.findViewById(R.id.ll_group_firewall); 
		backgroundLayout = (LinearLayout) this
				.findViewById(R.id.ll_group_background);
		soundsLayout = (LinearLayout) this.findViewById(R.id.ll_group_sounds); 
 		nicknameText = (TextView) this.findViewById(R.id.tv_nickname);
		forbidCheckBox = (CheckBox) this
				.findViewById(R.id.cb_check_forbid);
 		// In personal mode only the two rows are hidden; the checkbox and the other row listeners
 		// are still set up below.
 		if (isPersonal) {
			nicknameLayout.setVisibility(View.GONE);
 			firewallLayout.setVisibility(View.GONE);
			
		}
  		// The listener is attached before setChecked below, so a stored value of "1" fires
  		// GroupPersonalCheckListener during setup, while setting false on a box that is already
  		// unchecked does not.
  		forbidCheckBox
				.setOnCheckedChangeListener(new GroupPersonalCheckListener(
						this));
 		nicknameLayout.setOnClickListener(this);
 		backgroundLayout.setOnClickListener(this);
		soundsLayout.setOnClickListener(this);
 
 		// Group mode only; in personal mode groupId and userPhone stay null, and the row clicks
 		// pass on a null groupId.
 		if (!isPersonal) {
			group = new Group();
 			userPhone = AppConfig.getMobile(mContext); 
			groupId = getIntent().getStringExtra("groupId"); 
 			group.setGroupId(groupId);
 			// An empty groupId only shows a tip; setup goes on and the forbid query runs with it.
 			if (StringUtil.isEmpty(groupId)) {
				showTip("参数错误");
			}
 			if (!StringUtil.isEmpty(nickname)) {
				nicknameText.setText(nickname);
			}
  			Map map = settingManager.queryForbid(
 					userPhone, groupId);
			// The value "1" checks the box; "0", any other value, a null map or an empty map all
			// leave it unchecked. A map that is not empty must hold forbid_value.
			if (map != null && !map.isEmpty()) {
				switch (map.get("forbid_value").toString()) {
				case "1":
					forbidCheckBox.setChecked(true);
					break;
				case "0":
					forbidCheckBox.setChecked(false);
					break;
				default:
					forbidCheckBox.setChecked(false);
				}
 			} else {
				forbidCheckBox.setChecked(false);
			}
		}
	}
 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
   		// Result code 0 (RESULT_CANCELED) is ignored; the nickname changes only for request 100
   		// with result 400, and it is kept so the next edit starts from it.
   		if (resultCode != 0) {
			switch (requestCode) {
  			case 100:
				if (resultCode == 400) {
					nickname = data.getStringExtra("nickname");
					nicknameText.setText(nickname);
				}
				break;
 			default:
 				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClickEvent(View v) {
  		switch (v.getId()) { 
		case R.id.ll_nickname:
  			Intent nicknameIntent = new Intent(mContext,
					EditNickNameActivity.class);
  			nicknameIntent.putExtra("groupId", groupId);
			nicknameIntent.putExtra("nickname", nickname);
			nicknameIntent.putExtra("mContact", contact);
			nicknameIntent.putExtra("type", type);
			nicknameIntent.putExtra("back_title", "个人设置");
			startActivityForResult(nicknameIntent, 100);
			break;
		case R.id.ll_group_background:
   			Intent bgSettingIntent = new Intent(mContext,
					GroupBgSettingActivity.class);
  			bgSettingIntent.putExtra("groupId", groupId);
			bgSettingIntent.putExtra("isPersonal", isPersonal);
			bgSettingIntent.putExtra("isChatEnter", isChatEnter);
			bgSettingIntent.putExtra("recievePhone", receivePhone);
			bgSettingIntent.putExtra("back_title", "个人设置");
			startActivity(bgSettingIntent);
			break;
		case R.id.ll_group_sounds:
			Intent ringSettingIntent = new Intent(mContext,
					GroupRingSettingActivity.class);
  			ringSettingIntent.putExtra("groupId", groupId);
			ringSettingIntent.putExtra("isPersonal", isPersonal);
			ringSettingIntent.putExtra("recievePhone", receivePhone);
			ringSettingIntent.putExtra("back_title", "个人设置");
			startActivity(ringSettingIntent);
			break;
		default:
			break;
		}
	}

 	private GroupDialogHelper soundManager; 
}
