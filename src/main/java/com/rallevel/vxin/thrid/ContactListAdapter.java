/*
 * Shows a sorted contact list with one letter header per section. Each data change copies records
 * into an internal list, re-sorts it with ContactComparator and rebuilds a map from each section
 * letter to the first index that holds it. getView compares a row's position with that index to
 * decide whether to show the header, and the alphabet bar jumps through getPositionByLetter. Rows
 * also show an avatar, a checkbox when enabled, an optional phone number and a creator marker.
 */
package com.rallevel.vxin.thrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ContactListAdapter extends BaseAdapter {

    /**
     * A contact's getSection must equal one of these strings to get a section header and a jump
     * position.
     */
    public static String SECTION_LETTERS[] = { "我", "#", "A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z" };

    private List<Record> contacts;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Maps each section letter that occurs in contacts to the index of its first record. It is
     * rebuilt after every change to the data.
     */
    private HashMap letterPositions = new HashMap();
    private int selectedIndex = -1;
    private boolean showCheckBox = false;
    private String searchKeyword = "";
    private boolean showPhoneNumber = false;

    public ContactListAdapter(Context context, ArrayList<Record> contacts,
                              boolean showCheckBox) {
        // The caller's list is copied, so sorting here never reorders it. Null or empty input
        // leaves the list empty.
        this.contacts = new ArrayList<Record>();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.showCheckBox = showCheckBox;
        if (contacts != null && contacts.size() > 0) {
            this.contacts.addAll(contacts);
        }
        rebuildLetterIndex();
    }

    /**
     * Sorting must come first because the stored indices refer to the sorted order. Example:
     * sorted sections [A, A, B] give A→0 and B→2, and a letter with no record gets no entry. Null
     * records, and records whose section matches no letter, are skipped. The cost is letters ×
     * contacts.
     */
    private void rebuildLetterIndex() {
        sortContacts();
        letterPositions.clear();
        for (String sItem : SECTION_LETTERS) {
            for (int i = 0; i < contacts.size(); i++) {
                Record contact = contacts.get(i);
                if (contact == null) {
                    continue;
                }
                if ((contact.getSection() != null)
                        && contact.getSection().equals(sItem)) {
                    letterPositions.put(sItem, i);
                    break;
                }
            }
        }
    }

    private void sortContacts() {
        Collections.sort(contacts, new ContactComparator(this));
    }

    /**
     * Returns -1 when the letter has no entry, and callers treat that as "no jump".
     */
    public int getPositionByLetter(String letter) {
        if (letterPositions.containsKey(letter)) {
            return ((Integer) letterPositions.get(letter)).intValue();
        }
        return -1;
    }

    /**
     * Returns a new list holding the same records. Callers may change the list without touching
     * the adapter, but the records themselves are shared.
     */
    public List getContacts() {
        List result = new ArrayList<Record>();
        result.addAll(contacts);
        return result;
    }

    /**
     * Replaces the data, and null clears it. The index is rebuilt before notifyDataSetChanged so
     * that redrawn rows see the current headers.
     */
    public void setContacts(ArrayList<Record> contacts) {
        this.contacts.clear();
        if (contacts != null) {
            this.contacts.addAll(contacts);
        }
        rebuildLetterIndex();
        notifyDataSetChanged();
    }

    /**
     * Appends the new records and re-sorts everything, so they land in their sections rather than
     * at the end. Duplicates are kept.
     */
    public void addContacts(ArrayList<Record> contacts) {
        if (contacts != null) {
            this.contacts.addAll(contacts);
        }
        rebuildLetterIndex();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int key) {
        return key;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder viewHolder;
        // A view is inflated only when no recycled row is offered, and its child views are cached
        // in a ContactViewHolder stored as the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.syscontacts_list_item,
                    null);
            viewHolder = new ContactViewHolder(this);
            viewHolder.letter = (TextView) (convertView
                    .findViewById(R.id.item_Letter));
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.item_icon_iv);
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.item_name_tv);
            viewHolder.checked = (ImageView) convertView
                    .findViewById(R.id.iv_checked);
            viewHolder.creatorIcon = (TextView) convertView
                    .findViewById(R.id.tv_creator_icon);
            viewHolder.contactsNumber = (TextView) convertView
                    .findViewById(R.id.contacts_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder) convertView.getTag();
        }

        Record contact = contacts.get(position);
        String title = contact.getSection();
        // The header shows only on the first row of a section, and every later row with the same
        // letter hides it. Example: if B first appears at index 2, row 2 shows "B" and row 3 hides
        // it.
        int partitionPos = getPositionByLetter(title);
        if (partitionPos == position) {
            viewHolder.letter.setVisibility(View.VISIBLE);
            viewHolder.letter.setText(title);
        } else {
            viewHolder.letter.setVisibility(View.GONE);
        }

        viewHolder.icon.setTag(contact.getPhoneNum());

        // 头像
        if (contact.getInstall() == 1) {
            // Only records whose install value is 1 get a HeadPortrait load into the icon; all
            // others get the default head image.
            HeadPortrait headPortrait = new HeadPortrait(context,
                    viewHolder.icon, null, contact.getPhoneNum());
            headPortrait.synchroPersonalCard();
        } else {
            viewHolder.icon.setImageResource(R.drawable.n_default_head);
        }

        viewHolder.name.setText(contact.getName());

        if (searchKeyword.length() > 0) {
            CharSequence displayText = StringUtil.changeColor(context, searchKeyword,
                    contact.getName(), R.color.search_keyword, R.color.black);
            viewHolder.name.setText(displayText);
        } else {
            viewHolder.name.setText(contact.getName());
        }

        // When checkboxes are enabled, the image follows isSelected each time the row is bound. A
        // recycled row is reset whether or not the checkbox is shown.
        if (showCheckBox) {
            viewHolder.checked.setVisibility(View.VISIBLE);
            if (contact.isSelected()) {
                viewHolder.checked
                        .setBackgroundResource(R.drawable.n_checkbox_checked);
            } else {
                viewHolder.checked.setBackgroundResource(R.drawable.n_checkbox);
            }
        } else {
            viewHolder.checked.setVisibility(View.GONE);
        }

        // The number row shows getPhoneNum, but only when the flag is on and the value is non-null.
        if (showPhoneNumber && contact.getPhoneNum() != null) {
            viewHolder.contactsNumber.setVisibility(View.VISIBLE);
            if (searchKeyword.length() > 0) {
                CharSequence displayText = StringUtil.changeColor(context,
                        searchKeyword, contact.getPhoneNum(), R.color.search_keyword,
                        R.color.black);
                viewHolder.contactsNumber.setText(displayText);
            } else {
                viewHolder.contactsNumber.setText(contact.getPhoneNum());
            }
        } else {
            viewHolder.contactsNumber.setVisibility(View.GONE);
        }

        // The creator marker shows only for user type "1", and a null type hides it.
        if (contact.getUserType() != null && contact.getUserType().equals("1")) {
            viewHolder.creatorIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.creatorIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

}
