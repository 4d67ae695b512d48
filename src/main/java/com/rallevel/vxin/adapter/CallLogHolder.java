/*
 * Looks up the views of one call-log row once and keeps them, so CallLogAdapter can restyle a
 * recycled row without searching the view tree again. The constructor stores the holder as the
 * view's tag, and getItemView gets it back from there on later binds.
 */
package com.rallevel.vxin.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

public class CallLogHolder {

    public LinearLayout normalCallLayout;                      //普通布局
    public LinearLayout conferenceCallLayout;                  //电话会议布局
    public TextView groupNameView;                            //电话会议名称
    public ImageView dialTypeIcon;                       //拨号记录类型
    public TextView nameView;                         //名称
    /**
     * Package-private, unlike most fields; CallLogAdapter's style methods set its visibility for
     * each call type.
     */
    ImageView wifiIcon;                          //wifi
    public ImageView warningIcon;                         //警告图标
    public TextView timeView;                         //时间
    public CheckBox checkBox;  //选择框
    final CallLogAdapter adapter;

    public CallLogHolder(CallLogAdapter adapter, View convertView) {
        this.adapter = adapter;
        normalCallLayout = (LinearLayout) convertView.findViewById(R.id.ll_normal_call);
        conferenceCallLayout = (LinearLayout) convertView.findViewById(R.id.ll_conference_call);
        groupNameView = (TextView) convertView.findViewById(R.id.tv_hy_name);
        dialTypeIcon = (ImageView) convertView.findViewById(R.id.iv_dial_type);
        nameView = (TextView) convertView.findViewById(R.id.tv_person_name);
        wifiIcon = (ImageView) convertView.findViewById(R.id.iv_wifi);
        warningIcon = (ImageView) convertView.findViewById(R.id.iv_warning);
        timeView = (TextView) convertView.findViewById(R.id.tv_call_time);  //拨打，接听时间
        checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);

        convertView.setTag(this);
    }
}
