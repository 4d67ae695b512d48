/*
 * Shows a company's department hierarchy as a horizontal breadcrumb trail above a pull-to-refresh
 * contact list. initViews ends by loading the root through DepartmentLoadCallback, which appends
 * the first breadcrumb and loads its contacts; onResult, the ContactCallback handed to the
 * adapter, drills one level deeper the same way. The departments list and the children of
 * departmentLayout are kept index-aligned, one entry per level, so rollbackTo can trim both to a
 * department's level. loadDepartment records currentDepartment, which RefreshCallback reloads
 * after a pull refresh.
 */
package com.rallevel.vxin.contacts.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.TreeNode;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.base.BaseFragment;
import com.rallevel.vxin.contacts.adapter.ContactsViewPagerAdapter;
import com.rallevel.vxin.contacts.listener.ContactCallback;
import com.rallevel.vxin.utils.bizapi.SearchContactsUtil;
import com.rallevel.vxin.utils.commview.XListView.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's fragment check is silenced for the one-argument constructor; it also stores rootId in the
 * arguments, so a re-created fragment can restore it in initData.
 */
@SuppressLint("ValidFragment")
public class CompanyContactsFragment extends BaseFragment implements ContactCallback, XListView.IXListViewListener{
	
	/**
	 * Pull-to-refresh list whose header takes position 0, so adapter indexes are one less than
	 * list positions.
	 */
	XListView listView;
	ContactsViewPagerAdapter adapter = null;
	/**
	 * One child per breadcrumb level; each child holds the department name TextView at index 0 and
	 * the arrow TextView at index 1.
	 */
	public  LinearLayout departmentLayout;
    HorizontalScrollView historyScroll;
    
	/**
	 * Message codes matched in handleMessage.
	 */
	private final int msgUpdateAdapter = 100;
	private final int msgStopRefresh = 101;

	/**
	 * Passed to every tree and contact request as the root id.
	 */
	private int rootId = 0;
	
	/**
	 * Set by loadDepartment before its request goes out, so a refresh reloads the department last
	 * asked for.
	 */
	TreeNode currentDepartment;
	
	/**
	 * Parallel to departmentLayout's children: entry i is the department shown by view i.
	 */
	private List departments = new ArrayList();
	
	/** For the system, when it re-creates the fragment; initData takes rootId from the arguments. */
	public CompanyContactsFragment() {
	}

	/**
	 * Keeps the type both in the field and in the arguments bundle, since initData later
	 * overwrites the field from the arguments.
	 */
	public CompanyContactsFragment(int type) {
		this.rootId = type;
		Bundle arguments = new Bundle();
		arguments.putInt("rootId", type);
		setArguments(arguments);
	}
	
	/**
	 * Levels start at 1 for the root, so keeping the first level entries leaves the clicked
	 * department last. Example: with 4 breadcrumbs, a level-2 department removes views 2 and 3,
	 * leaving 2 views and 2 list entries.
	 */
	void rollbackTo(TreeNode department) {
		// 移除比该部门更深的层级视图
		departmentLayout.removeViews(department.getLevel(), departmentLayout.getChildCount() - department.getLevel() < 0 ? 0 : (departmentLayout.getChildCount() - department.getLevel()));
	    // Trims the list to the same length as the views so index i still matches view i.
	    departments = departments.subList(0, department.getLevel());
	    
	    // Restyles the trail first so the clicked department becomes the highlighted last entry,
	    // then loads its contacts.
	    refreshTreeViews();
	    loadDepartment(department);
	}
	
	/**
	 * Names longer than 6 characters are cut to their first 6 plus "...". With a single breadcrumb
	 * the fixed root title ("colleagues") is shown instead.
	 */
	private void updateTitle(String title) {
		if(title.length() > 6)
			title = title.substring(0, 6) + "...";
		
		BaseActivity parentActivity = (BaseActivity)getActivity();
		if(departmentLayout.getChildCount() == 1)
			parentActivity.setHeaderTitle("同事");
		else
			parentActivity.setHeaderTitle(title);
	}
	
	/**
	 * Results go to ContactsLoadCallback, which tags install status and replaces the adapter data.
	 */
	final void loadDepartment(TreeNode department) {
		this.currentDepartment = department;
		GroupContactManager.getInstance().getContactData(mContext, department.getId(), rootId, false, new ContactsLoadCallback(this));
	}
	
	private void loadRootDepartments() {
		GroupContactManager.getInstance().getContactTopTree(mContext, this.rootId, new DepartmentLoadCallback(this));
	}
	
