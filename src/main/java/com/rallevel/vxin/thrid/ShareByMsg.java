/*
 * Shows a chat screen inside a sliding-menu activity, set up from the launching intent. onCreate
 * registers two broadcast receivers and builds the message, database and name-lookup helpers. It
 * then reads the session, group, contact and resend extras, queues ShareByMsgTask on the thread
 * pool and attaches the secondary sliding menu. refreshMembers fills the action bar title and
 * subtitle from the contact name, the group's stored contacts or the members picked in
 * AddMemberBaseActivity, using a cached online status or an asynchronous status query. Closing the
 * menu creates or refreshes the ChatFragment, and onDestroy unregisters the receivers and nulls
 * context, which turns the fragment helpers into no-ops.
 */
package com.rallevel.vxin.thrid;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.clock.dudu.zsyw.R;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.message.session.ContactNameResolver;
import com.rallevel.vxin.message.ui.ChatFragment;
import com.rallevel.vxin.message.ui.GroupSettingFragment;
import com.rallevel.vxin.message.ui.SlidingBaseActivity;
import com.rallevel.vxin.utils.ACache;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.bizapi.TokenUtil;
import com.rallevel.vxin.utils.executorservice.ThreadPoolManager;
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
import java.util.Iterator;
import java.util.List;

public class ShareByMsg extends SlidingBaseActivity implements View.OnClickListener, SlidingMenu.OnClosedListener {
	public int resendType = -1;
	public ArrayList resendMsgList = new ArrayList();
	/**
	 * Keyed by integer slot; onClosed stores the chat fragment under key 0.
	 */
	HashMap fragmentMap = null;
	/**
	 * Set to this in onCreate and back to null in onDestroy; showFragment, showRightMenuFragment
	 * and setupSlidingMenu check it, so they do nothing once the activity is destroyed.
	 */
	Context context;
	protected ArrayList messages;
	protected ArrayList cachedMessages = new ArrayList();
	MsgController msgController;
	String contactName = "";
	String contactTitle = "";
	String mobile = "";
	String currentPhone;
	String sessionId = "";
	MsgDbDao msgDbDao;
	ArrayList memberList;
	ArrayList<ContactModel> contacts;
	List dataList;
	List recipients;
	ArrayList<Record> selectedContacts;

	GroupSettingFragment messageFragment;
	ChatFragment chatFragment;
	int noReadFlag;
	int sessionType;
	String groupId;
	String detailId;
	private MsgDetailsHandler msgDetailsHandler;
	private CloseActivityReceiver closeActivityReceiver;
	private GroupNameReceiver groupNameReceiver;
	private long receiverTime;

