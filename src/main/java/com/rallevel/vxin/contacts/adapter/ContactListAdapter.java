/*
 * Backs a contact list. It keeps the Records in sorted order, plus a map from each section letter
 * to the first row of that section, and draws each row with an optional header, avatar,
 * highlighted name, check box and number. The constructor, setContacts and addContacts each rerun
 * updateLetterIndex, which sorts, drops one fixed phone number and rebuilds the map. getView shows
 * a header only on the row stored for its letter. setShowNumber and setSearchKeyword do not call
 * notifyDataSetChanged, so the caller has to refresh the list.
 */
package com.rallevel.vxin.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.b.a.a.cache.Record;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 手机本地联系人列表数据绑定适配器--ADAPTER.
 */
public class ContactListAdapter extends BaseAdapter{
	
	/**
	 * The index is built by scanning these letters in this order. A section outside this array
	 * gets no entry, so its rows never show a header.
	 */
	public static String[] SECTION_LETTERS = new String[] {"我","#","A","B", "C", "D", "E", "F", "G", "H", "I", "J","K","L"
					,"M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	private Context context;
	/**
	 * Maps a letter to an Integer position in contacts, counted after sorting and filtering.
	 */
	private HashMap letterIndex = new HashMap();				//字母对应下标
	private int lastPosition = -1;
	private LayoutInflater inflater = null;
	private List contacts = new ArrayList();					//所有通讯录
	private boolean showCheckBox = false;
	private String searchKeyword = "";
	private boolean showNumber = false;
	
	public ContactListAdapter(Context context, ArrayList list,boolean showCheckBox){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.showCheckBox = showCheckBox;
		if (list != null && list.size() > 0){
			contacts.addAll(list);
		}
		updateLetterIndex();
	}
	
	/**
	 * Example: sorted rows Ann(A), Amy(A), Bob(B) give {A:0, B:2}. Headers group correctly only if
	 * the sort keeps each section's rows together.
	 */
	private void updateLetterIndex(){
		sortContacts();
		letterIndex.clear();
		// Removing from the end keeps the indices of unvisited rows valid.
		for (int n=contacts.size()-1; n>=0; n--){
			if("02000000000".equals(((Record) contacts.get(n)).getPhoneNum())){//该号码不在列表中显示
				contacts.remove(n);
			}
		}
		for (String i: SECTION_LETTERS){
			for (int n=0; n<contacts.size(); n++){
				Record c = (Record) contacts.get(n);
				if("02000000000".equals(c.getPhoneNum())){//该号码不在列表中显示
					contacts.remove(n);
					n--;
					continue ;
				}
				// Records that are null or have a null section are never indexed.
				if (c!=null && c.getSection()!=null && c.getSection().equals(i)){
					letterIndex.put(i, n);
					break;
				}
			}
		}
	}
	
	private void sortContacts(){
		Collections.sort(contacts, new ContactComparator());
	}
	
	/**
	 * Returns -1 for a letter that has no contacts.
	 */
	public int getPositionForLetter(String letter){
		return letterIndex.containsKey(letter) ? (Integer) letterIndex.get(letter) : -1;
	}
	
	/**
	 * Returns a copy, so the caller cannot change the adapter's rows.
	 */
	public List getContacts(){
		List list = new ArrayList();
		list.addAll(contacts);
		return list;
	}
	
	public void setContacts(ArrayList contactsList){
		contacts.clear();
		if (contactsList != null){
			contacts.addAll(contactsList);
		}
		updateLetterIndex();
		notifyDataSetChanged();
	}
	
	public void setShowNumber(boolean showNumber) {
		this.showNumber = showNumber;
	}
	
	public void setSearchKeyword(String keyword){
		this.searchKeyword = keyword;
	}
	
	/**
	 * Appends without checking for duplicates, then re-sorts the whole list.
	 */
	public void addContacts(ArrayList contactsList){
		if (contactsList != null){
			contacts.addAll(contactsList);
		}
		updateLetterIndex();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int pos) {
		return contacts.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.syscontacts_list_item, null);
			holder = new ContactViewHolder();
			holder.letterText = (TextView)convertView.findViewById(R.id.item_Letter);
			holder.avatar = (CircleImageView)convertView.findViewById(R.id.item_icon_iv);
			holder.nameText = (TextView)convertView.findViewById(R.id.item_name_tv);
			holder.checkBox = (ImageView)convertView.findViewById(R.id.iv_checked);
			holder.creatorIcon = (TextView) convertView.findViewById(R.id.tv_creator_icon);
			holder.numberText = (TextView) convertView.findViewById(R.id.contacts_number);
			convertView.setTag(holder);
		}else{
			holder = (ContactViewHolder)convertView.getTag();
		}
		
