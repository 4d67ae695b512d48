/*
 * Lets the user edit the nickname passed in the "nickname" extra and returns it to the caller.
 * Confirming checks that the trimmed text is 1 to 10 characters. If it is, the untrimmed text goes
 * back under "nickname" with RESULT_OK and the screen finishes. The back option hides the keyboard
 * and calls goBack.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;

public class EditNickNameActivity extends BaseActivity {

	private String nickname;
	private EditText nicknameEdit;

	@Override
	public int getLayoutId() {
		return R.layout.activity_edit_nickname;
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void initView() {
		leftText.setText("返回");
		titleText.setText("昵称");
		rightText.setText("确定");
		rightTextMenu.setVisibility(View.VISIBLE);
		leftImageOption.setVisibility(View.GONE);
		rightImageMenu.setVisibility(View.GONE);

		// A missing extra leaves nickname null, and the field then starts empty.
		nickname = getIntent().getStringExtra("nickname");
		nicknameEdit = (EditText) findViewById(R.id.et_nickname);
		nicknameEdit.setText(nickname);
		nicknameEdit.setSelection(nicknameEdit.getText().length());
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void loadData() {

	}

	@Override
	public void refreshData() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_left_text_option:
			InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// This reads the window token of the focused view, so some view must have focus when
			// back is pressed.
			mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			goBack();
			break;
		case R.id.ll_right_text_menu:
			// For example, " Tom " trims to 3 characters and is accepted. Eleven characters after
			// trimming shows the length toast, and only blanks shows the empty toast.
			if (nicknameEdit.getText().toString().trim().length() >= 1) {
				if (nicknameEdit.getText().toString().trim().length() >= 1) {
					if (nicknameEdit.getText().toString().trim().length() > 10) {
						Toast.makeText(getBaseContext(), "昵称不能超过10个字符", Toast.LENGTH_SHORT).show();
					} else {
						saveNickname();
					}

				} else {
					Toast.makeText(getBaseContext(), "昵称不能为空，请正确输入昵称", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getBaseContext(), "昵称不能为空，请正确输入昵称", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

	private void saveNickname() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The nickname is stored without trimming, so surrounding spaces reach the caller.
		bundle.putString("nickname", nicknameEdit.getText().toString());
		intent.putExtras(bundle);

		setResult(RESULT_OK, intent);
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is toggled only while the input method manager reports itself active.
		if (inputMgr.isActive()) {
			inputMgr.toggleSoftInput(1, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		finish();
	}
}
