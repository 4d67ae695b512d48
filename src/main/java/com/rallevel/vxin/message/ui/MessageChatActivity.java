/*
 * Runs one chat screen: onCreate reads the session from Intent extras and registers two broadcast
 * receivers. If a group id names a session that no longer exists it finishes; otherwise it builds
 * the title bar, starts LoadContactsTask on a background thread and attaches a sliding menu.
 * openSession fills the shared member list sessionMessages, shows it in GroupSettingFragment in
 * the right menu and loads the history through MsgDetailsHandler. ChatFragment is created or
 * refreshed in onClosed, and both fragments receive the same sessionMessages list. The title shows
 * names, numbers and an online or offline suffix taken from ACache or from MsgController, and the
 * proximity sensor switches the AudioManager mode while the screen is resumed.
 */
package com.rallevel.vxin.message.ui;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.message.session.ContactNameResolver;
import com.rallevel.vxin.message.task.SessionLoadTask;
import com.rallevel.vxin.utils.ACache;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtils;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.bizapi.TokenUtil;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;
import com.rallevel.vxin.utils.network.NetWorkUtil;
import com.callarix.message.api.MsgChatHandler;
import com.callarix.message.api.MsgController;
import com.callarix.message.api.MsgDetailsHandler;
import com.callarix.message.bean.ContactModel;
import com.callarix.message.dao.MsgDbDao;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/*
 * 消息聊天界面
 */
