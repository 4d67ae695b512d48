/*
 * Shows one row per MessageGroup. Each row has a date header that toggles expansion through
 * GroupToggleListener and a nested ListView backed by a fresh MessageFileAdapter over the group's
 * children. The nested list's height is set explicitly, at 70dp per child plus 25dp. This is done
 * once when the row is inflated and again on every bind when the group has children. The expanded
 * state is read from the group on each bind, so recycled rows show the state of the group they now
 * display.
 */
package com.rallevel.vxin.message.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.message.call.MessageGroup;
import com.rallevel.vxin.utils.ScreenUtils;

import java.util.List;

public class MessageGroupAdapter extends BaseAdapter {
	public Activity activity;
	private Handler handler;
	 /**
	  * Each element is cast to MessageGroup in getView.
	  */
	 public List items=null; 
	 public int itemWidth;
	 private String extra;
	 private int mode;
	 final String tag=getClass().getSimpleName();
	 public MessageGroupAdapter(Activity activity,
				List items,Handler handler,String extra,int mode) {
			this.activity=activity;
			this.items=items;
			this.handler=handler;
			this.extra=extra;
			// A third of the screen width in pixels, kept here but not read by getView.
			this.itemWidth=ScreenUtils.getScreenWidth(activity)/3;
			this.mode=mode;
	}
	 
	/** 
	 * 这个方法的返回值是table的 组行数量 
	 */ 
	public int getCount() { 
	if (items != null) { 
	return items.size(); 
	} 
	return 0; 
	} 

	/**
	 * Always null; rows are built from items directly in getView.
	 */
	public Object getItem(int position) { 
		return null;
	} 

	/** 
	 *  返回指定行的 ID 
	 */ 
	public long getItemId(int position) { 
		return position; 
	} 

	/** 
	 * 返回指定 行的 视 图 
	 */ 
	public View getView(final int position, View convertView, ViewGroup parent) { 	 
		MessageGroup group = (MessageGroup) items.get(position);
		final List list=group.getChildren();
		GroupViewHolder holder=null;
		if (convertView == null){
			holder = new GroupViewHolder();		
			convertView = View.inflate(activity, R.layout.message_filelist, null); 			
			holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.ll_date);
			holder.bottomLine=(ImageView)convertView.findViewById(R.id._botomline);
			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.spinner_icon);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_date_text);
			holder.listView = ((ListView)convertView.findViewById(R.id.list_view));
			LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) holder.listView.getLayoutParams();
			// Worked example: 3 children give 3×70dp + 25dp = 235dp, converted to pixels; with no
			// children the layout's own height is kept.
			if(list.size()>0){
				layoutParams.height=(int) ((int) (list.size() * ScreenUtils.dpToPx(activity, 70)) 
						+ ScreenUtils.dpToPx(activity, 25));
			}
			holder.listView.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
       	}
		holder.dateText.setText(group.getDateText());		
		// The row shows the group's own expanded state, as the toggle listener sets it.
		holder.listView.setVisibility(group.isExpanded() ? View.VISIBLE : View.GONE);
		holder.arrowIcon.setImageResource(group.isExpanded() ? R.drawable.spinner_icon_down : R.drawable.spinner_icon_up);
		// A new listener is set on each bind, so a tap acts on the group the row shows now, not on
		// the group it was first inflated for.
		holder.dateLayout.setOnClickListener(new GroupToggleListener(group, holder));
		// A nested adapter is set, and the list sized, only when the group has children.
		if(list.size()>0){
			LinearLayout.LayoutParams bindParams = (LinearLayout.LayoutParams) holder.listView.getLayoutParams();
			// Same 70dp-per-child plus 25dp formula as at inflation, applied again because a
			// recycled row may have been sized for a different group.
			bindParams.height=(int) ((int) (list.size() * ScreenUtils.dpToPx(activity, 70)) 
					+ ScreenUtils.dpToPx(activity, 25));
			holder.listView.setLayoutParams(bindParams);
			MessageFileAdapter MessageFileAdapter = new MessageFileAdapter(activity,
					list,null,extra,mode);		    
			holder.listView.setAdapter(MessageFileAdapter);
		}	
		return convertView; 
	}	
}
