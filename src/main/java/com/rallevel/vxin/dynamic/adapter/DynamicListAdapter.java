/*
 * Binds a list of PostData posts into dynamic_item rows, each with the author's head and name,
 * time, text, a praiser line, a comment block, photos or a video cover, and action buttons. It
 * also implements CommentAdapter's network and storage hooks by calling PersonPostsHandle,
 * PostRequestBuilder, ColleagueCircleManager and DynamicDao. Listeners created on each bind hold
 * the adapter and the post and call back into it. The show and hide listeners flip the shared
 * expanded flag and call notifyDataSetChanged, so getView rebuilds every row's comment block. Rows
 * are recycled through a DynamicViewHolder stored as the view's tag.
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
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.bean.PostMedia;
import com.rallevel.vxin.dynamic.bean.Praise;
import com.rallevel.vxin.dynamic.db.DynamicDao;
import com.rallevel.vxin.dynamic.service.ColleagueCircleManager;
import com.rallevel.vxin.dynamic.service.PostRequestBuilder;
import com.rallevel.vxin.group.ui.GroupInfomationActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.MediaUtils;
import com.rallevel.vxin.utils.StringUtils;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 同事圈动态列表adapter
 *
 */
public class DynamicListAdapter extends CommentAdapter {

	private String TAG = DynamicListAdapter.class.getCanonicalName();
	/**
	 * When true, the post at position 0 has its text drawn in R.color.z1a9e3.
	 */
	private boolean highlightFirst = false;
	/**
	 * Holds the text colours of the most recently inflated content view. Non-highlighted rows are
	 * set back to them, so a recycled row that showed the highlighted first post loses that
	 * colour.
	 */
	private ColorStateList defaultContentColor;
	/** Mobile of the group creator, who may delete every post. */
	private String cUserId;

	/**
	 * The list is kept by reference, not copied, so a caller that changes datalist must call
	 * notifyDataSetChanged. sourceId is read later by CommentSendTask when it calls
	 * sendCommentAction.
	 */
	public DynamicListAdapter(Context context, String cUserId, List datalist,
			GroupInfomationActivity activity, int screenWidth,
			boolean expanded, boolean needHighlightFirst, String key,
			String sourceId) {
		this.context = context;
		this.cUserId = cUserId;
		this.items = datalist;
		this.screenWidth = screenWidth;
		this.activity = activity;
		this.expanded = expanded;
		highlightFirst = needHighlightFirst;
		inflater = LayoutInflater.from(context);
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		this.key = key;
		this.sourceId = sourceId;
	}

	/**
	 * 加载缩略图
	 * 
	 * @param imageUrl
	 *            图片服务器路径
	 * @param imagePath
	 *            手机存储路径
	 * @param holder
	 */
	private void loadVideoThumbnail(String imageUrl, String imagePath,
			DynamicViewHolder holder) {

		// The download saves imageUrl to imagePath. Only on success does VideoThumbnailCallback
		// read a frame from that file into holder's cover.
		MediaUtils.getInstance().downloadFile(imageUrl, imagePath, null,
				new VideoThumbnailCallback(this, imagePath, holder));

	}

	/**
	 * 拼接视频存储路径，仅当结果位于视频目录内时返回
	 */
	private String resolveVideoPath(String name) {
		// A null name gives null, so getView skips the thumbnail.
		if (name == null) {
			return null;
		}
		String path = VIDEO_DIR + name;
		try {
			String base = new File(VIDEO_DIR).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// Canonical paths resolve ".." and links. The separator is appended so that a base of
			// "/a/video" does not accept "/a/video2/x". A name such as "../x" leaves the directory
			// and gives null.
			if (!target.startsWith(base.endsWith(File.separator) ? base
					: base + File.separator)) {
				return null;
			}
		} catch (IOException e) {
			// If either path cannot be resolved, the result is also null.
			return null;
		}
		// The joined path is returned as built, not in its canonical form.
		return path;
	}

	@Override
	public String deletePostPraise(String mobile, String imsi, String imei,
			String token, String messageId, String postId) {
		return PersonPostsHandle.deletePostPraise(AppConfig.getPortalHost(),
				mobile, imsi, imei, token, messageId, postId);
	}

