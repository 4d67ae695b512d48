/*
 * Lists groups with those created by the current mobile number first, under "my group" and "joined
 * group" headers. The constructor and setGroups both run sortMyGroupFirst, which reorders the list
 * and records where each part starts. getView compares each position with those two values to show
 * the headers. A group icon comes from the image cache when the group has an image path, and
 * otherwise from a GroupIconLoadTask. Taps on a row's name or icon post message 119 with the group
 * to the handler given at construction.
 */
package com.rallevel.vxin.thrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.app.cache.model.Group;
import com.rallevel.vxin.contacts.ContactUrls;
import com.rallevel.vxin.image.ImageCacheLoader;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {

    public BitmapUtils bitmapUtils;
    private static final ColorDrawable transparentDrawable = new ColorDrawable(
            android.R.color.transparent);

    private int selectedPosition = -1;
    /**
     * This field is package-visible so GroupIconLoadTask can read the group bound to a row.
     */
    List groups = new ArrayList();
    Context context;
    private LayoutInflater inflater;
    private String searchKeyword = "";
    private boolean showCheckBox = false;
    /**
     * Holds the first index of joined groups, which equals the count of own groups. It is -1 when
     * there are none.
     */
    private int myGroupPosition = -1;
    private int joinGroupPosition = -1;

    Handler handler;

    /**
     * Holds the current user's mobile number, which is compared with each group's creator. It must
     * be read before sorting.
     */
    private String Mobile;

    public GroupListAdapter(Context context, List _groups, boolean showCheckBox,
                            Handler handler2) {
        inflater = LayoutInflater.from(context);
        Mobile = AppConfig.getMobile(context);
        if (_groups != null) {

            // The caller's list is reordered in place before its elements are copied.
            sortMyGroupFirst(_groups);

            groups.addAll(_groups);
        }
        // context is assigned after sorting but before initBitmapUtils, which reads the field.
        this.context = context;
        initBitmapUtils();

        handler = handler2;
        this.showCheckBox = showCheckBox;
    }

    private void initBitmapUtils() {
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.n_default_group_img);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.n_default_group_img);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * Uses the same reordering as the constructor. The header positions are recomputed before the
     * views are refreshed.
     */
    public void setGroups(List _groups) {
        groups.clear();
        if (_groups != null) {

            sortMyGroupFirst(_groups);

            groups.addAll(_groups);
        }
        notifyDataSetChanged();
    }

    /**
     * Splits data by getCreator equal to the stored mobile and keeps the order within each
     * part. The list passed in is rewritten. Example: [joined A, own B, joined C] becomes [B, A,
     * C], with myGroupPosition 0 and joinGroupPosition 1. With no own groups, joinGroupPosition is
     * 0.
     */
    public void sortMyGroupFirst(List data) {

        List<Group> myGroupList = new ArrayList<Group>();
        List<Group> joinGroupList = new ArrayList<Group>();

        // Every element must be a Group with a non-null creator for the equals call to run.
        for (Group obj : (List<Group>) data) {
            if (obj.getCreator().equals(
                    Mobile)) {
                myGroupList.add(obj);
            } else {
                joinGroupList.add(obj);
            }
        }

        myGroupPosition = -1;
        joinGroupPosition = -1;
        if (myGroupList.size() > 0) {
            myGroupPosition = 0;
        }
        if (joinGroupList.size() > 0) {
            joinGroupPosition = myGroupList.size();
        }

        data.clear();
        data.addAll(myGroupList);
        data.addAll(joinGroupList);

    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int pos) {
        return groups.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_list_item, null);
            viewHolder = new GroupViewHolder(this);
            viewHolder.icon = (CircleImageView) convertView
                    .findViewById(R.id.group_item_icon);
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.group_item_name);
            viewHolder.newIcon = (ImageView) convertView
                    .findViewById(R.id.group_item_newIcon);
            viewHolder.selector = (TextView) convertView
                    .findViewById(R.id.selector_item_selector);

            viewHolder.myGroup = (TextView) convertView
                    .findViewById(R.id.tv_my_group);
            viewHolder.joinGroup = (TextView) convertView
                    .findViewById(R.id.tv_join_group);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        convertView.setBackgroundResource(R.drawable.commonbutton_press);

        // A row never shows both headers, because with no own groups myGroupPosition is -1 while
        // joinGroupPosition is 0.
        if (position == myGroupPosition) {
            viewHolder.myGroup.setVisibility(View.VISIBLE);
        } else {
            viewHolder.myGroup.setVisibility(View.GONE);
        }

        if (position == joinGroupPosition) {
            viewHolder.joinGroup.setVisibility(View.VISIBLE);
        } else {
            viewHolder.joinGroup.setVisibility(View.GONE);
        }

        // 填充数据
        Group group = (Group) groups.get(position);

        // The group id tag replaces any task tag left by an earlier bind. A GroupIconLoadTask
        // still running for this recycled view then drops its result instead of overwriting the
        // new image.
        viewHolder.icon.setTag(group.getGroupId());
        String imagePath = group.getImagePath();
        if (!StringUtil.isEmpty(imagePath)) {
            ImageCacheLoader.displayImageWithDefault(context,
                    ContactUrls.getImageHost() + group.getImagePath(),
                    viewHolder.icon, R.drawable.n_default_group_img);
        } else {
            // Without an image path the icon is built off the UI thread. The task tags the icon
            // with itself and keeps the group at this position.
            GroupIconLoadTask task = new GroupIconLoadTask(this, viewHolder,
                    position);
            // The empty array is passed on to buildIcon, which ignores it.
            task.execute(new GroupListAdapter[0]);
        }
        if (searchKeyword.length() > 0) {
            CharSequence displayText = StringUtil.changeColor(context, searchKeyword,
                    group.getGroupName(), R.color.search_keyword, R.color.black);
            viewHolder.name.setText(displayText);
        } else {

            viewHolder.name.setText(group.getGroupName());
        }
        // The new marker shows only when getUpdateFromNet is 1.
        if (group.getUpdateFromNet() == 1) {
            viewHolder.newIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newIcon.setVisibility(View.GONE);
        }
        // 添加点击事件
        viewHolder.name.setOnClickListener(new NameClickListener(this, group));
        // New listeners are created on each bind, so a recycled row always reports the group it
        // now shows.
        viewHolder.icon.setOnClickListener((new IconClickListener(this, group)));
        // The checkbox state follows isSelected.
        if (showCheckBox) {
            viewHolder.selector.setVisibility(View.VISIBLE);
            if (group.isSelected()) {
                viewHolder.selector
                        .setBackgroundResource(R.drawable.n_checkbox_checked);
            } else {
                viewHolder.selector.setBackgroundResource(R.drawable.n_checkbox);
            }
        } else {
            viewHolder.selector.setVisibility(View.GONE);
        }
        return convertView;
    }


}