	/**
	 * The last breadcrumb gets the theme color, has its arrow hidden and sets the title; every
	 * earlier one is grey with its arrow shown. Each name is rewrapped in a span that covers the
	 * whole text.
	 */
	private void refreshTreeViews() {
		int count = departmentLayout.getChildCount();

		int selectedTextColor = Color.parseColor("#757575");
		int defaultTextColor = this.getResources().getColor(R.color.theme_text_color);
		for (int i = 0; i < count; i++) {

			ViewGroup viewGroup = (ViewGroup) departmentLayout.getChildAt(i);

			TextView departmentNameText = (TextView) viewGroup.getChildAt(0);
			TextView arrowText = (TextView) viewGroup.getChildAt(1);
			
			String departmentName = departmentNameText.getText().toString();
			
			int color;
			if (i == count - 1) {//最后一项
				color = defaultTextColor;
				arrowText.setVisibility(View.GONE);
				updateTitle(departmentName);
			} else {
				color = selectedTextColor;
				arrowText.setVisibility(View.VISIBLE);
			}

			int length = departmentName.length();
			SpannableStringBuilder builder = new SpannableStringBuilder(departmentName);
			ForegroundColorSpan span = new ForegroundColorSpan(color);
			builder.setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			departmentNameText.setText(builder);
		}

		// Posted with a delay so the scroll runs after the layout pass that sizes the newly added
		// view.
		departmentLayout.postDelayed(new ScrollToEndRunnable(this), 500);
		
		updateHeaderMenu();
	}
	
	/**
	 * At the root level the right menu is hidden and the back label reads "address book". Deeper
	 * levels show the menu and label it "back".
	 */
	private void updateHeaderMenu() {
		LinearLayout rightTextMenu = (LinearLayout)getActivity().findViewById(R.id.ll_right_text_menu);
		TextView backText = (TextView)getActivity().findViewById(R.id.tv_back);
		if(departmentLayout.getChildCount() == 1) {
			rightTextMenu.setVisibility(View.GONE);
			backText.setText("通讯录");
		}
		else {
			rightTextMenu.setVisibility(View.VISIBLE);
			backText.setText("返回");
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_company_contacts;
	}

	/**
	 * Appends the department to both the list and the trail. refreshTreeViews at the end
	 * recomputes the title from the last entry, so the title set here is immediately replaced by
	 * the same logic.
	 */
	public void addDepartmentView(Context context, TreeNode department) {
		View mView = LayoutInflater.from(context).inflate(
				R.layout.department_tree_layout, departmentLayout, false);
		final TextView departmentTextView = (TextView) mView.findViewById(R.id.departmentname);

		departments.add(department);
		
		departmentTextView.setId(department.getId());
		departmentTextView.setText(department.getName());
		
		BaseActivity parentActivity = (BaseActivity)getActivity();
		String title = department.getName();
		if(department.getLevel() == 1)
			parentActivity.setHeaderTitle("同事");
		else
			parentActivity.setHeaderTitle(title);

		departmentTextView.setFocusable(true);

		// 设置textView的点击事件
		departmentTextView.setId(department.getId());
		departmentTextView.setBackgroundResource(R.drawable.touming);
		// Tapping any breadcrumb rolls the trail back to that department.
		departmentTextView.setOnClickListener(new DepartmentClickListener(this, department));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(0, 0, 0, 0);
		departmentLayout.addView(mView, params);

		refreshTreeViews();
	}	
	
	/**
	 * msgUpdateAdapter replaces the adapter rows with the List in msg.obj; msgStopRefresh ends the
	 * pull indicator; other codes are ignored.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case msgUpdateAdapter:
			adapter.updateData((List) msg.obj);
			break;
			
		case msgStopRefresh:
			listView.stopRefresh();
			break;
		}
	}

	/**
	 * The breadcrumb is added before loading, matching the order DepartmentLoadCallback uses for
	 * the root.
	 */
	@Override
	public void onResult(TreeNode department) {
		addDepartmentView(mContext, department);
		loadDepartment(department);
	}

	/**
	 * Only pull-refresh is enabled. The root load is started last because its callback uses
	 * departmentLayout and adapter, which are assigned above.
	 */
	@Override
	protected void initViews() {
		listView = (XListView) getView().findViewById(
				R.id.syscontacts_xlistView);
		departmentLayout = (LinearLayout)getView().findViewById(R.id.companytreelayout);
		historyScroll = (HorizontalScrollView)getView().findViewById(R.id.companytreehistory);
		
		TextView prompt = (TextView) getView().findViewById(
				R.id.syscotacts_noresulte);
		
		LinearLayout ll_search = (LinearLayout) getView().findViewById(R.id.ll_search);
		ll_search.setOnClickListener(this);
		
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);;
		listView.setXListViewListener(this);
		adapter = new ContactsViewPagerAdapter(mContext, false);
		adapter.setCallback(this);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new ContactItemClickListener(this));
		
		loadRootDepartments();
	}

	@Override
	protected void initListeners() {}

	/**
	 * Restores the rootId written to the arguments by the one-argument constructor.
	 */
	@Override
	protected void initData() {
		rootId = getArguments().getInt("rootId");
	}

	/**
	 * With one breadcrumb the activity finishes; otherwise it rolls back to the second-to-last
	 * department (3 entries go back to index 1). Exceptions are printed and swallowed.
	 */
	public void goBack() {
		try {
			if (departmentLayout.getChildCount() <= 1)
				getActivity().finish();
			else
				rollbackTo((TreeNode) departments.get(departments.size() - 2));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_search:
			SearchContactsUtil.getInstnce(mContext).searchContacts(2, null);
			break;

		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {}

	/**
	 * When the update finishes, RefreshCallback stops the indicator and reloads currentDepartment.
	 */
	@Override
	public void onRefresh() {
		GroupContactManager.getInstance().updateContact(mContext, new RefreshCallback(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

}
