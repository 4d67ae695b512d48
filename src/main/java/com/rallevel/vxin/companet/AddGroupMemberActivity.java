/*
 * Member picker for one group. initContent reads the group extras, sets up the list, search header
 * and alphabet bar, and asks GroupContactManager for the group's members, with MemberListCallback
 * as the receiver. startSearch cancels any running MemberSearchTask and starts a new one on the
 * thread pool. filterMembers matches allMembers by phone, pinyin or name into the reused
 * searchResults list, and showMembers puts a result on the adapter. reloadAllMembers returns to
 * the full list and fetches the members again. Selection, the selected-member grid and confirming
 * are handled by AddMemberBaseActivity.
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
import com.b.a.a.cache.Record;
import com.rallevel.vxin.contacts.adapter.ContactListAdapter;
import com.rallevel.vxin.group.model.GroupResponse;
import com.rallevel.vxin.group.util.GroupRequestUtil;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 添加群组成员列表
 */
public class AddGroupMemberActivity extends AddMemberBaseActivity {

	Object lock = new Object();
	
	ContactListAdapter adapter;
	
	private AlphabetScrollBar alphabetScrollBar;

	private TextView letterNotice;

	ListView memberList;

	private MemberSearchTask searchTask;

	/**
	 * Full member list of the group. initContent binds the adapter to it, and filterMembers and
	 * reloadAllMembers read it.
	 */
	List allMembers;

	/**
	 * Reused by every filterMembers call, so the list that method returns is always this same
	 * object.
	 */
	List searchResults;

	EditText searchEdit;

	private TextView noResult;

	private View searchHeaderView;

	ImageView clearSearchButton;

	private String groupId;

	private String groupName;

	private String groupIconUrl;

	private int code;

	private boolean isUpdateFromNet;

	/**
	 * A compile-time constant, so handleMessage can use it as a case label. It is compared with
	 * Message.what.
	 */
	private final int requestCode = 100;

	/**
	 * The previous search is cancelled first, so an older keyword's task is stopped before the
	 * newer one starts.
	 */
	void startSearch(Context context, String keyword) {
		onRefresh();
		searchTask = new MemberSearchTask(this, context, keyword);
		searchTask
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
	}

	/**
	 * Search-result view: the alphabet bar is hidden and numbers are shown. result must be an
	 * ArrayList for the cast. An empty result puts a fresh empty list on the adapter and shows the
	 * no-result text instead of the list.
	 */
	void showMembers(List result) {
		alphabetScrollBar.setVisibility(View.GONE);
		adapter.setShowNumber(true);
		if (result.size() > 0) {
			memberList.setVisibility(View.VISIBLE);
			noResult.setVisibility(View.GONE);
			adapter.setContacts((ArrayList) result);
		} else {
			adapter.setContacts(new ArrayList());
			onReset();
		}
	}

	/**
	 * Clears and refills searchResults in allMembers order, and an empty keyword gives an empty
	 * list. If StringUtil.encode keeps the keyword's length, each member is tested against
	 * getFullPinyin, then getFirstPinyin with the lower-cased keyword, then getName with the
	 * keyword as typed, and is added at most once. In any other non-numeric case only getName is
	 * checked. For example, if isNum accepts "138", a member is kept when its phone number
	 * contains "138".
	 */
	final ArrayList filterMembers(String keyword) {
		if (searchResults == null) {
			searchResults = new ArrayList();
		}
		searchResults.clear();
		if (StringUtil.isEmpty(keyword))
			return (ArrayList) searchResults;
		String str = StringUtil.encode(keyword);
		// A numeric keyword is matched against getPhoneNum() only.
		if (StringUtil.isNum(keyword)) {
			for (Iterator localIterator = allMembers.iterator(); localIterator
					.hasNext();) {
				Record member = (Record) localIterator.next();
				if (member.getPhoneNum().contains(keyword)) {
					searchResults.add(member);
				}
			}
		} else if (str.length() == keyword.length()) {
			String lowerKeyword = keyword.toLowerCase();
			for (Iterator localIterator = allMembers.iterator(); localIterator
					.hasNext();) {
				Record member = (Record) localIterator.next();
				if (member.getFullPinyin().contains(lowerKeyword)) {
					searchResults.add(member);
				} else if (member.getFirstPinyin().contains(lowerKeyword)) {
					searchResults.add(member);
				} else if (member.getName().contains(keyword)) {
					searchResults.add(member);
				}
			}
		} else {
			for (Iterator localIterator = allMembers.iterator(); localIterator
					.hasNext();) {
				Record member = (Record) localIterator.next();
				if (member.getName().contains(keyword)) {
					searchResults.add(member);
				}
			}
		}
		return (ArrayList) searchResults;
	}

