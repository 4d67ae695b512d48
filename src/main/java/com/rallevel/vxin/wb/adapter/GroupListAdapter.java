/*
 * Binds the Group items held by BaseListAdapter into rows inflated from group_list_item, and
 * onLoadMore does nothing here. The row's child views are looked up once and cached in a
 * GroupViewHolder stored as the row tag, so recycled rows skip the findViewById calls.
 */
package com.rallevel.vxin.wb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.cache.model.Group;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseListAdapter;
import com.rallevel.vxin.contacts.ContactUrls;
import com.rallevel.vxin.image.ImageCacheLoader;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

public class GroupListAdapter extends BaseListAdapter {

    private Context context;

    public GroupListAdapter(Context context){
        this.context = context;

    }

    @Override
    public void onLoadMore() {

    }


    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {

        GroupViewHolder groupViewHolder;
        // A holder is created only together with a new view. A recycled view must carry the tag
        // set below, or the cast in the else branch fails.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.group_list_item, null);
            groupViewHolder = new GroupViewHolder(this);
            groupViewHolder.icon = (CircleImageView) convertView.findViewById(R.id.group_item_icon);
            groupViewHolder.name = (TextView) convertView.findViewById(R.id.group_item_name);
            groupViewHolder.newIcon = (ImageView) convertView.findViewById(R.id.group_item_newIcon);
            groupViewHolder.selectorItem = (TextView) convertView.findViewById(R.id.selector_item_selector);
            groupViewHolder.myGroup = (TextView)convertView.findViewById(R.id.tv_my_group);
            groupViewHolder.joinGroup = (TextView)convertView.findViewById(R.id.tv_join_group);
            convertView.setTag(groupViewHolder);
        } else {

            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // The background is reset on every bind, so new and recycled rows look the same.
        convertView.setBackgroundResource(R.drawable.commonbutton_press);
        // Each item must be a Group, or this cast throws ClassCastException.
        Group group = (Group) getItem(position);

        // The icon is tagged with the group id before its image is requested.
        groupViewHolder.icon.setTag(group.getGroupId());
        // The image address is the image host followed by imagePath. An empty value shows the
        // default picture explicitly, so a recycled row never keeps the previous group's image.
        if (!StringUtil.isEmpty(group.getImagePath())) {
            ImageCacheLoader.displayImageWithDefault(context, ContactUrls.getImageHost() + group.getImagePath(), groupViewHolder.icon, R.drawable.n_default_group_img);
        } else {
            groupViewHolder.icon.setImageResource(R.drawable.n_default_group_img);
        }
        groupViewHolder.name.setText(group.getGroupName());
        // Both branches set visibility so a recycled row cannot keep an earlier item's marker. The
        // marker shows only when updateFromNet is exactly 1.
        if(group.getUpdateFromNet()==1){
            groupViewHolder.newIcon.setVisibility(View.VISIBLE);
        }else{
            groupViewHolder.newIcon.setVisibility(View.GONE);
        }

        return convertView;
    }


}
