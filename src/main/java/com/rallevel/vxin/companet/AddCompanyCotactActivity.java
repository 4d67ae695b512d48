/*
 * Screen for picking members from a company contact tree, built on AddMemberBaseActivity.
 * initContent shows a loading fragment, a failure fragment, or calls onReset. onReset wires the
 * list, the search box and the department breadcrumb, then requests the top tree using the
 * treeTable extra. Each department passed to onResult appends a breadcrumb and loads that
 * department's contacts. A message whose what is 100 replaces the adapter's items, and the
 * right-hand menu gathers active records from the shared AddSysContactActivity.selectedMembers map
 * before finishing.
 */
package com.rallevel.vxin.companet;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Record;
import com.b.a.a.cache.TreeNode;
import com.rallevel.vxin.contacts.adapter.CompanyContactsAdapter;
import com.rallevel.vxin.contacts.listener.ContactActionListener;
import com.rallevel.vxin.contacts.listener.ContactCallback;
import com.rallevel.vxin.contacts.status.ContactStatus;
import com.rallevel.vxin.contacts.ui.FailFragment;
import com.rallevel.vxin.contacts.ui.LoadingFragment;
import com.rallevel.vxin.group.view.MemberListView;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业通讯录
 * 
 */
public class AddCompanyCotactActivity extends AddMemberBaseActivity implements
		ContactCallback, ContactActionListener {

	HorizontalScrollView companyTreeHistory; // 树历史
	/**
	 * Read from the treeTable intent extra in onReset and sent with both the top-tree request and
	 * each department load; it is 0 until then.
	 */
	int treeTable = 0;
	private HorizontalScrollView treeHistoryScroll; // 树的滑动
	private MemberListView contactListView;
	private CompanyRefreshReceiver updateReceiver;
	private MemberListView searchResultList;
	EditText searchEdit2;
	ImageView delSearchKey;
	/**
	 * Message code that handleMessage treats as a new contact list for the tree adapter.
	 */
	private final int messageWhat = 100;
	SearchMemberAdapter searchAdapter;

	CompanyContactsAdapter contactAdapter = null;
	public LinearLayout treeLayout;

	/**
	 * 显示搜索结果
	 */
	void showSearchResult(List results, String keyword) {
		// A new adapter and click listener are built on each call, so every search fully replaces
		// the previous result set.
		searchResultList = (MemberListView) findViewById(R.id.search_result_list);
		searchResultList.setVisibility(View.VISIBLE);
		searchAdapter = new SearchMemberAdapter(mContext, results, true);
		searchResultList.setAdapter(searchAdapter);
		searchAdapter.setKeyword(keyword);

		searchResultList.setOnItemClickListener(new ContactToggleClickListener(
				this, results));
	}

	/**
	 * 刷新treeLayout
	 */
	final void refreshTreeLayout() {
		int count = treeLayout.getChildCount();
		// Every crumb except the last is grey with its trailing icon visible, while the last
		// (current) crumb uses the theme text colour with the icon hidden; e.g. with three crumbs,
		// indices 0 and 1 are grey and index 2 is themed.
		int lastTvColor = Color.parseColor("#757575");
		int defaultColor = getResources().getColor(R.color.theme_text_color);
		for (int i = 0; i < count; i++) {
			ViewGroup vg = (ViewGroup) treeLayout.getChildAt(i);
			TextView tv = (TextView) vg.getChildAt(0),
					ic = (TextView) vg.getChildAt(1);
			String txt = tv.getText().toString();
			int toCol;
			if (i == (count - 1)) {
				toCol = defaultColor;
				ic.setVisibility(View.GONE);
			} else {
				toCol = lastTvColor;
				ic.setVisibility(View.VISIBLE);
			}
			int len = txt.length();
			// One span covers the whole text, so each refresh recolours crumbs that were
			// previously the last one.
			SpannableStringBuilder builder = new SpannableStringBuilder(txt);
			ForegroundColorSpan endColor = new ForegroundColorSpan(toCol);
			builder.setSpan(endColor, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(builder);
		}
		// Scrolling of the breadcrumb is deferred 500 ms by posting CompanyListScrollRunnable on
		// the tree layout.
		treeLayout.postDelayed(new CompanyListScrollRunnable(this), 500);
	}

	/**
	 * 显示搜索图标时的页面样式
	 */
	final void showSearchMode() {
		// The search list is shown only if a previous showSearchResult created it.
		this.contactListView.setVisibility(View.GONE);
		this.treeHistoryScroll.setVisibility(View.GONE);
		if (searchResultList != null) {
			searchResultList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 恢复搜索退出时的页面样式
	 */
	final void showNormalMode() {
		this.contactListView.setVisibility(View.VISIBLE);
		this.treeHistoryScroll.setVisibility(View.VISIBLE);
		if (searchResultList != null) {
			searchResultList.setVisibility(View.GONE);
		}
		// Dropping the reference makes refreshList skip the search adapter until a new search
		// builds one.
		this.searchResultList = null;
	}

	/**
	 * 添加部门树
	 */
	public void addDepartmentView(Context context, TreeNode node, int index) {
		// Each crumb is appended at the end of treeLayout, so breadcrumb order follows the order
		// of onResult calls.
		LayoutInflater inflater = LayoutInflater.from(context);
		// 加载部门树的布局界面
		View view = inflater.inflate(R.layout.department_tree_layout,
				treeLayout, false);
		TextView tv = (TextView) view.findViewById(R.id.departmentname);

		// The text view's id becomes the node id.
		tv.setId(node.getId());
		tv.setText(node.getName());
		tv.setGravity(android.view.Gravity.CENTER);

		tv.setFocusable(true);
		tv.setId(node.getId());
		tv.setId(node.getId());
		tv.setBackgroundResource(R.drawable.touming);
		tv.setOnClickListener(new TagRemoveClickListener(this, node, context));

		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Only a left margin separates neighbouring crumbs.
		params.setMargins((int) getResources().getDimension(R.dimen.tree_margin), 0, 0, 0);
		treeLayout.addView(view, params);
		refreshTreeLayout();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case messageWhat:
			// msg.obj must be a List, otherwise the cast throws ClassCastException.
			contactAdapter.replaceItems((List) msg.obj);
			break;
		default:
			// nothing
			break;
		}

	}

	@Override
	public void onResult(TreeNode node) {
		// The breadcrumb is added before the asynchronous load, so it appears even if the load
		// later fails.
		addDepartmentView(mContext, node, 0);
		GroupContactManager.getInstance().getContactData(mContext, node.getId(),treeTable,  false,
				new CompanyListLoadCallback(this));
	}

	@Override
	public void onLoadStart() {

		// Registered on each load start and unregistered in onLoadFinish, so the two calls are
		// expected to come in pairs.
		updateReceiver = new CompanyRefreshReceiver(this);
		IntentFilter filter = new IntentFilter(ContactStatus.updateAction);
		mContext.registerReceiver(updateReceiver, filter);

	}

	@Override
	public void onLoadFinish() {
		if (updateReceiver != null) {
			mContext.unregisterReceiver(updateReceiver);
		}

	}

	@Override
	public void onLoadError() {

	}

	@Override
	public void onDataEmpty() {

	}

	@Override
	public int getContentLayoutId() {
		return R.layout.add_company_contacts;
	}

	@Override
	public void initContent() {
		companyTreeHistory = (HorizontalScrollView) findViewById(R.id.companytreehistory);
		// 状态 1 显示加载页，状态 2 显示失败页
		if (AppConfig.getEc_id(mContext).equals(AppConfig.DEFAULT_EC_ID)) {
			// When the stored EC id equals the default, status is forced to 2 and the failure
			// fragment is shown without any download.
			ContactStatus.status = 2;
			reloadAllMembers();
		} else {

			// When not logged in, status 1 or 2 only re-shows its page; any other status starts a
			// contact download, marks status 1 and shows the loading page. When logged in, the
			// screen goes straight to onReset.
			if (!GroupContactManager.getInstance().isLoggedIn()) {
				if (ContactStatus.status == 1) {
					onRefresh();
				} else if (ContactStatus.status == 2) {
					reloadAllMembers();
				} else {
					ContactStatus.status = 1;
					GroupContactManager.getInstance().downloadContact(mContext,
							new ContactUpdateCallback(this));
					onRefresh();
				}
			} else {
				onReset();
			}
		}

	}

	@Override
	public void refreshList() {
		if (contactAdapter != null) {
			contactAdapter.notifyDataSetChanged();
		}
		if (searchResultList != null) {
			// searchResultList is non-null only after showSearchResult, which always installs a
			// SearchMemberAdapter, so this cast holds.
			SearchMemberAdapter adapter = (SearchMemberAdapter) searchResultList
					.getAdapter();
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;

		case R.id.ll_right_text_menu:
			// Only active records are kept, and contains skips a record already collected under
			// another key.
			List saveRecords = new ArrayList();
			for (Object key : AddSysContactActivity.selectedMembers.keySet()) {
				Record record = (Record) AddSysContactActivity.selectedMembers
						.get(key);
				if (record.isActive() && !saveRecords.contains(record)) {
					saveRecords.add(record);
				}
			}

			// An empty selection is accepted only when restoreSelected is set.
			if (saveRecords.size() == 0 && !restoreSelected) {
				showShortToast("请先选择");
				return;
			}
			if (restoreSelected) {
				// selectedBackup is merged back into the shared map before the screen completes.
				AddSysContactActivity.selectedMembers.putAll(selectedBackup);
			}
			// With a callback present, this branch only shows an optional loading dialog and hands
			// a CompanyFinishListener to the callback; unlike the else branch, it calls neither
			// setResult nor finish.
			if (callback != null) {
				if (showLoading) {
					DialogFactory.showLoadingDialog(mContext, "正在处理,请稍等...");
				}
				callback.setListener(new CompanyFinishListener(this));
			} else {
				setResult(RESULT_OK);
				finish();
			}
			break;

		case R.id.del_search_key:
			// The tree view is restored before the text is cleared, and then the clear button is
			// hidden.
			showNormalMode();
			searchEdit2.setText("");
			delSearchKey.setVisibility(View.GONE);
			break;
		}

	}

	@Override
	public void onRefresh() {
		// Replaces whatever fragment is currently in ll_container with the loading page.
		getFragmentManager().beginTransaction()
				.replace(R.id.ll_container, new LoadingFragment()).commit();
	}

	public void reloadAllMembers() {
		getFragmentManager().beginTransaction()
				.replace(R.id.ll_container, new FailFragment()).commit();
	}


	@Override
	public void onReset() {
		// getExtras must be non-null; getInt returns 0 when the treeTable key is absent.
		this.treeTable = this.getIntent().getExtras().getInt("treeTable");
		contactListView = (MemberListView) findViewById(R.id.syscontacts_xlistView);
		treeLayout = (LinearLayout) findViewById(R.id.companytreelayout);
		treeHistoryScroll = (HorizontalScrollView) findViewById(R.id.companytreehistory);
		searchEdit2 = (EditText) findViewById(R.id.et_search_member);
		delSearchKey = (ImageView) findViewById(R.id.del_search_key);
		delSearchKey.setOnClickListener(this);
		searchEdit2.setOnClickListener(this);
		searchEdit2.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit2.setOnEditorActionListener(new SearchEditorActionListener2(
				this));
		contactAdapter = new CompanyContactsAdapter(mContext, true);
		contactAdapter.setCallback(this);
		contactListView.setAdapter(contactAdapter);
		contactListView
				.setOnItemClickListener(new CompanyItemClickListener(this));
		// The top-level tree arrives through GroupLoadCallback2, and this is the only place the
		// tree adapter is created.
		GroupContactManager.getInstance().getContactTopTree(mContext,
				this.treeTable, new GroupLoadCallback2(this));
	}

}
