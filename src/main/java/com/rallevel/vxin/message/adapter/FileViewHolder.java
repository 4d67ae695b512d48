package com.rallevel.vxin.message.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 文件消息视图Holder
 */
public class FileViewHolder {
    public ImageView typeIcon;
    public TextView nameView;
    public TextView sizeView;
    public ImageView selectIcon;
    public RelativeLayout downLayout;
    public TextView downText;
    public RelativeLayout itemLayout;
    public ProgressBar progressBar;
    /**
     * Back-reference only. The view fields are filled by MessageFileAdapter.getView and reused
     * when rows are recycled.
     */
    final MessageFileAdapter owner;

    public FileViewHolder(MessageFileAdapter messagefileadapter) {
        owner = messagefileadapter;
    }
}
