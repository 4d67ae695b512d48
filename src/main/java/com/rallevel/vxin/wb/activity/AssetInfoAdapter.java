/*
 * Grid adapter for AssetInfoAty's menu: each entry of items is an AssetItem whose title is shown
 * in a centered white TextView. Each cell's height is copied from the menu grid's own layout
 * height. If the grid's height is 120 px, every cell is 120 px tall and as wide as its column.
 */
package com.rallevel.vxin.wb.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

import java.util.List;

class AssetInfoAdapter extends BaseAdapter {
    
    final AssetInfoAty owner;
    private List items;
    
    public AssetInfoAdapter(AssetInfoAty owner, List items) {
        super();
        this.owner = owner;
        this.items = items;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only names an entry while the list order stays
        // unchanged.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built on every call and convertView is ignored, so no row view is
        // recycled. Every element of items must be an AssetItem, or the cast below throws
        // ClassCastException.
        TextView view = new TextView(owner.mContext);
        view.setLayoutParams(
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, owner.menuGrid.getLayoutParams().height));
        view.setTextSize(16);
        view.setText(((AssetItem) items.get(position)).title);
        view.setTextColor(owner.getResources().getColor(R.color.white));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(R.drawable.tran_button_bg);
        return view;
    }
    
}
