/*
 * Holds the views of one notice row of AdvAdapter, found once per inflated layout: title, content,
 * creator, creation time, the set-top frame, the picture grid and the delete icon. The constructor
 * stores itself as the view's tag, so later binds can fetch the holder with getTag instead of
 * repeating findViewById.
 */
package com.rallevel.vxin.wb.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

public class NoticeViewHolder
{
    public ImageView deleteIcon;

    public TextView titleView;

    public TextView contentView;

    public TextView creatorView;

    public TextView createTimeView;

    public FrameLayout setTopLayout;

    public GridView picGrid;

    final AdvAdapter owner;

    public NoticeViewHolder(AdvAdapter adapter, View view)
    {
        this.owner = adapter;
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        creatorView = (TextView) view.findViewById(R.id.tv_creator);
        createTimeView = (TextView) view.findViewById(R.id.tv_createtime);
        setTopLayout = (FrameLayout) view.findViewById(R.id.fl_set_top);
        picGrid = (GridView) view.findViewById(R.id.gv_pic_view);
        deleteIcon = (ImageView) view.findViewById(R.id.iv_del);
        view.setTag(this);
    }
}
