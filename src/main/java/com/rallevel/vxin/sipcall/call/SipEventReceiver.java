/*
 * Reacts to SIP stack broadcasts according to their action. Registration events can log the
 * account out, and they update the login flags, the power lock and the keep-alive scheduler.
 * Incoming text messages are either passed to the message parser or, for the force-offline body,
 * cause a logout. Invite events drive the call notification, the tones, the incoming-call screen
 * and the call log. For an incoming call, INCOMING stores the log row id in lastCallLogId and
 * CONNECTED later updates that row. After a normal hang-up, a CallFinishTask is posted two seconds
 * later to reset the call state and close the call screens.
 */
package com.rallevel.vxin.sipcall.call;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import com.b.a.a.cache.ContactDatabase;
import com.b.a.a.cache.Record;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.app.sync.SipLoginUtil;
import com.rallevel.vxin.contacts.calllog.CallLogDao;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.login.account.AccountManager;
import com.rallevel.vxin.message.utils.CacheMessagePoster;
import com.rallevel.vxin.message.utils.SipMsgParseUtils;
import com.rallevel.vxin.sipcall.activity.ScreenAV;
import com.rallevel.vxin.sipcall.main.SipEngine;
import com.rallevel.vxin.sipcall.util.SipHelper;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.AppUtils;
import com.rallevel.vxin.utils.DateFormatUtil;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import org.quasatro.ngn.NgnApplication;
import org.quasatro.ngn.events.NgnEventArgs;
import org.quasatro.ngn.events.NgnInviteEventArgs;
import org.quasatro.ngn.events.NgnInviteEventTypes;
import org.quasatro.ngn.events.NgnMessagingEventArgs;
import org.quasatro.ngn.events.NgnMessagingEventTypes;
import org.quasatro.ngn.events.NgnMsrpEventArgs;
import org.quasatro.ngn.events.NgnMsrpEventTypes;
import org.quasatro.ngn.events.NgnRegistrationEventArgs;
import org.quasatro.ngn.media.NgnMediaType;
import org.quasatro.ngn.quartz.ConnKeepQuartz;
import org.quasatro.ngn.sip.NgnAVSession;
import org.quasatro.ngn.utils.NgnStringUtils;
import org.quasatro.ngn.utils.NgnUriUtils;

/**
 * Handles SIP registration, message and invite broadcasts; lastCallLogId is static, so every
 * receiver instance shares the id of the current call's log row.
 */
public class SipEventReceiver extends BroadcastReceiver {
	private static final String TAG = SipEventReceiver.class.getCanonicalName();
	/**
	 * Screen-bright wake lock that also wakes the device. It is built once in the constructor and
	 * taken only in the INCOMING invite branch.
	 */
	private PowerManager.WakeLock wakeLock;
	SipEngine engine;
	Context context;
	/**
	 * Holds -1 until a row id is stored. Nothing in this class resets it when a call ends, so a
	 * later CONNECTED event updates whatever row was stored last.
	 */
	public static long lastCallLogId = -1;

	/**
	 * Loaded from the stored argstotalCount and incremented only in debug builds.
	 */
	private int messageCount;

