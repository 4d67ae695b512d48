/*
 * Lists the call records of one call log detail screen, one row per ContactBean, each with a
 * status icon and a formatted time. setData copies the given records into the adapter's own list
 * and redraws. getView picks the icon from the call type and call status strings.
 */
package com.rallevel.vxin.contacts.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.contacts.bean.ContactBean;
import com.rallevel.vxin.utils.DateUtil;

import java.util.LinkedList;

public class CallLogDetailAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The adapter owns this list; setData fills it. Changes to the caller's list therefore show
     * only after setData is called again.
     */
    private LinkedList<ContactBean> conferences = new LinkedList<ContactBean>();

    public CallLogDetailAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }


    /**
     * A null argument is ignored and the current rows stay. An empty list clears all rows.
     */
    public void setData(LinkedList<ContactBean> conferences){
        if(conferences !=null){
            this.conferences.clear();
            this.conferences.addAll(conferences);
            this.notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return conferences.size();
    }

    @Override
    public Object getItem(int position) {
        return conferences.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CallLogViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.call_log_detail_list_item, null);
            holder = new CallLogViewHolder(this);
            holder.statusView = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (CallLogViewHolder) convertView.getTag();
        }

        ContactBean contact  = conferences.get(position);

        // For call type "1", statuses "1", "2", "3" and "5" each map to a drawable, and "3" and
        // "5" share call_status3. Any other status sets no background here.
        if (contact.getCallType().equals("1") ) {
    	   switch (contact.getCallStatus()) {
    	            case "1":
    	            	holder.statusView.setBackgroundResource(R.drawable.call_status4);
    	                break;
    	            case "2":
    	                holder.statusView.setBackgroundResource(R.drawable.call_status5);
    	                break;
    	            case "3":
    	            	holder.statusView.setBackgroundResource(R.drawable.call_status3);
    	                break;

    	            case "5":
    	            	holder.statusView.setBackgroundResource(R.drawable.call_status3);
    	                break;
    	        }
        }
		// Call type "2" uses the ip_call_status drawables for statuses "1" to "4".
		if (contact.getCallType().equals("2")) {

			switch (contact.getCallStatus()) {
			case "1":
				holder.statusView.setBackgroundResource(R.drawable.ip_call_status1);
				break;
			case "2":
				holder.statusView.setBackgroundResource(R.drawable.ip_call_status2);
				break;
			case "3":
				holder.statusView.setBackgroundResource(R.drawable.ip_call_status3);
				break;
			case "4":
				holder.statusView.setBackgroundResource(R.drawable.ip_call_status4);
				break;

			}
		}
        // Call type "3" shows call_status5 whatever the status is.
        if (contact.getCallType().equals("3") ) {
        	holder.statusView.setBackgroundResource(R.drawable.call_status5);
        }
        // DateUtil formats the stored call time for the date column.
        holder.dateView.setText(DateUtil.formatDateTime(contact.getCallTime()));
        return convertView;
    }
}
