/*
 * Picker over system contacts. initContent puts a header on the contact list holding a search
 * field, a section container and three rows that open the company, group and friend pickers with
 * request code 200, then requests the system contacts. enterSearchMode empties the main list and
 * keeps its contacts aside, and showCategory appends one titled list per result category to the
 * container. exitSearchMode restores the main list and drops those sections. Every list marks rows
 * found in existingMembers or selectedMembers, and refreshList repaints all of them whenever
 * updateSelection runs. onDestroy resets the static flow state except the selection.
 */
package com.rallevel.vxin.companet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.contacts.adapter.ContactListAdapter;
import com.rallevel.vxin.group.view.MemberListView;
import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddSysContactActivity extends AddMemberBaseActivity {
	LinearLayout container;
	ContactListAdapter contactAdapter;
	ListView contactList;
	EditText searchEdit5;
	ImageView clearSearchButton2;
	/**
	 * Lists for the current search sections. Each is null when its section is absent, and
	 * refreshList skips null ones.
	 */
	private ListView companyList, groupList, personalList, projectMemberList;
	private AlphabetScrollBar alphabetScrollBar;
	/**
	 * Main-list contacts that enterSearchMode keeps aside and exitSearchMode puts back.
	 */
	private List backupContacts;
	
	/**
	 * A constant Message.what value for handleMessage; because it is final, it works as a case
	 * label.
	 */
	private final int requestCode2 = 100;
	
    /** 列表头部视图 */
    protected View headerView = null;
    
	/**
	 * Builds a search-section list that fills its parent, with a one-pixel divider, no fading edge
	 * and no footer dividers.
	 */
	private ListView createListView(Context context, ListAdapter adapter) {
		ListView listview;
		listview = new MemberListView(context);
		listview.setCacheColorHint(-1);
		Drawable divider = getResources().getDrawable(
				R.drawable.contact_list_divier);
		listview.setDivider(divider);
		listview.setDividerHeight(1);
		listview.setFooterDividersEnabled(false);
		listview.setFadingEdgeLength(0);
		listview.setSelector(getResources().getDrawable(R.drawable.notice_down));
		listview.setAdapter(adapter);
		listview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return listview;
	}

	/**
	 * Dispatches on the category code: 1 contacts, 2 colleagues, 3 customers, 5 and 7 project
	 * members, and 15 the no-result message; any other code does nothing. The default label's
	 * place in the switch does not change which case matches. Each call appends to container, so
	 * sections appear in call order.
	 */
	void showCategory(int categoryType, String key, ArrayList contacts) {
		switch (categoryType) {
		case 1:
			showContacts(mContext, contacts, key);
			break;

		case 2:
			showColleagues(mContext, contacts, key);
			break;

		case 3:
			showCustomers(mContext, contacts, key);
			break;

		case 5:
			showProjectMembers(mContext, contacts, key);
			break;

		default:
			break;

		case 7:
			showProjectMembers(mContext, contacts, key);
			break;

		case 15:// 搜索结果为空
			showNoResult();
			break;
		}
	}

	/**
	 * Adds a text title and a divider image to container, so each section consists of a title, a
	 * divider, then its list.
	 */
	private void addSectionTitle(Context context, String searhTitle) {
		LinearLayout.LayoutParams megap = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView title = new TextView(context);
		title.setLayoutParams(megap);
		title.setTextSize(15F);
		title.setText(searhTitle);
		title.setPadding(15, 5, 5, 5);
		ImageView listSpace = new ImageView(context);
		listSpace.setLayoutParams(megap);
		container.addView(title);
		listSpace.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.contact_list_divier));
		container.addView(listSpace);
	}

	private void showContacts(Context context, ArrayList contacts,
			String searchKey) {
		addSectionTitle(context, "联系人");
		markSelected(contacts);
		SearchMemberAdapter adapter = new SearchMemberAdapter(context, contacts,
				true);
		adapter.setKeyword(searchKey);
		personalList = createListView(context, adapter);
		personalList.setOnItemClickListener(new ContactSelectClickListener(this,contacts,adapter));
		container.addView(personalList);
	}

	/**
	 * Flags are only ever set to true here, never cleared, so a record missing from both maps
	 * keeps whatever flag it already had. Both maps are keyed by getPhoneNum().
	 */
	private void markSelected(ArrayList list) {
		for (Iterator iterator = list.iterator(); iterator.hasNext();)
		{
			Record r = (Record) iterator.next();
			if (existingMembers.containsKey(r.getPhoneNum())) {
				r.setSelected(true);
				continue;
			}
			if (selectedMembers.containsKey(r.getPhoneNum())) {
				r.setSelected(true);
			}
		}
	}

	/**
	 * Same shape as showContacts but with ContactSearchClickListener. Each section gets its own
	 * listener class, given the list and adapter it shows.
	 */
	private void showColleagues(Context context, ArrayList contacts,
			String searchKey) {
		addSectionTitle(context, "同事");
		markSelected(contacts);
		SearchMemberAdapter adapter = new SearchMemberAdapter(context, contacts,
				true);
		adapter.setKeyword(searchKey);
		companyList = createListView(context, adapter);
		companyList.setOnItemClickListener(new ContactSearchClickListener(
				this,contacts,adapter));
		container.addView(companyList);
	}

	private void showCustomers(Context context, ArrayList contacts,
			String searchKey) {
		addSectionTitle(context, "客户");
		markSelected(contacts);
		SearchMemberAdapter adapter = new SearchMemberAdapter(context, contacts,
				true);
		adapter.setKeyword(searchKey);
		groupList = createListView(context, adapter);
		groupList.setOnItemClickListener(new ContactRecentClickListener(
				this,contacts,adapter));
		container.addView(groupList);
	}

	private void showProjectMembers(Context context, ArrayList list,
			String searchKey) {
		addSectionTitle(context, "项目组成员");
		markSelected(list);
		SearchMemberAdapter adapter = new SearchMemberAdapter(context, list,
				true);
		adapter.setKeyword(searchKey);
		projectMemberList = createListView(context, adapter);
		projectMemberList
				.setOnItemClickListener(new ContactGroupClickListener(this,
						list, adapter));
		container.addView(projectMemberList);
	}

	/**
	 * The visibility check makes repeated calls harmless: without it, a second call would back up
	 * the empty list set here and lose the real contacts. The three picker rows are hidden while
	 * searching.
	 */
	final void enterSearchMode() {
		if (alphabetScrollBar.getVisibility() != View.GONE) {
			backupContacts = contactAdapter.getContacts();
			contactAdapter.setContacts(new ArrayList<Record>());
			alphabetScrollBar.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
			headerView.findViewById(R.id.layout_tongshi).setVisibility(View.GONE);
			headerView.findViewById(R.id.layout_qunzu).setVisibility(View.GONE);
			headerView.findViewById(R.id.layout_geren).setVisibility(View.GONE);
		}
	}

	/**
	 * Expects enterSearchMode to have stored backupContacts. Nulling the section references keeps
	 * refreshList from touching lists that have been removed.
	 */
	final void exitSearchMode() {
		contactAdapter.setContacts((ArrayList) backupContacts);
		alphabetScrollBar.setVisibility(View.VISIBLE);
		container.removeAllViews();
		container.setVisibility(View.GONE);
		companyList = null;
		groupList = null;
		personalList = null;
		projectMemberList = null;
		headerView.findViewById(R.id.layout_tongshi).setVisibility(View.VISIBLE);
		headerView.findViewById(R.id.layout_qunzu).setVisibility(View.VISIBLE);
		headerView.findViewById(R.id.layout_geren).setVisibility(View.VISIBLE);
	}

	/**
	 * Acts only when container holds exactly one child. That child is replaced by a centred
	 * message pushed 400 px down, and the main list is shown. With any other count, nothing
	 * changes.
	 */
	private void showNoResult() {
		container.invalidate();
		if (container.getChildCount() == 1) {
			contactList.setVisibility(View.VISIBLE);
			container.removeAllViews();
			container.invalidate();
			TextView message = new TextView(mContext);
			LinearLayout.LayoutParams megap = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			message.setLayoutParams(megap);
			message.setPadding(0, 400, 0, 0);
			message.setGravity(Gravity.CENTER);
			message.setText("没有符合的结果");
			message.setTextSize(18F);
			container.addView(message);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Case 100 appends msg.obj, which must be an ArrayList, to the main adapter; other
		// messages are ignored.
		switch (msg.what) {
		case requestCode2:
			Log.e("测试个人通讯录", "接收结果");
			contactAdapter.addContacts((ArrayList) msg.obj);
			break;
		default:
			break;
		}
	}

	/**
	 * These empty overrides make registerReceivers and unregisterReceivers do nothing in this
	 * picker.
	 */
	@Override
	public void onLoadStart() {
		
	}

	@Override
	public void onLoadFinish() {
		
	}

	@Override
	public void onLoadError() {
		
	}

	@Override
	public void onDataEmpty() {
		
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.add_syscontact;
	}

	@Override
	public void initContent() {
		// The header carries the search field, the section container and the three picker rows, so
		// the search sections scroll with the contact list.
		headerView = getLayoutInflater().inflate(R.layout.common_contacts_head, null);
		headerView.findViewById(R.id.layout_tongshi).setOnClickListener(this);
		headerView.findViewById(R.id.layout_qunzu).setOnClickListener(this);
		headerView.findViewById(R.id.layout_geren).setOnClickListener(this);
		// Starts without contacts; handleMessage adds them through addContacts.
		contactAdapter = new ContactListAdapter(mContext, null, true);
		contactList = (ListView)findViewById(R.id.sys_contact_list);
		alphabetScrollBar = (AlphabetScrollBar)findViewById(R.id.syscontacts_alphabetscrollbar);
		TextView letterNotice = (TextView)findViewById(R.id.syscotacts_letter_notice);
		alphabetScrollBar.setTextView(letterNotice);
		alphabetScrollBar.setOnTouchBarListener(new SysContactAlphabetBarListener(this));
		// The header is added before setAdapter, as older ListView versions require.
		contactList.addHeaderView(headerView);
		contactList.setAdapter(contactAdapter);
		container = (LinearLayout) headerView.findViewById(R.id.ll_view_Container);
		searchEdit5 = (EditText) headerView.findViewById(R.id.et_search_member);
		clearSearchButton2 = (ImageView) headerView
				.findViewById(R.id.del_search_key);
		clearSearchButton2.setOnClickListener(this);
		searchEdit5.setOnClickListener(this);
		contactList.setOnItemClickListener(new SysContactItemClickListener(this));
		searchEdit5.addTextChangedListener(new LoginConfirmListener(this));
		searchEdit5.setOnEditorActionListener(new SearchEditorActionListener(this));
		GroupContactManager.getInstance().getSystemContact(mContext, false,
				new SysContactLoadCallback(this));
	}

	/**
	 * Called by updateSelection, including during initView before initContent has run, when
	 * contactAdapter is still null, hence the checks. Every section list is built with a
	 * SearchMemberAdapter, so the casts hold.
	 */
	@Override
	public void refreshList() {
		if (contactAdapter != null) {
			contactAdapter.notifyDataSetChanged();
		}
		if (companyList != null) {
			((SearchMemberAdapter) companyList.getAdapter())
					.notifyDataSetChanged();
		}
		if (groupList != null) {
			((SearchMemberAdapter) groupList.getAdapter())
					.notifyDataSetChanged();
		}
		if (personalList != null) {
			((SearchMemberAdapter) personalList.getAdapter())
					.notifyDataSetChanged();
		}
		if (projectMemberList != null) {
			((SearchMemberAdapter) projectMemberList.getAdapter())
					.notifyDataSetChanged();
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// Clearing leaves search mode before the text is emptied, which restores the main list and
		// drops the sections.
		case R.id.del_search_key:
			exitSearchMode();
			searchEdit5.setText("");
			clearSearchButton2.setVisibility(View.GONE);
			break;
		case R.id.layout_tongshi:
			// Each row opens another picker with request code 200, and a RESULT_OK from it also
			// closes this picker through the base onActivityResult. treeTable 2 matches what
			// launchCompanyContact passes.
			Bundle bd=new Bundle();
	        bd.putInt("treeTable", 2);
			startForResult(AddCompanyCotactActivity.class,bd,200);
			break;
		case R.id.layout_qunzu:
			startForResult(AddGroupListActivity.class,200);
			break;
		case R.id.layout_geren:
			startForResult(AddDuduFriendActivity.class,200);
			break;
		}
		// The base handler runs after the switch and deals with the back and confirm views.
		super.onClickEvent(v);
	}
	@Override
	protected void onDestroy() {
	    // Resets the static flags, callback, locks and owner flag for the next flow;
	    // selectedMembers is left as it is.
	    super.onDestroy();
	    showLoading = false;
	    callback = null;
	    existingMembers.clear();
	    isOwner = false;
	}
	@Override
	protected void onResume() {
	    super.onResume();
	    updateSelection();
	}
}
