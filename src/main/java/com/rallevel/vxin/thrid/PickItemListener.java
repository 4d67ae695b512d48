/*
 * Forwards a clicked tree node, taken from the list captured at construction, to the owning
 * ContactAdapter's listener.
 */
package com.rallevel.vxin.thrid;

import android.view.View;
import android.widget.AdapterView;

import com.b.a.a.cache.TreeNode;

import java.util.ArrayList;

class PickItemListener implements AdapterView.OnItemClickListener {

    final ContactAdapter owner;
    private final ArrayList items;


    PickItemListener(ContactAdapter contactAdapter,
                     ArrayList paramsArrayList) {
        owner = contactAdapter;
        items = paramsArrayList;
    }


    @Override
    public void onItemClick(AdapterView adapterView, View view,
                            int position, long id) {
        // With no listener set, the click is ignored. The list element at that position must be a
        // TreeNode.
        if (owner.listener != null) {
            owner.listener.onResult((TreeNode) items.get(position));
        }
    }
}