public class MessageChatActivity extends SlidingBaseActivity
		implements View.OnClickListener,SensorEventListener,SlidingMenu.OnClosedListener {
	/**
	 * Chat key used for the session-exists check, notification cancelling and marking messages
	 * read, and the id passed to loadChatMessages from openSession.
	 */
	String groupId;
	/**
	 * Read from the "sessionType" extra, -1 when absent. Value 0 shows the call button and enables
	 * the online-status suffix; in refreshTitle(String, String, int) chatType 1 means the member
	 * list is used.
	 */
	int sessionType;
	MsgDbDao msgDao;
	ContactNameResolver contactNameResolver;
    private AudioManager audioManager;
	private SensorManager sensorManager;
	private Sensor proximitySensor;

	MsgChatHandler chatHandler;
	private MsgDetailsHandler detailsHandler;
	private LinearLayout backLayout, rightMenuLayout;
	private LinearLayout rightMenuLayout2;
	private TextView backTextView;
	private String backTitle;
	/**
	 * 标题Textview
	 */
	TextView titleView;
	private ChatCloseReceiver closeReceiver;
	private GroupChangeReceiver groupNameReceiver;
	Context context;
	GroupSettingFragment chatListFragment;
	ChatFragment rightFragment;
	/**
	 * Both come from the "resend_type" and "resend_MsgModelList" extras; resendType stays -1 and
	 * the list becomes whatever getSerializableExtra returns when they are absent.
	 */
	public int resendType = -1;
	public ArrayList resendMsgList = new ArrayList();

	/**
	 * Keys in use: 0 holds the ChatFragment and 2 the GroupSettingFragment.
	 */
	HashMap fragments = new HashMap();
	protected ArrayList messages = new ArrayList();
	protected ArrayList pendingMessages = new ArrayList();
	String contactName = "";
	String contactAddress = "";
	String mobile = "";

	public ACache cache;
	
	String sessionId = "";
	ArrayList<ContactModel> pendingList = new ArrayList<ContactModel>();
	/**
	 * Member Records filled by openSession and handed to both fragments; refreshTitle casts it to
	 * List<Record>, so it must only hold Records.
	 */
	ArrayList sessionMessages = new ArrayList();
	int isNoRead;
	public long lastMsgTime = 0;
	Handler refreshHandler = new ChatMessageHandler3(this);
	Handler sendHandler = new ChatMessageHandler(this);
	public String phoneNum;
	String detailId;
	private long receiverTime;
	MsgController msgController;

	/**
	 * Order matters: receivers are registered before the layout exists, and the sliding menu's
	 * secondary menu is only attached once views, title and the background load are set up. When
	 * the group's session is missing, no views are built.
	 */
	@SuppressLint("UseSparseArrays")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSlidingMenu();
		this.context = this;
		audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);  
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		proximitySensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		cache = ACache.get(this);
        msgController = new MsgController(context);
		detailsHandler = new MsgDetailsHandler(this);
		msgDao = MsgDbDao.getInstance();
		chatHandler = new MsgChatHandler(this);
		contactNameResolver = new ContactNameResolver(this);
		setContentView(R.layout.activity_message_layout);
		backTitle = getIntent().getStringExtra("back_title");
		applyStatusBarTint(this);
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(520);
		Intent i = getIntent();
		// 获取联系人名称
		contactName = i.getStringExtra("contactName");
		// 获取sessionId
		sessionId = i.getStringExtra("sessionId");
		groupId = i.getStringExtra("groupId");
		contactAddress = getIntent().getStringExtra("contactAddress");
		receiverTime = getIntent().getLongExtra("receiverTime",-1);
		// 获取sessionType.
		sessionType = i.getIntExtra("sessionType", -1);
		Log.d("Vinice", "groupId = " + groupId);
		isNoRead = i.getIntExtra("isNoRead", -1);

		mobile = AppConfig.getMobile(MessageChatActivity.this);

		resendType = i.getIntExtra("resend_type", -1);
		resendMsgList = (ArrayList) i.getSerializableExtra("resend_MsgModelList");
		detailId = i.getStringExtra("detailId");

		// The field initializers already create both lists, so these checks only matter if they
		// were nulled earlier.
		if(pendingMessages == null)
			pendingMessages = new ArrayList();
		if(messages == null)
			messages = new ArrayList();
		// A non-empty groupId with no stored session means the chat was deleted, so the screen
		// closes instead of opening.
		if(!StringUtils.isEmpty(groupId) && MsgDbDao.getInstance().getSessionByGroupID(groupId) == null){
			ToastUtils.show(context, "会话已不存在");
			finish();
		}else{
			initViews();
			initTitle();
			loadInBackground();
			initSlidingMenu2();
		}
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		rightMenuLayout = (LinearLayout) findViewById(R.id.ll_right_image_menu);
		rightMenuLayout2 = (LinearLayout) findViewById(R.id.ll_right_image_menu2);

		// INVISIBLE rather than GONE keeps the button's space in the title bar for sessions other
		// than type 0.
		rightMenuLayout2.setVisibility((sessionType==0?LinearLayout.VISIBLE:LinearLayout.INVISIBLE));
		titleView = (TextView) findViewById(R.id.tv_title);
		backTextView = ((TextView) findViewById(R.id.tv_back));
		backTextView.setText(
				TextUtils.isEmpty(backTitle) ? "返回" : backTitle);
		backLayout.setOnClickListener(new BackClickListener(MessageChatActivity.this));
		rightMenuLayout.setOnClickListener(new MenuToggleListener(MessageChatActivity.this));
		rightMenuLayout2.setOnClickListener(new CallClickListener(MessageChatActivity.this));

	}

	@SuppressLint("NewApi")
	private void initTitle() {
		// contactName wins over contactAddress; when both are empty the title keeps the layout's
		// text.
		if (!TextUtils.isEmpty(contactName)) {
			titleView.setText(contactName);
		} else if (!TextUtils.isEmpty(contactAddress)) {
			titleView.setText(contactAddress);
		}
	}

	private void initSlidingMenu2() {
		// context is nulled in onDestroy, so this guard skips menu setup on a destroyed activity.
		if (context != null) {
			slidingMenu.setSecondaryMenu(R.layout.activity_right_menu);
			slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
			slidingMenu.setOnOpenedListener(new SlidingMenuOpenListener(MessageChatActivity.this));
		}
	}

	/**
	 * 显示fragment
	 * 
	 * @param fragment
	 *            fragment
	 * 
	 */
	final void showFragment(Fragment fragment) {
		// Any exception thrown while committing the transaction is swallowed, and the fragment is
		// then simply not shown.
		if (context != null) {
			try {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fragment_container, fragment).commit();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Registers the close and group-change receivers with priority 1000; both are unregistered in
	 * onDestroy, which also runs when onCreate finishes early.
	 */
	public void initSlidingMenu() {
		closeReceiver = new ChatCloseReceiver(MessageChatActivity.this);
		IntentFilter intentCloseFilter = new IntentFilter();
		intentCloseFilter.setPriority(1000);
		intentCloseFilter.addAction("closeActivityFlag");
		registerReceiver(closeReceiver, intentCloseFilter);

		groupNameReceiver = new GroupChangeReceiver(MessageChatActivity.this);
		IntentFilter intentFilterGroupName = new IntentFilter();
		intentFilterGroupName.setPriority(1000);
		intentFilterGroupName
				.addAction("com.callarix.chinamobile.contactscw.GROUPNAME_CHANGE");
		intentFilterGroupName
				.addAction("com.callarix.chinamobile.contactscw.GROUPNAME_DEL");
		registerReceiver(groupNameReceiver, intentFilterGroupName);
	}

	/**
	 * 显示sliding fragment
	 * 
	 * @param fragment
	 *            fragment
	 */
	final void showRightFragment(Fragment fragment) {
		if (context != null) {
			try {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.right_menu_container, fragment).commit();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 初始化界面的数据
	 */
	private void loadInBackground() {
		// Plain thread, not tied to the lifecycle; the task holds a reference to this activity.
		new Thread(new LoadContactsTask(MessageChatActivity.this)).start();
	}

	/*
	 * 加载该会话的聊天记录
	 */
	public void loadChatMessages(String sessionId, int sessionType, boolean toJoin) {
		
		// By default the 20 newest messages are requested; with a detailId the count comes from
		// getSearchEndIndex for that detail instead.
		int msgSum = 20;
		if (detailId != null && !"".equals(detailId)) {
			msgSum = MsgDbDao.getInstance().getSearchEndIndex(""+sessionId, detailId);
		}
		// Reads from offset 0; the callback receives the type, the join flag and the id so it can
		// apply the result to this screen.
		detailsHandler.getChatMsgByGroupId(sessionId, 0, msgSum, new ChatHistoryCallback(MessageChatActivity.this,sessionType,toJoin,sessionId));
	}

	/**
	 * The title is refreshed from the new member list before groupId, sessionId and sessionType
	 * are replaced, and the static resolver cache is cleared before names are looked up again.
	 */
	public void openSession(String groupId2,String sessionId2,int sessionType2) {
		List<Record> gml= GroupContactManager.getInstance().getGroupMemberList(context, sessionId2);
		refreshTitle(gml,true);
		ContactNameResolver.cachedContacts.clear();

		groupId = groupId2;
		sessionId = sessionId2;
		sessionType = sessionType2;

		sessionMessages.clear();
		sessionMessages.addAll(gml);
		Log.d("Vinice", "p3 size = " + sessionMessages.size() + " sessionId = " + sessionId);

		// The settings fragment is created once and registered under key 2; later calls only
		// refresh its data.
		if (chatListFragment != null) {
			chatListFragment.refreshData(sessionMessages, sessionId, sessionType, groupId);
		} else {
			chatListFragment = new GroupSettingFragment(sessionMessages,sessionId, sessionType, groupId);
			fragments.put(2, chatListFragment);

			showRightFragment(chatListFragment);
		}

		// History is loaded by the new groupId with type 0 and toJoin false, whatever sessionType2
		// was.
		loadChatMessages(groupId, 0, false);
	}

	/**
	 * After the members changed (added, removed, group created): the title again, from the group's
	 * members or, for a one-to-one chat, from the stored contacts.
	 */
	void refreshTitle(String chatId, String sessionId, int chatType) {
		// Example: chatType 1 passes sessionMessages, taking the member-list branch; any other
		// type passes null and goes through the stored-contact and selected-member paths.
		refreshTitle(chatType == 1 ? (List<Record>) sessionMessages : null, true);
	}

	void refreshTitle(List<Record> gml,boolean showCurrent) {
		// A null list means the title is rebuilt from contactName or contactAddress, then possibly
		// overridden by members picked in AddMemberBaseActivity.
		if(gml == null){
			if(!TextUtils.isEmpty(contactName)){
				titleView.setText(contactName);
				if(sessionType != 1 && groupId != null)
				{
					// With sessionType 0 and at least one stored contact, the first contact's
					// number drives the online suffix; otherwise all numbers are listed.
					List<ContactModel> gml2 = msgDao.getContactBySessionId(""+groupId);
					if(sessionType == 0&&gml2.size()>0){
						phoneNum = gml2.get(0).getPhoneNum();
						// Cache key is "Online" plus the number; "1" gives the online suffix, any
						// other non-empty value offline. With no cached value a network query is
						// made, or offline is shown when not connected.
						String onlineStatus =  cache.getAsString("Online"+phoneNum);
						if(!TextUtils.isEmpty(onlineStatus)){
							if(onlineStatus.equals("1")){
								titleView.setText(contactName + "(在线)");
							}else {
								titleView.setText(contactName + "(离线)");
							}
						}else if(NetWorkUtil.isConnected(context)){
							// The title set just above stays until OnlineStatusCallback reports
							// back.
							msgController.getContactOnlineStatus(context, phoneNum, new OnlineStatusCallback(MessageChatActivity.this));
						}else{
							titleView.setText(contactName + "(离线)");
						}
					}else{
						// Example: contacts with numbers A and B give the title "Name(A,B)"; the
						// last number gets no trailing comma.
						StringBuffer mm = new StringBuffer();

						for (int i = 0; i < gml2.size(); i++) {
							if(i == gml2.size()-1){
								mm.append(gml2.get(i).getPhoneNum());
							}else{
								mm.append(gml2.get(i).getPhoneNum()+",");
							}
						}
						titleView.setText(contactName+"("+mm.toString()+")");
					}
				}
			}else{
				// Without a name the address is the title, and for sessionType 0 it is also the
				// number checked for online status.
				titleView.setText(contactAddress);
				if(sessionType == 0){
					phoneNum = contactAddress;
					String onlineStatus =  cache.getAsString("Online"+phoneNum);
					if(!TextUtils.isEmpty(onlineStatus)){
						if(onlineStatus.equals("1")){
							titleView.setText(contactAddress + "(在线)");
						}else {
							titleView.setText(contactAddress + "(离线)");
						}
					}else if(NetWorkUtil.isConnected(context)){
						msgController.getContactOnlineStatus(context, phoneNum, new OnlineStatusCallback(MessageChatActivity.this));
					}else{
						titleView.setText(contactAddress + "(离线)");
					}
				}
			}
			// This branch handles exactly one picked member. The name is taken from getName, then
			// msgDao, then contactNameResolver, and finally the raw getPhoneNum value, which is also
			// stored back with setName.
			if(AddMemberBaseActivity.selectedMembers.size() != 0 && AddMemberBaseActivity.selectedMembers.size() <= 1){
				// Holds the last visited member's number; with exactly one selected member that is
				// the only one.
				String mdd = null;
				for (Record record : (Collection<Record>) AddMemberBaseActivity.selectedMembers.values()) {
					contactName = record.getName();
					if(TextUtils.isEmpty(contactName)){
						contactName = msgDao.getNameForNumber(record.getPhoneNum());
						if(!TextUtils.isEmpty(contactName)){
							titleView.setText(contactName);
						}else{
							contactName = contactNameResolver.getContactName(record.getPhoneNum());
							if(!TextUtils.isEmpty(contactName)){	
								titleView.setText(contactName);
							}else{
								titleView.setText(record.getPhoneNum());
								record.setName(record.getPhoneNum());
							}
						 }
					}else{
						titleView.setText(contactName);
					}
					mdd = record.getPhoneNum();
				}
				// selectedMembers is a static map shared with the member picker; clearing it stops
				// a later refresh from applying the same selection again.
				AddMemberBaseActivity.selectedMembers.clear();
				
				phoneNum = mdd;
				String onlineStatus =  cache.getAsString("Online"+phoneNum);
				if(!TextUtils.isEmpty(onlineStatus)){
					if(onlineStatus.equals("1")){
						titleView.setText(contactName + "(在线)");
					}else {
						titleView.setText(contactName + "(离线)");
					}
				}else if(NetWorkUtil.isConnected(context)){
					msgController.getContactOnlineStatus(context, phoneNum, new OnlineStatusCallback(MessageChatActivity.this));
				}else{
					titleView.setText(contactName + "(离线)");
				}
				
				return;
			}else if (AddMemberBaseActivity.selectedMembers.size() > 1){
					//contactName,contactNumber
					StringBuffer mm = new StringBuffer();
					// This local shadows the contactName field, which is why the result is written
					// to this.contactName.
					StringBuffer contactName = new StringBuffer();
					for (Record mdd : (Collection<Record>) AddMemberBaseActivity.selectedMembers.values()) {
						// Only a null name triggers a lookup; an empty name is appended as it is.
						if(mdd.getName() == null){
							String contactNameStr = contactNameResolver.getContactName(mdd.getPhoneNum());
							if(contactNameStr != null){
								
								contactName.append(contactNameStr+",");
								mm.append(mdd.getPhoneNum()+",");
							}else{
								contactName.append(mdd.getPhoneNum()+",");
								mm.append(mdd.getPhoneNum()+",");
								mdd.setName(mdd.getPhoneNum());
							}
						}else {
							contactName.append(mdd.getName()+",");
							mm.append(mdd.getPhoneNum()+",");
						}
					}
					// Each entry ends with a comma, so the last character is cut. Example: members
					// named X and Y with numbers 1 and 2 give "X,Y" and the title "X,Y(1,2)".
					this.contactName = contactName.toString().substring(0,contactName.length()-1);
					titleView.setText(this.contactName+"("+mm.toString().substring(0,mm.length()-1)+")");
				return;
			}
		}else{
			// With a non-empty list the title becomes contactName; an empty list leaves the title
			// unchanged.
			if(gml.size() > 0){
				StringBuffer mm = new StringBuffer();

				for (int i = 0; i < gml.size(); i++) {
					if(i == gml.size()-1){
						mm.append(gml.get(i).getPhoneNum());
					}else{
						mm.append(gml.get(i).getPhoneNum()+",");
					}
				}
				titleView.setText(contactName);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back first closes whichever menu is open and only finishes when neither is shown; the
		// key is consumed in all three cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(slidingMenu.getSecondaryMenu().isShown()){
				slidingMenu.showContent();
			}else if( slidingMenu.getMenu().isShown()){
				slidingMenu.showContent();
			}else{
				finish();
			}

			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so the sensor only drives audio mode while the
		// screen is in front.
		sensorManager.unregisterListener(this);  
	}

	@Override
	protected void onDestroy() {
		// Nulling context first makes the guarded fragment and menu helpers do nothing after
		// destruction.
		context = null;
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
			closeReceiver = null;
		}
		if(groupNameReceiver != null){
			unregisterReceiver(groupNameReceiver);
			groupNameReceiver = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TokenUtil.getInstance(this).checkTokenExpired();
		sensorManager.registerListener(this, proximitySensor,
                SensorManager.SENSOR_DELAY_NORMAL);  
		// Only when the newest message belongs to this chat: the notification is cancelled, the
		// chat is marked read and SessionLoadTask runs on the shared thread pool.
		String currentMsgChatId = MsgDbDao.getInstance().getNewestMsgChatId();
		if(groupId != null && currentMsgChatId != null && groupId.equals(currentMsgChatId)){
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(520);
			MsgDbDao.getInstance().updateMessageReadStatus(groupId);
			new SessionLoadTask(context,groupId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
		            MsgDbDao.getInstance());
		}
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void onClosed() {
		// The first close creates ChatFragment with the session's data and shows it in
		// fragment_container; later closes refresh it with flag 1.
		if(rightFragment != null) 
			rightFragment.refreshChat(pendingMessages, sessionMessages, groupId, msgDao, sessionId, sessionType,1);
		else{
			rightFragment = new ChatFragment(context, pendingMessages, sessionMessages, groupId, msgDao, sessionId, sessionType,contactName,isNoRead,contactAddress);
			fragments.put(0, rightFragment);
			showFragment(rightFragment);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// A reading equal to the maximum range means nothing is near; the "sp_voice" preference
		// then picks in-call mode when true and normal mode when false (false by default). Any
		// closer reading forces in-call mode.
		if (event.values[0] == proximitySensor.getMaximumRange()) { 
			Log.i("Vinice", "Mode>>>正常模式");  
			boolean mode = SharedPreferencesUtil.getBoolean(context, "sp_voice", false);
			audioManager.setMode(mode?AudioManager.MODE_IN_CALL:AudioManager.MODE_NORMAL);
		} else {
			Log.i("Vinice", "Mode>>>听筒模式");  
			audioManager.setMode(AudioManager.MODE_IN_CALL); 
		}
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
}
