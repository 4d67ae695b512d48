/*
 * Builds a placeholder group icon off the UI thread and puts it on a list row, unless the row has
 * been rebound since. The constructor captures the group and tags the row's icon with the task
 * itself. doInBackground builds the bitmap, and onPostExecute shows it only if the icon still
 * carries this task as its tag.
 */
package com.rallevel.vxin.thrid;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.clock.dudu.zsyw.R;
import com.app.cache.model.Group;
import com.rallevel.vxin.utils.ImageUtil;
import com.rallevel.vxin.utils.StringUtil;

public class GroupIconLoadTask extends AsyncTask {

    private GroupViewHolder holder;
    final GroupListAdapter adapter;
    private int position;
    private Group boundGroup;


    public GroupIconLoadTask(GroupListAdapter listAdapter, GroupViewHolder viewHolder, int pos) {
        super();
        adapter = listAdapter;
        holder = viewHolder;
        position = pos;
        // The group is read here, on the UI thread, and kept in the task.
        boundGroup = (Group) adapter.groups.get(position);
        holder.icon.setTag(this);
    }


    protected Bitmap buildIcon(GroupListAdapter... params) {
        // The group is looked up by position when the row was bound, not when the task runs.
        Group group = boundGroup;
        // 根据成员数量拼接图标
        int groupMemberCount = group.getMemberCount();
        Bitmap bitmap = BitmapFactory.decodeResource(
                adapter.context.getResources(), R.drawable.expression_boxbg);
        // The corners are rounded with radius 10. The member count and half the bitmap's width and
        // height are then passed to ImageUtil.zoomBitmap.
        bitmap = StringUtil.toRoundCorner(bitmap, 10);
        return ImageUtil.zoomBitmap(bitmap, groupMemberCount, adapter.context, bitmap
                .getWidth() / 2f, bitmap.getHeight() / 2f);
    }


    protected void showBitmap(Bitmap bitmap) {
        // This is an identity check. A later bind replaces the tag, so a stale result is dropped.
        if (holder.icon.getTag() != this) {
            return;
        }
        if (bitmap != null) {
            holder.icon.setImageBitmap(bitmap);
        } else {
            // A null result falls back to the default group image.
            holder.icon.setImageResource(R.drawable.n_default_group_img);
        }
    }


    @Override
    protected Object doInBackground(Object... params) {
        return buildIcon((GroupListAdapter[]) params);
    }


    @Override
    protected void onPostExecute(Object result) {
        showBitmap((Bitmap) result);
    }
}
