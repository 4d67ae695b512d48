/*
 * Updates the login screen on each change to the phone field. A valid 11-character mobile number
 * highlights the code button and loads that number's head portrait. Anything else dims the button,
 * restores the default head image and sets a tip. Only onTextChanged does work, and it reads the
 * field itself rather than the s argument.
 */
package com.rallevel.vxin.login.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.Utility;

class PhoneTextWatcher implements TextWatcher {
	final LoginActivity activity;
	PhoneTextWatcher(LoginActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String phoneNumber = activity.phoneEdit.getText().toString();

		if (phoneNumber != null && phoneNumber.length() == 11 && StringUtil.isMobileNO(phoneNumber)) {
			activity.codeButton.setBackgroundResource(R.drawable.register_code_btn_bg);
			// Padding is set again after each background change, since a new background drawable
			// can replace the view's padding.
			activity.codeButton.setPadding(Utility.dip2px(20), 0,
					Utility.dip2px(20), 0);

			HeadPortrait headPortrait = new HeadPortrait(
					activity.mContext, activity.headImage, null,
					phoneNumber);
			headPortrait.synchroPersonalCard();
		} else {

			// Eleven characters that fail isMobileNO get an error tip; shorter or longer input
			// gets the default prompt.
			if (phoneNumber != null && phoneNumber.length() == 11 && !StringUtil.isMobileNO(phoneNumber)) {
				activity.loginPresenter.setTextIfNotNull(activity.tipsText, "手机号码不正确,请核实后重新输入");
			} else {
				activity.loginPresenter.setTextIfNotNull(activity.tipsText, "请输入手机号码,您将收到一条免费的验证短信.");
			}

			activity.codeButton.setBackgroundResource(R.drawable.register_code_btn_bg_unpressed);
			activity.codeButton.setPadding(Utility.dip2px(20), 0,
					Utility.dip2px(20), 0);
			activity.headImage.setImageResource(R.drawable.n_default_head_install);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
