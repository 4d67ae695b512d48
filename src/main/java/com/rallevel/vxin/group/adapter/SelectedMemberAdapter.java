/*
 * Supplies the row views for a list of selected members, each showing a head picture, a shortened
 * name and a delete mark, with the last list entry drawn as an add button. The list reference
 * passed in is kept, not copied, so a caller's changes appear after notifyDataSetChanged.
 * setMembers swaps the list and the deletable flag together and refreshes.
 */
package com.rallevel.vxin.group.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.a.cache.Record;
import com.b.a.a.util.TextUtil;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectedMemberAdapter extends BaseAdapter {

    private Context context;
    /**
     * Compared with a member's kind to hide the delete mark; it must be set through
     * setCurrentMobile before a member of user type "1" is drawn while deletable is on.
     */
    private String currentMobile;
    private List members = new ArrayList();
    public boolean deletable = true;// 默认为需要删除
    private Drawable defaultHead;

    public SelectedMemberAdapter(List members, Context context) {
        this.members = members;
        this.context = context;
        defaultHead = context.getResources().getDrawable(R.drawable.n_default_head);
    }

    public void setCurrentMobile(String currentMobile) {
        this.currentMobile = currentMobile;
    }

    public void setMembers(List members, boolean deletable) {
        this.deletable = deletable;
        // A null list becomes an empty one, so getCount returns 0.
        if (members != null) {
            this.members = members;
        } else {
            this.members = new ArrayList();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int i) {
        return members.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View paramView, ViewGroup viewGroup) {
        final Record contact = (Record) members.get(i);
        ViewHolder holder = null;
        View view = paramView;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.selected_member_item, null);
            holder.headView = (CircleImageView) view.findViewById(R.id.iv_head);
            holder.deleteView = (ImageView) view.findViewById(R.id.iv_del);
            holder.nameView = (TextView) view.findViewById(R.id.contacts_name);
            holder.headLayout = (FrameLayout) view.findViewById(R.id.layout_head);
            holder.addView = (ImageView) view.findViewById(R.id.iv_add);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The delete mark is hidden when deleting is off, or for a member of user type "1" whose
        // kind equals the current mobile; every other member shows it.
        if (deletable) {
            if (!"1".equals(contact.getUserType())
                    || ("1".equals(contact.getUserType()) && !currentMobile.equals(contact.getKind()))) {
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }

        // 最后一项显示为添加按钮
        if (i == members.size() - 1) {
            holder.headLayout.setVisibility(View.GONE);
            holder.addView.setVisibility(View.VISIBLE);
            holder.nameView.setText("");
        } else {
            holder.headLayout.setVisibility(View.VISIBLE);
            holder.addView.setVisibility(View.GONE);
        }

        // The head view is tagged with the phone number. Installed members (getInstall equal to 1)
        // get their picture through HeadPortrait.synchroPersonalCard; others get the default head.
        holder.headView.setTag(contact.getPhoneNum());
        if (contact.getInstall() == 1) {
            HeadPortrait headPortrait = new HeadPortrait(context, holder.headView, null, contact.getPhoneNum());
            headPortrait.synchroPersonalCard();
        } else {
            holder.headView.setImageResource(R.drawable.n_default_head);
        }
        String name = contact.getName();
        if (StringUtil.isEmpty(name))
            name = contact.getPhoneNum();
        // An empty name falls back to the phone number. Names longer than four characters keep the
        // first three plus "...", so "Alexander" becomes "Ale...", while a four-character name is
        // shown whole.
        if (!TextUtil.isNullOrEmpty(name) && name.length() > 4) {
            name = name.substring(0, 3) + "...";
        }
        holder.nameView.setText(name);
        return view;
    }

    /**
     * Per-row cache of child views, stored as the row tag.
     */
    private class ViewHolder {
        CircleImageView headView;
        TextView nameView;
        FrameLayout headLayout;
        ImageView addView;
        ImageView deleteView;
    }
}
