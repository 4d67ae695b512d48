/*
 * Lists the ring files of GroupRingSettingActivity. The row whose 1-based index equals
 * activity.currentOrderId is highlighted and marked. As an Observer, it reloads the list through a
 * Handler, so a change reported from another thread is shown on the handler's looper.
 */
package com.rallevel.vxin.group.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

class GroupRingAdapter extends BaseAdapter implements Observer {
    final
    GroupRingSettingActivity activity;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Can be null; getCount then reports 0.
     */
    private File[] files;
    /**
     * Bound to the looper of the thread that constructs the adapter.
     */
    private Handler handler;

    public GroupRingAdapter(GroupRingSettingActivity activity, Context context, File[] files) {
        this.activity = activity;
        this.context = context;
        handler = new Handler();
        this.files = files;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.length;
    }

    @Override
    public Object getItem(int position) {
        // A null array or a position past the end yields null, and getView then leaves the row
        // unfilled.
        return files != null && files.length > position ? files[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup container) {
        View view = contentView;
        if (view == null) {
            view = inflater.inflate(R.layout.group_ring_item, null);
        }
        File file = (File) getItem(position);
        if (file != null) {
            TextView tvRingName = (TextView) view.findViewById(R.id.tv_group_ring_name);
            ImageView flagImageView = (ImageView) view.findViewById(R.id.iv_group_ring_check);

            // 对当前使用的铃声的样式进行设置
            if (position + 1 == activity.currentOrderId) {
                tvRingName.setTextColor(Color.rgb(255, 184, 0));
                flagImageView.setVisibility(View.VISIBLE);
            } else {
                tvRingName.setTextColor(Color.rgb(102, 102, 102));
                flagImageView.setVisibility(View.GONE);
            }

            // 将文件名进行拆解
            tvRingName.setText("铃声" + file.getName().substring(file.getName().length() - 5, file.getName().length() - 4));
        }
        return view;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Posts the refresh rather than calling it, since update may run on any thread.
        handler.post(new GroupRingAdapterRefresher(this));
    }
}
