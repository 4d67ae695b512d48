/*
 * Lists message groups. Each row is a date header that expands or collapses a three-column grid of
 * the group's children. getView inflates or reuses a row through PicGroupHolder and sizes the grid
 * from the child count. It mirrors the group's expanded flag in the grid, the bottom line and the
 * spinner icon, and attaches a PicGroupClickListener to the header. It then gives the grid a new
 * VideoListAdapter over the children, forwarding keyword and mode.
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

public class PicGroupAdapter2 extends BaseAdapter
{
	final String tag = getClass().getSimpleName();

	public Activity activity;
	/**
	 * One grid cell's side: a third of the screen width, matching the three columns.
	 */
	public int itemWidth;

	public List messages;

	private Handler handler;

	private String keyword;
	private int mode;
	/**
	 * Grid height from the row layout, read when a row is inflated. Every bind reapplies it, so a
	 * reused row that was stretched for a large group shrinks back.
	 */
	private int defaultGridHeight;

	public PicGroupAdapter2(Activity activity, List messages, Handler handler,
			String keyword, int mode)
	{
		this.activity = activity;
		this.messages = messages;
		this.handler = handler;
		this.keyword = keyword;
		itemWidth = ScreenUtils.getScreenWidth(activity) / 3;
		this.mode = mode;
	}

	@Override
	public int getCount()
	{
		return messages != null ? messages.size() : 0;
	}

	@Override
	public Object getItem(int i)
	{
		return null;
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{
		final MessageGroup group = (MessageGroup) this.messages.get(i);
		List childList = group.getChildren();
		PicGroupHolder holder = null;
		if (view == null)
		{
			holder = new PicGroupHolder();
			view = View.inflate(activity, R.layout.message_pic_item, null);
			
			holder.dateLayout = (LinearLayout)view.findViewById(R.id.ll_date);
			holder.bottomLine = (ImageView)view.findViewById(R.id._botomline);
			holder.spinnerIcon = (ImageView)view.findViewById(R.id.spinner_icon);
			holder.dateText = (TextView)view.findViewById(R.id.tv_date_text);
			holder.childGrid = (GridView)view.findViewById(R.id.child_grid);
			// Every row comes from the same layout, so each inflate reads the same value.
			defaultGridHeight = holder.childGrid.getLayoutParams().height;
			view.setTag(holder);
		}
		else
		{
			holder = (PicGroupHolder) view.getTag();
		}
			
		ViewGroup.LayoutParams lp = holder.childGrid.getLayoutParams();
		int gridHeight = 0;
		lp.height = defaultGridHeight;
		// Groups of up to three children keep the default height. Larger groups get one row per
		// three children, rounded up, plus 45dp. For example, 7 children give 7 / 3 = 2, the
		// remainder of 1 adds a row for 3, and the height is 3 * itemWidth + 45dp.
		if(childList.size() > 3 ){
			gridHeight = childList.size() / 3;
			if(childList.size() % 3 != 0){
				gridHeight++;
			}
			gridHeight = (int) (gridHeight * itemWidth + ScreenUtils.dpToPx(activity, 45.0F));
			lp.height = gridHeight;
		}
		// The height is applied on every bind.
		holder.childGrid.setLayoutParams(lp);
		holder.dateText.setText(group.getDateText());
		// The row shows the group's own expanded state, as the click listener sets it.
		holder.childGrid.setVisibility(group.isExpanded() ? View.VISIBLE : View.GONE);
		holder.bottomLine.setVisibility(group.isExpanded() ? View.VISIBLE : View.GONE);
		holder.spinnerIcon.setImageResource(group.isExpanded() ? R.drawable.spinner_icon_down : R.drawable.spinner_icon_up);
		holder.dateLayout.setOnClickListener(new PicGroupClickListener(this, group, holder));
        if(childList.size() > 0){
            // A new child adapter is built on every bind, with no handler.
            VideoListAdapter gridAdapter = new VideoListAdapter(activity,childList,null,keyword,
                    mode);
            holder.childGrid.setAdapter(gridAdapter);
        }

		return view;
	}

}
