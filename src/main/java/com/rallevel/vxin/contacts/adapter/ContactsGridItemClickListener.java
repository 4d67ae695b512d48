/*
 * Passes a click in a ContactsViewPagerAdapter grid strip to that adapter's ContactCallback, with
 * the TreeNode at the clicked position. The callback is read when the click happens, and the click
 * is ignored while it is null.
 */
package com.rallevel.vxin.contacts.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.b.a.a.cache.TreeNode;

import java.util.List;

class ContactsGridItemClickListener implements AdapterView.OnItemClickListener {

    final ContactsViewPagerAdapter adapter;
    private final List contactBeans;

    ContactsGridItemClickListener(ContactsViewPagerAdapter adapter, List contactBeans) {
        this.adapter = adapter;
        this.contactBeans = contactBeans;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long l) {
        if (adapter.callback != null) {
            // The position indexes the same list that filled the grid's ContactGridAdapter, so it
            // matches the clicked cell.
            TreeNode contactBean = (TreeNode) contactBeans.get(position);
            adapter.callback.onResult(contactBean);
        }
    }
}
