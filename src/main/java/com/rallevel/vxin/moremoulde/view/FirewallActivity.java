/*
 * Edits two quiet-hour periods and their switch, all kept in SharedPreferences. Each of the four
 * rows shows one start or end time and opens a 24-hour time picker on tap. Every picked time, and
 * every opening of the screen, rebuilds the minute set from the four stored times. The switch is
 * read under "porbid_switch" to show or hide the rows, and its changes go to
 * FirewallSwitchListener.
 */
package com.rallevel.vxin.moremoulde.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Call firewall (quiet hours): with the switch on, calls and messages don't ring during two
 * periods. The periods are kept as "HH:mm" start and end times, and as the set of every minute
 * they hold ("forbid_data_set"), which the call and message reminders look the time up in.
 */
public class FirewallActivity extends BaseActivity {

	/**
	 * Indexes 0 and 1 are the first period's start and end, 2 and 3 the second's; DEFAULT_TIMES
	 * gives each key's value when nothing is stored, so the default periods are 12:00 to 14:00 and
	 * 22:00 to 07:00.
	 */
	private static final String[] TIME_KEYS = { "forbid_start_1", "forbid_end_1", "forbid_start_2", "forbid_end_2" };
	private static final String[] DEFAULT_TIMES = { "12:00", "14:00", "22:00", "07:00" };

	Context context;
	View firstForbidRow;
	View secondForbidRow;
	View thirdForbidRow;
	View fourthForbidRow;
	private final TextView[] timeViews = new TextView[4];

	@Override
	public int getLayoutId() {
		return R.layout.activity_firewall;
	}

	@Override
	public void initView() {
		context = this;
		mBackText.setText(getResources().getString(R.string.seting));
		mTitleText.setText("免打扰");
		mRightIconView.setVisibility(View.GONE);
		mRightExtraView.setVisibility(View.GONE);

		firstForbidRow = findViewById(R.id.ll_forbid_1);
		secondForbidRow = findViewById(R.id.ll_forbid_2);
		thirdForbidRow = findViewById(R.id.ll_forbid_3);
		fourthForbidRow = findViewById(R.id.ll_forbid_4);
		View[] rows = { firstForbidRow, secondForbidRow, thirdForbidRow, fourthForbidRow };
		int[] textIds = { R.id.tv_forbid_1, R.id.tv_forbid_2, R.id.tv_forbid_3, R.id.tv_forbid_4 };
		for (int i = 0; i < rows.length; i++) {
			timeViews[i] = (TextView) findViewById(textIds[i]);
			timeViews[i].setText(getTime(i));
			final int index = i;
			rows[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pickTime(index);
				}
			});
		}
		// Rebuilt on every opening, so the set exists with the default periods even before any
		// time is picked.
		saveForbidSet();

		CompoundButton forbidSwitch = (CompoundButton) findViewById(R.id.sw_forbid);
		boolean on = SharedPreferencesUtil.getBoolean(context, "porbid_switch");
		forbidSwitch.setChecked(on);
		int visibility = on ? View.VISIBLE : View.GONE;
		for (View row : rows) {
			row.setVisibility(visibility);
		}
		forbidSwitch.setOnCheckedChangeListener(new FirewallSwitchListener(this));
	}

	private String getTime(int index) {
		return SharedPreferencesUtil.getString(context, TIME_KEYS[index], DEFAULT_TIMES[index]);
	}

	private void pickTime(final int index) {
		String[] time = getTime(index).split(":");
		new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Zero-padded so the stored value keeps the "HH:mm" form that toMinutes splits and
				// the set entries use; Locale.US keeps the digits ASCII.
				String value = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
				SharedPreferencesUtil.putString(context, TIME_KEYS[index], value);
				timeViews[index].setText(value);
				saveForbidSet();
			}
		}, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true).show();
	}

	/**
	 * Every minute from each start up to its end (past midnight when the end comes first).
	 */
	private void saveForbidSet() {
		Set<String> minutes = new HashSet<String>();
		for (int p = 0; p < TIME_KEYS.length; p += 2) {
			int start = toMinutes(getTime(p));
			int end = toMinutes(getTime(p + 1));
			// Walks minute by minute with wrap-around at 1440, the end minute excluded: 22:00 to
			// 07:00 is 1320 to 420, adding 1320..1439 then 0..419, 540 entries from "22:00" to
			// "06:59". Equal start and end add nothing, and the default 12:00 to 14:00 adds 120
			// entries.
			for (int m = start; m != end; m = (m + 1) % (24 * 60)) {
				minutes.add(String.format(Locale.US, "%02d:%02d", m / 60, m % 60));
			}
		}
		// commit writes synchronously, so the set is stored when this method returns.
		getSharedPreferences(SharedPreferencesUtil.PREFERENCE_NAME, MODE_PRIVATE).edit()
				.putStringSet("forbid_data_set", minutes).commit();
	}

	private static int toMinutes(String hhmm) {
		String[] parts = hhmm.split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}

	@Override
	public void onClickEvent(View v) {
		if (v == backLayout) {
			finish();
		}
	}
}
