/*
 * Shows one row per MessageGroup of pictures, each with a date header and a GridView of that
 * group's images. The grid's height is first reset to the height from the XML layout, then grown
 * to fit the number of three-column rows. Tapping the header flips the group's expanded flag
 * through PicGroupToggleListener. Each bind gives the grid a new PicGridAdapter over the group's
 * children.
 */
package com.rallevel.vxin.message.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.message.call.MessageGroup;
import com.rallevel.vxin.utils.ScreenUtils;

import java.util.List;

public class PicGroupAdapter extends BaseAdapter {
	public Activity activity;
	private Handler handler;
	 public List items=null; 
	 public int itemWidth;
	 private String extra;
	 private int mode;
	 final String tag=getClass().getSimpleName();
	 public PicGroupAdapter(Activity activity,
				List items,Handler handler,String extra,int mode) {
			this.activity=activity;
			this.items=items;
			this.handler=handler;
			this.extra=extra;
			// A third of the screen width, which is also the height of one grid row in the height
			// calculation.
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
		PicGroupViewHolder holder=null;
		if (convertView == null){
			holder = new PicGroupViewHolder();		
			convertView = View.inflate(activity, R.layout.message_pic_item, null); 			
			holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.ll_date);
			holder.bottomLine=(ImageView)convertView.findViewById(R.id._botomline);
			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.spinner_icon);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_date_text);
			holder.childGrid = (GridView)convertView.findViewById(R.id.child_grid);			
			// Stores the grid's XML height in its tag, so every bind can start again from that
			// height.
			holder.childGrid.setTag(holder.childGrid.getLayoutParams().height);
			convertView.setTag(holder);
		} else {
			holder = (PicGroupViewHolder) convertView.getTag();
       	}
		ViewGroup.LayoutParams layoutParams = holder.childGrid.getLayoutParams();
		// Restores the stored height first, so a recycled row sized for a larger group shrinks
		// back.
		layoutParams.height=(Integer) holder.childGrid.getTag();
		if(list.size()>3){
			// Rows are rounded up. For example, 7 pictures give 7/3 = 2, plus 1 for the remainder,
			// so 3 rows and a height of 3×itemWidth + 70dp. Groups of three or fewer keep the XML
			// height.
			int rows=list.size()/3;
			if(list.size()%3!=0)
				rows++;				
			layoutParams.height=(int)(rows*itemWidth+ScreenUtils.dpToPx(activity, 70));
		}
		holder.childGrid.setLayoutParams(layoutParams);
		holder.dateText.setText(group.getDateText());		
		// The row shows the group's own expanded state, as the toggle listener sets it.
		holder.childGrid.setVisibility(group.isExpanded() ? View.VISIBLE : View.GONE);
		// Visibility and arrow come from the group's flag, so a recycled row matches the group it
		// now shows.
		holder.bottomLine.setVisibility(group.isExpanded() ? View.VISIBLE : View.GONE);
		holder.arrowIcon.setImageResource(group.isExpanded() ? R.drawable.spinner_icon_down : R.drawable.spinner_icon_up);
		holder.dateLayout.setOnClickListener(new PicGroupToggleListener(group, holder));
		// The adapter is attached only when the group has children.
		if(list.size()>0){
			PicGridAdapter picGridAdapter = new PicGridAdapter(activity,
					list,null,extra,mode);
			holder.childGrid.setAdapter(picGridAdapter);
		}	
		return convertView; 
	}	
}
