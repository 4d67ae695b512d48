/*
 * Counts down the resend delay on the login screen's code button, one tick per second, using state
 * held on LoginActivity. Each run decrements countdown. While it is above zero, the run shows the
 * seconds left and reposts itself through the activity's handler. At zero it resets to 60, clears
 * codeCounting and restores the button.
 */
package com.rallevel.vxin.login.ui;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.Utility;

class CodeCountdownTask implements Runnable{
	final LoginActivity activity;
	CodeCountdownTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The decrement comes first, so from 60 the first run shows 59S and the button comes back
		// about 59 seconds after the first post.
		activity.countdown--;
		if (activity.countdown > 0) {
			activity.codeCounting = true;
			activity.codeButton.setText("重发" + activity.countdown + "S");
			activity.codeButton.setFocusable(false);
			activity.handler.postDelayed(activity.countdownRunnable, 1000);
			activity.codeButton.setBackgroundResource(R.drawable.register_code_btn_bg_unpressed);
			activity.codeButton.setPadding(Utility.dip2px(20), 0,
					Utility.dip2px(20), 0);
		} else {
			activity.countdown = 60;
			activity.codeCounting = false;
			activity.codeButton.setText("获取验证码");

			String phoneNumber = activity.phoneEdit.getText().toString();

			if (phoneNumber != null && phoneNumber.length() == 11 && StringUtil.isMobileNO(phoneNumber)) {
				activity.codeButton.setBackgroundResource(R.drawable.register_code_btn_bg);
				activity.codeButton.setPadding(Utility.dip2px(20), 0,
						Utility.dip2px(20), 0);
			} else {
				activity.codeButton.setBackgroundResource(R.drawable.register_code_btn_bg_unpressed);
				activity.codeButton.setPadding(Utility.dip2px(20), 0,
						Utility.dip2px(20), 0);
			}
			activity.codeButton.setFocusable(true);
		}
	}
}
