/*
 * Feeds the conference member grid from the static ConferenceCallActivity.members list, which the
 * activity and ConferenceInviteCallback also change. getView binds each Participant to a recycled
 * ConferenceMemberViewHolder. An entry with the marker name becomes the invite tile. Every other
 * entry shows its name, a status label coloured by call state, and a portrait. Binding a real
 * member also calls activity.logAdapter.notifyDataSetChanged, so logAdapter has to be set before
 * this grid draws one.
 */
package com.rallevel.vxin.conference.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.conference.api.Participant;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

/**
 * Description:   会议成员适配器                   <br>
 * Include Class: 无                               <br>
 */
class ConferenceMemberAdapter extends BaseAdapter {

    final ConferenceCallActivity activity;
    private LayoutInflater inflater = null;

    /**
     * 构造函数
     *
     * @param activity ConferenceCallActivity
     */
    public ConferenceMemberAdapter(ConferenceCallActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity.activityContext);
    }

    /**
     * 获取指定的参会成员
     *
     * @param position int
     * @return Participant
     */
    public Participant getMember(int position){
        // Reads the shared static list directly, so changes made by the activity or the invite
        // callback appear on the next redraw. A position outside the list throws.
        return  ConferenceCallActivity.members != null ? (Participant) ConferenceCallActivity.members.get(position) : null;
    }

    /**
     * 获取参会成员总数
     *
     * @return int
     */
    @Override
    public int getCount() {
        // A null list counts as empty, so the grid draws no cells.
        return ConferenceCallActivity.members != null ? ConferenceCallActivity.members.size() : 0;
    }

    /**
     * 获取指定的参会成员
     *
     * @param position int
     * @return Object
     */
    @Override
    public Object getItem(int position) {
        return getMember(position);
    }

    /**
     * 获取指定位置的ID
     *
     * @param position int
     * @return long
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取指定的View
     *
     * @param position    int
     * @param convertView View
     * @param parent      ViewGroup
     * @return View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConferenceMemberViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.conference_call_item, null);
            viewHolder = new ConferenceMemberViewHolder(this);
            viewHolder.icon = (CircleImageView) convertView.findViewById(R.id.civ_user_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_member_name);
            viewHolder.status = (TextView) convertView.findViewById(R.id.tv_member_status);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ConferenceMemberViewHolder) convertView.getTag();
        }

        // getMember returns null only when the list is null, and then getCount is 0, so member is
        // non-null for any position the grid asks for.
        final Participant member = getMember(position);

        // Same marker name that ConferenceInviteCallback removes from and re-adds to the last
        // slot. The tile shows the add icon and the 邀请 label, and it clears the status text so a
        // recycled cell keeps no earlier status.
        if(member.getName().equals("asdfwo3nw"))    {
            viewHolder.icon.setImageResource(R.drawable.call_add);
            viewHolder.status.setText("");
            viewHolder.name.setText("邀请");
        }   else    {
            // Initial, Connecting and Ringing read as dialing in black. Connected shows in green
            // and Disconnected in red. Any other status value falls to the red not-connected
            // label.
            if(member.getStatus().equals("Initial") ||
                    member.getStatus().equals("Connecting") ||
                    member.getStatus().equals("Ringing"))
            {
                viewHolder.status.setText("拨通中");
                viewHolder.status.setTextColor(activity.getResources().getColor(R.color.black));
            }   else if(member.getStatus().equals("Connected"))
            {
                viewHolder.status.setText("已拨通");
                viewHolder.status.setTextColor(activity.getResources().getColor(R.color.green));
            }   else if(member.getStatus().equals("Disconnected"))
            {
                viewHolder.status.setText("已挂机");
                viewHolder.status.setTextColor(activity.getResources().getColor(R.color.red));
            }   else
            {
                viewHolder.status.setText("未拨通");
                viewHolder.status.setTextColor(activity.getResources().getColor(R.color.red));
            }
            activity.logAdapter.notifyDataSetChanged();

            viewHolder.name.setText(member.getName());

            // The portrait type comes from the contact's getInstall value in
            // ConferenceInviteCallback. A value of 1 loads the picture through HeadPortrait by the
            // member's number; any other value shows the default head.
            if(member.getPortraitType() == 1) {
                HeadPortrait headPortrait = new HeadPortrait(activity.activityContext, viewHolder.icon, null, member.getNumber());
                headPortrait.synchroPersonalCard();
            }   else
                viewHolder.icon.setImageResource(R.drawable.n_default_head);
        }

        return convertView;
    }
}
