/*
 * Shows five notification switches, each set from its stored preference and given its own
 * listener. Every one is on by default except the earpiece one. The detail block is shown only
 * while the main remind switch is on.
 */
package com.rallevel.vxin.moremoulde.view;

import android.view.View;
import android.widget.CompoundButton;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;

/**
 * Message notification switches: remind at all, with the message text, sound, vibration, and
 * voice messages through the earpiece. Each switch writes its preference at once.
 */
public class MessageRemindActivity extends BaseActivity {

	private View remindDetailLayout;

	@Override
	public int getLayoutId() {
		return R.layout.activity_message_remind;
	}

	@Override
	public void initView() {
		mBackText.setText(getResources().getString(R.string.seting));
		mTitleText.setText("新消息通知");
		mRightIconView.setVisibility(View.GONE);
		mRightExtraView.setVisibility(View.GONE);
		remindDetailLayout = findViewById(R.id.ll_remind_detail);

		boolean remind = SharedPreferencesUtil.getBoolean(mContext, "sp_remind", true);
		bind(R.id.sw_remind, remind, new MessageRemindSwitchListener(this));
		bind(R.id.sw_show_detail, SharedPreferencesUtil.getBoolean(mContext, "sp_show_detail", true),
				new MessageDetailSwitchListener(this));
		bind(R.id.sw_sounds, SharedPreferencesUtil.getBoolean(mContext, "sp_sounds", true), new SoundSwitchListener(this));
		bind(R.id.sw_vibrate, SharedPreferencesUtil.getBoolean(mContext, "sp_vibrate", true),
				new VibrateSwitchListener(this));
		bind(R.id.sw_voice, SharedPreferencesUtil.getBoolean(mContext, "sp_voice", false), new VoiceSwitchListener(this));
		// Applied once at start so the detail block matches the stored remind value before any
		// switch is touched.
		setRemindEnabled(remind);
	}

	private void bind(int id, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
		CompoundButton button = (CompoundButton) findViewById(id);
		// Checked before the listener is attached, so setting the stored value does not fire the
		// listener and write it back.
		button.setChecked(checked);
		button.setOnCheckedChangeListener(listener);
	}

	/**
	 * The detail, sound and vibration switches only matter while reminders are on.
	 */
	void setRemindEnabled(boolean enabled) {
		// GONE rather than INVISIBLE, so the block takes no room while hidden.
		remindDetailLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClickEvent(View v) {
		if (v == backLayout) {
			finish();
		}
	}
}
