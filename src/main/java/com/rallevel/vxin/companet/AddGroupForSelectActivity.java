/*
 * Screen listing group chats for selection, with a search field placed in a list header.
 * initContent builds the adapter over allGroups, wires the header's search field and clear button,
 * and requests the groups. For a message whose what is 2, handleMessage dismisses the dialog,
 * reports any error code other than 0 or 3, and sets the response members as the list. startSearch
 * replaces any running FilterGroupTask with a new one, and clearSearch restores allGroups. The
 * task is cancelled again in onDestroy.
 */
package com.rallevel.vxin.companet;

import android.content.Context;
import android.os.AsyncTask;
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
import com.rallevel.vxin.utils.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于选取群聊成员的组件
 */
public class AddGroupForSelectActivity extends AddMemberBaseActivity {
	ListView groupList;
	ImageView delSearchKey;

	EditText searchEdit3;// 搜索群聊
	ContactGroupAdapter groupAdapter = null;

	/**
	 * showMembers displays this field, not its argument, whenever that argument is non-empty.
	 */
	List searchResults2;
	List allGroups;

	private final int messageWhat = 2;
	private View searchHeader;
	private TextView noResultView;
	Object lock2 = new Object();

	
	/**
     * 异步搜索任务
     */
    private FilterGroupTask searchTask2;
	


	void startSearch(Context context, String keyword) {
		// Cancelling first leaves at most one search task uncancelled at a time.
		cancelSearchTask();
        searchTask2 = new FilterGroupTask(this,context,keyword );
        // THREAD_POOL_EXECUTOR lets the search run in parallel with other AsyncTasks instead of
        // queueing on the serial executor.
        searchTask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
	}
	
	
	void showMembers(List results) {
		
		if (results.size() > 0) {
			groupList.setVisibility(View.VISIBLE);
			noResultView.setVisibility(View.GONE);
			groupAdapter.setItems(searchResults2);
		}else{
			// An empty result clears the adapter with a fresh list and shows the no-result text
			// over the still-visible list.
			groupAdapter.setItems(new ArrayList());
			showNoResult();
		}
		
	}


	final void clearSearch() {
		// The running task is cancelled first so that a late search result cannot overwrite the
		// restored full list.
		cancelSearchTask();
		groupList.setVisibility(View.VISIBLE);
	
		groupAdapter.setItems(allGroups);
		groupAdapter.setSearchKeyword("");
		delSearchKey.setVisibility(View.GONE);
		noResultView.setVisibility(View.GONE);
	}
	

	private void showNoResult() {
		groupList.setVisibility(View.VISIBLE);
		noResultView.setVisibility(View.VISIBLE);
	}


	
	private void cancelSearchTask(){
        // Only unfinished tasks are cancelled; cancel(true) may interrupt the worker thread.
        if (searchTask2 != null && searchTask2.getStatus() != AsyncTask.Status.FINISHED) {
            searchTask2.cancel(true);
        }

	}


	@Override
	public void handleMessage(Message msg) {
		// The base class handles its own messages before this switch runs.
		super.handleMessage(msg);
		switch (msg.what) {
		case messageWhat: {
			DialogFactory.dismissDialog();
			GroupResponse response = (GroupResponse) msg.obj;
			int code = response.getCode();
			// Codes 0 and 3 pass silently; in every case the response members still replace the
			// list.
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
		groupAdapter = new ContactGroupAdapter(this, allGroups,true);
		groupList = (ListView) findViewById(R.id.group_list);
		searchHeader = LayoutInflater.from(mContext).inflate(
				R.layout.select_search_layout, null);
		// Because the search field is a list header, it scrolls with the groups and is counted in
		// the positions passed to item clicks.
		groupList.addHeaderView(searchHeader);
		groupList.setAdapter(groupAdapter);
		groupList.setOnItemClickListener(new SelectItemClickListener(this));
		
		delSearchKey = (ImageView) searchHeader .findViewById(R.id.del_search_key);
		delSearchKey.setOnClickListener(this);
		searchEdit3 = (EditText)searchHeader.findViewById(R.id.et_search_member);
		noResultView = (TextView) findViewById(R.id.no_result);
		searchEdit3.addTextChangedListener(new GroupSearchTextWatcher(this));
		searchEdit3.setOnKeyListener(new SearchKeyListener(this));
		noResultView = (TextView) findViewById(R.id.no_result);
		GroupContactManager.getInstance().getGroups(mContext, false,
				AppConfig.getMobile(mContext),
				new GroupSelectLoadCallback(this));
	}

	

	@Override
	public void refreshList() {
		if (groupAdapter != null) {
			groupAdapter.notifyDataSetChanged();
		}
	}
	
	
	  @Override
	    public void onClickEvent(View view) {
	    	// The base handler runs first; emptying the field is the only reaction specific to
	    	// this screen.
	    	super.onClickEvent(view);
	        switch (view.getId()) {
	        case R.id.del_search_key:
	        	searchEdit3.setText("");
	            break;
	    }
	    }



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, so a search task never outlives the activity.
		cancelSearchTask();
	}





}
