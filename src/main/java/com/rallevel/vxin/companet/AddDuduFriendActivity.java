/*
 * Screen listing contacts for member selection, with an alphabet scroll bar for jumping between
 * letters. initContent binds the list, the scroll bar and its letter notice, and turns off both
 * pull gestures. It then requests system contacts from GroupContactManager with an
 * InstallStatusCallback. A message whose what is 100 appends its ArrayList of contacts to the
 * adapter. onLoadStart and onLoadFinish register and unregister a receiver for the syscontact
 * update broadcast.
 */
package com.rallevel.vxin.companet;

import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.zentarel.api.GroupContactManager;
import com.rallevel.vxin.contacts.adapter.ContactListAdapter;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;
import com.rallevel.vxin.utils.commview.XListView.XListView;

import java.util.ArrayList;

/**
 *
 * 手机通信录
 * 
 */
public class AddDuduFriendActivity extends AddMemberBaseActivity implements AbsListView.OnScrollListener{

	XListView contactListView;
	private AlphabetScrollBar letterScrollBar;
	private TextView letterNotice2;
	
    private String  mobile;
	/**
	 * Message code that handleMessage treats as a batch of contacts to add.
	 */
	private final int messageWhat = 100;
    private DuduFriendRefreshReceiver contactReceiver;
	ContactListAdapter contactAdapter = null;

	
	private void setupItemClick(){
		contactListView.setOnItemClickListener(new DuduFriendItemClickListener(this));
	}
	
	

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what)
		{
		case messageWhat:
			// msg.obj must be an ArrayList, otherwise the cast throws ClassCastException.
			contactAdapter.addContacts((ArrayList)msg.obj);
			break;
		}
		
	}

    @Override
	public void onLoadStart() {
		// A new receiver is created on each load start; onLoadFinish unregisters it, so the calls
		// must pair to avoid a second registration or an unregister of an unregistered receiver.
		this.contactReceiver = new DuduFriendRefreshReceiver(this);

		IntentFilter filter = new IntentFilter();
        // Only broadcasts carrying exactly this action string reach the receiver.
        filter.addAction("com.rallevel.vxin.contacts.syscontact.update");
        registerReceiver(contactReceiver, filter);
		
	}
    
    @Override
	public void onLoadFinish() {
		if(contactReceiver != null) {
			unregisterReceiver(contactReceiver);
		}
		
	}

	@Override
	public int getContentLayoutId()
	{
		return R.layout.n_add_dudufirend_layout;
	}
	
	@Override
	public void initContent()
	{
		mobile = AppConfig.getMobile(mContext);
		contactListView = (XListView) findViewById(R.id.lv_local_contact);
		letterScrollBar = (AlphabetScrollBar) findViewById(R.id.asb_local_contact);
		letterNotice2 = (TextView) findViewById(R.id.tv_contact_letter_notice);
		setTitle("嘟嘟好友");
		findViewById(R.id.ll_right_image_menu).setVisibility(View.GONE);
		// The scroll bar writes the letter under the finger into this TextView.
		letterScrollBar.setTextView(letterNotice2);

		letterScrollBar.setOnTouchBarListener(new AlphabetTouchListener(this));
		// Both pull gestures are off, so the list changes only through the adapter.
		contactListView.setPullLoadEnable(false);
		contactListView.setPullRefreshEnable(false);

		registerForContextMenu(contactListView);
		contactAdapter = new ContactListAdapter(this,null,true);

		contactListView.setAdapter(contactAdapter);
		setupItemClick();
		
		GroupContactManager.getInstance().getSystemContact(mContext, false,
				new InstallStatusCallback(this));
	}
	
	

	@Override
	public void refreshList()
	{

	}

	


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}



	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