	public SipEventReceiver(Context context) {
		// This stored context is the one reached through this.context. Inside onReceive, the bare
		// name context means the broadcast's own parameter instead.
		this.context = context;
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// The lock exists only if the power service was available, so later code must null-check
		// it, as the INCOMING branch does.
		if (pm != null && wakeLock == null) {
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.ON_AFTER_RELEASE, TAG);
		}
		// On API levels above 9, the calling thread's StrictMode policy is replaced by one that
		// permits everything, so disk or network work on that thread is not flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	/*
	 * sip消息处理
	 */
	private void handleSipMessage(Intent intent, NgnMessagingEventArgs args) {
		// The payload bytes are decoded with the platform default charset. An empty body is only
		// logged and goes no further.
		String msgBody = new String(args.getPayload());
		if (AppUtils.isDebug(GlobalContext.getInstance())) {
			messageCount = SharedPreferencesUtil.getInt(context, "argstotalCount", 0);
			messageCount++;
		}
		if (StringUtil.isEmpty(msgBody)) {
			Log.e("DevLog", "收到SIP消息为空" + "\n" + msgBody);
			LogManager.logWithErrorFlag(getClass().getCanonicalName(), "core/msg", "收到SIP消息为空" + msgBody, true);
		} else {
			// Non-empty messages are acted on only while the app reports a logged-in state.
			// Otherwise the body is logged and dropped.
			if (AppConfig.isLogined(context)) {

				// Only this exact body counts as a force-offline command. It logs the cache id and
				// logs the account out instead of parsing the message.
				if (msgBody.equals("content:\"@scf:force_offline@\"")) {
					LogManager.logWithErrorFlag(getClass().getCanonicalName(), "core/msg",
							"sipmsgcache,删除 sipMsgCacheId=" + args.getmSipMsgCacheId() + ",强制下线", true);
					AccountManager.getInstance(context).logout(context);
				} else {
					SipMsgParseUtils.handleSipMessage(context, msgBody, args.getmSipMsgCacheId());

				}

				// This runs after either branch, so overdue cached messages are posted for every
				// non-empty message received while logged in.
				CacheMessagePoster.postOverTimeMessages();

			} else {
				LogManager.log(getClass().getCanonicalName(), "core/status",
						"收到SIP消息时，客户端登录状态为false" + "\n" + msgBody);
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT.equals(action)) {
			final NgnRegistrationEventArgs args = intent.getParcelableExtra(NgnEventArgs.EXTRA_EMBEDDED);
			if (args == null) {
				Log.e(TAG, "Invalid event args");
				return;
			}
			// A 403 logs the account out, but the online/offline handling below still runs for the
			// same event.
			switch (args.getEventType()) {
			case REGISTRATION_403:
				Log.i(TAG, "REGISTRATION_403");
				AccountManager.getInstance(this.context).logout(this.context);
				break;
			default:
				break;
			}

			engine = SipEngine.obtainInstance();

			switch (args.getEventType()) {
			case REGISTRATION_INPROGRESS:
			case UNREGISTRATION_INPROGRESS:
				break;
			default:
				break;
			}
			// Online or offline is decided by the SIP service's current registration state, not by
			// the event type. Any registration event therefore re-applies the current state.
			if (engine.getSipService().isRegistered()) {
				// The "logged in" setup and log entry run once: only while registered is false and
				// this is not the first login. The flag then stays true here.
				if (!SipLoginUtil.registered && !SipLoginUtil.firstLogin) {
					SipLoginUtil.registered = true;
					SipHelper.init(context, "SIP已登录");
					LogManager.logWithErrorFlag(this.getClass().getSimpleName(), "core/status",
							"sip_state:\n" + DateFormatUtil.gethTime() + ": SIP已登录", true);
				}
				LogManager.logWithErrorFlag(this.getClass().getSimpleName(), "core/status", "sip:SIP已上线", true);
				// While online, the app power lock is held and the keep-alive scheduler is started
				// on each registration event. Auto-register is cleared.
				NgnApplication.acquirePowerLock();
				ConnKeepQuartz.getInstance().start();
				SipLoginUtil.autoRegister = false;
			} else {
				LogManager.logWithErrorFlag(this.getClass().getSimpleName(), "core/status", "sip:SIP已离线", true);
				NgnApplication.releasePowerLock();
				LogManager.logWithErrorFlag(this.getClass().getSimpleName(), "core/status",
						"\n" + DateFormatUtil.gethTime() + ": SIP已离线", true);
			}
		}
		if (NgnMessagingEventArgs.ACTION_MESSAGING_EVENT.equals(action)) {
			final NgnMessagingEventArgs args = intent.getParcelableExtra(NgnMessagingEventArgs.EXTRA_EMBEDDED);
			if (args == null) {
				Log.e(TAG, "Invalid event args");
				return;
			}
			NgnMessagingEventTypes eventType = args.getEventType();
			// Only INCOMING messaging events are handled; every other type is ignored.
			switch (eventType) {
			case INCOMING:
				handleSipMessage(intent, args);
				break;
			default:
				break;
			}
		}
		else if (NgnMsrpEventArgs.ACTION_MSRP_EVENT.equals(action)) {
			final NgnMsrpEventArgs args = intent.getParcelableExtra(NgnMsrpEventArgs.EXTRA_EMBEDDED);
			if (args == null) {
				Log.e(TAG, "Invalid event args");
				return;
			}
			NgnMsrpEventTypes eventType = args.getEventType();
			// MSRP events are checked for args, but no event type is acted on.
			switch (eventType) {
			default:
				break;
			}
		}
		else if (NgnInviteEventArgs.ACTION_INVITE_EVENT.equals(action)) {
			final NgnInviteEventArgs args = intent.getParcelableExtra(NgnEventArgs.EXTRA_EMBEDDED);
			if (args == null) {
				Log.e(TAG, "Invalid event args");
				return;
			}

			final NgnMediaType mediaType = args.getMediaType();
			NgnInviteEventTypes eventType = args.getEventType();

			switch (eventType) {
			case INPROGRESS:
				// Outgoing audio/video call in progress. If obtainInstance returns null,
				// ensureEngine is tried and used only when it is a SipEngine. With no engine at
				// all, a toast and an error log replace the notification.
				if (NgnMediaType.isAudioVideoType(mediaType)) {
					engine = SipEngine.obtainInstance();
					if (engine == null) {
						if (SipEngine.ensureEngine() != null && SipEngine.ensureEngine() instanceof SipEngine) {
							engine = (SipEngine) SipEngine.ensureEngine();
						}
					}
					if (engine == null) {
						Toast.makeText(this.context, "Sip error by mEngine== null", Toast.LENGTH_LONG).show();
						LogManager.logWithErrorFlag(this.getClass().getCanonicalName(), "core/status",
								"sip_error\n" + DateFormatUtil.gethTime() + ": Sip error by mEngine== null",
								true);
					} else {
						engine.notifyCall(R.drawable.logo, this.context.getString(R.string.string_call_outgoing));
					}
				}

				else if (NgnMediaType.isFileTransfer(mediaType)) {
				} else if (NgnMediaType.isChat(mediaType)) {
				}
				break;

			case INCOMING:
				// 来电执行这里
				if (NgnMediaType.isAudioVideoType(mediaType)) {
					// An incoming call needs its AV session. Without one, the failure with the
					// session id is logged and passed to SipHelper.init. The method then returns
					// before any ringing or call-log work.
					NgnAVSession avSession = NgnAVSession.getSession(args.getSessionId());
					if (avSession == null) {
						String xx = "SIP call on Failed to find session ";
						if (args != null) {
							try {
								xx += "with " + args.getSessionId();
							} catch (Exception e) {
							}
						}
						LogManager.logWithErrorFlag(this.getClass().getCanonicalName(), "core/status",
								"sip_error:\n" + DateFormatUtil.gethTime() + ": " + xx, true);

						SipHelper.init(this.context, xx);
						return;
					}
					// The steps run in this order: the notification, the incoming-call screen,
					// waking the screen, then the ringtone.
					engine = SipEngine.obtainInstance();
					engine.notifyCall(R.drawable.logo, this.context.getString(R.string.string_call_incoming));

					ScreenAV.receiveCall(avSession);
					if (wakeLock != null && !wakeLock.isHeld()) {

						// The lock is taken with a 10 ms timeout and then released automatically.
						// ON_AFTER_RELEASE keeps the screen on a little longer after release.
						wakeLock.acquire(10);
					}
					// With the switch on, the phone rings only when the current "HH:mm" minute is
					// not in the set; a null or empty set forbids no minute, so the phone rings.
					if (SharedPreferencesUtil.getBoolean(GlobalContext.getInstance(), "porbid_switch")) {
						Set<String> mSet = SharedPreferencesUtil.getStringSet(GlobalContext.getInstance(), "forbid_data_set");
						if (mSet == null || mSet.isEmpty()) {
							engine.getSoundService().startRingTone();
						} else {
							SimpleDateFormat format = new SimpleDateFormat("HH:mm");
							if (!mSet.contains(format.format(new Date()))) {
								engine.getSoundService().startRingTone();
							}
						}
					} else {
						engine.getSoundService().startRingTone();
					}
					// The name comes from the contact service's display name when the remote URI
					// matches a contact. Otherwise it is taken from the URI itself.
					String phoneNumber;
					final org.quasatro.ngn.model.NgnContact contact = engine.getContactService()
							.getContactByUri(avSession.getRemotePartyUri());
					if (contact != null) {
						phoneNumber = contact.getDisplayName();
						Log.e(TAG, " DisplayName= " + phoneNumber);
					} else {
						phoneNumber = NgnUriUtils.getDisplayName(avSession.getRemotePartyUri());
						Log.e(TAG, " DisplayName= " + phoneNumber);
					}
					// Example: "alice_pad" contains "_pad" and becomes "alice". The cut is at the
					// first underscore, so "a_b_pad" becomes "a".
					if (phoneNumber != null && phoneNumber.contains("_pad")) {
						phoneNumber = phoneNumber.substring(0, phoneNumber.indexOf("_"));
					}
					if (NgnStringUtils.isNullOrEmpty(phoneNumber)) {
						phoneNumber = "Unknown";
					}

					CallLogDao calllogdao = new CallLogDao(this.context);
					ContactDatabase database = ContactDatabase.getInstance();
					// The log row's name is the local contact-database name when the number
					// matches a record, otherwise the number itself. The returned row id is kept
					// in lastCallLogId for the CONNECTED update.
					Record cont = database.findPersonByNumber(this.context, phoneNumber);
					lastCallLogId = calllogdao.insertCallLog(cont != null ? cont.getName() : phoneNumber, phoneNumber,
							"2", "2", "1");
					context.sendBroadcast(new Intent("com.rallevel.vxin.contacts.calllog.update"));
				} else if (NgnMediaType.isFileTransfer(mediaType)) {
				} else if (NgnMediaType.isChat(mediaType)) {
				}
				break;

			case RINGING:
				// 收到180信令执行这里
				if (NgnMediaType.isAudioVideoType(mediaType)) {
					// A 180 Ringing on an audio/video call plays the ring-back tone.
					engine = SipEngine.obtainInstance();
					engine.getSoundService().startRingBackTone();
				}

				else if (NgnMediaType.isFileTransfer(mediaType)) {
				} else if (NgnMediaType.isChat(mediaType)) {
				}
				break;
			case EARLY_MEDIA:
			case CONNECTED:
				// Early media and connected are handled the same way: in-call notification, both
				// ringing tones stopped, and the stored log row updated.
				if (NgnMediaType.isAudioVideoType(mediaType)) {
					engine = SipEngine.obtainInstance();
					engine.notifyCall(R.drawable.logo, this.context.getString(R.string.string_incall));
					engine.getSoundService().stopRingBackTone();
					engine.getSoundService().stopRingTone();

					NgnAVSession avSession = NgnAVSession.getSession(args.getSessionId());
					// The name resolved here is only logged. The call-log update below uses
					// lastCallLogId, not this name.
					final org.quasatro.ngn.model.NgnContact contact = engine.getContactService()
							.getContactByUri(avSession.getRemotePartyUri());
					String phoneNumber;
					if (contact != null) {
						phoneNumber = contact.getDisplayName();
						Log.e(TAG, " DisplayName= " + phoneNumber);
					} else {
						phoneNumber = NgnUriUtils.getDisplayName(avSession.getRemotePartyUri());
						Log.e(TAG, " DisplayName= " + phoneNumber);
					}
					if (NgnStringUtils.isNullOrEmpty(phoneNumber)) {

					}
					CallLogDao calllogdao2 = new CallLogDao(this.context);
					// lastCallLogId is this call's row: the INCOMING branch inserts it, and
					// CallLogRunnable does before an outgoing dial. It is marked with status "3".
					calllogdao2.updateCallStatus(lastCallLogId, "3");
					context.sendBroadcast(new Intent("com.rallevel.vxin.contacts.calllog.update"));
				}

				else if (NgnMediaType.isFileTransfer(mediaType)) {
				} else if (NgnMediaType.isChat(mediaType)) {
				}
				break;
			case TERMINATED:
			case TERMWAIT:
				engine = SipEngine.obtainInstance();
				short sipCode = intent.getShortExtra("sipCode", (short) -99);
				Log.i(TAG, "Call Invalid sipCode:" + sipCode);
				// Only codes from 400 to 699 count as errors; the -99 default for a missing extra
				// goes to the normal hang-up path. 486 and 404 get their own tone and every other
				// error code plays the 408 tone.
				if (sipCode >= 400 && sipCode <= 699) {
					// Every error path stops all three tones before its warning file plays. The
					// file is AppConfig.DIRECTORY/warning_tone/warning_tone_<code>.wav; for
					// example, a 503 falls to the last branch and plays warning_tone_408.wav.
					if (sipCode == 486) {
						engine.getSoundService().stopRingBackTone();
						engine.getSoundService().stopRingTone();
						engine.getSoundService().stopRingBusyTone();
						String strDir = AppConfig.DIRECTORY + "/warning_tone/" + "warning_tone_486.wav";
						new ToneRecordThread(this, strDir).start();
					} else {
						if (sipCode == 404) {
							engine.getSoundService().stopRingBackTone();
							engine.getSoundService().stopRingTone();
							engine.getSoundService().stopRingBusyTone();
							String strDir = AppConfig.DIRECTORY + "/warning_tone/" + "warning_tone_404.wav";
							new ToneRecordThread(this, strDir).start();
						} else {
							engine.getSoundService().stopRingBackTone();
							engine.getSoundService().stopRingTone();
							engine.getSoundService().stopRingBusyTone();
							String strDir = AppConfig.DIRECTORY + "/warning_tone/" + "warning_tone_408.wav";
							new ToneRecordThread(this, strDir).start();
						}
					}
					// 错误码时只播放提示音，不关闭通话界面
					break;

				} else {
					// On a normal hang-up of an audio/video call, the notification is refreshed
					// and both ringing tones are stopped. Other media types skip this but still
					// get the finish task.
					if (NgnMediaType.isAudioVideoType(mediaType)) {
						engine = SipEngine.obtainInstance();
						engine.refreshCallNotification(R.drawable.logo);
						engine.getSoundService().stopRingBackTone();
						engine.getSoundService().stopRingTone();
					} else if (NgnMediaType.isFileTransfer(mediaType)) {
					} else if (NgnMediaType.isChat(mediaType)) {
					}
				}
				// new Handler() binds to the looper of the thread running onReceive. For a
				// receiver registered without its own handler, that is the main thread.
				// CallFinishTask then runs there 2000 ms later, so the tones and call screens have
				// two seconds before the finish broadcasts.
				Handler mHandler = new Handler();
				CallFinishTask finishTask = new CallFinishTask(this);
				mHandler.postDelayed(finishTask, 2000);
				break;
			}
		}
	}

}