		final Record contact = (Record) contacts.get(position);
		String letter = contact.getSection();
		int letterPos = getPositionForLetter(letter);
		String mobile = contact.getPhoneNum();
		if (letterPos == position){
			holder.letterText.setVisibility(View.VISIBLE);
			holder.letterText.setText(letter);
		}else{
			holder.letterText.setVisibility(View.GONE);
		}
		holder.avatar.setTag(contact.getPhoneNum());
		// Only records with install equal to 1 load a portrait through HeadPortrait; all others
		// get the default head.
		if(contact.getInstall()==1){
			HeadPortrait hp = new HeadPortrait(context, holder.avatar,null, contact.getPhoneNum());
			hp.synchroPersonalCard();
		}else{
			holder.avatar.setImageResource(R.drawable.n_default_head);
		}
		//文本内容加颜色
		holder.nameText.setText(contact.getName());
		// searchKeyword must be non-null. An empty string turns highlighting off.
		if (searchKeyword.length() > 0){
			holder.nameText.setText(StringUtil.changeColor(context, searchKeyword, contact.getName(), R.color.search_keyword, R.color.black));
		}else{
			holder.nameText.setText(contact.getName());
		}
		//checkbox
		if (showCheckBox){
			
			// The selected flag is recomputed on every bind from
			// AddSysContactActivity.selectedMembers, keyed by phone number, and overwrites the
			// record's own value.
			if(AddSysContactActivity.selectedMembers.containsKey(contact.getPhoneNum())){
				contact.setSelected(true);
			}else{
				contact.setSelected(false);
			}
			
			holder.checkBox.setVisibility(View.VISIBLE);
			// A selected contact always shows as checked. Otherwise the box looks enabled only for
			// a number that passes StringUtil.isMobileNO, and disabled for any other number.
			if (contact.isSelected()){
				holder.checkBox.setBackgroundResource(R.drawable.n_checkbox_checked);
			}else if (StringUtil.isMobileNO(mobile)){
				holder.checkBox.setBackgroundResource(R.drawable.n_checkbox);
			}else{
				holder.checkBox.setBackgroundResource(R.drawable.n_checkbox_disable);
			}
		}else{
			holder.checkBox.setVisibility(View.GONE);
		}
		if(showNumber){
			// The number appears only when showNumber is on and the phone number is non-null.
			if(contact.getPhoneNum() != null){//有手机号
				holder.numberText.setVisibility(View.VISIBLE);
				if (searchKeyword.length() > 0){
					holder.numberText.setText(StringUtil.changeColor(context, searchKeyword, contact.getPhoneNum(), R.color.search_keyword, R.color.black));
				}else{
					holder.numberText.setText(contact.getPhoneNum());
				}
			}
			else{//无手机号不显示
				holder.numberText.setVisibility(View.GONE);
			}
		}else{
			holder.numberText.setVisibility(View.GONE);
		}
		
		// The creator icon shows only for user type "1". A null user type hides it.
		if(contact.getUserType() != null && contact.getUserType().equals("1")){
			holder.creatorIcon.setVisibility(View.VISIBLE);
		}else{
			holder.creatorIcon.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
