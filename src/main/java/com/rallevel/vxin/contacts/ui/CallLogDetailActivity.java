/*
 * Detail screen for the single call-log entry passed in the "appCallLog" extra. initView branches
 * on the entry's call type. Type "3" builds the conference panel, with a member icon grid, group
 * call, group chat and rename. Any other type builds the personal panel, which offers call, SMS,
 * chat or invite depending on install status. Both panels load the number's records from
 * CallLogDao into one CallLogDetailAdapter. The listener and adapter classes in this package read
 * and write the package-private fields here (dialog, callLogDao, callLogAdapter, telephone,
 * memberNames, memberInfos), so initView must have run before any of them is used.
 */
package com.rallevel.vxin.contacts.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.conference.activity.ConferenceCallActivity;
import com.rallevel.vxin.contacts.activity.CardShowActivity;
import com.rallevel.vxin.contacts.adapter.CallLogDetailAdapter;
import com.rallevel.vxin.contacts.bean.ContactBean;
import com.rallevel.vxin.contacts.calllog.CallLogDao;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.InstallStatusUtils;
import com.rallevel.vxin.utils.ShareUtils;
import com.rallevel.vxin.utils.StringUtils;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Record;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CallLogDetailActivity extends BaseActivity {

	/**
	 * Entry read from the intent in initView. Its call type picks the panel, and its members and
	 * memberInfos strings fill the two conference arrays.
	 */
	ContactBean callLog;
	private ListView callLogList;
	private LinearLayout installLayout;
	private RelativeLayout userInfoLayout;
	private TextView nameText;
	private TextView telText;
	private CircleImageView headImage;
	private LinearLayout phoneLayout;
	private LinearLayout smsLayout;
	private LinearLayout msgLayout;
	private String contactName;
	
	private LinearLayout noInstallLayout;
	private LinearLayout noInstallPhoneLayout;
	private LinearLayout noInstallSmsLayout;
	private LinearLayout inviteLayout;
	private LinearLayout personalLayout;
	private RelativeLayout conferenceLayout;
	private LinearLayout conferenceNameLayout;
	private LinearLayout conferencePhoneLayout;
	private LinearLayout conferenceMsgLayout;
	
	/**
	 * Personal-panel delete icon. It stays null on the conference path, which is why
	 * CallLogClearListener checks it before use; deleteConferenceImage is the mirror case.
	 */
	ImageView deleteImage;
	ImageView deleteConferenceImage;
	CallLogDao callLogDao;
	CallLogDetailAdapter callLogAdapter;
	String telephone;
	TextView conferenceNameText;
	private ListView conferenceCallLogList;
	private GridView iconGrid;
	/**
	 * Member display names, split from callLog's members string on commas and set only on the
	 * conference path. Their count sizes the icon grid and MemberIconAdapter.
	 */
	String[] memberNames;
	/**
	 * Comma-split member entries, each later split on underscores into name, install flag and
	 * phone. MemberIconAdapter reads index i here together with memberNames[i], so both arrays
	 * must be at least as long as memberNames.
	 */
	String[] memberInfos;
	
	/**
	 * The one dialog on screen, assigned by onClickEvent. The OK and cancel listeners dismiss it
	 * and set it back to null, so they assume it is non-null when clicked.
	 */
	Dialog dialog = null;
	
	/**
	 * The rename confirm listener reads the typed name from the OK view's tag, not from this
	 * field.
	 */
	private EditText nameEditText;
	@Override
	public int getLayoutId() {
		return R.layout.call_log_detail;
	}

	@Override
	public void handleMessage(Message msg) {
		
	}

	/**
	 * 对应业务：开始聊天
	 * @param realName
	 */
	private void startChat(String realName, String telephone) {
		// An empty name falls back to the contact name, which is then used both as the
		// selectedMembers key and as the chat title.
		if(TextUtils.isEmpty(realName)){
			realName  = contactName;
		}
		Record record = new Record();
		record.setName(realName);
		record.setPhoneNum(telephone);
		AddMemberBaseActivity.selectedMembers.put(realName, record);
		this.sendBroadcast(new Intent("closeActivityFlag"));
		//发送信息首先进入聊天窗口
		Intent sendIntent = new Intent(this,MessageChatActivity.class);
		sendIntent.putExtra("contactName", realName);
		sendIntent.putExtra("sessionType", 0);
		sendIntent.putExtra("contactAddress", telephone);
		startActivity(sendIntent);
	}
	/**
	 * Lays the member grid out as one row. Each member gets a 60dp column, and the grid width is
	 * set to count × 60dp so nothing wraps.
	 */
	private void initIconGrid () {
		iconGrid = (GridView) this.findViewById(R.id.gv_icons);
		int count = memberNames.length;
		
		DisplayMetrics metrics=new DisplayMetrics();
	    this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    float density  = metrics.density;        // 屏幕密度（像素比例：0.75/1.0/1.5/2.0） 
	    
		// Width in pixels is the member count × 60 × density. For example, 3 members at density
		// 1.5 give 270px, with 90px columns.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams((int) (count * 60  * density), LinearLayout.LayoutParams.MATCH_PARENT);
		iconGrid.setLayoutParams(mParams);
		iconGrid.setColumnWidth((int) (60 * density));
		iconGrid.setHorizontalSpacing(5);
		iconGrid.setStretchMode(GridView.NO_STRETCH);
		// The column count equals the member count, and the adapter supplies one cell per
		// memberNames entry.
		iconGrid.setNumColumns(count);
		MemberIconAdapter adapter = new MemberIconAdapter(this);
		iconGrid.setAdapter(adapter);
	}
	
	@SuppressLint("NewApi") @Override
	public void initView() {
		setTitleText("通话详情");
		rightMenuLayout.setVisibility(View.GONE);
		
		// The extra is cast and used without a null check, so the caller must put a ContactBean
		// under "appCallLog".
		callLog = (ContactBean)this.getIntent().getSerializableExtra("appCallLog");
		personalLayout = (LinearLayout) this.findViewById(R.id.ll_personal);
		conferenceLayout = (RelativeLayout) this.findViewById(R.id.ll_conference);
		telephone = callLog.getTelephone();
		callLogDao = new CallLogDao(mContext);
		// Queried once for both panels. The same list decides whether the delete icon starts
		// hidden and fills the adapter.
		LinkedList list = callLogDao.queryCallLogsByTel(telephone);
		// Call type "3" selects the conference panel. getCallType must be non-null here, since
		// equals is called on it.
		if(!callLog.getCallType().equals("3")){
			personalLayout.setVisibility(View.VISIBLE);
			contactName = callLog.getName();
			userInfoLayout = (RelativeLayout)this.findViewById(R.id.rl_u_info);
			userInfoLayout.setVisibility(View.VISIBLE);
			userInfoLayout.setOnClickListener(this);
			nameText = (TextView)this.findViewById(R.id.txt_name);
			telText = (TextView)this.findViewById(R.id.txt_tel);
			headImage = (CircleImageView)this.findViewById(R.id.iv_head);
			callLogList = (ListView)this.findViewById(R.id.lv_call_log_list);
			installLayout = (LinearLayout)this.findViewById(R.id.ll_isinstall);
			phoneLayout = (LinearLayout)this.findViewById(R.id.c_d_phone);
			smsLayout = (LinearLayout)this.findViewById(R.id.c_d_sms);
			msgLayout = (LinearLayout)this.findViewById(R.id.c_d_msg);
			phoneLayout.setOnClickListener(this);
			smsLayout.setOnClickListener(this);
			msgLayout.setOnClickListener(this);
			
			noInstallLayout = (LinearLayout)this.findViewById(R.id.ll_noinstall);
			noInstallPhoneLayout = (LinearLayout)this.findViewById(R.id.c_d_ni_phone);
			noInstallSmsLayout = (LinearLayout)this.findViewById(R.id.c_d_ni_sms);
			inviteLayout = (LinearLayout)this.findViewById(R.id.c_d_ni_invite);
			noInstallPhoneLayout.setOnClickListener(this);
			noInstallSmsLayout.setOnClickListener(this);
			inviteLayout.setOnClickListener(this);
			
			deleteImage = (ImageView) this.findViewById(R.id.iv_del_call_log);
			deleteImage.setOnClickListener(this);
			
			nameText.setText(contactName);
			telText.setText(telephone);
			// When the contact has no name, the number is shown in the name slot as well.
			if(StringUtils.isEmpty(nameText.getText().toString())){
				nameText.setText(telephone);
			}
			// Install status 1 for this number gets the synced head portrait and the installed
			// action row (call, SMS, chat). Any other value gets the default head and the row with
			// call, SMS and invite.
			if(InstallStatusUtils.getInstallStatus(
					InstallStatusUtils.getInstallUser(mContext), 
					callLog.getTelephone()) == 1){
				headImage.setTag(telephone);
				
				HeadPortrait hPortrait = new HeadPortrait(mContext, headImage, null,
						telephone);
				hPortrait.synchroPersonalCard();
				
				installLayout.setVisibility(View.VISIBLE);
			}
			else{
				headImage.setImageResource(R.drawable.n_default_head);
				noInstallLayout.setVisibility(View.VISIBLE);
			}
			deleteImage.setOnClickListener(this);
			callLogAdapter = new CallLogDetailAdapter(mContext);
			callLogList.setAdapter(callLogAdapter);
			if(list.isEmpty()) deleteImage.setVisibility(View.INVISIBLE);
			callLogAdapter.setData(list);
			// Long-press menus on this list come from CallLogContextMenuListener; the conference
			// list uses ConferenceContextMenuListener.
			this.registerForContextMenu(callLogList);
			callLogList.setOnCreateContextMenuListener(new CallLogContextMenuListener(this));
		}else{
			conferenceNameLayout = (LinearLayout)this.findViewById(R.id.ll_c_name);
			conferenceNameLayout.setOnClickListener(this);
			conferenceNameText = (TextView) this.findViewById(R.id.tv_c_name);
			conferenceNameText.setText(callLog.getName());
			conferencePhoneLayout = (LinearLayout) this.findViewById(R.id.ll_c_gphone);
			conferenceMsgLayout = (LinearLayout) this.findViewById(R.id.ll_c_gmsg);
			deleteConferenceImage = (ImageView) this.findViewById(R.id.iv_del_c_call_log);
			conferenceCallLogList = (ListView) this.findViewById(R.id.lv_call_c_log_list);
			conferencePhoneLayout.setOnClickListener(this);
			conferenceMsgLayout.setOnClickListener(this);
			// Both arrays must be set before initIconGrid runs, because the grid is sized from
			// memberNames.length; for example, "A,B" gives two columns.
			memberNames = callLog.getMembers().split(",");
			memberInfos = callLog.getMemberInfos().split(",");
			conferenceLayout.setVisibility(View.VISIBLE);
			initIconGrid();
			deleteConferenceImage.setOnClickListener(this);
			callLogAdapter = new CallLogDetailAdapter(mContext);
			conferenceCallLogList.setAdapter(callLogAdapter);
			if(list.isEmpty()) deleteConferenceImage.setVisibility(View.INVISIBLE);
			callLogAdapter.setData(list);
			this.registerForContextMenu(conferenceCallLogList);
			conferenceCallLogList.setOnCreateContextMenuListener(new ConferenceContextMenuListener(this));
		}
		setOnTitleClickListener(this);
	}

	@Override
	public void registerReceivers() {
	}

	@Override
	public void unregisterReceivers() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvents() {
	}
	
	/**
	 * Group chat name built in the ll_c_gmsg case. It is reset at the start of each such click so
	 * names don't pile up across clicks.
	 */
	String chatName = "";
	@Override
	public void onClickEvent(View v) {
		Record record;
		switch (v.getId()) {
		// Opens the contact card. The install status string must parse as an int, or parseInt
		// throws.
		case R.id.rl_u_info:
			record = new Record();
			record.setPhoneNum(callLog.getTelephone());
			record.setName(callLog.getName());
			record.setInstall(Integer.parseInt(callLog.getInstallStatus()));
			Intent intent = new Intent(mContext, CardShowActivity.class);
			intent.putExtra("compayContact", record);
			intent.putExtra("cardType", "common");
			startActivity(intent);
			break;
		// Both delete icons open the same confirm dialog. OK clears the records for the number;
		// cancel only closes the dialog.
		case R.id.iv_del_call_log:
		case R.id.iv_del_c_call_log:
			
			dialog = DialogFactory.createConfirmDialog(mContext,
					"提示", "确定删除所有通话记录吗？", "确定", "取消",
					new CallLogClearListener(this), new CallLogCancelListener(this));
			break;
		case R.id.c_d_phone:
		case R.id.c_d_ni_phone:
			//直接拨打电话
			Intent telIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone));  
	        startActivity(telIntent);  
			break;
		case R.id.c_d_sms:
		case R.id.c_d_ni_sms:
			//发送短信
			ShareUtils.sendSMS(Uri.parse("smsto://" + telephone), mContext);
			break;
		case R.id.c_d_msg:
			//发送即时消息
			startChat(contactName, telephone);
			break;
		case R.id.c_d_ni_invite:
			//发送邀请vxin的短信
			ShareUtils.shareAppBySMS(Uri.parse("smsto://" + telephone), mContext);
			break;
		// The name at open time is handed to the confirm listener so it can report an unchanged
		// name instead of writing it.
		case R.id.ll_c_name:
			String cName = callLog.getName();
			dialog = DialogFactory.createConfirmInputDialog(mContext, 
					nameEditText, "会议名称", cName, "确定", "取消", 
					new ConferenceNameConfirmListener(this, cName), new ConferenceNameCancelListener(this));
			break;
		case R.id.ll_c_gphone:
			List<Record> recordList = new ArrayList<Record>();
			Record rec;
			// Each entry splits into name, install flag and phone; for example, "A_1_123" gives
			// name A, install 1 and phone 123. An entry with fewer than three parts or a
			// non-numeric flag throws here.
			for(int i = 0; i < memberInfos.length; i++){
				String[] infos = memberInfos[i].split("_");
				rec = new Record();
				rec.setName(infos[0]);
				rec.setInstall(Integer.parseInt(infos[1]));
				rec.setPhoneNum(infos[2]);
				recordList.add(rec);
			}
			Intent it = new Intent(mContext, ConferenceCallActivity.class);
			it.putExtra("selContacts", (Serializable)recordList);
			it.putExtra("name", callLog.getName());
			it.putExtra("tel", callLog.getTelephone());
			startActivity(it);
			// The detail screen closes once the conference call screen has been started.
			finish();
			break;
		case R.id.ll_c_gmsg:
			chatName = "";
			List<Record> crecordList = new ArrayList<Record>();
			for(int i = 0; i < memberInfos.length; i++){
				String[] infos = memberInfos[i].split("_");
				Record rd = new Record();
				rd.setName(infos[0]);
				rd.setInstall(Integer.parseInt(infos[1]));
				rd.setPhoneNum(infos[2]);
				crecordList.add(rd);
				// After two members this holds "A,B,", and the user's name is appended after the
				// loop.
				chatName += rd.getName() + ",";
			}
			// The current user is added last, with install 1.
			record = new Record();
			record.setName(AppConfig.getUserName(mContext));
			record.setInstall(1);
			record.setPhoneNum(AppConfig.getMobile(mContext));
			crecordList.add(record);
			chatName += record.getName();
			// The chat name is kept to its first 10 characters; for example, "Alice,Bob,Carol"
			// becomes "Alice,Bob,".
			chatName = chatName.toString().length() > 10? chatName.substring(0, 10) : chatName;
			SessionCreateCallback callback = new SessionCreateCallback(this);
			// The group is created with every member plus the current user, and
			// SessionCreateCallback receives the result.
			GroupContactManager.getInstance().addGroup(mContext, chatName, "", crecordList, null, callback);
			break;
		}
	}
}
