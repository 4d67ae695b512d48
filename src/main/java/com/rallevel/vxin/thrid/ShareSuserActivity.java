/*
 * Lets the user pick contacts to share with, building on the selection state of
 * SelectContactBaseActivity. initContent first checks for a login token. It then wires a header
 * with three tabs, a search box and an alphabet index onto the contact list, and starts an
 * asynchronous system-contact query. During a search, showSection adds a header, a divider and a
 * list for each result type into containerLayout, and clearing the search restores the saved list.
 * A RESULT_OK from any tab's child screen closes this screen with RESULT_OK as well.
 */
package com.rallevel.vxin.thrid;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.rallevel.vxin.group.view.MemberListView;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;

import java.util.ArrayList;
import java.util.List;

public class ShareSuserActivity extends SelectContactBaseActivity {
	private ListView colleagueListView, groupListView, personalListView;

	private AlphabetScrollBar alphabetScrollBar;// 字母全息索引器

	/**
	 * Holds the full contact list while search mode shows an empty adapter; exitSearchMode puts it
	 * back.
	 */
	private List savedContacts;

	LinearLayout containerLayout;

	protected View headerView = null;

	private final int requestCode = 100;
	ImageView clearSearchButton;
	EditText searchInput;

	ContactListAdapter contactAdapter;
	ListView contactListView;

	@Override
	public void onInitData() {
		
	}
	

	/**
	 * Builds the list for one search section with the shared divider and selector drawables, no
	 * fading edge and full-size layout parameters.
	 */
	private ListView createListView(Context context, ListAdapter adapter) {
		MemberListView lv = new MemberListView(context);
		lv.setCacheColorHint(-1);
		lv.setDivider(getResources().getDrawable(R.drawable.contact_list_divier));
		lv.setDividerHeight(1);
		lv.setFooterDividersEnabled(false);
		lv.setFadingEdgeLength(0);
		lv.setSelector(getResources().getDrawable(R.drawable.notice_down));
		lv.setAdapter(adapter);
		lv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		return lv;
	}

	/**
	 * Maps a search result type to its section: 1 is personal, 2 is colleague, 5 and 7 are both
	 * group, and 15 shows the no-result message. Any other type adds nothing.
	 */
	void showSection(int type, String keyword, ArrayList members) {
		switch (type) {
		case 1:// 个人

			addPersonalSection(mContext, members, keyword);

			break;
		case 2:// 同事

			addColleagueSection(mContext, members, keyword);

			break;
		case 5:// 群组
			addGroupSection(mContext, members, keyword);
			break;
		case 7:
			addGroupSection(mContext, members, keyword);

			break;
		case 15:
			showNoResult();
			break;
		default:
			break;
		}
	}

