/*
 * Plain container of child-view references for one conversation row, created together with its
 * ConversationAdapter. It has no behavior of its own; the fields that get set depend on the code
 * that fills it.
 */
package com.rallevel.vxin.message.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.rallevel.vxin.utils.commview.RoundedImageView.RoundedImageView;

/**
 * All fields are package-private and stay null until assigned, so a field unused by a row's layout
 * remains null.
 */
class MessageViewHolder {
    TextView dateText;
    CircleImageView circleAvatar;
    RoundedImageView senderAvatar;
    ImageView groupIcon;
    TextView groupName;
    TextView groupTime;
    RoundedImageView groupAvatar;
    LinearLayout groupLayout;
    TextView senderName;
    TextView sendTime;
    RelativeLayout rootLayout;
    RelativeLayout headerLayout;
    FrameLayout leftFrame;
    RoundedImageView leftAvatar;
    TextView leftName;
    TextView leftTime;
    FrameLayout rightFrame;
    RoundedImageView rightAvatar;
    TextView rightName;
    FrameLayout avatarFrame;
    RoundedImageView avatar;
    FrameLayout photoFrame;
    RoundedImageView photo;
    ImageView typeIcon;
    TextView nameText;
    TextView detailText;
    TextView sizeText;
    TextView timeText;
    TextView title;
    TextView subtitle;
    LinearLayout bubbleLayout;
    LinearLayout contentLayout;
    LinearLayout innerLayout;
    TextView messageText;
    ImageView errorIcon;
    ImageView thumbnail;
    ImageView playIcon;
    ProgressBar progressBar;
    ImageView fileIcon;
    TextView fileName;
    TextView label;
    TextView readText;
    ImageView selectIcon;
    ImageView checkIcon;
    ProgressBar sendProgress;
    RelativeLayout recLayout;
    ImageView icon;
    /**
     * Back-reference to the adapter passed in at construction.
     */
    final ConversationAdapter owner;

    MessageViewHolder(ConversationAdapter conversationAdapter) {
        owner = conversationAdapter;
    }

}
