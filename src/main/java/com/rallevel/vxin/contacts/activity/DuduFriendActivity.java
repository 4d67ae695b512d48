/*
 * Lists the phone's system contacts with an alphabet scroll bar for jumping between sections.
 * initView wires the views, installs an empty ContactListAdapter and asks GroupContactManager for
 * the contacts through FriendListCallback. handleMessage appends an ArrayList delivered as
 * MSG_LOAD_CONTACTS to the adapter. MSG_CONTACTS_CHANGED, posted by the ContactsLoadObserver that
 * registerObservers installs on the raw contacts URI, triggers a fresh load.
 */
package com.rallevel.vxin.contacts.activity;

import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zentarel.api.GroupContactManager;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.contacts.adapter.ContactListAdapter;
import com.rallevel.vxin.contacts.observer.ContactsLoadObserver;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;
import com.rallevel.vxin.utils.commview.XListView.XListView;

import java.util.ArrayList;

public class DuduFriendActivity extends BaseActivity implements
		AbsListView.OnScrollListener{

	XListView listView;
	ContactListAdapter adapter = null;

	private AlphabetScrollBar scrollBar;
	private TextView letterNotice;
	private ContactsLoadObserver contactObserver;
	private String mobile;

	/**
	 * Code 100 carries an ArrayList of contact records in obj; code 101 carries nothing and only
	 * asks for a reload.
	 */
	private final int MSG_LOAD_CONTACTS = 100;
	private final int MSG_CONTACTS_CHANGED = 101;

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case MSG_LOAD_CONTACTS:
			// addContacts appends the new records and then re-sorts and re-indexes the whole list.
			adapter.addContacts((ArrayList)msg.obj);
			break;
			//手机通讯录变更
		case MSG_CONTACTS_CHANGED:
			this.loadContacts();
			break;
		}
	}



	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		mobile = AppConfig.getMobile(mContext);
		listView = (XListView)findViewById(R.id.lv_local_contact);
		scrollBar = (AlphabetScrollBar)findViewById(R.id.asb_local_contact);
		letterNotice = (TextView)findViewById(R.id.tv_contact_letter_notice);
		setTitleText("通讯录");
		findViewById(R.id.ll_right_image_menu).setVisibility(View.GONE);
		scrollBar.setTextView(letterNotice);
		scrollBar.setOnTouchBarListener(new AlphabetTouchListener(DuduFriendActivity.this));
		// Both pull gestures are off, so the list is filled only through loadContacts.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		registerForContextMenu(listView);

		// The adapter must exist before loadContacts runs, because handleMessage writes into it.
		// It starts with no contacts and no check boxes.
		adapter = new ContactListAdapter(this, null,false);
		listView.setAdapter(adapter);

		bindListeners();

		loadContacts();
	}

	private void loadContacts(){
		GroupContactManager.getInstance().getSystemContact(mContext,false,new FriendListCallback(DuduFriendActivity.this));
	}





	private void bindListeners(){
		listView.setOnItemClickListener(new FriendItemClickListener(DuduFriendActivity.this));
	}

	@Override
	public int getLayoutId() {
		return R.layout.n_duduf_layout;
	}



	@Override
	public void registerObservers() {
		// The observer is created once and reused, so the instance that was registered is the one
		// unregisterObservers removes.
		if (contactObserver == null){
			contactObserver = new ContactsLoadObserver(handler, mContext, MSG_CONTACTS_CHANGED);
		}
		// Passing true also reports changes to URIs below the raw contacts URI.
		getContentResolver().registerContentObserver(ContactsContract.RawContacts.CONTENT_URI, true, contactObserver);
	}

	@Override
	public void unregisterObservers() {
		if (contactObserver != null){
			getContentResolver().unregisterContentObserver(contactObserver);
		}
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void initData() {
		
	}



	@Override
	public void initEvents() {
		
	}



	@Override
	public void onClickEvent(View v) {
		if(v == mBackButton || v == mLeftButton || v == mRightButton || v == mMenuButton) {
		}
	}


}