	@Override
	public String addPostPraise(String mobile, String imsi,
			String imei, String token, String messageId, String postId,
			String name) {
		return PersonPostsHandle.addPostPraise(AppConfig.getPortalHost(),
				mobile, imsi, imei, token, messageId, postId, name);
	}

	@Override
	public String addComment(String mobile, String imsi, String imei,
			String token, String messageId, String postId, String location,
			String locationFlag, String xin_money, String weibo_money,
			ArrayList mediaList, String name) {

		// The endpoint is the portal net address with "/addComment" appended. buildPublishXml
		// receives name ahead of location, unlike this method's parameter order.
		String httpAddress = AppConfig.getPortalNetAddress() + "/addComment";
		return PostRequestBuilder.create().buildPublishXml(httpAddress, mobile,
				imsi, imei, token, messageId, postId, name, location,
				locationFlag, xin_money, weibo_money, mediaList);

	}

	@Override
	public void sendCommentAction(Context ctx, String replyTime,
			String currentUser, String postId) {
		// Only replyTime and currentUser reach syncPostList, and the adapter's own context is used
		// in place of ctx.
		ColleagueCircleManager.getInstance().syncPostList(context, replyTime,
				currentUser);
	}

	@Override
	public PostData findComment(String postId) {
		// Reads the post from the local DAO; CommentSendTask keeps the old row when this returns
		// null.
		return DynamicDao.getInstance(context).queryDynamicByPostId(postId);
	}

	@Override
	public String getUserId() {
		// Returns the portal net address; DeleteCommentTask passes this value to deleteComment.
		return AppConfig.getPortalNetAddress();
	}

	@Override
	public String buildCommentText(String mobile, String imsi, String imei,
			String token, String timestamp, String postId) {
		// Passes the arguments through to PersonPostsHandle.deletePost in the same order.
		return PersonPostsHandle.deletePost(AppConfig.getPortalHost(), mobile,
				imsi, imei, token, timestamp, postId);

	}

	@Override
	public String getReplyTime() {
		// Reads the serverTime field of the manager singleton.
		return ColleagueCircleManager.getInstance().serverTime;
	}

