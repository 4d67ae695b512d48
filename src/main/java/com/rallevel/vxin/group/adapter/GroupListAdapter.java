/*
 * Supplies rows for a group dynamics list. groupItems reorders the given group list in place into
 * own groups, joined groups and one block per project, and records each block's first row. The
 * constructor and setGroups run it before copying the list, so the adapter's copy is in display
 * order. getView shows the block headers on those rows and loads the group icon. On each draw it
 * also reads the colleague-circle summary from ColleagueCircleManager, which supplies a group's
 * new post count and location keyed by the group's asset id.
 */
package com.rallevel.vxin.group.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.cache.model.Group;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.contacts.ContactUrls;
import com.rallevel.vxin.dynamic.bean.PostInfo;
import com.rallevel.vxin.dynamic.bean.PostResult;
import com.rallevel.vxin.dynamic.service.ColleagueCircleManager;
import com.rallevel.vxin.image.ImageCacheLoader;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * 群动态列表
 * 
 */
@SuppressWarnings("deprecation")
public class GroupListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private int unusedPosition = -1;
    private List groups = new ArrayList();
    private String keyword = "";
    /**
     * Latest colleague-circle summary, fetched again by every getView call.
     */
    private PostResult dynamicStats;

    /**
     * Created and configured by initBitmapUtils during construction.
     */
    public BitmapUtils bitmapUtils;

    /**
     * Row of the first own group, or -1 when there is none; every groupItems call resets it.
     */
    private int myGroupPosition = -1;
    private int joinGroupPosition = -1;
    /**
     * Maps a project id to that project's groups in input order; the first group's project name
     * becomes the header.
     */
    private Map groupedItems = new HashMap();
    /**
     * Maps the row of each project's first group to the project id.
     */
    private Map sectionTitles = new HashMap();

    private static final ColorDrawable placeholder = new ColorDrawable(android.R.color.transparent);

    public GroupListAdapter(Context context, List groupItems) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // context must be set before grouping, because groupItems compares creators with
        // AppConfig.getMobile(context). Grouping also reorders the caller's list, which must not
        // be null here.
        groupItems(groupItems);
        this.groups.addAll(groupItems);

        initBitmapUtils();
    }

    private void initBitmapUtils() {
        bitmapUtils = new BitmapUtils(context);
        // One drawable serves as both the loading and the failure image; RGB_565 stores two bytes
        // per pixel and no alpha.
        bitmapUtils.configDefaultLoadingImage(R.drawable.n_photo_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.n_photo_default);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    public void setGroups(List groups) {
        this.groups.clear();
        // Null leaves no rows; otherwise the list is reordered in place, then copied.
        if (null != groups) {
            groupItems(groups);
            this.groups.addAll(groups);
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
        // Groups without a project id are split by creator: one equal to the current mobile is
        // own, anything else is joined. The mobile is read through AppConfig once for each such
        // group.
        for (Iterator iterator = entities.iterator(); iterator.hasNext();) {
            Group groupEntity = (Group) iterator.next();
            String key = groupEntity.getProjectId();
            if (StringUtil.isEmpty(groupEntity.getProjectId())) {
                // 找出自己拥有的群
                if (groupEntity.getCreator().equals(AppConfig.getMobile(context))) {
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

        // Running sums decide the header rows. For example, 1 own group, no joined groups and
        // projects of 2 and 3 groups give myGroupPosition 0 and joinGroupPosition -1. If the
        // 2-group project comes first in the map's key order, the project headers land at rows 1
        // and 3.
        int headerIndex = 0;
        if (myItems.size() > 0) {
            myGroupPosition = headerIndex;
            headerIndex += myItems.size();
        }
        if (joinItems.size() > 0) {
            joinGroupPosition = headerIndex;
            headerIndex += joinItems.size();
        }

        // The input list is rebuilt in the same order the rows were counted, which keeps every
        // recorded header on its row.
        entities.clear();
        entities.addAll(myItems);
        entities.addAll(joinItems);
        for (Iterator iterator1 = (groupedItems.keySet()).iterator(); iterator1.hasNext();) {
            String key = (String) iterator1.next();
            sectionTitles.put(headerIndex, key);
            headerIndex += ((List) groupedItems.get(key)).size();
            entities.addAll((Collection) groupedItems.get(key));
        }
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views of a new row are looked up once and kept in a holder as its tag; a recycled row
        // reuses that holder.
        GroupItemViewHolder groupItemViewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_dynamic_list_item, null);
            groupItemViewHolder = new GroupItemViewHolder(this);
            groupItemViewHolder.icon = (CircleImageView) convertView.findViewById(R.id.group_item_icon);
            groupItemViewHolder.nameView = ((TextView) convertView.findViewById(R.id.group_item_name));
            groupItemViewHolder.memberView = (TextView) convertView.findViewById(R.id.tv_group_member);
            groupItemViewHolder.dynamicCountView = ((TextView) convertView.findViewById(R.id.tv_group_dynamic_count));
            groupItemViewHolder.gotoTextView = ((TextView) convertView.findViewById(R.id.tv_goto_text));
            groupItemViewHolder.myGroupView = ((TextView) convertView.findViewById(R.id.tv_my_group));
            groupItemViewHolder.joinGroupView = ((TextView) convertView.findViewById(R.id.tv_join_group));
            groupItemViewHolder.titleView = ((TextView) convertView.findViewById(R.id.tv_my_title));
            convertView.setTag(groupItemViewHolder);
        } else {
            groupItemViewHolder = (GroupItemViewHolder) convertView.getTag();
        }

        convertView.setBackgroundResource(R.drawable.commonbutton_press);
        Group group = (Group) groups.get(position);
        groupItemViewHolder.icon.setTag(group.getGroupId());
        // Icon URL is the image host plus the group's path; an empty path sets the default group
        // picture.
        if (!StringUtil.isEmpty(group.getImagePath())) {
            String url = new StringBuilder(String.valueOf(ContactUrls.getImageHost()))
                    .append(group.getImagePath()).toString();
            ImageCacheLoader.displayImageWithDefault(context, url, groupItemViewHolder.icon,
                    R.drawable.n_default_group_img);
        } else {
            groupItemViewHolder.icon.setImageResource(R.drawable.n_default_group_img);
        }

        groupItemViewHolder.nameView.setText(group.getGroupName());

        // Labels are switched both ways because a recycled row may still show those of its
        // previous position.
        if (position == myGroupPosition) {
            groupItemViewHolder.myGroupView.setVisibility(View.VISIBLE);
        } else {
            groupItemViewHolder.myGroupView.setVisibility(View.GONE);
        }
        if (position == joinGroupPosition) {
            groupItemViewHolder.joinGroupView.setVisibility(View.VISIBLE);
        } else {
            groupItemViewHolder.joinGroupView.setVisibility(View.GONE);
        }

        // position is boxed to an Integer key, matching what groupItems stored.
        if (sectionTitles.containsKey(position)) {
            groupItemViewHolder.titleView.setVisibility(View.VISIBLE);
            String key = (String) sectionTitles.get(position);

            List<Group> list = (List) groupedItems.get(key);

            String title = list.get(0).getProjectName();
            groupItemViewHolder.titleView.setText(title);
        } else {
            groupItemViewHolder.titleView.setVisibility(View.GONE);
        }

        // The summary is re-read for each row, so a changed summary shows on the next redraw. With
        // no summary, the row shows only the "查看动态" label.
        dynamicStats = ColleagueCircleManager.getInstance().getSummary();
        if (dynamicStats != null) {
            // Extras are looked up by the group's asset id, not its group id.
            PostInfo info = (PostInfo) dynamicStats.getExtras().get(group.getAssetId());
            if (info != null) {
                if (info.getCount() > 0) {
                    // The count text is capped: 150 shows "99+", while 7 shows "7".
                    String str = info.getCount() > 99 ? "99+" : info.getCount() + "";
                    groupItemViewHolder.dynamicCountView.setText(str);
                    groupItemViewHolder.dynamicCountView.setVisibility(View.VISIBLE);
                    groupItemViewHolder.memberView.setVisibility(View.VISIBLE);
                    // The member line shows the post location only when it is non-empty.
                    if (StringUtil.isNotNullOrEmpty(info.getLocation()))
                        groupItemViewHolder.memberView.setText(info.getLocation());
                    else
                        groupItemViewHolder.memberView.setVisibility(View.GONE);
                    groupItemViewHolder.gotoTextView.setText("有新动态");
                } else {
                    // A count of zero or below hides the count and the location and shows "查看动态"
                    // instead of "有新动态".
                    groupItemViewHolder.dynamicCountView.setVisibility(View.GONE);
                    groupItemViewHolder.memberView.setVisibility(View.GONE);
                    groupItemViewHolder.gotoTextView.setText("查看动态");
                }
            } else {
                // No entry for this asset id gives the same look as a zero count.
                groupItemViewHolder.gotoTextView.setText("查看动态");
                groupItemViewHolder.dynamicCountView.setVisibility(View.GONE);
                groupItemViewHolder.memberView.setVisibility(View.GONE);
            }

        } else {
            groupItemViewHolder.gotoTextView.setText("查看动态");
            groupItemViewHolder.dynamicCountView.setVisibility(View.GONE);
            groupItemViewHolder.memberView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
