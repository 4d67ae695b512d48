/*
 * Hosts the company contacts tree by swapping one of three fragments into view_Container.
 * onRefresh shows the loading page, showCompanyFragment the failure page, and onReset the
 * CompanyContactsFragment tree. The choice comes from the shared ContactStatus.status value (the
 * shown code treats 1 as loading, 2 as failed and 3 as done) and from whether the contact database
 * opens writable. Later changes arrive through handleMessage, onStateChanged, the RefreshReceiver
 * registered for ContactStatus.refreshAction, and the SyncResultCallback passed to the download.
 */
package com.rallevel.vxin.contacts.ui;

import android.app.FragmentTransaction;
import android.content.IntentFilter;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.contacts.listener.ContactActionListener;
import com.rallevel.vxin.contacts.status.ContactStatus;
import com.rallevel.vxin.utils.AppConfig;
import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.ContactDatabase;

public class CompanyContactsActivity extends BaseActivity implements ContactActionListener {

	private CompanyContactsFragment contactsFragment;
	
	private RefreshReceiver contactsReceiver;
	

	/**
	 * Message code that handleMessage maps to onReset; code 500 maps to the failure page instead.
	 */
	private final int resultCode = 100;

	/**
	 * Tree kind from the "treeTable" extra. Value 1 titles the screen as customers and 2 as
	 * colleagues, and the value is passed to each new CompanyContactsFragment.
	 */
	private int treeTable = 0;
	
	@Override
	public int getLayoutId() {
		return R.layout.company_contacts_layout;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case resultCode:
			onReset();
			break;
		case 500:
			showCompanyFragment();
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		// getExtras() is used without a null check, so the caller must pass extras.
		treeTable = getIntent().getExtras().getInt("treeTable");
		findViewById(R.id.ll_right_image_menu).setVisibility(View.GONE);
		backLayout.setOnClickListener(this);
		if(treeTable == 1) setTitleText("客户");
		else if(treeTable == 2) setTitleText("同事");
		
		// With the default EC id, status is forced to 2 and the failure page is shown without any
		// download.
		if (AppConfig.getEc_id(mContext).equals(
				AppConfig.DEFAULT_EC_ID)) {
			ContactStatus.status = 2;
			showCompanyFragment();
		} else {
			// When the database can't be opened writable, status 1 keeps the loading page, 2 shows
			// failure, and any other value starts a download and marks status 1. A writable
			// database goes straight to the tree.
			if (!ContactDatabase.getInstance().canOpenWritable()) {
				if (ContactStatus.status == 1) {
					onRefresh();
				}else if (ContactStatus.status == 2) {
					showCompanyFragment();
				} else {
					ContactStatus.status = 1;
					GroupContactManager.getInstance().downloadContact(mContext, new SyncResultCallback(this));// 同步联系人
					onRefresh();
				}
			} else {
				onReset();
			}
		}
	}
	
	@Override
	public void registerReceivers() {
		contactsReceiver = new RefreshReceiver(this);
		IntentFilter intentFilter = new IntentFilter(ContactStatus.refreshAction);
		mContext.registerReceiver(contactsReceiver, intentFilter);		
	}

	@Override
	public void unregisterReceivers() {
		if(contactsReceiver != null){
			mContext.unregisterReceiver(contactsReceiver);
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvents() {
	}
	
	public void showCompanyFragment() {
		// 失败
		getFragmentManager().beginTransaction().replace(R.id.view_Container, new FailFragment()).commit();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			// contactsFragment is set only by onReset, so before a tree has been shown, back
			// closes the activity.
			if(contactsFragment != null){
				contactsFragment.goBack();
			}else{
				CompanyContactsActivity.this.finish();
			}
			break;
		case R.id.ll_right_text_menu:
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's down event is consumed here; every other key goes to the base class.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if(this.contactsFragment != null){
				this.contactsFragment.goBack();
			}else{
				finish();
			}
			handled = true;
		}else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onRefresh() {
		//转圈
		getFragmentManager().beginTransaction().replace(R.id.view_Container, new LoadingFragment()).commit();
	}

	/**
	 * Called when the contacts download or sync reports back: the tree once it is done, the
	 * failure page after a failure, the loading page while it still runs.
	 */
	public void onStateChanged() {
		if (ContactStatus.status == 3) {
			onReset();
		} else if (ContactStatus.status == 2) {
			showCompanyFragment();
		} else {
			onRefresh();
		}
	}

	@Override
	public void onReset() {

		FragmentTransaction fs = this.getFragmentManager().beginTransaction();
		// Each call builds a new tree fragment that replaces whatever page is in the container. It
		// is kept so back presses can reach goBack.
		contactsFragment = new CompanyContactsFragment(treeTable);
		fs.replace(R.id.view_Container, contactsFragment).commit();
	}

}