	/**
	 * Builds the action bar title and subtitle. With data null it labels the current session, then
	 * any members in the shared AddMemberBaseActivity.selectedMembers map, and empties that map
	 * afterwards. With a non-empty data list it shows contactName over the list's phone numbers,
	 * and an empty list changes nothing.
	 */
	void refreshMembers(List data, boolean isAddMember) {
		if (data == null) {
			if (!TextUtils.isEmpty(contactName)) {
				actionBar.setTitle(contactName);
				// Session type 1, or a null groupId, leaves the subtitle untouched here.
				if (sessionType != 1 && groupId != null) {

					List cons = msgDbDao.getContactBySessionId(groupId + "");

					// Type 0 with at least one stored contact is shown as a single chat with the
					// first contact's status. Any other type, or type 0 with no contacts, gets the
					// contacts' numbers joined by commas, which is an empty subtitle when none are
					// stored.
					if (sessionType == 0 && cons.size() > 0) {
						currentPhone = ((ContactModel) cons.get(0)).getPhoneNum();

						// Status is read from the ACache entry keyed Online plus the phone number.
						// A cached 1 shows online and any other non-empty value shows offline. An
						// empty entry starts a network query whose ChatStatusCallback sets the
						// subtitle later, or shows offline at once when there is no connection.
						String status = cache.getAsString("Online" + currentPhone);
						if (!TextUtils.isEmpty(status)) {
							if (status.equals("1")) {
								actionBar.setSubtitle("在线");
							} else {
								actionBar.setSubtitle("离线");
							}
						} else {
							if (NetWorkUtil.isConnected(context)) {
								msgController.getContactOnlineStatus(context, currentPhone, new ChatStatusCallback(this));
							} else {
								actionBar.setSubtitle("离线");
							}
						}
					} else {
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < cons.size(); i++) {
							// The last number gets no trailing comma, so three contacts a, b and c
							// give a,b,c.
							if (i == cons.size() - 1) {
								sb.append(((ContactModel) cons.get(i)).getPhoneNum());
							} else {
								sb.append(((ContactModel) cons.get(i)).getPhoneNum() + ",");
							}
						}
						actionBar.setSubtitle(sb.toString());
					}
				}

			} else {
				// Without a contact name the title falls back to contactTitle, and for type 0 that
				// title also serves as the phone number whose status is shown.
				actionBar.setTitle(contactTitle);
				if (sessionType == 0) {
					currentPhone = contactTitle;
					String status = cache.getAsString("Online" + currentPhone);
					if (!TextUtils.isEmpty(status)) {
						if (status.equals("1")) {
							actionBar.setSubtitle("在线");
						} else {
							actionBar.setSubtitle("离线");
						}
					} else {
						if (NetWorkUtil.isConnected(context)) {

							msgController.getContactOnlineStatus(context, currentPhone, new ChatStatusCallback(this));

						} else {
							actionBar.setSubtitle("离线");
						}
					}
				}
			}

			// The two tests together mean exactly one selected member.
			if (AddMemberBaseActivity.selectedMembers.size() != 0 && AddMemberBaseActivity.selectedMembers.size() <= 1) {
				Iterator iterable = AddMemberBaseActivity.selectedMembers.values().iterator();

				while (iterable.hasNext()) {
					Record m = (Record) iterable.next();
					contactName = m.getName();
					// The name is resolved in order: the Record's own name, then the message
					// database, then ContactNameResolver, and finally the bare number.
					if (contactName == null) {
						contactName = msgDbDao.getNameForNumber(m.getPhoneNum());
						if (contactName != null) {
							actionBar.setTitle(contactName);
						} else {
							contactName = contactNameResolver.getContactName(m.getPhoneNum());
							if (contactName != null) {
								actionBar.setTitle(contactName);
							} else {
								// The number from getPhoneNum() is used as the title. It is also stored
								// with setName(), so later reads of getName() on this Record are no
								// longer null.
								actionBar.setTitle(m.getPhoneNum());
								m.setName(m.getPhoneNum());
							}
						}
					} else {
						actionBar.setTitle(contactName);
					}
					// Taken from the last member iterated, which with exactly one member is that
					// member; the status lookup below uses it.
					currentPhone = m.getPhoneNum();
				}
				String status = cache.getAsString("Online" + currentPhone);
				if (!TextUtils.isEmpty(status)) {
					if (status.equals("1")) {
						actionBar.setSubtitle("在线");
					} else {
						actionBar.setSubtitle("离线");
					}
				} else {
					if (NetWorkUtil.isConnected(context)) {

						msgController.getContactOnlineStatus(context, currentPhone, new ChatStatusCallback(this));

					} else {
						actionBar.setSubtitle("离线");
					}
				}

			} else if (AddMemberBaseActivity.selectedMembers.size() > 1) {
				StringBuffer buffer = new StringBuffer();
				StringBuffer phoneBuffer = new StringBuffer();
				// Names and numbers each get a trailing comma that is cut off below. For example,
				// a member named Ann with 111 and an unnamed, unresolved 222 give the title
				// Ann,222 and the subtitle 111,222, and the second Record is renamed 222.
				for (Record m : (Collection<Record>) AddMemberBaseActivity.selectedMembers.values()) {
					if (m.getName() == null) {
						String displayName = contactNameResolver.getContactName(m.getPhoneNum());
						if (displayName != null) {
							buffer.append(displayName + ",");
							phoneBuffer.append(m.getPhoneNum() + ",");
						} else {
							buffer.append(m.getPhoneNum() + ",");
							phoneBuffer.append(m.getPhoneNum() + ",");
							m.setName(m.getPhoneNum());
						}
					} else {
						buffer.append(m.getName() + ",");
						phoneBuffer.append(m.getPhoneNum() + ",");
					}
				}
				// Dropping the last character removes the trailing comma; the map has more than
				// one entry here, so neither buffer is empty when trimmed.
				contactName = buffer.toString().substring(0, buffer.length() - 1);
				actionBar.setTitle(contactName);
				actionBar.setSubtitle(phoneBuffer.toString().substring(0, phoneBuffer.length() - 1));
			}
			// Emptying the map means a later call with null data sees no selection and shows only
			// the session labels.
			AddMemberBaseActivity.selectedMembers.clear();
		} else {
			if (data.size() > 0) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < data.size(); i++) {
					if (i == data.size() - 1) {
						sb.append(((Record) data.get(i)).getPhoneNum());
					} else {
						sb.append(((Record) data.get(i)).getPhoneNum() + ",");
					}
				}
				actionBar.setTitle(contactName);
				actionBar.setSubtitle(sb.toString());
			}
		}
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void onClosed() {
		// Runs each time the sliding menu closes. An existing chat fragment is refreshed with the
		// current messages and session fields; otherwise one is built, kept in fragmentMap under
		// key 0 and shown.
		if (chatFragment != null) {
			chatFragment.refreshChat(messages, contacts, groupId, msgDbDao, sessionId, sessionType, 1);
		} else {
			chatFragment = new ChatFragment(context, messages, contacts, groupId, msgDbDao, sessionId, sessionType,
					contactName, noReadFlag, contactTitle);
			fragmentMap.put(0, chatFragment);
			showFragment(chatFragment);
		}
	}

	final void showFragment(Fragment fragment) {
		if (context != null) {
			// Any exception from building or committing the transaction is swallowed, which leaves
			// the current fragment in place.
			try {
				getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
			} catch (Exception e) {
			}
		}
	}

	final void showRightMenuFragment(Fragment fragment) {
		if (context != null) {
			try {
				getSupportFragmentManager().beginTransaction().replace(R.id.right_menu_container, fragment).commit();
			} catch (Exception e) {
			}
		}
	}

	private void setupSlidingMenu() {

		// Uses the base activity's slidingMenu: it sets the right-hand menu layout, attaches the
		// menu around the activity content and installs MenuOpenedListener.
		if (context != null) {
			/** 设置右边（二级）侧滑菜单 **/
			slidingMenu.setSecondaryMenu(R.layout.activity_right_menu);
			slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
			slidingMenu.setOnOpenedListener(new MenuOpenedListener(this));
		}
	}

	private void startBackgroundTask() {
		// Runs ShareByMsgTask on the shared thread pool; onCreate calls this after every intent
		// field has been read, so the task sees them set.
		ThreadPoolManager.getInstance().addTask(new ShareByMsgTask(this));
	}

	public void loadChatMessages(String sessionId, int pageNum, boolean isResend) {
		// The session id is used as the group id for the query, shadowing the groupId field.
		String groupId = sessionId;
		int endIndex = 20;// 默认加载20条，有detailId时计算结束索引
		// With a detailId, the end index comes from the database so the loaded range reaches that
		// message; otherwise rows 0 to 20 are requested.
		if (detailId != null && !"".equals(detailId)) {
			endIndex = MsgDbDao.getInstance().getSearchEndIndex(groupId + "", detailId);
		}
		// Results arrive asynchronously in ChatMsgCallback, which receives the page number, the
		// resend flag and the session id.
		msgDetailsHandler.getChatMsgByGroupId(groupId, 0, endIndex, new ChatMsgCallback(this, pageNum, isResend, sessionId));
	}

	public void initSlidingMenu() {
		closeActivityReceiver = new CloseActivityReceiver(this);
		IntentFilter closeIntentFilter = new IntentFilter();
		// Both filters use priority 1000, which places these receivers ahead of lower-priority
		// ones for ordered broadcasts; onDestroy unregisters both.
		closeIntentFilter.setPriority(1000);
		closeIntentFilter.addAction("closeActivityFlag");
		registerReceiver(closeActivityReceiver, closeIntentFilter);

		groupNameReceiver = new GroupNameReceiver(this);
		IntentFilter groupIntentFilter = new IntentFilter();
		groupIntentFilter.setPriority(1000);
		groupIntentFilter.addAction("com.callarix.chinamobile.contactscw.GROUPNAME_CHANGE");
		groupIntentFilter.addAction("com.callarix.chinamobile.contactscw.GROUPNAME_DEL");
		registerReceiver(groupNameReceiver, groupIntentFilter);

	}

	@Override
	@SuppressLint("UseSparseArrays")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		initSlidingMenu();
		context = this;
		cache = ACache.get(this);
		msgController = new MsgController(context);
		msgDetailsHandler = new MsgDetailsHandler(context);
		msgDbDao = MsgDbDao.getInstance();
		chatHandler = new MsgChatHandler(context);
		contactNameResolver = new ContactNameResolver(this);
		setContentView(R.layout.activity_message_layout);
		actionBar = getActionBar();
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(520);
		Intent intent = getIntent();
		contactName = intent.getStringExtra("contactName");
		sessionId = intent.getStringExtra("sessionId");
		groupId = intent.getStringExtra("groupId");
		// Absent extras give -1 for receiverTime and isNoRead.
		receiverTime = intent.getLongExtra("receiverTime", -1);
		// Missing extras leave -1 here. No sessionType branch in refreshMembers tests -1.
		sessionType = intent.getIntExtra("sessionType", -1);
		Log.d("ChatDebug", "groupId = " + groupId);
		noReadFlag = intent.getIntExtra("isNoRead", -1);
		mobile = AppConfig.getMobile(context);

		resendType = getIntent().getIntExtra("resend_type", -1);
		// getSerializableExtra returns null when the extra is absent, so resendMsgList can be null
		// despite its initializer.
		resendMsgList = (ArrayList) getIntent().getSerializableExtra("resend_MsgModelList");
		detailId = getIntent().getStringExtra("detailId");

		// Lists that already exist are kept; a new one is created only when the field is null.
		if (messages == null) {
			messages = new ArrayList();
		}
		if (cachedMessages == null) {
			cachedMessages = new ArrayList();
		}
		startBackgroundTask();
		setupSlidingMenu();
	}

	ActionBar actionBar;
	ContactNameResolver contactNameResolver;
	MsgChatHandler chatHandler;
	public ACache cache;

	/**
	 * Both handlers are created as field initializers during construction, before onCreate runs,
	 * each holding a reference to this activity.
	 */
	Handler messageHandler = new ShareMsgHandler(this);

	Handler groupNameHandler = new ShareViewHandler(this);

	@Override
	protected void onDestroy() {
		// Nulling context first turns showFragment, showRightMenuFragment and setupSlidingMenu
		// into no-ops for any late callbacks.
		context = null;
		// Each receiver is unregistered and then nulled, so the null checks prevent a second
		// unregister.
		if (closeActivityReceiver != null) {
			unregisterReceiver(closeActivityReceiver);
			closeActivityReceiver = null;
		}
		if (groupNameReceiver != null) {
			unregisterReceiver(groupNameReceiver);
			groupNameReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes whichever sliding menu is open and only
		// finishes when none is showing. Returning true stops default back handling from also
		// running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (slidingMenu.getSecondaryMenu().isShown()) { // 如果次菜单显示，则关闭次菜单
				slidingMenu.showContent();
			} else if (slidingMenu.getMenu().isShown()) { // 如果菜单显示，则关闭菜单
				slidingMenu.showContent();
			} else { // 都没显示
				finish();// back退出
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checks for an expired token every time the screen returns to the foreground.
		TokenUtil.getInstance(this).checkTokenExpired();
	}

}
