/*
 * Lets the user edit a personal home page address, preview it in an embedded WebView and return it
 * to the caller. The address arrives in the "homepage" extra. The right menu checks that the
 * trimmed text is 1 to 25 characters, then returns the untrimmed text under "home_page" with
 * RESULT_OK. The left option hides the keyboard and calls goBack.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;

public class EditHomePageActivity extends BaseActivity {
	private String homePage;
	private EditText homePageEdit;
	private TextView previewView;
	private WebView webView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_edit_homepage;
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void initView() {
		leftText.setText("返回");
		titleText.setText("个人主页");
		rightText.setText("确定");
		// Only the right text menu and left text option stay in the title bar; both image buttons
		// are hidden.
		rightTextMenu.setVisibility(View.VISIBLE);
		leftImageOption.setVisibility(View.GONE);
		rightImageMenu.setVisibility(View.GONE);
		// A missing "homepage" extra is treated as an empty address so the field starts blank.
		String extraHomePage = getIntent().getStringExtra("homepage");
		homePage = extraHomePage == null ? "" : extraHomePage;
		homePageEdit = (EditText) findViewById(R.id.et_homepage);
		previewView = (TextView) findViewById(R.id.tv_preview);
		webView = (WebView) findViewById(R.id.wv_mypage);
		WebViewClient webViewClient = new HomePageWebViewClient(this);
		webView.setWebViewClient(webViewClient);
		previewView.setOnClickListener(this);
		homePageEdit.setText(homePage);
		// The cursor is placed after the last character of the loaded address.
		homePageEdit.setSelection(homePageEdit.getText().toString().length());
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
		case R.id.tv_preview:
			webView.loadUrl("http://" + homePageEdit.getText().toString());
			break;
		case R.id.ll_left_text_option:
			InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// This reads the window token of the focused view, so some view must have focus when
			// back is pressed.
			mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			goBack();
			
			break;
		case R.id.ll_right_text_menu:
			// Length checks use the trimmed text. Empty or all-blank input shows the empty-address
			// toast, and more than 25 characters shows the length toast. So "  abc  ", 3
			// characters after trimming, is accepted.
			if (homePageEdit.getText().toString().trim().length() >= 1) {
				if (homePageEdit.getText().toString().trim().length() >= 1) {
					if (homePageEdit.getText().toString().trim().length() > 25) {
						Toast.makeText(getBaseContext(), "网址不能超过25个字符", Toast.LENGTH_SHORT).show();
					} else {
						saveHomePage();
					}

				} else {
					Toast.makeText(getBaseContext(), "网址不能为空，请正确输入网址", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getBaseContext(), "网址不能为空，请正确输入网址", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

	private void saveHomePage() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The returned value is the untrimmed text, surrounding spaces included.
		bundle.putString("home_page", homePageEdit.getText().toString());
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		if (inputMgr.isActive()) {

			// The keyboard is toggled before finishing, only while the input method manager
			// reports itself active.
			inputMgr.toggleSoftInput(1, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		finish();
	}
}
