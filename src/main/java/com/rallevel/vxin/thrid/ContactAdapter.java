/*
 * Fills a list whose items are either single Record objects or lists of Record. createItemView
 * checks the type of each item from getItem: a Record goes to bindContactView, which fills or
 * reuses a row with avatar, name, phone number and an optional checkbox. A non-empty list goes to
 * bindGridView, which inflates a grid backed by a ContactGridAdapter, with PickItemListener
 * handling taps. The selectable flag, fixed in the constructor, decides whether rows show the
 * checkbox.
 */
package com.rallevel.vxin.thrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.base.BaseListAdapter;
import com.rallevel.vxin.contacts.adapter.ContactGridAdapter;
import com.rallevel.vxin.contacts.listener.ContactCallback;
import com.rallevel.vxin.contacts.view.CustomGridView;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

import java.util.ArrayList;

public class ContactAdapter extends BaseListAdapter {

    private LayoutInflater inflater;

    private Context context;
    /**
     * Set only in the constructor; when false every contact row hides its checkbox with GONE, so
     * the checkbox takes no space.
     */
    private boolean selectable = false;

    public ContactAdapter(Context context, boolean selectable){
        this.context  = context;
        this.inflater = LayoutInflater.from(context);
        this.selectable = selectable;
    }

    private View bindContactView(int position, View convertView, ViewGroup parent, final Record record){
        ContactHolder holder;
        // A recycled view is reused only when its tag is a ContactHolder; views from bindGridView
        // carry no tag, so a recycled grid view is never filled as a contact row and a fresh row
        // is inflated instead.
        if(convertView != null && convertView.getTag() instanceof ContactHolder){
            holder = (ContactHolder)convertView.getTag();
        }else {
            convertView = inflater.inflate(R.layout.company_contacts_item, parent, false);
            holder = new ContactHolder(this);
            holder.head = (CircleImageView) convertView.findViewById(R.id.txt_head);
            holder.nameText = (TextView)convertView.findViewById(R.id.name_item_tv);
            holder.phoneText = (TextView)convertView.findViewById(R.id.phone_item_tv);
            holder.selectorView = (TextView)convertView.findViewById(R.id.selector_item_selector);
            convertView.setTag(holder);
        }
        // The avatar is tagged with the phone number on every bind, including reuse, so the tag
        // always matches the record now shown.
        holder.head.setTag(record.getPhoneNum());
        // Only install status 1 loads a portrait through HeadPortrait; any other value sets the
        // default head, which also replaces an image left by a recycled row.
        if(record.getInstall() == 1) {
            HeadPortrait headportrait = new HeadPortrait(context, holder.head, null,
                    record.getPhoneNum());
            headportrait.synchroPersonalCard();
        }else{
            holder.head.setImageResource(R.drawable.n_default_head);
        }

        if(selectable){
            holder.selectorView.setVisibility(View.VISIBLE);
            // The background is set in both branches so a recycled row never keeps the previous
            // record's checked state.
            if (record.isSelected()) {
                holder.selectorView.setBackgroundResource(R.drawable.n_checkbox_checked);
            } else {
                holder.selectorView.setBackgroundResource(R.drawable.n_checkbox);
            }
        }else{
            holder.selectorView.setVisibility(View.GONE);
        }

        // In these records getName() holds the display name and getPhoneNum() holds the phone number.
        holder.nameText.setText(record.getName());
        holder.phoneText.setText(record.getPhoneNum());

        return convertView;
    }

    /**
     * 加载联系人网格视图
     */
    private View bindGridView(int position, View convertView, ViewGroup parent, final ArrayList<Record> contacts) {
        // Each call inflates a new grid view and builds a new ContactGridAdapter for the given
        // list.
        View gridView = inflater.inflate(R.layout.item_grid_view, parent, false);
        CustomGridView gridview = (CustomGridView) gridView.findViewById(R.id.custom_gridview);
        final ContactGridAdapter adapter = new ContactGridAdapter(context);
        gridview.setAdapter(adapter);

        adapter.replaceItems(contacts);
        // The listener gets this adapter and the same list the grid adapter shows, so tapped grid
        // positions index into that list.
        gridview.setOnItemClickListener(new PickItemListener(this, contacts));
        return gridView ;
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {
        Object object = this.getItem(position);
        if(object instanceof Record) {
            convertView = bindContactView(position, convertView, parent,  (Record)object);
        }else{
            // Any item that is not a Record is treated as ArrayList<Record>; a null or empty list
            // returns convertView exactly as it was passed in.
            ArrayList<Record> contacts = (ArrayList<Record>)object;
            if(contacts != null && contacts.size() > 0) {
                convertView = bindGridView(position, convertView, parent, contacts);
            }
        }
        return convertView;
    }

    /**
     * Package-private so other classes in this package can read it; set through setListener.
     */
    ContactCallback listener ;

    public void setListener(ContactCallback listener){

        this.listener = listener;
    }
}
