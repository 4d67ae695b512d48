/*
 * Screen showing group chats next to a separate member search list, whose header holds the search
 * field. initContent builds the group adapter over allGroups, attaches the header to searchList,
 * and requests groups with GroupLoadCallback. For a message whose what is 2, handleMessage
 * dismisses the dialog, reports any error code other than 0 or 3, and puts the response members
 * into the group adapter. startSearch asks GroupContactManager.searchMembers for the keyword, and
 * showMembers swaps the group list for the search list. resetSearch returns to the group list and
 * requests groups again.
 */
package com.rallevel.vxin.companet;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.zentarel.api.GroupContactManager;
import com.rallevel.vxin.group.adapter.ContactGroupAdapter;
import com.rallevel.vxin.group.model.GroupResponse;
import com.rallevel.vxin.group.util.GroupRequestUtil;
import com.rallevel.vxin.utils.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 创建群聊
 */
public class AddGroupListActivity extends AddMemberBaseActivity {
	ListView groupList;
	ImageView delSearchKey;
	EditText searchEdit4;// 搜索群聊
	ContactGroupAdapter groupAdapter = null;
	SearchMemberAdapter searchAdapter;
	/**
	 * Starts empty; it is handed to the group adapter at creation and set again by resetSearch.
	 */
	List allGroups = new ArrayList();
	ListView searchList;
	private final int messageWhat = 2;
	private View searchHeader;
	private TextView noResultView;
	private Object lock3 = new Object();

	void startSearch(Context context, String keyword) {
		this.cancelPendingSearch();
		// Results arrive asynchronously through GroupMembersCallback; the shared static isOwner
		// flag from AddMemberBaseActivity goes with the keyword.
		GroupContactManager.getInstance().searchMembers(mContext, 5, keyword,
				"", AddMemberBaseActivity.isOwner, new GroupMembersCallback(this));
	}




	void showMembers(List results) {
		// Non-empty results hide the groups and show the search list; an empty result clears the
		// search adapter and, through showSearchPanel, shows the no-result text over the search
		// list.
		if (results.size() > 0) {
			searchList.setVisibility(View.VISIBLE);
			groupList.setVisibility(View.GONE);
			noResultView.setVisibility(View.GONE);
			searchAdapter.setItems(results);
		}else{
			searchAdapter.setItems(new ArrayList());
			showSearchPanel();
		}
	}

	

	
	
	private HashMap groupMap = new HashMap();
	/**
	 * The group view is restored at once with allGroups, and a fresh request then goes out through
	 * loadGroups.
	 */
	final void resetSearch() {
		cancelPendingSearch();
		groupList.setVisibility(View.VISIBLE);
		searchList.setVisibility(View.GONE);
		groupAdapter.setItems(allGroups);
		searchAdapter.setKeyword("");
		delSearchKey.setVisibility(View.GONE);
		noResultView.setVisibility(View.GONE);
		
		loadGroups();
	}
	
	private void loadGroups(){
		// Unlike the request in initContent, this passes true and reports through
		// GroupListCallback.
		GroupContactManager.getInstance().getGroups(mContext, true,
				AppConfig.getMobile(mContext), new GroupListCallback(this));
	}

	private void showSearchPanel(){
		
		groupList.setVisibility(View.GONE);
		searchList.setVisibility(View.VISIBLE);
		noResultView.setVisibility(View.VISIBLE);
	}
	
	private void cancelPendingSearch(){
		
	}



	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case messageWhat: {
			dismissDialog();
			GroupResponse response = (GroupResponse) msg.obj;
			int code = response.getCode();
			// Codes 0 and 3 pass silently; the response members replace the group list regardless
			// of the code.
			if (code != 0 && code != 3) {
				showErrorMessage(GroupRequestUtil.getErrorMessage(code));
			}
			groupAdapter.setItems((List) response.getMembers());
			break;
		}
		default:
			// nothing
			break;
		}

	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_add_group_list;
	}

	@Override
	public void initContent() {
		groupAdapter = new ContactGroupAdapter(this, allGroups);
		groupList = (ListView) findViewById(R.id.group_list);

		searchHeader = LayoutInflater.from(mContext).inflate(
				R.layout.select_search_layout, null);

		// groupList gets no header; the search header is attached to searchList instead, so the
		// field scrolls with search results.
		groupList.setAdapter(groupAdapter);
		groupList.setOnItemClickListener(new GroupItemClickListener(this));

		delSearchKey = (ImageView) searchHeader .findViewById(R.id.del_search_key);
		delSearchKey.setOnClickListener(this);

		searchList = (ListView) findViewById(R.id.search_list);
		searchList.addHeaderView(searchHeader);
		// The search adapter starts with an empty list, so setItems and setKeyword can be called
		// before any search has run.
		searchAdapter = new SearchMemberAdapter(mContext,new ArrayList(),true);
		searchList.setAdapter(searchAdapter);
		searchList.setOnItemClickListener(new ContactItemClickListener(this));

		searchEdit4 = (EditText)searchHeader.findViewById(R.id.et_search_member);
		noResultView = (TextView) findViewById(R.id.no_result);
		searchEdit4.addTextChangedListener(new SearchListTextWatcher(this));
		
		searchEdit4.setOnKeyListener(new GroupSearchKeyListener(this));
		noResultView = (TextView) findViewById(R.id.no_result);
		GroupContactManager.getInstance().getGroups(mContext, false,
				AppConfig.getMobile(mContext), new GroupLoadCallback(this));
	}

	

	@Override
	public void refreshList() {
		// Only the search adapter is notified here; the group list changes only through setItems.
		if (searchAdapter != null) {
			searchAdapter.notifyDataSetChanged();
		}
	}
	
	
	  @Override
	    public void onClickEvent(View view) {
	    	super.onClickEvent(view);
	        switch (view.getId()) {
	        case R.id.del_search_key:
	        	searchEdit4.setText("");
	            break;
	    }
	    }



	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelPendingSearch();
	}





}
