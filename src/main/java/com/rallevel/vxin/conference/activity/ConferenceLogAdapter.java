package com.rallevel.vxin.conference.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

/**
 * Description:   会议记录适配器                   <br>
 * Include Class: 无                               <br>
 */
class ConferenceLogAdapter extends BaseAdapter {

    /**
     * Shows the static ConferenceCallActivity.callLog, one text line per entry.
     */
    final ConferenceCallActivity activity;
    private LayoutInflater inflater = null;

    /**
     * 构造函数
     *
     * @param activity ConferenceCallActivity
     */
    public ConferenceLogAdapter(ConferenceCallActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity.activityContext);
    }

    /**
     * 获取指定的会议记录
     *
     * @param position int
     * @return String
     */
    public String getLogItem(int position){
        // A null callLog gives null here and a count of 0, so no row is requested then.
        return  ConferenceCallActivity.callLog != null ? (String) ConferenceCallActivity.callLog.get(position) : null;
    }

    /**
     * 获取会议记录总数
     *
     * @return int
     */
    @Override
    public int getCount() {
        return ConferenceCallActivity.callLog != null ? ConferenceCallActivity.callLog.size() : 0;
    }

    /**
     * 获取指定的会议记录
     *
     * @param position int
     * @return Object
     */
    @Override
    public Object getItem(int position) {
        return getLogItem(position);
    }

    /**
     * 获取指定位置的ID
     *
     * @param position int
     * @return long
     */
    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id moves when entries are inserted or removed.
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
        ConferenceLogViewHolder viewHolder = null;
        // A row is inflated only when there is nothing to recycle; recycled rows carry their
        // holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.conference_log_item, null);
            viewHolder = new ConferenceLogViewHolder(this);
            viewHolder.logView = (TextView) convertView.findViewById(R.id.tv_member_log);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ConferenceLogViewHolder) convertView.getTag();
        }

        String log = getLogItem(position);
        viewHolder.logView.setText(log);
        return convertView;
    }
}
