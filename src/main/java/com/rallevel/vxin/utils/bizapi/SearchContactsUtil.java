/*
 * Opens the contact search screen with a search type and an optional group ID, and hides result
 * sections of a search view according to that type. The integer constants are the type codes
 * passed as the WHICH_SEARCH extra, and one instance is shared through getInstnce.
 */
package com.rallevel.vxin.utils.bizapi;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.group.ui.SearchMemberActivity;
import com.rallevel.vxin.utils.StringUtil;

public class SearchContactsUtil {
	
	//查找类型    个人 ， 公司        常量定义
	public static final int SEARCH_PERSON=1;
	public static final int SEARCH_COMPANY_PERSON=2;
	public static final int SEARCH_CLIENT_PERSON=3;
	public static final int SEARCH_GROUP=4;
	public static final int SEARCH_GROUP_MEMBER=5;
	public static final int SEARCH_ALL=6;
	public static final int SEARCH_GROUPID_MEMBER=7;
	/**
	 * Each COMPLETED code is the matching search code plus 7; for example, SEARCH_PERSON is 1 and
	 * SEARCH_PERSON_COMPLETED is 8.
	 */
	public static final int SEARCH_PERSON_COMPLETED=8;
	public static final int SEARCH_COMPANY_PERSON_COMPLETED=9;
	public static final int SEARCH_CLIENT_PERSON_COMPLETED=10;
	public static final int SEARCH_GROUP_COMPLETED=11;
	public static final int SEARCH_GROUP_MEMBER_COMPLETED=12;
	public static final int SEARCH_ALL_COMPLETED=13;
	public static final int SEARCH_GROUPID_MEMBER_COMPLETED=14;
	public static final int SEARCH_COMPLETED=15;
	public static final int SEARCH_MESSAGE=16;
	public static final int SEARCH_CALL_LOG=17;
	
	public static final String SEARCH_HISTORY="which_search";
	public static final String WHICH_SEARCH="which_search";
	public static final String GROUP_ID="group_id";
	
	
	private Context context;
	
	private static SearchContactsUtil instance;
	
	public SearchContactsUtil(Context context)
	{
		this.context=context;
	}
	
	/**
	 * The first caller's Context is kept for the life of the instance, and contexts passed later
	 * are ignored.
	 */
	public static SearchContactsUtil getInstnce(Context context)
	{
		if(instance==null)
		{
			instance=new SearchContactsUtil(context);
		}
		return instance;
	}
	
	/**
	 * 跳转到搜索页面
	 * @param whichSearch
	 */
	public void searchContacts(int whichSearch,String group_id)
	{
		Intent intent=new Intent(context,SearchMemberActivity.class);
		intent.putExtra(WHICH_SEARCH, whichSearch);
		// The group ID extra is added only when non-empty, so the receiver finds it absent rather
		// than empty.
		if(!StringUtil.isEmpty(group_id))  //群ID
		{
			intent.putExtra(GROUP_ID, group_id);
		}
		
		context.startActivity(intent);
	}
	
	/**
	 * 显示搜索范围结果
	 * @param contentView
	 * @param whichSearch
	 */
	public void showSearchRange(View contentView,int whichSearch)
	{
		LinearLayout llSearchTongshi=(LinearLayout)contentView.findViewById(R.id.llSearchTongshi);
		LinearLayout llSearchGroup=(LinearLayout)contentView.findViewById(R.id.llSearchGroup);
		LinearLayout llSearchGeren=(LinearLayout)contentView.findViewById(R.id.llSearchGeren);
		LinearLayout llSearchMessage=(LinearLayout)contentView.findViewById(R.id.llSearchMessage);
		// Sections are only hidden, never made visible, so visibility set by the layout or by an
		// earlier call carries over. SEARCH_PERSON leaves llSearchGeren shown, the two
		// group-member codes leave llSearchGroup, and SEARCH_COMPANY_PERSON leaves
		// llSearchTongshi. Any other code changes nothing.
		switch (whichSearch) {
		case SearchContactsUtil.SEARCH_PERSON:
			llSearchTongshi.setVisibility(View.GONE);
			llSearchGroup.setVisibility(View.GONE);
			llSearchMessage.setVisibility(View.GONE);
			break;
		case SearchContactsUtil.SEARCH_GROUP_MEMBER:
			llSearchTongshi.setVisibility(View.GONE);
			llSearchGeren.setVisibility(View.GONE);
			llSearchMessage.setVisibility(View.GONE);
			break;
		case SearchContactsUtil.SEARCH_GROUPID_MEMBER:
			llSearchTongshi.setVisibility(View.GONE);
			llSearchGeren.setVisibility(View.GONE);
			llSearchMessage.setVisibility(View.GONE);
			break;
		case SearchContactsUtil.SEARCH_COMPANY_PERSON:
			llSearchGroup.setVisibility(View.GONE);
			llSearchGeren.setVisibility(View.GONE);
			llSearchMessage.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
}
