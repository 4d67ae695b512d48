/*
 * Caches the pager and the contact page views of one ContactsViewPagerAdapter row. Because it is
 * stored as the row's tag, getContactView can tell a reusable contact row from a recycled grid
 * strip by checking for this type.
 */
package com.rallevel.vxin.contacts.adapter;

import android.widget.TextView;

import com.rallevel.vxin.contacts.view.ItemsViewPager;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

/**
 * Description:        VI缓存   <br>
 * Include Class:     无        <br>
 */
class PagerViewHolder {

    final ContactsViewPagerAdapter adapter;
    ItemsViewPager pager;
    CircleImageView head;
    TextView name, phone, selector;

    PagerViewHolder(ContactsViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

}