	/**
	 * Only a task that has not finished is cancelled; null before the first search. cancel(true)
	 * may interrupt its background thread, and AsyncTask then skips onPostExecute, so a stale
	 * result is not shown.
	 */
	private void onRefresh() {
		if ((searchTask != null)
				&& (searchTask.getStatus() != AsyncTask.Status.FINISHED)) {
			searchTask.cancel(true);
		}
	}

	/**
	 * Leaves search mode for the whole list: the alphabet bar comes back, the number column is
	 * turned off, and the keyword and clear button are reset. It then requests the members again
	 * through MemberRefreshCallback.
	 */
	final void reloadAllMembers() {
		onRefresh();
		alphabetScrollBar.setVisibility(View.VISIBLE);
		adapter.setShowNumber(false);
		memberList.setVisibility(View.VISIBLE);
		adapter.setContacts((ArrayList) allMembers);
		adapter.setSearchKeyword("");
		clearSearchButton.setVisibility(View.GONE);
		noResult.setVisibility(View.GONE);
		GroupContactManager.getInstance().getGroupMembers(mContext, groupId,
				AddMemberBaseActivity.isOwner,
				new MemberRefreshCallback(this));
	}

	private void onReset() {
		memberList.setVisibility(View.GONE);
		noResult.setVisibility(View.VISIBLE);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.add_group_members;
	}

	/**
	 * Called by AddMemberBaseActivity.initView after the content layout has been added, so these
	 * findViewById calls find its views.
	 */
	@Override
	public void initContent() {
		memberList = (ListView)findViewById(R.id.memeberListView);
		alphabetScrollBar = (AlphabetScrollBar)findViewById(R.id.alphabetscrollbar);
		letterNotice = (TextView)findViewById(R.id.letter_notice);
		noResult = (TextView)findViewById(R.id.no_result);
		allMembers = new ArrayList();
		searchResults = new ArrayList();
		adapter = new ContactListAdapter(this, (ArrayList) allMembers, true);
		searchHeaderView = LayoutInflater.from(mContext).inflate(
				R.layout.select_search_layout, null);
		clearSearchButton = (ImageView) searchHeaderView
				.findViewById(R.id.del_search_key);
		searchEdit = (EditText) searchHeaderView
				.findViewById(R.id.et_search_member);
		clearSearchButton.setOnClickListener(this);
		// The header is added before setAdapter, which ListView requires on older Android
		// versions.
		memberList.addHeaderView(searchHeaderView);
		memberList.setAdapter(adapter);
		noResult = (TextView)findViewById(R.id.no_result);
		searchEdit.addTextChangedListener(new MemberSearchWatcher(this));
		searchEdit.setOnKeyListener(new MemberSearchKeyListener(this));
		memberList.setOnItemClickListener(new MemberItemClickListener(this));
		// getExtras() must be non-null. launchGroupMember sets every key read here except "code",
		// which then defaults to 0. isUpdateFromNet arrives as an int, and any nonzero value means
		// true.
		groupId = getIntent().getExtras().getString("groupId");
		groupName = getIntent().getExtras().getString("group_name");
		groupIconUrl = getIntent().getExtras().getString("groupIconUrl");
		isUpdateFromNet = getIntent().getExtras()
				.getInt("isUpdateFromNet", 0) != 0;
		code = getIntent().getExtras().getInt("code", 0);
		alphabetScrollBar.setTextView(letterNotice);
		alphabetScrollBar
				.setOnTouchBarListener(new MemberAlphabetBarListener(this));
		adapter.setContacts((ArrayList) allMembers);
		// The list starts empty, and the member request's result goes to MemberListCallback.
		GroupContactManager.getInstance().getGroupMembers(mContext, groupId,
				AddMemberBaseActivity.isOwner, new MemberListCallback(this));
	}

	@Override
	public void refreshList() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClickEvent(View v) {
		// The base class handles the back and confirm views. This method adds only the
		// clear-search button, which empties the search field.
		super.onClickEvent(v);
		switch (v.getId()) {
		case R.id.del_search_key:
			searchEdit.setText("");
			break;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case requestCode:
			dismissLoading();
			GroupResponse resp = (GroupResponse) msg.obj;
			// Result codes 0 and 3 both count as success and rebind allMembers. Any other code
			// shows GroupRequestUtil's message for that code. msg.obj must be a GroupResponse for
			// this case.
			if (resp.getResultCode() != 0 && resp.getResultCode() != 3) {
				showErrorMessage(GroupRequestUtil.getErrorMessage(resp.getResultCode()));
			} else {
				adapter.setContacts((ArrayList) allMembers);
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the pending search keeps its result from reaching the views of a destroyed
		// activity.
		onRefresh();
	}
	
}
