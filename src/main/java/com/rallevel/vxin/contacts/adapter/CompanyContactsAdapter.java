/*
 * Draws a company contact list whose items are either a single Record, shown as a contact row, or
 * an ArrayList of TreeNode entries, shown as a grid strip. createItemView chooses between the two
 * by the item's runtime type. Grid clicks go through CompanyGridItemClickListener to the
 * ContactCallback set with setCallback. When isShow is true, each row shows a checkbox whose state
 * comes from AddSysContactActivity.selectedMembers, the same map ConferenceInviteCallback reads.
 */
package com.rallevel.vxin.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.a.cache.Record;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseListAdapter;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.contacts.listener.ContactCallback;
import com.rallevel.vxin.contacts.view.CustomGridView;
import com.rallevel.vxin.utils.HeadPortrait;

import java.util.ArrayList;

/**
 * Description:        公司通讯录适配器             <br>
 * Include Class:     无                           <br>
 */
public class CompanyContactsAdapter extends BaseListAdapter {

    /**
     * Set once in the constructor. It decides whether rows show the selection checkbox.
     */
    private boolean isShow=false;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Package-visible so CompanyGridItemClickListener can read it when a click happens. While it
     * is null, grid clicks do nothing.
     */
    ContactCallback callback;

    public CompanyContactsAdapter(Context context, boolean isShow) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.isShow= isShow;
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * 返回子节点的view
     *
     * @param position    position
     * @param convertView convertView
     * @param parent      parent
     * @return convertView
     */
    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        // Any item that is not a Record is cast to ArrayList, so the list may hold only these two
        // types. An empty or null ArrayList leaves convertView as it was passed in.
        Object object = getItem(position);
        if (object instanceof Record) {
            Record contactBean = (Record) object;
            convertView = getContactView(position, convertView, parent, contactBean);
        } else {
            ArrayList contactBeans = (ArrayList) object;
            if (contactBeans != null && contactBeans.size() > 0) {
                convertView = getGridView(position, convertView, parent, contactBeans);
            }
        }
        return convertView;
    }

    private View getContactView(int position, View convertView, ViewGroup parent,
                   Record contactBean) {
        ContactViewHolder viewHolder = null;
        // convertView may be a grid strip recycled from the other item type. Only a view tagged
        // with a ContactViewHolder is reused; anything else is inflated fresh.
        if (convertView != null && convertView.getTag() instanceof ContactViewHolder) {
            viewHolder = (ContactViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.company_contacts_item,
                    parent, false);
            viewHolder =new ContactViewHolder(this);
            viewHolder.head = (ImageView) convertView.findViewById(R.id.txt_head);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name_item_tv);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.phone_item_tv);
            viewHolder.selector = (TextView) convertView.findViewById(R.id.selector_item_selector);
            convertView.setTag(viewHolder);
        }

        viewHolder.head.setTag(contactBean.getPhoneNum());
        // A getInstall value of 1 loads the portrait through HeadPortrait by phone number. Any
        // other value shows the default head, which also replaces a portrait left on a recycled
        // row.
        if( contactBean.getInstall() == 1 ) {
            HeadPortrait headPortrait = new HeadPortrait(context, viewHolder.head, null, contactBean.getPhoneNum());
            headPortrait.synchroPersonalCard();
        }   else
            viewHolder.head.setImageResource(R.drawable.n_default_head);

        if(isShow) {
            viewHolder.selector.setVisibility(View.VISIBLE);
            // The selected flag is rebuilt on every bind from selectedMembers, keyed by the getPhoneNum
            // value, so that map alone decides the checkbox.
            if (AddSysContactActivity.selectedMembers.containsKey(contactBean.getPhoneNum()))
                contactBean.setSelected(true);
            else
                contactBean.setSelected(false);

            if (contactBean.isSelected())
                viewHolder.selector.setBackgroundResource(R.drawable.n_checkbox_checked);
            else
                viewHolder.selector.setBackgroundResource(R.drawable.n_checkbox);
        } else
            viewHolder.selector.setVisibility(View.GONE);

        viewHolder.name.setText(contactBean.getName());
        viewHolder.phone.setText(contactBean.getPhoneNum());
        return convertView;
    }

    /**
     * Always inflates a new strip instead of reusing convertView. The new ContactGridAdapter and
     * the click listener both get the same contactBeans list, so a clicked cell's position indexes
     * straight into it.
     */
    private View getGridView(int position, View convertView, ViewGroup parent, ArrayList contactBeans) {
        View view = mInflater.inflate(R.layout.item_grid_view, parent, false);
        CustomGridView gridView = (CustomGridView) view.findViewById(R.id.custom_gridview);
        ContactGridAdapter contactGridAdapter = new ContactGridAdapter(context);
        gridView.setAdapter(contactGridAdapter);
        contactGridAdapter.replaceItems(contactBeans);
        gridView.setOnItemClickListener(new CompanyGridItemClickListener(this, contactBeans));
        return view;
    }

    /**
     * Can be set or replaced at any time, because the grid listeners read the field on each click.
     */
    public void setCallback(ContactCallback callback){
        this.callback = callback;
    }

}