	/**
	 * Adds two views to containerLayout, a 15sp label and a divider image, so each section
	 * contributes three children once its list is added.
	 */
	private void addSectionHeader(Context context, String headText) {
		LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView headerView = new TextView(context);
		headerView.setLayoutParams(fl);
		headerView.setTextSize(15);
		headerView.setText(headText);
		headerView.setPadding(15, 5, 5, 5);

		ImageView dotLine = new ImageView(context);
		dotLine.setLayoutParams(fl);
		containerLayout.addView(headerView);

		dotLine.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_list_divier));
		containerLayout.addView(dotLine);
	}

	/**
	 * 显示个人匹配列表
	 */
	private void addPersonalSection(Context context, ArrayList list, String keyword) {
		addSectionHeader(context, "个人");
		markExistingContacts(list);
		SearchMemberAdapter adapter = new SearchMemberAdapter(context, list, true);
		adapter.setKeyword(keyword);
		personalListView = createListView(context, adapter);
		personalListView.setOnItemClickListener(new ContactItemClickListener(this,adapter));

		containerLayout.addView(personalListView);
	}

	/**
	 * Marks a record selected when its phone number is a key in sessionCache or selectedItems;
	 * records in neither keep whatever selection they already had.
	 */
	private void markExistingContacts(ArrayList list) {
		for (Record rd : (ArrayList<Record>) list) {
			if (sessionCache.containsKey(rd.getPhoneNum())) {
				rd.setSelected(true);
			} else {
				if (selectedItems.containsKey(rd.getPhoneNum())) {
					rd.setSelected(true);
				}
			}
		}
	}

	private void addColleagueSection(Context context, ArrayList list, final String keyword) {
		addSectionHeader(context, "同事");
		markExistingContacts(list);
		SearchMemberAdapter adapter = new SearchMemberAdapter(context, list, true);
		adapter.setKeyword(keyword);

		colleagueListView = createListView(context, adapter);
		colleagueListView.setOnItemClickListener(new ContactItemClickListener2(this,adapter));
		containerLayout.addView(colleagueListView);
	}

	private void addGroupSection(Context context, ArrayList list, String keyword) {

		addSectionHeader(context, "项目组");
		markExistingContacts(list);
		SearchMemberAdapter adapter = new SearchMemberAdapter(context, list, true);
		adapter.setKeyword(keyword);

		groupListView = createListView(context, adapter);
		// The group listener also receives the result list itself, unlike the personal and
		// colleague listeners.
		groupListView.setOnItemClickListener(new ListItemClickListener(this,list,adapter));
		containerLayout.addView(groupListView);
	}

	Dialog loginDialog = null;

	@SuppressLint("InflateParams")
	@Override
	public void initContent() {
		// Without a token only the login dialog is built and none of the content is wired, so the
		// list, search box and contact query stay unset.
		if (inflateContent()) {
			// 添加头部布局
			headerView = getLayoutInflater().inflate(R.layout.contacts_head, null);
			headerView.findViewById(R.id.layout_tongshi).setOnClickListener(this);

			headerView.findViewById(R.id.layout_qunzu).setOnClickListener(this);
			headerView.findViewById(R.id.layout_duduf).setOnClickListener(this);
			// 初始化全局控件
			contactAdapter = new ContactListAdapter(mContext, null, true);
			contactListView = (ListView) findViewById(R.id.sys_contact_list);

			// 初始化字母索引器
			alphabetScrollBar = (AlphabetScrollBar) findViewById(R.id.syscontacts_alphabetscrollbar);
			TextView tv = (TextView) findViewById(R.id.syscotacts_letter_notice);
			alphabetScrollBar.setTextView(tv);
			alphabetScrollBar.setOnTouchBarListener(new LetterTouchListener(this));

			contactListView.addHeaderView(headerView);
			contactListView.setAdapter(contactAdapter);

			containerLayout = (LinearLayout) headerView.findViewById(R.id.ll_view_Container);

			searchInput = (EditText) headerView.findViewById(R.id.et_search_member);
			clearSearchButton = (ImageView) headerView.findViewById(R.id.del_search_key);
			clearSearchButton.setOnClickListener(this);
			searchInput.setOnClickListener(this);
			contactListView.setOnItemClickListener(new ShareToItemClickListener(this));
			// 搜索框内容监听
			searchInput.addTextChangedListener(new SearchTextWatcher(this));
			searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

			// System contacts load asynchronously through ContactQueryCallback, and parseIntent
			// runs right after without waiting for them.
			GroupContactManager.getInstance().getSystemContact(mContext, false, new ContactQueryCallback(this));

			parseIntent();

		}
	}

	private boolean inflateContent() {
		String token = AppConfig.getToken(mContext);
		// A null or empty token counts as logged out.
		if (token == null || token.equals("")) {
			loginDialog = DialogFactory.createConfirmDialog(mContext, "提示", "你还未登录 " + getString(R.string.app_name) + " !", "登陆", "返回", new RestartAppClickListener(this), new DismissDialogClickListener(this));

			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// Any child screen returning RESULT_OK, whatever the request code, ends this screen with
		// RESULT_OK, which passes the result up one level.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * 发起搜索时 顶部模块和全息索引器 应隐藏
	 */
	final void enterSearchMode() {

		// The visibility check means only the first call acts; a later call during the same search
		// would otherwise save the emptied adapter list over the real one.
		if (alphabetScrollBar.getVisibility() != View.GONE) {

			savedContacts = contactAdapter.getContacts();
			contactAdapter.setContacts(new ArrayList());
			alphabetScrollBar.setVisibility(View.GONE);
			containerLayout.setVisibility(View.VISIBLE);

			// --隐藏headerView中三个tab：同事 群组 个人
			headerView.findViewById(R.id.layout_tongshi).setVisibility(View.GONE);
			headerView.findViewById(R.id.layout_qunzu).setVisibility(View.GONE);
			headerView.findViewById(R.id.layout_duduf).setVisibility(View.GONE);
		}
	}

	/**
	 * 退出搜索模式 显示头部 全息索引
	 */
	final void exitSearchMode() {
		// Restores the saved list, removes every search section and drops the list references that
		// pointed into those sections.
		contactAdapter.setContacts((ArrayList) savedContacts);
		alphabetScrollBar.setVisibility(View.VISIBLE);
		containerLayout.removeAllViews();
		containerLayout.setVisibility(View.GONE);
		colleagueListView = null;
		personalListView = null;
		groupListView = null;

		// --显示headerView中三个tab：同事 群组 个人
		headerView.findViewById(R.id.layout_tongshi).setVisibility(View.VISIBLE);
		headerView.findViewById(R.id.layout_qunzu).setVisibility(View.VISIBLE);
		headerView.findViewById(R.id.layout_duduf).setVisibility(View.VISIBLE);
	}

	private void showNoResult() {

		containerLayout.invalidate();
		// Acts only when the container holds exactly one child. Once any section has been added it
		// holds at least three, so the message is not shown over results.
		if (containerLayout.getChildCount() == 1) {
			contactListView.setVisibility(View.GONE);
			containerLayout.removeAllViews();
			containerLayout.invalidate();
			TextView noRFText = new TextView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			noRFText.setLayoutParams(lp);
			noRFText.setPadding(0, 400, 0, 0);
			noRFText.setGravity(Gravity.CENTER);
			noRFText.setText("没有符合的结果");
			noRFText.setTextSize(18);
			containerLayout.addView(noRFText);
		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.del_search_key:
			// 清空搜索框中的内容
			exitSearchMode();
			searchInput.setText("");
			clearSearchButton.setVisibility(View.GONE);
			break;
		case R.id.layout_tongshi: // 同事
			Bundle b = new Bundle();
			// The colleague picker receives treeTable 2, and all three tabs use request code 200.
			b.putInt("treeTable", 2);
			openActivityForResult(SelectCuserActivity.class, b, 200);
			break;
		case R.id.layout_qunzu:// 群组
			openActivityForResult(SelectGroupActivity.class, 200);
			break;
		case R.id.layout_duduf:// 个人
			openActivityForResult(SelectDuduFriendActivity.class, 200);
			break;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			Log.e("测试个人通讯录", "接收结果");
			// Message code 100 carries an ArrayList that is appended to the contacts already
			// shown.
			contactAdapter.addContacts((ArrayList) msg.obj);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSaveState() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the session cache and resets the first-load flag, the multi-select flag and the
		// contact manager held by the base class.
		firstLoad = false;
		contactManager = null;
		sessionCache.clear();
		multiSelect=false;
	}

	@Override
	public void onRefresh2() {
	}

	@Override
	public void onLoadData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.select_contact;
	}

}
