/*
 * Binds a list of PostData posts to feed rows and supplies the network and storage calls that its
 * base class declares. getView fills a recycled DynamicViewHolder2 with the author, time, text,
 * media, like row and comment list. It also wires the click listeners of this package, which read
 * back the adapter's shared fields (context, items, activity, handler, dialog, popupWindow). Like,
 * comment and delete requests go to PersonPostsHandle or PostRequestBuilder at AppConfig's portal
 * addresses, and stored posts are read and deleted through DynamicDao.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.telephony.TelephonyManager;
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
import com.rallevel.vxin.dynamic.activity.CompanyDynamicActivity;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.db.DynamicDao;
import com.rallevel.vxin.dynamic.service.ColleagueCircleManager;
import com.rallevel.vxin.dynamic.service.PostRequestBuilder;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.MediaUtils;
import com.rallevel.vxin.utils.StringUtils;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 功	能：展现动态数据的适配器
 */

public class DynamicAdapter extends CommentAdapter {
    /**
     * When true, the content text of the row at index 0 is drawn in the z1a9e3 colour instead of
     * the default.
     */
    private boolean highlightFirst = false;
    private String tag;
    /**
     * Text colours taken from a freshly inflated content view; recycled rows are reset to them so
     * a highlight from row 0 does not carry over.
     */
    private ColorStateList defaultContentColor;


