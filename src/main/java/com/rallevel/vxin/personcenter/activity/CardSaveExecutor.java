/*
 * Saves one edited field of the personal card through PersonalCardApi.editPersonalCard and then
 * reports the outcome. The constructor takes the user id and the three field values, execute sends
 * all of them with an empty last argument, and doResult updates the matching view and shows a
 * toast.
 */
package com.rallevel.vxin.personcenter.activity;

import android.content.Context;

import com.rallevel.vxin.common.bean.Body;
import com.rallevel.vxin.personcenter.PersonalCardApi;
import com.rallevel.vxin.utils.ProgressExecutor;

class CardSaveExecutor extends ProgressExecutor {
	final EditMyCardActivity activity;
	private final String nickname;
	private final String userId;
	private final String signature;
	private final String homePage;
	CardSaveExecutor(EditMyCardActivity activity,Context context,String userId,String nickname,String signature,String homePage){
		super(context);
		this.activity = activity;
		this.userId = userId;
		this.nickname = nickname;
		this.signature = signature;
		this.homePage = homePage;
	}

	public Body saveCard() {
		Body resultMsg = PersonalCardApi.editPersonalCard(activity.mContext, userId, nickname, signature, homePage, "");
		return resultMsg;
	}

	public void showSaveResult(Body result) {
		String value = "";
		// Only retcode "0" counts as success; any other code shows the failure toast and leaves
		// the views unchanged.
		boolean saved = "0".equals(result.getRetcode());
		// The edited field is chosen by the first non-empty value, checked in the order nickname,
		// then home page. A signature edit is assumed when both are null or empty, even if
		// signature is empty too.
		if (nickname != null && !nickname.equals("")) {
			if (saved) activity.user_nickname.setText(nickname);
			value = "昵称";
		} else if (homePage != null && !homePage.equals("")) {
			value = "主页";
			if (saved) activity.tv_homepage.setText(homePage);
		} else {
			if (saved) {
				activity.tv_signer.setText(signature);
				// This puts the cursor at the end of the new signature text.
				activity.tv_signer.setSelection(activity.tv_signer.getText().toString().length());
			}
			value = "签名";
		}
		// The view text is updated above only when the save succeeded.
		if (saved) {
			activity.showToast(value + "编辑成功");
		} else {
			activity.showToast(value + "编辑失败");
		}
	}
	@Override
	public void doResult(Object result) {
		showSaveResult((Body)result);
	}
	@Override
	public Object execute() {
		return saveCard();
	}

}
