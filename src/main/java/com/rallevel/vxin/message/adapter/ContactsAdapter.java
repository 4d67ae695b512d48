/*
 * Feeds a contact list view from Record objects. Each incoming list is prepared: an empty name
 * takes the phone number, the device's own number goes into section "我", everyone else goes into
 * "成员名片", and a sort key is stored through setTime. The list is then sorted by that key, and the
 * first index of each section is cached in positions. getView uses that cache to put a section
 * header on the first row of each section in mode 1, or to relabel the own row as "我" in other
 * modes. Replace data only through setContacts so that the sort and the cached indices stay in
 * step.
 */
package com.rallevel.vxin.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.InstallStatusUtils;
import com.rallevel.vxin.utils.StringUtils;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.rallevel.vxin.utils.pinyin.PinyinTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ContactsAdapter extends BaseAdapter {
	/**
	 * Section keys; they must equal the section values set in prepareContacts.
	 */
	public static String[] SPECIAL_TYPES={"我","成员名片"};
	private LayoutInflater inflater;
	/**
	 * Backing list in sorted order; getContacts hands out copies of it.
	 */
	private List contacts = new ArrayList();
	private boolean showCreator;
	private Context context;
	private int mode;
	/**
	 * Maps each SPECIAL_TYPES section to the index of its first record; a section with no records
	 * has no key.
	 */
	private HashMap positions=new HashMap();
	/**
	 * Installed-user list, fetched once in the constructor and read by prepareContacts.
	 */
	private List installedUsers;
	private String filterText="";
	// 当前选择的位
	private int selectedIndex = -1;
	private boolean loaded=false;
	/**
	 * Install data is fetched before prepareContacts runs because that method reads it; a null or
	 * empty list leaves the adapter empty.
	 */
	public ContactsAdapter(Context context,ArrayList list,int mode,boolean showCreator) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.showCreator = showCreator;
		this.mode=mode;
		installedUsers=InstallStatusUtils.getInstallUser(context);
		if(list!=null&&list.size()>0){
			contacts.addAll(prepareContacts(list));			
		}
		sortContacts();
		updatePositions();
	}



	/**
	 * Fills an empty name with the phoneNum value, tags each record with its section and sort key, and
	 * stores its install status in install. It mutates and returns the same list.
	 */
	private ArrayList prepareContacts(ArrayList list){
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Record record = (Record) iter.next();
			if(StringUtils.isEmpty(record.getName()))
				record.setName(record.getPhoneNum());				
			// The record matching the device's own mobile number gets section "我" and time -1, so
			// it sorts ahead of any record with a non-negative key.
			if(AppConfig.getMobile(context).equals(record.getPhoneNum())){
				record.setSection("我");//我
				record.setTime(-1L);				
			}else{
				// The pinyin-derived long is stored through setTime because ContactSortComparator
				// compares getTime values.
				long sort=PinyinTools.getSort(record.getName());
				record.setSection("成员名片");//成员名片
				record.setTime(sort);
			}
			record.setInstall(InstallStatusUtils.getInstallStatus(installedUsers, record.getPhoneNum()));					    		
		}
		return list;
	}

	/**
	 * Sorts first because the indices it caches are only valid for the sorted order. For each
	 * section the scan stops at the first match, so a sorted list [我, A, B] gives 我→0 and 成员名片→1.
	 */
	private void updatePositions(){
		// 排序
		sortContacts();
		positions.clear();
		for (String category: SPECIAL_TYPES) {
			for (int i = 0; i < contacts.size(); i++) {
				Record record = (Record) contacts.get(i);
				if (record != null && record.getSection()!= null&& record.getSection().equals(category)) {
					positions.put(category, i);	
					break;
				}
			}
		}
	}

	private void sortContacts(){
		Collections.sort(contacts, new ContactSortComparator());
	}

	/**
	 * Returns -1 for a section with no records, which never equals a row position in getView.
	 */
	public int positionOf(String category){
		return positions.containsKey(category)?(Integer)positions.get(category):-1;
	}

	/**
	 * Index of the first member whose name starts with the letter (pinyin initial, "#" for any
	 * other first character), or -1 when none does.
	 */
	public int getPositionForLetter(String letter){
		for (int i = 0; i < contacts.size(); i++) {
			Record record = (Record) contacts.get(i);
			String name = record.getName() == null ? "" : record.getName();
			String head = PinyinTools.getFirstCharPinYin(name);
			// An empty pinyin head and a non-letter first character both become "#", so a "#"
			// query finds the first such name; matching ignores case.
			String first = head.length() > 0 ? head.substring(0, 1) : "#";
			if (!Character.isLetter(first.charAt(0))) {
				first = "#";
			}
			if (first.equalsIgnoreCase(letter)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns a new list, so callers can change it without affecting the adapter, but the Record
	 * objects are shared.
	 */
	public List getContacts(){
		List newContacts=new ArrayList();
		newContacts.addAll(contacts);
		return newContacts;
	}

	/**
	 * A null list clears the adapter. The list is re-sorted and the section indices recomputed
	 * before notifyDataSetChanged, so the redrawn rows see matching headers.
	 */
	public void setContacts(ArrayList list) {
		contacts.clear();
		if(list!=null)
			contacts.addAll(prepareContacts(list));			
		sortContacts();
		updatePositions();
		notifyDataSetChanged();		
	}

	@Override
	// ListView 有多少项
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ContactViewHolder holder = null;
		if (convertView == null) {
			convertView=inflater.inflate(R.layout.msg_contacts_list_item, null);
			holder = new ContactViewHolder();
			holder.letterText=(TextView)convertView.findViewById(R.id.item_Letter);
			holder.avatar = (CircleImageView)convertView.findViewById(R.id.item_icon_iv);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_name_tv);
			holder.checkedIcon = (ImageView)convertView.findViewById(R.id.iv_checked);	
			holder.creatorIcon = (TextView)convertView.findViewById(R.id.tv_creator_icon);	
			holder.numberText=(TextView)convertView.findViewById(R.id.contacts_number);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		final Record record = ((Record) contacts.get(position));
		holder.nameText.setText(record.getName());
		String category=record.getSection();
		// The position equals index only on the first row of this record's section.
		int index=positionOf(category);
		// In mode 1, a header is shown on each section's first row: "我" for the own section,
		// "项目组成员" for the members.
		if(mode==1){
			if(index==position){
				  holder.letterText.setVisibility(View.VISIBLE);
				  if("我".equals(category))
					  holder.letterText.setText(category);
				  else
					  holder.letterText.setText("项目组成员");
			}
			else
				holder.letterText.setVisibility(View.GONE);
		}else{
			// Other modes show no headers; the own row's name is replaced with "我".
			holder.letterText.setVisibility(View.GONE);
			if(index==position&&"我".equals(category))
				holder.nameText.setText("我");
		}
		// The avatar is re-tagged with the phone number on every bind, so a recycled view carries
		// the number of the row it shows now.
		holder.avatar.setTag(record.getPhoneNum());	
    	// Only install status 1 loads the personal card; any other value
    	// shows the default head.
    	if(record.getInstall()==1)
    		new HeadPortrait(context, holder.avatar, null,record.getPhoneNum()).synchroPersonalCard();
    	else
    		holder.avatar.setImageResource(R.drawable.n_default_head);
    	// When showCreator is set, user type "1" shows the creator badge.
    	if(showCreator&&record.getUserType()!=null&&record.getUserType().equals("1"))
    	{
    		holder.creatorIcon.setVisibility(View.VISIBLE);
    	}else
    		holder.creatorIcon.setVisibility(View.GONE);
		return convertView;
	}
}
