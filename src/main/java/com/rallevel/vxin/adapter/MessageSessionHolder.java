/*
 * Holds the views of one message-session row so MessageSessionAdapter can rebind a recycled view,
 * and stores itself as the view's tag so getView finds it again. SessionNameTask writes the name
 * it builds into addressView.
 */
package com.rallevel.vxin.adapter;

import android.view.View;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

public class MessageSessionHolder {
    final MessageSessionAdapter adapter;
    CircleImageView headView;  //联系人头像
    TextView addressView;   //联系人地址
    TextView contentView; //内容
    TextView timeView; //显示的时间
    TextView unreadView; //未读消息数

    public MessageSessionHolder(MessageSessionAdapter adapter,View convertView) {
        this.adapter = adapter;
        headView = (CircleImageView) convertView.findViewById(R.id.civ_chat_user_head);
        addressView = (TextView) convertView.findViewById(R.id.tv_chat_address);
        contentView = (TextView) convertView.findViewById(R.id.tv_chat_content);
        timeView = (TextView) convertView.findViewById(R.id.tv_chat_reTime);
        unreadView = (TextView) convertView.findViewById(R.id.tv_chat_count);
        convertView.setTag(this);
    }
}
