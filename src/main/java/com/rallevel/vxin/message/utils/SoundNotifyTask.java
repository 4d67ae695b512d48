/*
 * Decides how a new-message notification alerts the user, then reposts it under id 520 through the
 * notifier's NotificationManager. It reads the remind, sound and vibrate switches from
 * SharedPreferences; when reminders are off or the group is muted, nothing is posted at all. For
 * notifyType 0, it either plays MessageProcessor's ringtone or sets a custom ring file as the
 * notification sound, with optional vibration. MessageProcessor.ringtoneEnabled gates that sound
 * step, and PlayerCompletionListener sets it back to true when a player finishes.
 */
package com.rallevel.vxin.message.utils;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * 声音提示任务
 * 
 */
class SoundNotifyTask implements Runnable {
	// 会话类型，0单聊，1群聊
	private final int				chatType;

	// 群组id
	private final String			groupId;

	// 振动模式，0振动
	private final int				vibrateMode;

	// 通知类型
	private final int				notifyType;

	// 通知信息
	private final Notification		notification;

	// 通知处理接口
	final MessageProcessor	notifier;

	// 构造方法
	SoundNotifyTask(MessageProcessor notifier, int chatType, String groupId,
			int notifyType, Notification notification, int vibrateMode) {
		// run changes this notification's sound or defaults in place before posting it.
		this.notifier = notifier;
		this.chatType = chatType;
		this.groupId = groupId;
		this.notifyType = notifyType;
		this.notification = notification;
		this.vibrateMode = vibrateMode;
	}