	@Override
	public void setReplyTime(String replyTime) {
		// Hands the given string to DynamicDao.deleteByPostIds.
		DynamicDao.getInstance(context).deleteByPostIds(replyTime);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DynamicViewHolder holder = null;
		// A new row is inflated and its child views are looked up once into a holder kept as the
		// view's tag; a recycled row reuses that holder after reset.
		if (convertView == null) {
			holder = new DynamicViewHolder();
			convertView = inflater.inflate(R.layout.dynamic_item, null);
			holder.headView = (ImageView) convertView
					.findViewById(R.id.task_head_sculpture);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.task_person_name);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.task_person_time);
			holder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.rl_content);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.task_content);
			// Read before any row is coloured, so it holds the layout's own colours.
			defaultContentColor = holder.contentView.getTextColors();
			holder.likeIcon = (ImageView) convertView
					.findViewById(R.id.task_like);
			holder.likeButton = (RelativeLayout) convertView
					.findViewById(R.id.rl_like);
			holder.commentButton = (RelativeLayout) convertView
					.findViewById(R.id.rl_comment);
			holder.photoGrid = (MyGridView) convertView
					.findViewById(R.id.task_gv_share_photo_head);
			holder.infoView = (LinearLayout) convertView
					.findViewById(R.id.info_view);
			holder.commentTextView = (TextView) convertView
					.findViewById(R.id.tv_dynamic_comment);
			holder.commentLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_dynamic_comment);
			holder.likeLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_dynamic_like);
			holder.likeCountView = (TextView) convertView
					.findViewById(R.id.tv_like_view);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.iv_dynamic_del);
			holder.videoLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_attchment_video);
			holder.videoCover = (ImageView) convertView
					.findViewById(R.id.iv_video_cover);
			holder.showCommentLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_show_comment);
			holder.hideCommentLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_hide_comment);
			holder.showCommentView = (TextView) convertView
					.findViewById(R.id.tv_show_comment);
			holder.hideCommentView = (TextView) convertView
					.findViewById(R.id.tv_hide_comment);
			holder.divider = convertView.findViewById(R.id.v_line);
			convertView.setTag(holder);
		} else {
			holder = (DynamicViewHolder) convertView.getTag();
			holder.reset();
		}
		// With no data, the row is returned unbound, whether it is new or recycled.
		if (items == null || items.size() == 0) {
			return convertView;
		}
		PostData bean = (PostData) items.get(position);

		String nickName = bean.getName();
		String time = bean.getCreateAt();
		String content = bean.getPostContent();
		boolean isPraised = bean.isLiked();
		String mobile = bean.getMobile();

		holder.likeLayout.setTag(bean.getPostId());
		List<Praise> datalist = bean.getPraiseList();
		// Praisers are joined with "、". Up to four are listed in full. With six, only the first
		// four are listed, followed by "等6人觉得很赞".
		if (datalist.size() > 0) {
			holder.likeLayout.setVisibility(View.VISIBLE);
			String commentters = formatHtmlText(datalist.get(0).getMobile(), datalist.get(0).getName(), false);
			String temp = "";
			if (datalist.size() > 1) {
				for (int m = 1; m < datalist.size(); m++) {
					commentters = commentters + "、"
							+ formatHtmlText(datalist.get(m).getMobile(),datalist.get(m).getName(), false);

				}
			}

			if (datalist.size() > 4) {
				temp = formatHtmlText(datalist.get(0).getMobile(), datalist
						.get(0).getName(), false);
				for (int m = 1; m < 4; m++) {
					temp = temp + "、"
							+ formatHtmlText(datalist.get(m).getMobile(),
									datalist.get(m).getName(), false);
				}
				holder.likeCountView.setText(temp + "等" + datalist.size()
						+ "人觉得很赞");

			} else {
				holder.likeCountView.setText(commentters);
			}
		} else {
			// The text is cleared because a recycled row may still show another post's praisers.
			holder.likeCountView.setText("");
			holder.likeLayout.setVisibility(View.GONE);
		}

		// This tag lets the show and hide listeners check at click time that the recycled holder
		// still shows their post.
		holder.commentLayout.setTag(bean.getPostId());
		List<PostData> datalist2 = bean.getCommentList();
		// Collapsed, more than two comments show the first two plus the show link. Expanded, more
		// than two show all plus the hide link. Two or fewer always show all, with neither link.
		// For example, five comments collapsed give two rows and "show".
		if (!expanded) {
			if (datalist2.size() > 0) {
				holder.commentLayout.setVisibility(View.VISIBLE);
				// The old views are removed first, since a recycled row still holds the previous
				// post's comment views.
				holder.commentLayout.removeAllViews();
				if (datalist2.size() > 2) {
					for (int i = 0; i < 2; i++) {
						View v = createCommentView(context, datalist2.get(i),
								activity, holder.commentLayout);
						holder.commentLayout.addView(v);
					}
					holder.showCommentLayout.setVisibility(View.VISIBLE);
					holder.hideCommentLayout.setVisibility(View.GONE);
				} else {
					for (PostData bean2 : datalist2) {
						View v = createCommentView(context, bean2, activity,
								holder.commentLayout);
						holder.commentLayout.addView(v);
					}
					holder.showCommentLayout.setVisibility(View.GONE);
					holder.hideCommentLayout.setVisibility(View.GONE);
				}
			} else {
				holder.commentLayout.removeAllViews();
				holder.commentLayout.setVisibility(View.GONE);
				holder.showCommentLayout.setVisibility(View.GONE);
				holder.hideCommentLayout.setVisibility(View.GONE);
			}
		} else {
			if (datalist2.size() > 0) {
				holder.commentLayout.setVisibility(View.VISIBLE);
				holder.commentLayout.removeAllViews();
				if (datalist2.size() > 2) {
					for (PostData bean2 : datalist2) {
						View v = createCommentView(context, bean2, activity,
								holder.commentLayout);
						holder.commentLayout.addView(v);
					}
					holder.showCommentLayout.setVisibility(View.GONE);
					holder.hideCommentLayout.setVisibility(View.VISIBLE);
				} else {
					for (PostData bean2 : datalist2) {
						View v = createCommentView(context, bean2, activity,
								holder.commentLayout);
						holder.commentLayout.addView(v);
					}
					holder.showCommentLayout.setVisibility(View.GONE);
					holder.hideCommentLayout.setVisibility(View.GONE);
				}
			} else {
				holder.commentLayout.removeAllViews();
				holder.commentLayout.setVisibility(View.GONE);
				holder.showCommentLayout.setVisibility(View.GONE);
				holder.hideCommentLayout.setVisibility(View.GONE);
			}
		}
		// The divider shows only when there are praisers or comments to separate.
		if (datalist.size() > 0 || datalist2.size() > 0) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}

		// The cast needs getPraiseList to return an ArrayList; any other List throws
		// ClassCastException here.
		holder.likeLayout
				.setOnClickListener(new PraiseListClickListener(this,
						(ArrayList<Praise>) datalist));
		// Both listeners change the adapter-wide expanded flag, so one click expands or collapses
		// every row.
		holder.showCommentView.setOnClickListener(new CommentShowListener(this, holder,
						bean.getPostId()));
		holder.hideCommentView.setOnClickListener(new CommentHideListener(this, holder,
						bean.getPostId()));

		// The head is loaded only for a non-empty mobile, and the tag is set to that mobile before
		// loading.
		if (!StringUtils.isEmpty(mobile)) {
			holder.headView.setTag(mobile);
			new HeadPortrait(context, holder.headView, null, mobile)
					.synchroPersonalCard();
		}

		holder.nameView.setText(formatHtmlText(mobile, nickName, true));
		holder.timeView.setText(formatCommentTime(time));
		if (TextUtils.isEmpty(content)) {
			holder.contentLayout.setVisibility(View.GONE);
		} else {
			if (highlightFirst && position == 0) {
				holder.contentLayout.setVisibility(View.VISIBLE);
				holder.contentView.setText(content);
				holder.contentView.setTextColor(context.getResources().getColor(
						R.color.z1a9e3));
			} else {
				holder.contentLayout.setVisibility(View.VISIBLE);
				holder.contentView.setText(content);
				holder.contentView.setTextColor(defaultContentColor);
			}
		}

		if (isPraised) {
			holder.likeIcon.setImageResource(R.drawable.n_dynamic_like);
		} else {
			holder.likeIcon.setImageResource(R.drawable.n_dynamic_nolike);
		}

		List<PostMedia> photoList = bean.getMediaList();
		if (photoList != null && photoList.size() != 0) {
			// Only the first media item's type picks the layout. Integer.parseInt throws
			// NumberFormatException for a non-numeric type.
			String type = photoList.get(0).getType();
			// media types 3 and 4 show a video cover instead of the photo grid
			if (3 == Integer.parseInt(type) || 4 == Integer.parseInt(type)) {
				holder.videoLayout.setVisibility(View.VISIBLE);
				holder.photoGrid.setVisibility(View.GONE);
				String name = photoList.get(0).getMediaName();
				String imageId = photoList.get(0).getMediaId();
				// An id of "-1" skips the download. A name rejected by resolveVideoPath also skips
				// it, leaving the cover unchanged.
				if (!imageId.equals("-1")) {
					final String filePath = resolveVideoPath(name);
					if (filePath != null) {
						loadVideoThumbnail(imageId, filePath, holder);
					}
				}
			} else {
				holder.videoLayout.setVisibility(View.GONE);
				bindPhotoGrid(holder.photoGrid, photoList);
				holder.photoGrid.setVisibility(View.VISIBLE);
			}
		} else {
			holder.videoLayout.setVisibility(View.GONE);
			holder.photoGrid.setVisibility(View.GONE);
		}

		// Listeners are replaced on each bind so that a recycled row acts on its current bean and
		// position.
		holder.commentButton
				.setOnClickListener(new CommentClickListener2(this,holder.commentTextView,
						bean, position));
		holder.commentTextView
				.setOnClickListener(new CommentClickListener2(this,
						holder.commentTextView, bean, position));
		holder.likeButton.setOnClickListener(new LikeClickListener(this, bean,
				position));
		holder.infoView.setOnClickListener(new CommentsClickListener(this,
				bean.getPostId(), position));

		String phoneNum = AppConfig.getMobile(context);
		// Delete is shown when the signed-in mobile equals the post's mobile or cUserId; otherwise
		// it is hidden.
		if (phoneNum.equals(bean.getMobile()) || phoneNum.equals(cUserId)) {
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setOnClickListener(new DeleteClickListener(this,
					bean.getPostId(), position));
		} else {
			holder.deleteButton.setVisibility(View.GONE);
		}
		return convertView;
	}

}