    /**
     * key is stored in text, which getView compares with the local mobile to decide on the delete
     * icon. s1 is stored in key, and s2 in sourceId, which PraiseTask passes to sendCommentAction.
     */
    public DynamicAdapter(Context context, String key, List items, CompanyDynamicActivity activity, int i, boolean flag,
                          boolean highlightFirst, String s1, String s2) {
        tag = DynamicAdapter.class.getCanonicalName();
        this.highlightFirst = false;
        this.context = context;
        text = key;
        this.items = items;
        screenWidth = i;
        this.highlightFirst = highlightFirst;
        this.activity = activity;
        inflater = LayoutInflater.from(context);//事先创建好的Context，可以解析layout
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);//得到TelephonyManager
        this.key = s1;
        sourceId = s2;
    }

    /**
     * Downloads the media file to localPath; VideoThumbCallback receives that path and the row
     * holder.
     */
    private void downloadImage(String s1, String localPath, DynamicViewHolder2 holder) {
        MediaUtils.getInstance().downloadFile(s1, localPath, null, new VideoThumbCallback(this, localPath, holder));
    }

    @Override
    public String deletePostPraise(String mobile, String imsi, String imei, String token, String messageId, String postId) {
        // Uses the same portal host as addPostPraise and buildCommentText, whereas addComment uses
        // the portal net address.
        String portalUrl = AppConfig.getPortalHost();
        return PersonPostsHandle.deletePostPraise(portalUrl, mobile, imsi, imei, token, messageId, postId);
    }

    @Override
    public String addPostPraise(String mobile, String imsi, String imei, String token, String messageId, String postId, String name) {
        String portalUrl = AppConfig.getPortalHost();
        return PersonPostsHandle.addPostPraise(portalUrl, mobile, imsi, imei, token, messageId, postId, name);
    }

    @Override
    public String addComment(String mobile, String imsi, String imei, String token, String messageId, String postId, String location, String locationFlag, String xin_money, String weibo_money, ArrayList mediaList, String name) {
        // The comment endpoint is the portal net address with "/addComment" appended.
        String portalUrl = AppConfig.getPortalNetAddress() + "/addComment";
        // buildPublishXml takes name right after postId and ahead of location, an order that
        // differs from this method's parameters.
        return PostRequestBuilder.create().buildPublishXml(portalUrl, mobile, imsi, imei, token, messageId, postId, name, location, locationFlag, xin_money, weibo_money, mediaList);
    }

    @Override
    public List getItems() {
        return items;
    }

    @Override
    public void sendCommentAction(Context context, String packageName, String type, String version) {
        // Syncs the post list through ColleagueCircleManager with the adapter's context,
        // packageName and type; PraiseTask calls this after a like or unlike succeeds.
        ColleagueCircleManager.getInstance().syncPostList(this.context, packageName, type);
    }

    @Override
    public void appendItems(List postlist) {
        // Appends after the current rows and redraws.
        items.addAll(postlist);
        notifyDataSetChanged();
    }

    @Override
    public PostData findComment(String postId) {
        // Reads the stored copy of a post by id; PraiseTask puts the returned object straight into
        // items.
        PostData newData = DynamicDao.getInstance(context).queryDynamicByPostId(postId);
        return newData;
    }

    @Override
    public String getUserId() {
        // Returns the portal net address, which SubmitCommentListener passes to
        // CommentWindow.uploadPics as its first argument.
        String dududm = AppConfig.getPortalNetAddress();
        return dududm;
    }

    /**
     * Sends the delete request for postId through PersonPostsHandle.deletePost and returns the
     * reply text, which DeleteDynamicTask checks for "成功".
     */
    @Override
    public String buildCommentText(String mobile, String imsi, String imei, String token, String timestamp, String postId) {
        String portalUrl = AppConfig.getPortalHost();
        String deleteMsg = PersonPostsHandle.deletePost(portalUrl, mobile, imsi, imei, token, timestamp, postId);
        return deleteMsg;
    }

    @Override
    public void replaceItems(List postlist) {
        // Replaces all rows in place, keeping the same list object that the listeners read through
        // adapter.items.
        items.clear();
        items.addAll(postlist);
        notifyDataSetChanged();
    }

    @Override
    public String getReplyTime() {
        String serverTime = ColleagueCircleManager.getInstance().serverTime;
        return serverTime;
    }

    @Override
    public void setReplyTime(String serverTime) {
        // Removes the stored rows for the given post id; DeleteDynamicTask calls it with the id of
        // the deleted post.
        DynamicDao.getInstance(context).deleteByPostIds(serverTime);
    }

    @Override
    public int getCount() {
        // Reads items without a null check, so items must be non-null whenever the list view asks
        // for rows.
        int count = items.size();
        return count;
    }

    @Override
    public Object getItem(int arg0) {
        Object obj = items.get(arg0);
        return obj;
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Fills one row. On first use it inflates dynamic_item and caches the child views in a
     * DynamicViewHolder2; otherwise it reuses the holder from the tag. It then binds the post at
     * arg0. Every view is set again here because a recycled row still shows the previous post.
     */
    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {
        DynamicViewHolder2 likeItemView;
        if (convertView == null) {
            likeItemView = new DynamicViewHolder2();
            convertView = inflater.inflate(R.layout.dynamic_item, null);
            likeItemView.avatarIcon = (ImageView) convertView.findViewById(R.id.task_head_sculpture);
            likeItemView.nameText = (TextView) convertView.findViewById(R.id.task_person_name);
            likeItemView.timeText = (TextView) convertView.findViewById(R.id.task_person_time);
            likeItemView.contentLayout = (LinearLayout) convertView.findViewById(R.id.rl_content);
            likeItemView.contentText = (TextView) convertView.findViewById(R.id.task_content);
            // Captured from a freshly inflated view, before any highlight has been applied.
            defaultContentColor = likeItemView.contentText.getTextColors();
            likeItemView.likeIcon = (ImageView) convertView.findViewById(R.id.task_like);
            likeItemView.detailLayout = (RelativeLayout) convertView.findViewById(R.id.rl_like);
            likeItemView.actionLayout = (RelativeLayout) convertView.findViewById(R.id.rl_comment);
            likeItemView.photoGrid = (MyGridView) convertView.findViewById(R.id.task_gv_share_photo_head);
            likeItemView.likeLayout = (LinearLayout) convertView.findViewById(R.id.info_view);
            likeItemView.moreText = (TextView) convertView.findViewById(R.id.tv_dynamic_comment);
            likeItemView.clickTarget = (LinearLayout) convertView.findViewById(R.id.ll_dynamic_comment);
            likeItemView.commentLayout = (LinearLayout) convertView.findViewById(R.id.ll_dynamic_like);
            likeItemView.likeCountText = (TextView) convertView.findViewById(R.id.tv_like_view);
            likeItemView.moreIcon = (ImageView) convertView.findViewById(R.id.iv_dynamic_del);
            likeItemView.bottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_attchment_video);
            likeItemView.videoThumb = (ImageView) convertView.findViewById(R.id.iv_video_cover);
            likeItemView.mediaLayout = (LinearLayout) convertView.findViewById(R.id.ll_show_comment);
            likeItemView.infoLayout = (LinearLayout) convertView.findViewById(R.id.ll_hide_comment);
            likeItemView.dateText = (TextView) convertView.findViewById(R.id.tv_show_comment);
            likeItemView.countText = (TextView) convertView.findViewById(R.id.tv_hide_comment);
            likeItemView.divider = convertView.findViewById(R.id.v_line);
            // The holder is stored as the tag so that later calls can reuse it without
            // findViewById.
            convertView.setTag(likeItemView);
        } else {
            likeItemView = (DynamicViewHolder2) convertView.getTag();
            likeItemView.resetLikeState();
        }

        // With an empty list the inflated row is returned unbound.
        if (items != null && items.size() != 0) {
            // 获取数据
            PostData postData = (PostData) items.get(arg0);
            // getPraiseList and getCommentList must not return null, since their sizes are read
            // below without a check.
            String namText = postData.getName();
            String timeText = postData.getCreateAt();
            String contentTxt = postData.getPostContent();
            boolean likeState = postData.isLiked();
            String sourceId = postData.getMobile();
            likeItemView.commentLayout.setTag(postData.getPostId());
            // The entries of getPraiseList are treated as Praise objects and make up the like row.
            List likeList = postData.getPraiseList();
            // 点赞行
            if (likeList.size() > 0) {
                likeItemView.commentLayout.setVisibility(View.VISIBLE);
                String likeString = "";
                // Each liker is rendered by formatHtmlText from their mobile and name, and the
                // names are joined with "、".
                likeString = formatHtmlText(((com.rallevel.vxin.dynamic.bean.Praise) (likeList.get(0))).getMobile(), ((com.rallevel.vxin.dynamic.bean.Praise) (likeList.get(0))).getName(), false);
                if (likeList.size() > 1) {
                    for (int u = 1; u < likeList.size(); u++) {
                        String liketemp = "";
                        liketemp = formatHtmlText(((com.rallevel.vxin.dynamic.bean.Praise) (likeList.get(u))).getMobile(), ((com.rallevel.vxin.dynamic.bean.Praise) (likeList.get(u))).getName(), false);
                        likeString += "、" + liketemp;
                    }
                }
                // With more than four likers, only the first four names are shown, followed by the
                // total: six likers give four names then "等6人觉得很赞". With four or fewer, the full
                // joined list is shown.
                if (likeList.size() > 4) {
                    String like4txt = "";
                    like4txt = formatHtmlText(((com.rallevel.vxin.dynamic.bean.Praise) (likeList.get(0))).getMobile(), ((com.rallevel.vxin.dynamic.bean.Praise) (likeList.get(0))).getName(), false);
                    for (int t = 1; t < 4; t++) {
                        String like4temp = "";
                        like4temp = formatHtmlText(((com.rallevel.vxin.dynamic.bean.Praise) (likeList.get(t))).getMobile(), ((com.rallevel.vxin.dynamic.bean.Praise) (likeList.get(t))).getName(), false);
                        like4txt += "、" + like4temp;
                    }
                    likeItemView.likeCountText.setText(like4txt + "等" + likeList.size() + "人觉得很赞");
                } else {
                    likeItemView.likeCountText.setText(likeString);
                }
            } else {
                // Cleared so that a recycled row does not keep the previous post's names.
                likeItemView.likeCountText.setText("");
                likeItemView.commentLayout.setVisibility(View.GONE);
            }

            likeItemView.clickTarget.setTag(postData.getPostId());
            // Each comment is itself a PostData and becomes one child view of clickTarget via
            // createCommentView.
            final List commentList = postData.getCommentList();
            // 评论列表
            if (expanded == false) {
                if (commentList.size() > 0) {
                    likeItemView.clickTarget.setVisibility(View.VISIBLE);
                    // Removes the comment views left over from the post this row last displayed.
                    likeItemView.clickTarget.removeAllViews();
                    if (commentList.size() > 2) {
                        for (int v = 0; v < 2; v++) {
                            View comment = createCommentView(context, (PostData) commentList.get(v), activity, likeItemView.clickTarget);
                            likeItemView.clickTarget.addView(comment);
                        }
                        likeItemView.mediaLayout.setVisibility(View.VISIBLE);
                        likeItemView.infoLayout.setVisibility(View.GONE);
                    } else {
                        Iterator iterator = commentList.iterator();
                        while (iterator.hasNext()) {
                            PostData dynamic = (PostData) iterator.next();
                            View comment = createCommentView(context, dynamic, activity, likeItemView.clickTarget);
                            likeItemView.clickTarget.addView(comment);
                        }
                        likeItemView.mediaLayout.setVisibility(View.GONE);
                        likeItemView.infoLayout.setVisibility(View.GONE);
                    }
                } else {
                    likeItemView.clickTarget.removeAllViews();
                    likeItemView.clickTarget.setVisibility(View.GONE);
                    likeItemView.mediaLayout.setVisibility(View.GONE);
                    likeItemView.infoLayout.setVisibility(View.GONE);
                }
            } else {
                // When expanded, every comment is shown, and the hide toggle (infoLayout) appears
                // only when there are more than two; so five comments give five views and the hide
                // toggle.
                if (commentList.size() > 0) {
                    likeItemView.clickTarget.setVisibility(View.VISIBLE);
                    likeItemView.clickTarget.removeAllViews();
                    if (commentList.size() > 2) {
                        Iterator iterator = commentList.iterator();
                        while (iterator.hasNext()) {
                            PostData dynamic = (PostData) iterator.next();
                            View comment = createCommentView(context, dynamic, activity, likeItemView.clickTarget);
                            likeItemView.clickTarget.addView(comment);
                        }
                        likeItemView.mediaLayout.setVisibility(View.GONE);
                        likeItemView.infoLayout.setVisibility(View.VISIBLE);
                    } else {
                        Iterator iterator = commentList.iterator();
                        while (iterator.hasNext()) {
                            PostData dynamic = (PostData) iterator.next();
                            View comment = createCommentView(context, dynamic, activity, likeItemView.clickTarget);
                            likeItemView.clickTarget.addView(comment);
                        }
                        likeItemView.mediaLayout.setVisibility(View.GONE);
                        likeItemView.infoLayout.setVisibility(View.GONE);
                    }
                } else {
                    likeItemView.clickTarget.removeAllViews();
                    likeItemView.clickTarget.setVisibility(View.GONE);
                    likeItemView.mediaLayout.setVisibility(View.GONE);
                    likeItemView.infoLayout.setVisibility(View.GONE);
                }
            }

    /*---------------- 界面分割线 ----------------*/
            if (likeList.size() > 0 || commentList.size() > 0) {
                likeItemView.divider.setVisibility(View.VISIBLE);
            } else {
                likeItemView.divider.setVisibility(View.GONE);
            }
            // 点赞列表点击监听器
            likeItemView.commentLayout.setOnClickListener(new PraiseListClickListener(this, (ArrayList) likeList));
            // The show toggle gets LikeClickListener2 and the hide toggle gets
            // UnlikeClickListener, each with the holder and the post id.
            likeItemView.dateText.setOnClickListener(new LikeClickListener2(this, likeItemView, postData.getPostId()));
            likeItemView.countText.setOnClickListener(new UnlikeClickListener(this, likeItemView, postData.getPostId()));
            // 头像
            if (!StringUtils.isEmpty(sourceId)) {
                // The avatar view is tagged with the author's mobile before
                // HeadPortrait.synchroPersonalCard runs for it.
                likeItemView.avatarIcon.setTag(sourceId);
                new HeadPortrait(context, likeItemView.avatarIcon, null, sourceId).synchroPersonalCard();
            }
            // 人名
            likeItemView.nameText.setText(activity.formatUserName(sourceId, namText, true));
            // 时间
            likeItemView.timeText.setText(formatCommentTime(timeText));
            // 正文
            if (TextUtils.isEmpty(contentTxt)) {
                likeItemView.contentLayout.setVisibility(View.GONE);
            } else {
                // Only the first row is highlighted, and only when highlightFirst was set at
                // construction.
                if (highlightFirst && arg0 == 0) {
                    likeItemView.contentLayout.setVisibility(View.VISIBLE);
                    likeItemView.contentText.setText(contentTxt);
                    likeItemView.contentText.setTextColor(context.getResources().getColor(R.color.z1a9e3));
                } else {
                    likeItemView.contentLayout.setVisibility(View.VISIBLE);
                    likeItemView.contentText.setText(contentTxt);
                    // Restores the captured default so that a recycled view which once showed row
                    // 0 loses the highlight colour.
                    likeItemView.contentText.setTextColor(defaultContentColor);
                }
            }
            // 点赞
            if (likeState) {
                likeItemView.likeIcon.setImageResource(R.drawable.n_dynamic_like);
            } else {
                likeItemView.likeIcon.setImageResource(R.drawable.n_dynamic_nolike);
            }
            // 资源
            List mediaList = postData.getMediaList();
            if (mediaList == null || mediaList.size() == 0) {
                likeItemView.bottomLayout.setVisibility(View.GONE);
                likeItemView.photoGrid.setVisibility(View.GONE);
            } else {
                // Only the first media entry decides the layout, and its type must be decimal text
                // or parseInt throws. Types 3 and 4 use the single-cover block
                // (ll_attchment_video); any other type uses the photo grid.
                String post_type = ((com.rallevel.vxin.dynamic.bean.PostMedia) (mediaList.get(0))).getType();
                if (3 == Integer.parseInt(post_type) || 4 == Integer.parseInt(post_type)) {
                    likeItemView.bottomLayout.setVisibility(View.VISIBLE);
                    likeItemView.photoGrid.setVisibility(View.GONE);

                    String name = ((com.rallevel.vxin.dynamic.bean.PostMedia) (mediaList.get(0))).getMediaName();
                    String url = ((com.rallevel.vxin.dynamic.bean.PostMedia) (mediaList.get(0))).getMediaId();
                    // A media id of "-1" skips the download; otherwise the file is saved as
                    // VIDEO_DIR followed by the media name.
                    if (!url.equals("-1")) {
                        downloadImage(url, (new StringBuilder()).append(VIDEO_DIR).append(name).toString(), likeItemView);
                    }
                } else {
                    likeItemView.bottomLayout.setVisibility(View.GONE);
                    bindPhotoGrid(likeItemView.photoGrid, mediaList);
                    likeItemView.photoGrid.setVisibility(View.VISIBLE);
                }
            }
            // 评论
            likeItemView.actionLayout.setOnClickListener(new CommentClickListener2(this, likeItemView.moreText, postData, arg0));
            // Both the comment area and the comment text open the comment window; moreText is
            // passed as the view whose screen position drives the scroll.
            likeItemView.moreText.setOnClickListener(new CommentClickListener2(this, likeItemView.moreText, postData, arg0));
            // Clicking the rl_like area starts a like or unlike through LikeClickListener for this
            // post and index.
            likeItemView.detailLayout.setOnClickListener(new LikeClickListener(this, postData, arg0));
            // 详情点击监听器
            likeItemView.likeLayout.setOnClickListener(new CommentsClickListener(this, postData.getPostId(), arg0));
            // The delete icon shows only for the local user's own posts, or when the local mobile
            // equals text (the constructor's key). getMobile must not return null, because equals
            // is called on it.
            String localMobile = AppConfig.getMobile(context);
            if (localMobile.equals(postData.getMobile()) || localMobile.equals(text)) {
                likeItemView.moreIcon.setVisibility(View.VISIBLE);
                // Set again on every bind so the listener carries this row's post id and index.
                likeItemView.moreIcon.setOnClickListener(new DeleteClickListener(this, postData.getPostId(), arg0));
            } else {
                // Hidden on recycled rows that previously showed a deletable post.
                likeItemView.moreIcon.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

}