	@Override
	public void run() {
		// 获取通知开关状态
		boolean isRemind = SharedPreferencesUtil.getBoolean(notifier.context,
				"sp_remind", true);

		// 禁言标志
		boolean isForbid = false;

		// 群组通知
		if (chatType == 1) {
			// A group counts as muted only when queryForbid returns a non-empty map whose
			// forbid_value text is exactly "1". Any other value, an empty map or null leaves it
			// unmuted.
			Map<String, Object> forbiddenMap = notifier.groupDataManager.queryForbid(
					AppConfig.getMobile(notifier.context), groupId);
			if (forbiddenMap != null && !forbiddenMap.isEmpty()) {
				if ("1".equals(forbiddenMap.get("forbid_value")
						.toString())) {
					isForbid = true;
				}
			}
		}

		// 通知提醒设置
		if (isRemind && !isForbid) {
			// 声音通知开关状态
			boolean isSounds = SharedPreferencesUtil.getBoolean(notifier.context,
					"sp_sounds", true);
			// 震动通知开关状态
			boolean isVibrate = SharedPreferencesUtil.getBoolean(notifier.context,
					"sp_vibrate", true);
			// 正常模式通知开关
			if (notifyType == 0) {
				// Only notifyType 0 enters the sound logic, and only while ringtoneEnabled is
				// true. In every other case, the notification is reposted with whatever sound and
				// defaults it already has.
				if (MessageProcessor.ringtoneEnabled) {
					try {
						// 免打扰开关
						if (SharedPreferencesUtil.getBoolean(
								GlobalContext.getInstance(), "porbid_switch")) {
							// 时间段的集合
							Set<String> set = SharedPreferencesUtil.getStringSet(
									GlobalContext.getInstance(), "forbid_data_set");
							// With quiet hours on, an empty set forbids no minute, so the message
							// rings as usual; an absent set means no ring, no sound and no vibration.
							if (set != null) {
								// A minute counts as quiet only when its exact 24-hour HH:mm text
								// is in the set. For example, a message at 22:05 skips the alert
								// only if the set contains "22:05".
								SimpleDateFormat format = new SimpleDateFormat("HH:mm");
								String time = format.format(new Date());
								// 不在时间段
								if (!set.contains(time)) {
									// C2C
									if (chatType == 0) {

										// 对方号码异常
										if (TextUtils.isEmpty(notifier.messageModel
												.getWho())) {
											if (isSounds) {
												MessageProcessor.playRingtone(notifier.context);
											}
										} else {
											// 获取铃声信息
											Map<String, Object> map = notifier.groupDataManager.queryRing(
													AppConfig.getMobile(notifier.context),
													notifier.senderNumbers[0]);
											if (map != null) {
												String ringValue = map.get(
														"ring_value")
														.toString();
												if (isSounds) {
													// 使用自定义铃声
													notification.sound = Uri
															.parse("file:///sdcard/duduvxin/group_ring/"
																	+ ringValue);
												}
											} else {
												if (isSounds) {
													MessageProcessor.playRingtone(notifier.context);
												}
											}
										}
									}
									// 群聊
									else {
										// 群组号码异常
										if (TextUtils.isEmpty(groupId)) {
											if (isSounds) {
												MessageProcessor.playRingtone(notifier.context);
											}
										} else {
											// 获取铃声信息
											Map<String, Object> map = notifier.groupDataManager.queryRing(
													AppConfig.getMobile(notifier.context),
													groupId);
											if (map != null) {
												String ringValue = map.get(
														"ring_value")
														.toString();
												if (isSounds) {
													// 使用自定义铃声
													notification.sound = Uri
															.parse("file:///sdcard/duduvxin/group_ring/"
																	+ ringValue);
												}
											} else {
												if (isSounds) {
													MessageProcessor.playRingtone(notifier.context);
												}
											}
										}
									}
									// 振动
									if (vibrateMode == 0 && isVibrate) {
										// The pattern alternates wait and vibrate durations in
										// milliseconds: wait 100, vibrate 10, wait 100, vibrate
										// 1000. A repeat index of -1 plays it once, and only
										// vibrateMode 0 with the vibrate switch on gets here.
										Vibrator vibrator = (Vibrator)
												notifier.context.getSystemService(Context.VIBRATOR_SERVICE);
										long[] pattern = new long[] { 100, 10, 100, 1000 };
										vibrator.vibrate(pattern, -1);
									}
								}
							}
						} else {
							// C2C
							if (chatType == 0) {
								// Without quiet hours, a missing or empty first sender number
								// falls back to the default ringtone.
								if (notifier.senderNumbers.length <= 0
										|| TextUtils
												.isEmpty(notifier.senderNumbers[0])) {
									if (isSounds) {
										MessageProcessor.playRingtone(notifier.context);
									}
								} else {
									// 获取铃声信息
									Map<String, Object> map = notifier.groupDataManager.queryRing(
											AppConfig.getMobile(notifier.context),
											notifier.senderNumbers[0]);
									if (map != null) {
										String ringValue = map.get(
												"ring_value")
												.toString();
										if (isSounds) {
											// 使用自定义铃声
											notification.sound = Uri
													.parse("file:///sdcard/duduvxin/group_ring/"
															+ ringValue);
										}
									} else {
										if (isSounds) {
											MessageProcessor.playRingtone(notifier.context);
										}
									}
								}
							}
							// 群聊
							else {
								// 群组号码异常
								if (TextUtils.isEmpty(groupId)) {
									if (isSounds) {
										MessageProcessor.playRingtone(notifier.context);
									}
								} else {
									// 获取铃声信息
									Map<String, Object> map = notifier.groupDataManager.queryRing(
											AppConfig.getMobile(notifier.context),
											groupId);
									if (map != null) {
										String ringValue = map.get(
												"ring_value")
												.toString();
										if (isSounds) {
											// 使用自定义铃声
											notification.sound = Uri
													.parse("file:///sdcard/duduvxin/group_ring/"
															+ ringValue);
										}
									} else {
										if (isSounds) {
											MessageProcessor.playRingtone(notifier.context);
										}
									}
								}
							}
							// 振动
							if (vibrateMode == 0 && isVibrate) {
								Vibrator vibrator = (Vibrator)
										notifier.context.getSystemService(Context.VIBRATOR_SERVICE);
								long[] pattern = new long[] { 100, 10, 100, 1000 };
								vibrator.vibrate(pattern, -1);
							}
						}
					} catch (IOException e) {
						// An IOException from a call in the try, or any other exception below,
						// falls back to the notification's default alert flags chosen by
						// notifyType and vibrateMode. Only the defaults change, and the
						// notification is still posted afterwards.
						e.printStackTrace();
						// 随手机通知设置
						// 铃声震动
						if (notifyType == 0 && vibrateMode == 0) {
							notification.defaults = Notification.DEFAULT_ALL;
						}
						// 只有铃声
						else if (notifyType == 0 && vibrateMode == 1) {
							if (isSounds) {
								notification.defaults = Notification.DEFAULT_SOUND;
							}
						}
						// 提醒但无声音、无震动
						else if (notifyType == 1 && vibrateMode == 1) {
							notification.defaults = Notification.DEFAULT_LIGHTS;
						}
						// 只有震动
						else if (notifyType == 1 && vibrateMode == 0
								&& isVibrate) {
							notification.defaults = Notification.DEFAULT_VIBRATE;
						}
					} catch (Exception e) {
						e.printStackTrace();
						// 随手机通知设置
						// 铃声震动
						if (notifyType == 0 && vibrateMode == 0) {
							notification.defaults = Notification.DEFAULT_ALL;
						}
						// 只有铃声
						else if (notifyType == 0 && vibrateMode == 1) {
							if (isSounds) {
								notification.defaults = Notification.DEFAULT_SOUND;
							}
						}
						// 提醒但无声音、无震动
						else if (notifyType == 1 && vibrateMode == 1) {
							notification.defaults = Notification.DEFAULT_LIGHTS;
						}
						// 只有震动
						else if (notifyType == 1 && vibrateMode == 0
								&& isVibrate) {
							notification.defaults = Notification.DEFAULT_VIBRATE;
						}
					}
				}
			}

			// 取消通知
			notifier.notificationManager.cancel(520);

			// 发起通知
			notifier.notificationManager.notify(
					520, notification);
		}
	}
}
