/*
 * Shows a four-page swipeable introduction, then hands off to the login screen and records that
 * the introduction has been seen. initView inflates the same item layout four times, gives each
 * copy a different background image, and passes the list to a pager adapter. The pager reports
 * page changes to onPageSelected, which rewrites the title text for the new page. gotoLogin runs
 * on two paths, when the go-home button is tapped or when the last page is reached, so the flag
 * write, the login launch and finish happen on both.
 */
package com.rallevel.vxin.app.ui;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.app.adapter.GuidePagerAdapter;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.login.ui.LoginActivity;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private TextView titleView;

	private GuidePagerAdapter pagerAdapter;
	private List guideViews;

	/**
	 * Writes false under the first-run key before opening login. finish then closes this screen so
	 * that back does not return to the guide.
	 */
	private void gotoLogin() {
		
		SharedPreferencesUtil.putBoolean(this, "sp_isFirstKey", false);
		openActivity(LoginActivity.class);
		finish();
	}
	
	@Override
	public int getLayoutId() {
		fullScreen = true;
		return R.layout.activity_guide;
	}

	@Override
	public void initView() {
		showTitleBar=false;
		showBackButton=false;
		showRightButton=false;
		keepInStack=false;
		// The order of this list is the page order: guide_01 becomes page 0 and guide_04 becomes
		// page 3, the page that triggers gotoLogin in onPageSelected.
		guideViews = new ArrayList();
		LayoutInflater inflater = LayoutInflater.from(this);
		View itemView = inflater.inflate(R.layout.guide_item, null);
		ImageView imageView = (ImageView) itemView
				.findViewById(R.id.guide_item_iv);
		imageView.setBackgroundResource(R.drawable.guide_01);
		guideViews.add(itemView);
		itemView = inflater.inflate(R.layout.guide_item, null);
		imageView = (ImageView) itemView.findViewById(R.id.guide_item_iv);
		imageView.setBackgroundResource(R.drawable.guide_02);
		guideViews.add(itemView);
		itemView = inflater.inflate(R.layout.guide_item, null);
		imageView = (ImageView) itemView.findViewById(R.id.guide_item_iv);
		imageView.setBackgroundResource(R.drawable.guide_03);
		guideViews.add(itemView);
		itemView = inflater.inflate(R.layout.guide_item, null);
		imageView = (ImageView) itemView.findViewById(R.id.guide_item_iv);
		imageView.setBackgroundResource(R.drawable.guide_04);
		guideViews.add(itemView);

		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		pagerAdapter = new GuidePagerAdapter(guideViews);
		viewPager.setAdapter(pagerAdapter);
		// With this activity as listener, onPageSelected runs each time the visible page changes.
		viewPager.setOnPageChangeListener(this);
		// Taps on this button reach onClickEvent, which matches the id and calls gotoLogin.
		findViewById(R.id.btn_go_home).setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.txt_title);
		
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onResumeHook() {

	}

	@Override
	public void onPauseHook() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_go_home:
			gotoLogin();
			break;
		}
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Position 3 is the last of the four pages, so arriving there sets its title and leaves
		// for login at once. Any position outside 0–3 leaves the title unchanged.
		switch(position){
		case 0:
			titleView.setText("方便通讯录管理与查找");
			break;
		case 1:
			titleView.setText("来去电弹屏，联系人信息一目了然");
			break;
		case 2:
			titleView.setText("多种聊天方式满足您的不同需求");
			break;
		case 3:
			titleView.setText("协同办公，提高工作效率");
			gotoLogin();
			break;
		}
	}

}
