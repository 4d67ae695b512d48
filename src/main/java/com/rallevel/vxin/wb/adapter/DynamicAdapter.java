/*
 * Binds PostData posts into dynamic_item rows for a feed list. getView fills each row with the
 * location, joined praise names, comments (collapsed or expanded by an adapter-wide flag), avatar,
 * text, like icon, media and click listeners. Patrol posts get a formatted checklist instead of
 * raw text. Videos are downloaded through MediaUtils, and photos go into a grid. The
 * CommentAdapter hooks for praise, comments, sync and lookup are routed to the AltWorkbenchApi
 * singleton and ProjectDynamicDao.
 */
package com.rallevel.vxin.wb.adapter;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.common.view.MyGridView;
import com.rallevel.vxin.dynamic.activity.BaseListActivity;
import com.rallevel.vxin.dynamic.adapter.CommentAdapter;
import com.rallevel.vxin.dynamic.adapter.CommentClickListener2;
import com.rallevel.vxin.dynamic.adapter.CommentsClickListener;
import com.rallevel.vxin.dynamic.adapter.DeleteClickListener;
import com.rallevel.vxin.dynamic.adapter.LikeClickListener;
import com.rallevel.vxin.dynamic.adapter.PraiseListClickListener;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.bean.PostMedia;
import com.rallevel.vxin.dynamic.bean.Praise;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.MediaUtils;
import com.rallevel.vxin.utils.StringUtils;
import com.rallevel.vxin.wb.api.AltWorkbenchApi;
import com.rallevel.vxin.wb.api.AssetApi;
import com.rallevel.vxin.wb.db.ProjectDynamicDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicAdapter extends CommentAdapter {

    /**
     * Fields are inherited from CommentAdapter. cardId is stored in key and operType in extra, and
     * the inflater is cached once for all rows.
     */
    public DynamicAdapter(Context context, String text,
            List<PostData> items, BaseListActivity activity,
            int scrrenWidth, boolean isnew, String cardId, String operType) {
        super();
        this.context = context;
        this.text = text;
        this.items = items;
        this.activity = activity;
        this.screenWidth = scrrenWidth;
        this.inflater = LayoutInflater.from(context);
        TelephonyManager sim = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        this.key = cardId;
        this.extra = operType;
    }

    private String tag = DynamicAdapter.class.getCanonicalName();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PostViewHolder holder;
        // A fresh row looks up every child view once and stores the holder as the tag. Later binds
        // reuse the holder instead of calling findViewById again.
        if (convertView == null) {
            holder = new PostViewHolder();
            convertView = inflater.inflate(R.layout.dynamic_item, null);
            holder.commentIcon = (ImageView) convertView
                    .findViewById(R.id.task_head_sculpture);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.task_person_name);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.task_person_time);
            holder.bottomBar = (LinearLayout) convertView
                    .findViewById(R.id.rl_content);
            holder.commentCountText = (TextView) convertView
                    .findViewById(R.id.task_content);
            holder.likeIcon = (ImageView) convertView
                    .findViewById(R.id.task_like);
            holder.moreLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_like);
            holder.contentLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_comment);
            holder.picGrid = (MyGridView) convertView
                    .findViewById(R.id.task_gv_share_photo_head);
            holder.likeLayout = (LinearLayout) convertView
                    .findViewById(R.id.info_view);
            holder.likeCountLabel = (TextView) convertView
                    .findViewById(R.id.tv_dynamic_comment);
            holder.tagLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_dynamic_comment);
            holder.actionLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_dynamic_like);
            holder.likeCountText = (TextView) convertView
                    .findViewById(R.id.tv_like_view);
            holder.likeStatusIcon = (ImageView) convertView
                    .findViewById(R.id.iv_dynamic_del);
            holder.picLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_attchment_video);

            holder.videoThumb = (ImageView) convertView
                    .findViewById(R.id.iv_video_cover);

            holder.videoLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_show_comment);
            holder.tagContainer = (LinearLayout) convertView
                    .findViewById(R.id.ll_hide_comment);
            holder.topLabel = (TextView) convertView
                    .findViewById(R.id.tv_show_comment);
            holder.editLabel = (TextView) convertView
                    .findViewById(R.id.tv_hide_comment);

            holder.divider = convertView.findViewById(R.id.v_line);

            // 地址布局
            holder.footerLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_location);
            holder.deleteLabel = (TextView) convertView
                    .findViewById(R.id.tv_location);

            convertView.setTag(holder);

        } else {
            holder = (PostViewHolder) convertView.getTag();
            // Recycled rows call resetLikeState on the holder before rebinding. Fresh rows skip it
            // because nothing has been bound yet.
            holder.resetLikeState();
        }

        // With a null or empty list, the row is returned unbound.
        if (items != null && items.size() != 0) {
            PostData item = (PostData) items.get(position);

            String location = item.getLocation();

            if (TextUtils.isEmpty(location)) {

                holder.footerLayout.setVisibility(View.GONE);

            } else {
                // The location is split on the literal "||" (escaped because split takes a regex),
                // and only the first segment is shown. For example, "Park||x||y" shows "Park". An
                // empty first segment or "无" hides the location row.
                String[] locaNames = location.split("\\|\\|");

                String name = locaNames[0];

                if (TextUtils.isEmpty(name) || name.equals("无")) {
                    holder.footerLayout.setVisibility(View.GONE);
                } else {
                    holder.footerLayout.setVisibility(View.VISIBLE);
                    holder.deleteLabel.setText(name);
                }
            }

            String userName = item.getName();
            String time = item.getCreateAt();
            String content = item.getPostContent();
            boolean isLiked = item.isLiked();
            /**
             * mobile 可能为 空
             */
            String mobile = item.getMobile();

            // The post id is set as the tag on the praise row so the post can be identified from
            // the view.
            holder.actionLayout.setTag(item.getPostId());

            List<Praise> list = item.getPraiseList();

            // getPraiseList must return a non-null list. Each name is formatted by formatHtmlText
            // with false and joined with "、", so praises A and B give "A、B".
            if (list.size() > 0) {
                holder.actionLayout.setVisibility(View.VISIBLE);
                String temp = "";
                String temp1 = formatHtmlText(list.get(0).getMobile(), list.get(0).getName(), false);
                if (list.size() > 1) {
                    for (int i = 1; i < list.size(); i++) {

                        String mobile2 = formatHtmlText(list.get(i).getMobile(), list.get(i).getName(), false);
                        temp = temp1 + "、" + mobile2;

                        temp1 = temp;
                    }

                }

                // With more than four praises, only the first four names are kept, followed by the
                // total. For example, six praises show "A、B、C、D等6人觉得很赞". With one to four, the
                // full joined list is shown without a count.
                if (list.size() > 4) {

                    String temp2 = "";
                    String mobile3 = formatHtmlText(list.get(0).getMobile(), list.get(0).getName(), false);
                    temp = mobile3;
                    for (int i = 1; i < 4; i++) {

                        String mobile2 = formatHtmlText(list.get(i).getMobile(), list.get(i).getName(), false);
                        temp2 = temp + "、" + mobile2;

                        temp = temp2;
                    }

                    holder.likeCountText.setText(temp + "等" + list.size()
                            + "人觉得很赞");

                } else {
                    holder.likeCountText.setText(temp1);
                }
            } else {
                holder.likeCountText.setText("");
                holder.actionLayout.setVisibility(View.GONE);
            }

            holder.tagLayout.setTag(item.getPostId());

            List<PostData> cList = item.getCommentList();

            // expanded is one flag on the adapter, so it applies to every row. Collapsed rows show
            // two comments plus tv_show_comment (videoLayout) when there are more than two.
            // Expanded rows show all comments plus tv_hide_comment (tagContainer). With two or
            // fewer comments, both labels stay hidden.
            if (!this.expanded) {
                if (cList.size() > 0) {
                    holder.tagLayout.setVisibility(View.VISIBLE);
                    // removeAllViews is needed because a recycled row still holds the previous
                    // post's comment views; skipping it would add the new comments after the old
                    // ones.
                    holder.tagLayout.removeAllViews();

                    if (cList.size() > 2) {
                        for (int i = 0; i < 2; i++) {
                            View view = createCommentView(context, cList.get(i),
                                    activity, holder.tagLayout);
                            holder.tagLayout.addView(view);

                        }

                        holder.videoLayout.setVisibility(View.VISIBLE);
                        holder.tagContainer.setVisibility(View.GONE);

                    } else {
                        for (PostData comment : cList) {
                            View view = createCommentView(context, comment,
                                    activity, holder.tagLayout);
                            holder.tagLayout.addView(view);

                        }
                        holder.videoLayout.setVisibility(View.GONE);
                        holder.tagContainer.setVisibility(View.GONE);
                    }
                } else {
                    holder.tagLayout.removeAllViews();
                    holder.tagLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.GONE);
                    holder.tagContainer.setVisibility(View.GONE);
                }

            } else {

                if (cList.size() > 0) {
                    holder.tagLayout.setVisibility(View.VISIBLE);
                    holder.tagLayout.removeAllViews();

                    if (cList.size() > 2) {

                        for (PostData comment : cList) {
                            View view = createCommentView(context, comment,
                                    activity, holder.tagLayout);
                            holder.tagLayout.addView(view);

                        }
                        holder.videoLayout.setVisibility(View.GONE);
                        holder.tagContainer.setVisibility(View.VISIBLE);
                    } else {
                        for (PostData comment : cList) {
                            View view = createCommentView(context, comment,
                                    activity, holder.tagLayout);
                            holder.tagLayout.addView(view);

                        }
                        holder.videoLayout.setVisibility(View.GONE);
                        holder.tagContainer.setVisibility(View.GONE);
                    }
                } else {
                    holder.tagLayout.removeAllViews();
                    holder.tagLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.GONE);
                    holder.tagContainer.setVisibility(View.GONE);
                }
            }

            // The divider appears only when a praise or comment block follows it.
            if (list.size() > 0 || cList.size() > 0) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }

            // Listeners are recreated on each bind so they capture this row's item and position.
            // The cast requires getPraiseList to return an ArrayList, otherwise it throws
            // ClassCastException.
            holder.actionLayout.setOnClickListener(new PraiseListClickListener(
                    this, (ArrayList<Praise>) list));
            holder.topLabel.setOnClickListener(new ExpandClickListener(this,
                    holder, item.getPostId()));
            holder.editLabel.setOnClickListener(new CollapseClickListener(
                    this, holder, item.getPostId()));

            // The avatar is loaded only when the post has a mobile. The image view is tagged with
            // that mobile before HeadPortrait is given it.
            if (!StringUtils.isEmpty(mobile)) {

                // 头像
                holder.commentIcon.setTag(mobile);
                HeadPortrait portrait = new HeadPortrait(context,
                        holder.commentIcon, null, mobile);
                portrait.synchroPersonalCard();

            }

            // The poster's name uses formatHtmlText with true, while praise names above use false.
            String cardUrlFormat = formatHtmlText(mobile, userName, true);

            holder.nameText.setText(cardUrlFormat);

            holder.timeText.setText(formatCommentTime(time));

            // 根据content是否为巡检数据进行显示处理
            String repPrefix = "ASSET_PATROL" + "_" + mobile;

            // content must be non-null, because split runs before the isEmpty check below.
            String[] strArray = content.split("\\|\\|");

            if (content.startsWith(repPrefix) && content.contains("||")
                    && strArray.length == 4) {

                StringBuilder sb = new StringBuilder();
                sb.append("巡检项：<br>");
                sb.append("1、杆体："
                        + (strArray[1].equals("yes") ? "正常" : "不正常") + "<br>");
                sb.append("2、箱体：" + (strArray[2].equals("yes") ? "正常" : "不正常")
                        + "<br>");
                sb.append("3、摄像头："
                        + (strArray[3].equals("yes") ? "正常" : "不正常") + "<br>");

                holder.commentCountText.setText(Html.fromHtml(sb.toString()));
                holder.bottomBar.setVisibility(View.VISIBLE);

            } else if (TextUtils.isEmpty(content)) {
                holder.bottomBar.setVisibility(View.GONE);

            } else {
                holder.bottomBar.setVisibility(View.VISIBLE);
                holder.commentCountText.setText(content);
            }

            if (isLiked) {
                holder.likeIcon.setImageResource(R.drawable.n_dynamic_like);
            } else {
                holder.likeIcon.setImageResource(R.drawable.n_dynamic_nolike);
            }

            // 媒体信息
            List<PostMedia> mList = item.getMediaList();

            // The type of the first media item decides the whole post. Types 3 and 4 show the
            // video layout and fetch the first item. Any other type puts every media item in the
            // photo grid. A non-numeric type makes parseInt throw NumberFormatException.
            if (mList != null && mList.size() != 0) {
                String mtype = mList.get(0).getType();

                if (3 == Integer.parseInt(mtype)
                        || 4 == Integer.parseInt(mtype)) {

                    holder.picLayout.setVisibility(View.VISIBLE);
                    holder.picGrid.setVisibility(View.GONE);
                    String mediaName = mList.get(0).getMediaName();

                    String mediaId = mList.get(0).getMediaId();
                    // A media id of "-1" skips the download, leaving the video layout visible with
                    // no thumbnail fetched.
                    if (!mediaId.equals("-1")) {

                        downloadMedia(mediaId, VIDEO_DIR + mediaName,holder);
                    }
                    // 视频 缩略图的实现

                } else {
                    holder.picLayout.setVisibility(View.GONE);
                    bindPhotoGrid(holder.picGrid, mList);
                    holder.picGrid.setVisibility(View.VISIBLE);
                }

            } else {

                holder.picLayout.setVisibility(View.GONE);
                holder.picGrid.setVisibility(View.GONE);
            }

            // 评论
            holder.contentLayout.setOnClickListener(new CommentClickListener2(this,
                    holder.likeCountLabel, item, position));
            holder.likeCountLabel
                    .setOnClickListener(new CommentClickListener2(this,
                            holder.likeCountLabel, item, position));
            // 点赞
            holder.moreLayout.setOnClickListener(new LikeClickListener(this,
                    item, position));
            holder.likeLayout.setOnClickListener(new CommentsClickListener(
                    this, item.getPostId(), position));

            // 我发表的说说，才可以删除
            String myMobile = AppConfig.getMobile(context);
            // The delete icon is shown only for the logged-in user's own posts. A post with an
            // empty mobile matches only if the login mobile is also empty.
            if (myMobile.equals(mobile)) {
                holder.likeStatusIcon.setVisibility(View.VISIBLE);
                holder.likeStatusIcon.setOnClickListener(new DeleteClickListener(this, item.getPostId(), position));
            } else {
                holder.likeStatusIcon.setVisibility(View.GONE);
            }

        }

        return convertView;

    }

    /**
     * The first parameter receives the media id from getView, not a file name. The callback gets
     * the target path and the row's holder, which VideoThumbCallback is given to work with once
     * the download completes.
     */
    private void downloadMedia(String fileName, final String targetPath,final PostViewHolder holder) {
        MediaUtils.getInstance().downloadFile(fileName, targetPath, null,new VideoThumbCallback(this,targetPath,holder));
    }

    @Override
    public String deletePostPraise(String mobile, String imsi,
            String imei, String token,
            String messageId, String postId) {
        return AltWorkbenchApi.getInstance().deletePostPraise(mobile, imsi,
                imei, token, messageId, postId);
    }

    @Override
    public String addPostPraise(String mobile, String imsi,
            String imei, String token,
            String messageId, String postId,
            String name) {
        return AltWorkbenchApi.getInstance().addPostPraise(mobile, imsi,
                imei, token, messageId, postId, name);
    }

    @Override
    public String addComment(String mobile,
            String imsi, String imei, String token,
            String messageId, String postId,
            String location, String locationFlag,
            String xin_money, String weibo_money,
            ArrayList mediaList,
            String name) {

        // AltWorkbenchApi takes name before location, unlike this override's parameter order. Keep
        // that order when editing the call.
        return AltWorkbenchApi.getInstance().addComment(mobile, imsi,
                imei, token, messageId, postId, name, location,
                locationFlag, xin_money, weibo_money, mediaList);
    }

    @Override
    public void sendCommentAction(Context context, String postId,
            String sendText, String projectId) {

        // A non-null projectId is wrapped in a map under "project_id"; a null projectId sends a
        // null map. The adapter's own context is used, not the context parameter.
        Map project = null;
        if (projectId != null) {
            project = new HashMap<String, Object>();
            project.put("project_id", projectId);
        }

        AltWorkbenchApi.getInstance().syncPostList(this.context, postId,
                sendText, project, projectId);
    }

    @Override
    public PostData findComment(String _id) {
        // Looks up the post in the local ProjectDynamicDao by its id.
        return ProjectDynamicDao.getInstance(context).getByPostId(_id);
    }

    @Override
    public String getUserId() {
        return AssetApi.baseUrl;
    }

    @Override
    public String buildCommentText(String comment, String receiverName,
            String receiverId, String userName, String userMobile,
            String projectID) {
        return AltWorkbenchApi.getInstance().deletePost(comment, receiverName,
                receiverId, userName, userMobile, projectID);
    }

    @Override
    public String getReplyTime() {
        // Returns the serverTime field currently held by the AltWorkbenchApi singleton.
        return AltWorkbenchApi.getInstance().serverTime;
    }

    @Override
    public void setReplyTime(String replyTime) {
        ProjectDynamicDao.getInstance(context).deleteByPostIds(replyTime);
    }

}
