/*
 * Runs one phone conference screen. onCreate reads the chosen contacts, conference id and call-log
 * id from the Intent and builds selfParticipant from AppConfig; initViews then either creates a
 * new conference through ConferenceApi or joins the given one. The static members and callLog
 * lists are shared with ConferenceXmlParser, which updates member statuses and adds log lines
 * while it parses conference info, and with ConferenceHandler. refreshConferenceStatus polls the
 * server and posts message 300 or 301 to ConferenceHandler, which repaints or closes the screen.
 * Disconnect and hang-up rewrite the call-log row through CallLogDao and send the calllog update
 * broadcast.
 */
package com.rallevel.vxin.conference.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.base.BaseActivity2;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.conference.api.ConferenceApi;
import com.rallevel.vxin.conference.api.Participant;
import com.rallevel.vxin.contacts.calllog.CallLogDao;
import com.rallevel.vxin.sipcall.call.SipEventReceiver;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DateUtil;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.SystemBarTintManager;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ConferenceCallActivity extends BaseActivity2 implements
		View.OnClickListener {
	/**
	 * Order matches the grid tiles. The placeholder tile goes last.
	 */
	public static ArrayList members = new ArrayList();
	/**
	 * Log lines, newest first: most entries are inserted at index 0. The list is static so
	 * ConferenceXmlParser can add lines without an activity reference.
	 */
	public static ArrayList callLog = new ArrayList();
	/**
	 * Records from the selContacts extra; also handed to the contact chooser and trimmed by
	 * removeByPhone.
	 */
	private ArrayList contacts = new ArrayList();
	/**
	 * Comma-terminated phone list, e.g. two phones give "111,222,". Disconnect deletes "phone,"
	 * from it, so every entry must keep its trailing comma.
	 */
	String memberIds = "";
	/**
	 * Entries of the form name_install_phone, each ending in a comma. tv_disconnect rebuilds the
	 * same text from the selected Participant to cut it out, so name, count and phone must match
	 * what was appended.
	 */
	String memberInfo = "";
	
	private ListView logList;
	private GridView participantGrid;
	private CircleImageView creatorIcon;

	/**
	 * Grid position of the last tap, written by ItemClickListener.
	 */
	public static int selectedIndex = 0;
	/**
	 * The local user, built in onCreate from AppConfig. ConferenceXmlParser sets its status, id
	 * and speak status, and that status gates the creator-icon menu and the status text.
	 */
	public static Participant selfParticipant;
	/**
	 * Call-log row id: replaced in onCreate by the id extra (0 when absent), and by
	 * insertMeetingCall when a new conference is created.
	 */
	long callId = -1;
	String conferenceId;
	ConferenceMemberAdapter gridAdapter;
	ConferenceLogAdapter logAdapter;

	private ImageView backButton;
	TextView statusText;
	TextView redialButton;
	TextView disconnectButton;
	/**
	 * Grid member picked by ItemClickListener; tv_disconnect acts on it, and so does tv_redial
	 * when redialSelf is false.
	 */
	Participant selectedMember;
	PopupWindow callMenu;
	private PopupWindow hangupMenu;
	CallLogDao callLogDao;
	private ImageView hangUpButton;
	Context activityContext;
	/**
	 * Values of the tel and name extras; only insertMeetingCall uses them.
	 */
	private String peerTel = "";
	private String peerName = "";

	/**
	 * Milliseconds between refreshTask runs. It is also the delay before the first run, so the
	 * first poll comes 10 s after initViews.
	 */
	private int refreshPeriod = 10000;
	/**
	 * Created in onCreate before initViews schedules on it. stopTimer cancels it, and a cancelled
	 * Timer cannot take new tasks.
	 */
	private Timer timer = null;

	private boolean redialSelf = false;

	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(
			this);

	/**
	 * Built with the activity on the main thread, so ConferenceHandler handles the messages from
	 * refreshConferenceStatus on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new ConferenceHandler(this);

	/**
	 * Inflates layoutId into a full-screen popup that is focusable, outside-touchable and has a
	 * background drawable, so outside taps dismiss it. With hasButton set, it also stores the
	 * tv_redial and tv_disconnect views in redialButton and disconnectButton; those fields stay
	 * null until the call menu is built.
	 */
	private PopupWindow createPopup(Context context, int layoutId,
			View.OnClickListener listener, boolean hasButton) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(layoutId, null);
		if (hasButton) {
			redialButton = (TextView) contentView.findViewById(R.id.tv_redial);

			disconnectButton = (TextView) contentView
					.findViewById(R.id.tv_disconnect);
		}

		PopupWindow menu = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		menu.setBackgroundDrawable(new BitmapDrawable());
		menu.setContentView(contentView);
		menu.setAnimationStyle(R.style.dynamicWindowAnimation);
		menu.setFocusable(true);
		menu.setOutsideTouchable(true);
		return menu;
	}

	/**
	 * Order matters. selfParticipant must already exist for the head portrait and the creation log
	 * line. contacts must be set before createConference or joinExistingConference reads it. Those
	 * methods fill members before the grid adapter is attached and the placeholder tile is
	 * appended last.
	 */
	private void initViews() {
		backButton = (ImageView) this.findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		statusText = (TextView) findViewById(R.id.tv_creator_status);

		creatorIcon = (CircleImageView) findViewById(R.id.c_creator_icon);
		creatorIcon.setOnClickListener(this);
		participantGrid = (GridView) findViewById(R.id.gv_conference);
		logList = (ListView) findViewById(R.id.lv_conference_log);
		hangUpButton = (ImageView) findViewById(R.id.c_hang_up);
		hangUpButton.setOnClickListener(this);

		HeadPortrait headPortrait = new HeadPortrait(this.activityContext,
				creatorIcon, null, selfParticipant.getPhone());
		headPortrait.synchroPersonalCard();

		// The first run comes only after refreshPeriod, so the create or join branch below has set
		// conferenceId by then.
		timer.schedule(refreshTask, refreshPeriod, refreshPeriod);

		// A non-empty conferenceIdentifier extra means joining an existing conference; otherwise a
		// new one is created from the selected contacts.
		if (conferenceId != null && !conferenceId.equals("")) {
			joinExistingConference();
		} else {
			// Starts a fresh log with one line: time, own name and the started-a-meeting text.
			callLog.clear();
			callLog.add(DateUtil.getCurrentHHmm() + selfParticipant.getName()
					+ "发起会议");
			createConference();
		}

		participantGrid.setOnItemClickListener(itemClickListener);
		gridAdapter = new ConferenceMemberAdapter(this);
		participantGrid.setAdapter(gridAdapter);
		gridAdapter.notifyDataSetChanged();

		logAdapter = new ConferenceLogAdapter(this);
		logList.setAdapter(logAdapter);
		logAdapter.notifyDataSetChanged();

		// The placeholder tile is added only while fewer than 8 tiles exist, the same limit the
		// chooser gets and ConferenceApi sends as maxMembers. For example, 8 members means no add
		// tile.
		if (members.size() < 8) {
			addPlaceholderMember();
		}

		callMenu = createPopup(this.activityContext,
				R.layout.conference_call_menu, this, true);
		hangupMenu = createPopup(this.activityContext,
				R.layout.conference_hangup_menu, this, false);
	}

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS by bit mask and leaves the other window flags as they
	 * are. The flag exists from API 19, so the caller checks the version first.
	 */
	@TargetApi(19)
	private void setTranslucentFlag(Activity activity, boolean enable) {
		Window win = activity.getWindow();
		LayoutParams winParams = win.getAttributes();
		int targetFlag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (enable) {
			winParams.flags |= targetFlag;
		} else {
			winParams.flags &= ~targetFlag;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Appends the add tile to the static members list. It has to be called after the real members
	 * are added so that the tile stays last.
	 */
	final void addPlaceholderMember() {
		Participant placeholderMember = new Participant();
		// This marker name is what ItemClickListener checks to open the contact chooser, and what
		// ConferenceMemberAdapter and ConferenceInviteCallback check too; keep the strings identical.
		placeholderMember.setName("asdfwo3nw");
		members.add(placeholderMember);
	}

	/**
	 * Turns each contact with a phone into a Participant in members, builds memberIds and
	 * memberInfo, and logs each entry at the top of callLog; then it asks the server to create the
	 * conference. A Result equal to successCode stores the returned ConferenceIdentifier, inserts
	 * the call-log row and broadcasts the update. Any other result, including a null map from a
	 * failed request, shows a toast, stops the timer and finishes.
	 */
	private void createConference() {
		StringBuilder memberio = new StringBuilder();
		for (Iterator iter = contacts.iterator(); iter.hasNext();) {
			Record contact = (Record) iter.next();
			// Contacts with an empty getPhoneNum value are skipped; that value is used as the phone.
			// Its last four characters name a contact without a name; a shorter value is used whole.
			if (!contact.getPhoneNum().equals("")) {
				String name = contact.getName();
				if (name.equals("")) {
					String md5 = contact.getPhoneNum();
					// For example, 13812345678 gives 5678, while a value of 12 stays 12.
					name = md5.substring(Math.max(0, md5.length() - 4),
							md5.length());
				}
				Participant member = new Participant();
				member.setPhone(contact.getPhoneNum());
				member.setName(name);
				member.setCount(contact.getInstall());
				members.add(member);
				memberio.append(member.getPhone()).append(",");

				callLog.add(0, DateUtil.getCurrentHHmm() + name
						+ "进入");
				memberInfo += name + "_" + contact.getInstall() + "_"
						+ contact.getPhoneNum() + ",";
			}
		}

		memberIds = memberio.toString();
		// The creator is the own phone, and the null name makes ConferenceApi use its default
		// conference name.
		Map result = ConferenceApi.getInstance().createConference(
				activityContext, selfParticipant.getPhone(), null, memberIds);
		if (result != null) {
			String code = (String) result.get("Result");
			String message = (String) result.get("ResultDesc");

			if (code != null && code.equals(ConferenceApi.successCode)) {
				this.conferenceId = (String) result.get("ConferenceIdentifier");
				// The new row id is kept both in callId and in SipEventReceiver.lastCallLogId.
				this.callId = SipEventReceiver.lastCallLogId = callLogDao
						.insertMeetingCall(peerName, peerTel, memberIds,
								memberInfo, conferenceId);
				activityContext.sendBroadcast(new Intent(
						"com.rallevel.vxin.contacts.calllog.update"));
				return;
			}
		}
		ToastUtils.toastShort(activityContext, "发起会议失败");
		stopTimer();
		finish();
	}

	/**
	 * Rebuilds members, memberIds and memberInfo from every contact, keeping empty phones and
	 * names as they are, unlike createConference. It then polls the server once so the grid shows
	 * live statuses.
	 */
	private void joinExistingConference() {
		callLog.clear();
		StringBuilder memberio = new StringBuilder();
		for (Iterator iter = contacts.iterator(); iter
				.hasNext();) {
			Record contact = (Record) iter.next();
			Participant member = new Participant();
			member.setPhone(contact.getPhoneNum());
			member.setName(contact.getName());
			member.setCount(contact.getInstall());
			callLog.add(0, DateUtil.getCurrentHHmm() + contact.getName() + "进入");

			members.add(member);
			memberio.append(member.getPhone()).append(",");

			memberInfo += contact.getName() + "_" + contact.getInstall() + "_"
					+ contact.getPhoneNum() + ",";
		}
		this.memberIds = memberio.toString();
		refreshConferenceStatus();
	}

	final void showContactChooser() {
		// Opens the picker with the current contacts and a limit of 8; the picks come back through
		// ConferenceInviteCallback.
		AddMemberBaseActivity.launchSysContact(activityContext,
				new ConferenceInviteCallback(this), false, false, this.contacts,
				true, 8);
	}

	/**
	 * Requests conference info. Parsing that reply also updates members, selfParticipant and
	 * callLog as a side effect. A successCode result posts 300 to repaint, "-2" posts 301 to close
	 * the screen, and any other code or a null map posts nothing. View work goes through uiHandler
	 * rather than being done here.
	 */
	final void refreshConferenceStatus() {
		Map results = ConferenceApi.getInstance().getConferenceInfo(
				activityContext, conferenceId);
		if (results != null) {
			String code = results.get("Result").toString();
			String message = results.get("ResultDesc").toString();
			if (code.equals(ConferenceApi.successCode)) {
				Message msg = new Message();
				msg.what = 300;
				uiHandler.sendMessage(msg);
			} else if (code.equals("-2")) {
				Message msg = new Message();
				msg.what = 301;
				uiHandler.sendMessage(msg);
			}
		}
	}

	private TimerTask refreshTask = new RefreshTask(this);

	/**
	 * Cancels the timer and purges cancelled tasks. It runs before each finish and again in
	 * onDestroy; a repeated cancel has no effect.
	 */
	final void stopTimer() {
		this.timer.cancel();
		this.timer.purge();
		this.timer.cancel();
	}

	/**
	 * Removes only the first match in each list. phone must be non-null, because equals is called
	 * on it.
	 */
	private void removeByPhone(String phone) {
		for (Iterator iter = members.iterator(); iter.hasNext();) {
			if (phone.equals(((Participant) iter.next()).getPhone())) {
				iter.remove();
				break;
			}
		}
		for (Iterator iter = contacts.iterator(); iter.hasNext();) {
			if (phone.equals(((Record) iter.next()).getPhoneNum())) {
				iter.remove();
				break;
			}
		}
	}

	/**
	 * Makes the status bar translucent on API 19 and up, then passes R.color.transparent to
	 * SystemBarTintManager as the tint.
	 */
	public void applyStatusBarTint(Activity activity) {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentFlag(activity, true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.transparent);
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the view id; ids without a case do nothing.
		Map resultMap = null;
		switch (view.getId()) {
		case R.id.iv_back:
			stopTimer();
			finish();
			break;
		case R.id.c_creator_icon:
			// The own-number menu opens only when selfParticipant is in none of the calling or
			// connected states, e.g. after Disconnected.
			if (selfParticipant.getStatus().equals("Initial")
					|| selfParticipant.getStatus().equals("Connecting")
					|| selfParticipant.getStatus().equals("Ringing")
					|| selfParticipant.getStatus().equals("Connected")) {
				return;
			}
			// Makes tv_redial invite the own number instead of selectedMember. It is reset after
			// use and on either cancel.
			redialSelf = true;
			// Hides disconnect so that only redial is offered for the own number.
			disconnectButton.setVisibility(View.GONE);
			redialButton.setVisibility(View.VISIBLE);
			callMenu.showAtLocation((View) findViewById(R.id.bottom_v), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.c_hang_up:
			hangupMenu.showAtLocation((View) findViewById(R.id.bottom_v),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.tv_cancel:
			callMenu.dismiss();
			redialSelf = false;
			break;
		// Re-invites one number. Only a successCode result triggers a refresh; a null map or
		// another code leaves the screen unchanged.
		case R.id.tv_redial:
			callMenu.dismiss();
			if (redialSelf) {
				resultMap = ConferenceApi.getInstance().inviteParticipants(
						activityContext, conferenceId, selfParticipant.getPhone());
				redialSelf = false;
			} else {
				resultMap = ConferenceApi.getInstance().inviteParticipants(
						activityContext, conferenceId, selectedMember.getPhone());
			}
			if (resultMap != null) {
				String code = ((String) resultMap.get("Result")).toString();
				if (code.equals(ConferenceApi.successCode)) {
					refreshConferenceStatus();
				}
			}
			break;
		case R.id.tv_disconnect:
			callMenu.dismiss();
			// Disconnects by participantId, which ConferenceXmlParser sets once the conference
			// info lists this member's phone.
			resultMap = ConferenceApi.getInstance().disconnectParticipants(
					activityContext, conferenceId, selectedMember.getParticipantId());
			if (resultMap != null) {
				String code = ((String) resultMap.get("Result")).toString();
				if (code.equals(ConferenceApi.successCode)) {
					callLog.add(0, DateUtil.getCurrentHHmm()
							+ selectedMember.getName() + "离开");
					// Removes the entries with the member's phone from members and contacts.
					removeByPhone(selectedMember.getPhone());
					logAdapter.notifyDataSetChanged();
					// Cuts the member's comma-terminated entry out of memberIds, e.g. "111,222,"
					// minus "222," leaves "111,", before the call-log row is rewritten.
					this.memberIds = memberIds.replace(
							selectedMember.getPhone() + ",", "");
					this.memberInfo = memberInfo.replace(
							selectedMember.getName() + "_" + selectedMember.getCount() + "_"
									+ selectedMember.getPhone() + ",", "");
					SipEventReceiver.lastCallLogId = this.callLogDao
							.updateCallLog(callId, null, memberInfo,
									memberIds, null);
					activityContext.sendBroadcast(new Intent(
							"com.rallevel.vxin.contacts.calllog.update"));
				}
				// Polls again whether or not the disconnect code was a success.
				refreshConferenceStatus();
			} else {
				ToastUtils.toastLong(activityContext,
						"从会议中移除" + selectedMember.getName() + "失败.");
			}
			break;

		case R.id.tv_hangup:
			// With no conference id there is nothing to end, so the screen just closes.
			if (this.conferenceId == null || "".equals(this.conferenceId)) {
				ToastUtils.toastShort(activityContext, "没有会议在进行.");
				stopTimer();
				finish();
				return;
			}

			// members is cleared before the end request, so it stays empty even if ending fails.
			ConferenceCallActivity.members.clear();
			resultMap = ConferenceApi.getInstance().endConference(
					activityContext, conferenceId);
			if (resultMap == null) {
				ToastUtils.toastShort(activityContext, "结束会议失败.");
				break;
			}

			String code = (String) resultMap.get("Result");
			String message = (String) resultMap.get("ResultDesc");

			if (code.equals(ConferenceApi.successCode)) {
				// The row status becomes "21", the same value ConferenceHandler writes when the
				// server answers "-2".
				this.callId = SipEventReceiver.lastCallLogId = this.callLogDao
						.updateCallStatus(this.callId, "21");
				this.activityContext.sendBroadcast(new Intent(
						"com.rallevel.vxin.contacts.calllog.update"));
				ToastUtils.toastShort(activityContext, "结束会议成功.");
				stopTimer();
				finish();
			} else {
				ToastUtils.toastShort(activityContext, "结束会议失败.");
			}
			break;

		case R.id.tv_hang_cancel:
			hangupMenu.dismiss();
			redialSelf = false;
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		setContentView(R.layout.activity_conferencecall);
		this.timer = new Timer();
		this.contacts.clear();
		ConferenceCallActivity.members.clear();
		this.contacts = ((ArrayList) getIntent().getSerializableExtra(
				"selContacts"));
		this.conferenceId = getIntent().getStringExtra("conferenceIdentifier");
		this.callId = getIntent().getIntExtra("id", 0);

		this.peerTel = getIntent().getStringExtra("tel");
		this.peerName = getIntent().getStringExtra("name");
		this.callLogDao = new CallLogDao(activityContext);

		selfParticipant = new Participant();
		selfParticipant.setPhone(AppConfig.getMobile(activityContext));
		selfParticipant.setName(AppConfig.getUserName(activityContext));
		selfParticipant.setCount(1);

		initViews();
		applyStatusBarTint(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
	}
}
