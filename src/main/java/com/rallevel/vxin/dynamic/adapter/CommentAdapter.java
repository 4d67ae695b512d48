/*
 * Base list adapter for a post's comments: it keeps row data in items, builds one comment view per
 * PostData, turns reply times into relative labels and lays out photo grids sized from
 * screenWidth. Subclasses supply the network actions (adding or deleting comments and praises),
 * the reply time and the user id. activity, context and screenWidth must be set before views are
 * built, since createCommentView and the grid methods read them. Deletion and sending go through
 * helper listeners and CommentSendTask, each handed this adapter.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.common.view.MyGridView;
import com.rallevel.vxin.dynamic.activity.BaseListActivity;
import com.rallevel.vxin.dynamic.bean.PendingComment;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DateUtil;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class CommentAdapter extends BaseAdapter {

    public BaseListActivity activity;

    public static String VIDEO_DIR = AppConfig.DIRECTORY + "/appcenterfiles/video/";

    public CommentAdapter() {
        // Built in the constructor, so each adapter instance gets its own DynamicMessageHandler
        // bound to it.
        handler = new DynamicMessageHandler(this);
    }

    protected List items = new ArrayList();

    protected Dialog dialog = null;

    protected PopupWindow popupWindow;

    public boolean expanded = false;

    protected LayoutInflater inflater;

    protected final int refreshInterval = 1000;

    protected Handler handler;

    protected int screenWidth;

    public Context context;

    PendingComment bean;

    protected String sourceId;

    protected String text;
    protected String key;
    protected String extra;

    /**
     * Inflates one comment row: the delete icon gets a CommentClickListener for this comment, any
     * attached media go into a four-column grid, and the text is HTML with the author name in dark
     * grey, then a colon and the content in light grey.
     */
    protected View createCommentView(Context mContext, final PostData data, final BaseListActivity activity, final LinearLayout itemContainer) {

        final View reviewView = LayoutInflater.from(mContext).inflate(R.layout.n_comment_layout, null);

        ImageView iv_del = (ImageView) reviewView.findViewById(R.id.iv_del);
        iv_del.setOnClickListener(new CommentClickListener(this, data, mContext, reviewView, itemContainer));

        TextView tv_comment_content = (TextView) reviewView.findViewById(R.id.tv_comment_content);

        MyGridView gv_share_photo_head = (MyGridView) reviewView.findViewById(R.id.task_gv_share_photo_head);

        // An empty media list hides the grid instead of binding an adapter with no rows.
        int size = data.getMediaList().size();
        if (size > 0) {
            gv_share_photo_head.setVisibility(View.VISIBLE);
            bindFourColumnGrid(gv_share_photo_head, data.getMediaList());
        } else {
            gv_share_photo_head.setVisibility(View.GONE);
        }

        String name = data.getName();
        tv_comment_content.setText(Html.fromHtml("<font color=\"#353230\">" + formatHtmlText(data.getMobile(),name,false)
                + "</font><font color=\"#808080\">：" + data.getPostContent() + "</font>"));
        return reviewView;
    }

    /**
     * getReplyTime() acts as the current moment and both strings must match yyyy-MM-dd HH:mm:ss;
     * if the reply time is empty or either string fails to parse, the input string is returned
     * unchanged.
     */
    protected String formatCommentTime(String time) {
        String replyTime = getReplyTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            if (StringUtil.isNotNullOrEmpty(replyTime)) {
                Date start = formatter.parse(replyTime);
                Date end = formatter.parse(time);
                time = formatRelativeTime(start, end);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public abstract String addComment(String mobile,
                                      String imsi, String imei, String token, String messageId,
                                      String postId, String location, String locationFlag,
                                      String xin_money, String weibo_money, ArrayList mediaList,
                                      String name);

    public abstract String deletePostPraise(String mobile,
                                            String imsi, String imei, String token,
                                            String messageId, String postId);

    public abstract String addPostPraise(String mobile,
                                         String imsi, String imei, String token,
                                         String messageId, String postId,
                                         String name);

    public abstract PostData findComment(String replyId);

    public abstract String buildCommentText(String postcontent,
                                            String myname, String mymobile, String tomobile, String tothername,
                                            String hisUserInfoId);

    /**
     * Delegates to the activity, so activity must be set before any comment row is built.
     */
    public String formatHtmlText(String mobile, String post_name, boolean spliter) {
        return activity.formatUserName(mobile, post_name, spliter);
    }

    public abstract String getUserId();

    public abstract void sendCommentAction(Context context, String sourceId,
                                           String string, String buildCommentText);

    /**
     * two is true when end is more than one hour before start. Within the
     * hour, the result is minutes; older than that, it is a clock time on the same day or a date
     * on another day.
     */
    public String formatRelativeTime(Date start, Date end) {
        String ret;
        boolean two = isWithinRange(start, end, Calendar.HOUR, 1);
        if (!two) {
            // min counts whole minutes from end back to start: start 10:30:00 and end 10:05:30
            // give 24, and the label says 25 minutes. An end after start gives a negative min and
            // the one-minute label, and 59 or 60 minutes falls through to a clock time.
            long min = (start.getTime() - end.getTime()) / 1000 / 60;
            if (min < 0) {
                ret = "1分钟前";
            } else if (min < 59) {
                ret = String.valueOf(min + 1) + "分钟前";
            } else {
                ret = DateUtil.getFormatDateTime(end, "HH:mm");
            }

        } else {
            // Past the hour, days are compared as yyyyMMdd strings: the same day shows HH:mm, any
            // other day shows the date.
            String s = DateUtil.getFormatDateTime(end, "yyyyMMdd");
            String s2 = DateUtil.getFormatDateTime(start, "yyyyMMdd");
            if (s.equals(s2)) {
                ret = DateUtil.getFormatDateTime(end, "HH:mm");
            } else {
                ret = DateUtil.getFormatDateTime(end, "yyyy-MM-dd");
            }

        }
        return ret;
    }

    public abstract String getReplyTime();

    public abstract void setReplyTime(String time);

    public List getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    Dialog confirmDialog = null;

    /**
     * Builds the confirm dialog with listeners that carry the reply id, the row view and its
     * container, and keeps it in confirmDialog.
     */
    public void showDeleteDialog(Context context, String replyId, View reviewView, LinearLayout itemContainer) {
        confirmDialog = DialogFactory.createConfirmDialog(context, "提示",
                "你确定要删除该条评论吗？", "确定", "取消",
                new DeleteCommentConfirmListener(this, context, replyId, itemContainer, reviewView),
                new DeleteCommentCancelListener(this));
    }

    protected void bindPhotoGrid(MyGridView gv_share_photo, List data) {

        gv_share_photo.setSelector(new ColorDrawable(0));
        PhotoGridAdapter adapter = new PhotoGridAdapter(context, data);
        int columnCount = 3;
        // Up to three photos get one column each. Above three there are 3 columns, unless the
        // count is even, not a multiple of 3 and not 8, which gives 2; so 4 gives 2, 5 gives 3, 6
        // gives 3, 8 gives 3 and 10 gives 2.
        if (data.size() > 3) {
            if (data.size() % 3 != 0 && data.size() != 8) {
                if (data.size() % 2 == 0) {
                    columnCount = 2;
                }
            }
        } else {
            columnCount = data.size();
        }

        int space = Utility.dip2px(1);

        ViewGroup.LayoutParams layoutParams = gv_share_photo.getLayoutParams();
        int itemSize = 0;
        // A single column makes one square cell as wide as the available width, screenWidth minus
        // 30dp.
        if (columnCount == 1) {
            itemSize = screenWidth - Utility.dip2px(30);
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
        } else {
            // Each cell gets the available width less the 1dp gaps, split evenly. With screenWidth
            // 1080, 30dp at 90px and 1dp at 3px, three columns give (1080 - 90 - 6) / 3 = 328, and
            // the grid height is set to one cell.
            itemSize = (screenWidth - Utility.dip2px(30) - (columnCount - 1) * space) / columnCount;
            layoutParams.width = screenWidth - Utility.dip2px(30);
            layoutParams.height = itemSize;
        }

        gv_share_photo.setLayoutParams(layoutParams);
        gv_share_photo.setAdapter(adapter);
        gv_share_photo.setNumColumns(columnCount);
        gv_share_photo.setHorizontalSpacing(space);
        // ViewHolder reads this size when it builds a row, so only rows created after this call
        // are sized.
        adapter.setThumbnailSize(itemSize);

    }

    /**
     * Same sizing with a fixed four columns and the grid width left as laid out; with the same
     * numbers, (1080 - 90 - 9) / 4 = 245 after integer division.
     */
    protected void bindFourColumnGrid(MyGridView gv_share_photo, List data) {

        gv_share_photo.setSelector(new ColorDrawable(0));
        PhotoGridAdapter adapter = new PhotoGridAdapter(context, data);
        int columnCount = 4;

        int space = Utility.dip2px(1);

        ViewGroup.LayoutParams layoutParams = gv_share_photo.getLayoutParams();
        int itemSize = 0;
        itemSize = (screenWidth - Utility.dip2px(30) - (columnCount - 1) * space)
                / columnCount;
        layoutParams.height = itemSize;

        gv_share_photo.setLayoutParams(layoutParams);
        gv_share_photo.setAdapter(adapter);
        gv_share_photo.setNumColumns(columnCount);
        gv_share_photo.setHorizontalSpacing(space);
        adapter.setThumbnailSize(itemSize);

    }

    public void runInBackground(String replyId, String content, int position) {

        // The send runs without a progress dialog.
        ProgressExecutor executor = new CommentSendTask(this, context, replyId, content, position);
        executor.setShowProgressDialog(false);
        executor.start();
    }

    /**
     * Clears and refills in place, so the list returned by getItems stays the same instance.
     */
    public void replaceItems(List data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void appendItems(List data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    // true when end, moved forward by amount of the given Calendar field, is still before start
    public boolean isWithinRange(Date start, Date end, int timeType, int amount) {
        // Any exception while building the calendars is printed and the result stays false.
        boolean within = false;
        Calendar endTime;
        Calendar startTime;
        try {
            startTime = Calendar.getInstance();
            startTime.setTime(start);
            endTime = Calendar.getInstance();
            endTime.setTime(end);
            endTime.add(timeType, amount);
            within = endTime.before(startTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return within;
    }
}
