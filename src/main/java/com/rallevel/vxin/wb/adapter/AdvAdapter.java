/*
 * Renders each notice map from the list into an adv_item row, showing its title, content, creator
 * name and time. A pin marker appears when the item's "top" value is "1". A delete icon appears
 * when the creator matches either the logged-in mobile or the mobile passed to the constructor.
 * Clicking it hands the row position and adv_id to DeleteNoticeClickListener. The adapter also
 * keeps a DeleteNoticeCallback built with a back-reference to itself in dataLoader.
 */
package com.rallevel.vxin.wb.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseListAdapter;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.wb.activity.AdvAty;
import com.google.gson.internal.LinkedTreeMap;

public class AdvAdapter extends BaseListAdapter {
    AdvAty activity;

    /**
     * 回调
     */
    HttpCallback dataLoader;

    Context context;

    public AdvAdapter(AdvAty activity, String currentMobile) {
        // The callback is created before the other fields are assigned, so it must not read them
        // while it is being constructed.
        this.dataLoader = new DeleteNoticeCallback(this);
        this.activity = activity;
        this.context = activity;
        this.currentMobile = currentMobile;
    }

    private String currentMobile;
    AlertDialog dialog;
    int position;

    @Override
    public void onLoadMore() {
    }

    @Override
    public View createItemView(int p, View convertView, ViewGroup parent) {
        // Rows are recycled: inflation and holder creation run only for a fresh row, and a
        // recycled convertView already carries its holder as tag.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.adv_item, null);
            // the holder attaches itself to the view as its tag
            new NoticeViewHolder(this, convertView);
        }
        NoticeViewHolder holder = (NoticeViewHolder) convertView.getTag();

        // Items are Gson LinkedTreeMaps of untyped JSON, and each field is cast to String. A value
        // Gson parsed as a number would throw ClassCastException here.
        LinkedTreeMap notice = (LinkedTreeMap) getItem(p);
        String advId = (String) notice.get("adv_id");
        String creator = (String) notice.get("c_mobile");
        String creatorName = (String) notice.get("c_name");
        String createTime = (String) notice.get("c_time");
        String title = (String) notice.get("title");
        String content = (String) notice.get("content");
        String top = (String) notice.get("top");
        holder.titleView.setText(title);
        holder.contentView.setText(content);
        holder.creatorView.setText(creatorName);
        holder.createTimeView.setText(createTime);
        // A string comparison against "1", so null or any other value hides the pin marker.
        if ("1".equals(top)) {
            holder.setTopLayout.setVisibility(View.VISIBLE);
        } else {
            holder.setTopLayout.setVisibility(View.GONE);
        }

        String loginMobile = AppConfig.getMobile(context);
        // creator must be non-null: if the login mobile does not match it, creator.equals is
        // called. The listener is rebuilt on every bind, so a recycled row always carries the
        // current p and advId.
        if (loginMobile.equals(creator) || creator.equals(currentMobile)) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.deleteIcon.setOnClickListener(new DeleteNoticeClickListener(
                    this,p,advId));
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
