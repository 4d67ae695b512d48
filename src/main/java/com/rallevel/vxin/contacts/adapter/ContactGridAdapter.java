/*
 * Fills one grid strip with TreeNode entries, showing each entry's name and a plus icon between
 * cells. Items arrive through replaceItems, which both contact adapters call right after
 * setAdapter. Cells are recycled through GridViewHolder.
 */
package com.rallevel.vxin.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.a.cache.TreeNode;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseListAdapter;

/**
 * Description:        gridView数据适配器                      <br>
 * Include  Class:     无                            <br>
 */
public class ContactGridAdapter extends BaseListAdapter {

    private LayoutInflater mInflater;

    public ContactGridAdapter(Context context) {

        this.mInflater = LayoutInflater.from(context);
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
        GridViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.contact_gridview_item, parent, false);
            viewHolder = new GridViewHolder(this);
            viewHolder.text = (TextView) convertView.findViewById(R.id.text);
            viewHolder.plusIcon = (ImageView) convertView.findViewById(R.id.img_plus_outline);
            viewHolder.nums = (TextView) convertView.findViewById(R.id.tv_nums);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) convertView.getTag();
        }

        // Every item is cast to TreeNode, so the list given to replaceItems must hold only that
        // type.
        TreeNode contactBean = (TreeNode) getItem(position);
        viewHolder.text.setText(contactBean.getName());
        // 最后一项不显示分隔图标
        if (position == getCount() - 1) {
            viewHolder.plusIcon.setVisibility(View.GONE);
        } else {
            // The icon is set in both branches so a recycled cell that was last does not keep its
            // icon hidden. With 3 items, cells 0 and 1 show the icon and cell 2 does not.
            viewHolder.plusIcon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public void onLoadMore() {

    }

}
