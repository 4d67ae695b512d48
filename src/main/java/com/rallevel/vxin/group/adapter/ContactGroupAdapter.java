/*
 * Supplies rows for a list of groups, optionally with checkboxes for picking groups. groupItems
 * reorders a group list in place into own groups, joined groups and then one block per project,
 * and records the row where each block starts. The constructors and setItems run it before copying
 * the list, so the adapter's copy is in display order. getView uses those start rows to show the
 * own, joined and project header labels on the first row of each block. When selectable, each
 * checkbox state comes from AddSysContactActivity.selectedMembers.
 */
package com.rallevel.vxin.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.cache.model.Group;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.contacts.ContactUrls;
import com.rallevel.vxin.image.ImageCacheLoader;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * 联系人群组的适配
 * 
 */
public class ContactGroupAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private int unusedPosition = -1;
    private List items = new ArrayList();
    private String searchKeyword = "";
    private boolean selectable = false;

    /**
     * Row of the first own group, or -1 when there is none; every groupItems call resets it.
     */
    private int myGroupPosition = -1;
    /**
     * Row of the first joined group, or -1 when there is none.
     */
    private int joinGroupPosition = -1;
    /**
     * Maps a project id to its groups in input order; getView takes the header text from the first
     * one.
     */
    private Map groupedItems = new HashMap();
    /**
     * Maps the row of each project's first group to that project id.
     */
    private Map sectionTitles = new HashMap();
    /**
     * Compared with each group's creator, so it must be read before groupItems runs.
     */
    private String currentMobile;

    public ContactGroupAdapter(Context context, List items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        currentMobile = AppConfig.getMobile(context);
        // Grouping reorders the caller's list before addAll copies it, so both hold display order;
        // this constructor does not accept a null list.
        groupItems(items);
        this.items.addAll(items);
    }

    public ContactGroupAdapter(Context context, List items, boolean selectable) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        currentMobile = AppConfig.getMobile(context);
        if (null != items) {
            groupItems(items);
            this.items.addAll(items);
        }
        this.selectable = selectable;
    }

    /**
     * Used on the next redraw only, since no refresh is triggered here; a keyword of length zero
     * draws plain names.
     */
    public void setSearchKeyword(String keyword) {
        searchKeyword = keyword;
    }

    public void setItems(List items) {
        this.items.clear();
        // The given list is reordered in place and then copied; null leaves no rows.
        if (null != items) {
            groupItems(items);
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 按自己创建、已加入和分组排序，并记录各标题所在的位置
     */
    public void groupItems(List entities) {
        List myItems = new ArrayList();
        List joinItems = new ArrayList();
        groupedItems.clear();
        sectionTitles.clear();
        myGroupPosition = -1;
        joinGroupPosition = -1;
        // A group without a project id counts as own when its creator equals the current mobile
        // and as joined otherwise; any other group goes into the bucket for its project id.
        for (Iterator iterator = entities.iterator(); iterator.hasNext();) {
            Group groupEntity = (Group) iterator.next();
            String key = groupEntity.getProjectId();
            if (StringUtil.isEmpty(groupEntity.getProjectId())) {
                // 找出自己拥有的群
                if (groupEntity.getCreator().equals(currentMobile)) {
                    myItems.add(groupEntity);
                } else {
                    joinItems.add(groupEntity);
                }
            } else {
                if (groupedItems.get(key) != null) {
                    ((List) groupedItems.get(key)).add(groupEntity);
                } else {
                    List items = new ArrayList();
                    items.add(groupEntity);
                    groupedItems.put(key, items);
                }
            }
        }

        // Header rows come from running sums: with 2 own groups, 3 joined groups and one project
        // of 4, myGroupPosition is 0, joinGroupPosition is 2, and the project header sits at row 5
        // of 9.
        int headerIndex = 0;
        if (myItems.size() > 0) {
            myGroupPosition = headerIndex;
            headerIndex += myItems.size();
        }

        if (joinItems.size() > 0) {
            joinGroupPosition = headerIndex;
            headerIndex += joinItems.size();
        }

        // The input list is rebuilt in display order. Project blocks follow the HashMap's key
        // order, which is not sorted, and the same loop fixes their header rows, so rows and
        // headers agree.
        entities.clear();
        entities.addAll(myItems);
        entities.addAll(joinItems);
        for (Iterator iterator1 = (groupedItems.keySet()).iterator(); iterator1.hasNext();) {
            String key = (String) iterator1.next();
            sectionTitles.put(Integer.valueOf(headerIndex), key);
            headerIndex += ((List) groupedItems.get(key)).size();
            entities.addAll((Collection) groupedItems.get(key));
        }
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and keeps its looked-up views in a holder stored as the
        // tag; a recycled row gets that holder back.
        ContactGroupViewHolder contactGroupViewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_list_item, null);
            contactGroupViewHolder = new ContactGroupViewHolder(this);
            contactGroupViewHolder.icon = (CircleImageView) convertView.findViewById(R.id.group_item_icon);
            contactGroupViewHolder.nameView = (TextView) convertView.findViewById(R.id.group_item_name);
            contactGroupViewHolder.newIcon = (ImageView) convertView.findViewById(R.id.group_item_newIcon);
            contactGroupViewHolder.selectorView = (TextView) convertView.findViewById(R.id.selector_item_selector);
            contactGroupViewHolder.myGroupView = (TextView) convertView.findViewById(R.id.tv_my_group);
            contactGroupViewHolder.joinGroupView = (TextView) convertView.findViewById(R.id.tv_join_group);
            contactGroupViewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_my_title);
            convertView.setTag(contactGroupViewHolder);
        } else {
            contactGroupViewHolder = (ContactGroupViewHolder) convertView.getTag();
        }
        convertView.setBackgroundResource(R.drawable.commonbutton_press);
        Group group = (Group) items.get(position);

        // Each label is set visible or gone in both branches because a recycled row may still
        // carry labels from its earlier position.
        if (position == myGroupPosition) {
            contactGroupViewHolder.myGroupView.setVisibility(View.VISIBLE);
        } else {
            contactGroupViewHolder.myGroupView.setVisibility(View.GONE);
        }
        if (position == joinGroupPosition) {
            contactGroupViewHolder.joinGroupView.setVisibility(View.VISIBLE);
        } else {
            contactGroupViewHolder.joinGroupView.setVisibility(View.GONE);
        }

        // The int position is boxed to Integer, matching the keys groupItems stored.
        if (sectionTitles.containsKey(position)) {
            contactGroupViewHolder.titleView.setVisibility(View.VISIBLE);
            String key = (String) sectionTitles.get(position);

            List<Group> list = (List) groupedItems.get(key);

            // Header text is the project name of the block's first group.
            String title = list.get(0).getProjectName();
            contactGroupViewHolder.titleView.setText(title);
        } else {
            contactGroupViewHolder.titleView.setVisibility(View.GONE);
        }

        contactGroupViewHolder.icon.setTag(group.getGroupId());
        // A non-empty image path is appended to the image host URL; without one, the default group
        // picture is set directly.
        if (!StringUtil.isEmpty(group.getImagePath())) {
            String url = new StringBuilder(String.valueOf(ContactUrls.getImageHost()))
                    .append(group.getImagePath()).toString();
            ImageCacheLoader.displayImageWithDefault(context, url, contactGroupViewHolder.icon,
                    R.drawable.n_default_group_img);
        } else {
            contactGroupViewHolder.icon.setImageResource(R.drawable.n_default_group_img);
        }

        // With a keyword, the name goes through StringUtil.changeColor with the keyword color and
        // black.
        if (searchKeyword.length() > 0) {
            contactGroupViewHolder.nameView.setText(StringUtil.changeColor(context, searchKeyword, group.getGroupName(),
                    R.color.search_keyword, R.color.black));
        } else {
            contactGroupViewHolder.nameView.setText(group.getGroupName());
        }

        // Only getUpdateFromNet equal to 1 shows the new marker.
        if (group.getUpdateFromNet() == 1) {
            contactGroupViewHolder.newIcon.setVisibility(View.VISIBLE);
        } else {
            contactGroupViewHolder.newIcon.setVisibility(View.GONE);
        }

        if (selectable) {
            // The Group's selected flag is rewritten from selectedMembers, keyed by group id, on
            // every draw. That map, not an earlier flag value, decides the checkbox.
            if (AddSysContactActivity.selectedMembers.containsKey(group.getGroupId())) {
                group.setSelected(true);
            } else {
                group.setSelected(false);
            }
            contactGroupViewHolder.selectorView.setVisibility(View.VISIBLE);

            if (group.isSelected()) {
                contactGroupViewHolder.selectorView.setBackgroundResource(R.drawable.checkbox_checked);
            } else {
                contactGroupViewHolder.selectorView.setBackgroundResource(R.drawable.checkbox);
            }
        } else {
            contactGroupViewHolder.selectorView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
