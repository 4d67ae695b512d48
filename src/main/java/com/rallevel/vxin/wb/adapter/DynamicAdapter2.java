/*
 * Renders a feed of posts: getView inflates or reuses a dynamic_item row, then fills it from one
 * PostData with location, poster, content, likers, comments, media and action buttons. Several
 * operations declared by the base CommentAdapter are routed to WorkbenchApi and AssetDynamicTable.
 * Comment expansion is one adapter-wide flag, toggled by ExpandClickListener2 and
 * CollapseClickListener2, which then call notifyDataSetChanged so every row is rebuilt. A post's
 * video is downloaded each time its row is bound, and VideoThumbCallback2 sets the cover when the
 * download finishes.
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
import com.rallevel.vxin.dynamic.bean.Praise;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.bean.PostMedia;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.MediaUtils;
import com.rallevel.vxin.utils.StringUtils;
import com.rallevel.vxin.wb.api.AssetApi;
import com.rallevel.vxin.wb.api.WorkbenchApi;
import com.rallevel.vxin.wb.db.AssetDynamicTable;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter2 extends CommentAdapter {
	private String tag = DynamicAdapter2.class.getCanonicalName();
	/**
	 * False unless the second constructor is given true; when set, each row shows the post's asset
	 * name as a link to that asset's info screen.
	 */
	private boolean showAssetFrom;
	/**
	 * Read by FileClickListener when it opens the asset info screen.
	 */
	String userId;

	/**
	 * Stores assetId in the inherited text field, signature in key and extra in sourceId;
	 * showAssetFrom keeps its default of false.
	 */
	public DynamicAdapter2(Context context, String assetId,
			List<PostData> dataList, BaseListActivity activity,
			int screenWidth, boolean initRefresh, String signature,
			String extra, String userId) {
		this.context = context;
		this.text = assetId;
		this.items = dataList;
		this.activity = activity;
		this.screenWidth = screenWidth;
		inflater = LayoutInflater.from(context);
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		this.key = signature;
		this.sourceId = extra;
		this.userId = userId;
	}

	/**
	 * Same as the first constructor, but also sets showAssetFrom.
	 */
	public DynamicAdapter2(Context context, String assetId,
			List<PostData> dataList, BaseListActivity activity,
			int screenWidth, boolean initRefresh, String signature,
			String extra, boolean showAssetFrom, String userId) {
		this.showAssetFrom = showAssetFrom;
		this.context = context;
		this.text = assetId;
		this.items = dataList;
		this.activity = activity;
		this.screenWidth = screenWidth;
		inflater = LayoutInflater.from(context);
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		this.key = signature;
		this.sourceId = extra;
		this.userId = userId;
	}

	/**
	 * Downloads the media to path and hands the holder to VideoThumbCallback2, which sets that
	 * holder's video cover on success.
	 */
	private void downloadVideo(String mediaId, String path,
			DynamicViewHolder dynamicViewHolder) {
		MediaUtils.getInstance().downloadFile(mediaId, path, null,
				new VideoThumbCallback2(this, path, dynamicViewHolder));
	}


	/**
	 * Forwards to WorkbenchApi with the same argument order and returns its response string
	 * unchanged.
	 */
	@Override
	public String deletePostPraise(String mobile, String imsi,
			String imei, String token, String messageId, String postId) {
		return WorkbenchApi.getInstance().deletePostPraise(mobile, imsi, imei,
				token, messageId, postId);
	}

	/**
	 * Like deletePostPraise, forwards unchanged, with the liker's name added.
	 */
	@Override
	public String addPostPraise(String mobile, String imsi,
			String imei, String token, String messageId, String postId,
			String name) {
		return WorkbenchApi.getInstance().addPostPraise(mobile, imsi, imei,
				token, messageId, postId, name);
	}

	/**
	 * name is moved ahead of location in the call to WorkbenchApi.addComment, so the parameter
	 * order differs between the two methods.
	 */
	@Override
	public String addComment(String mobile, String imsi, String imei,
			String token, String messageId, String postId, String location, String locationFlag,
			String xin_money, String weibo_money, ArrayList mediaList, String name) {
		return WorkbenchApi.getInstance().addComment(mobile, imsi, imei, token,
				messageId, postId, name, location, locationFlag, xin_money, weibo_money, mediaList);
	}

	@Override
	public void sendCommentAction(Context context, String sign, String id,
			String extra) {
		WorkbenchApi.getInstance().syncPostList(this.context, sign, id, null);
	}

	/**
	 * Looks up the locally stored post with this id in AssetDynamicTable.
	 */
	@Override
	public PostData findComment(String key) {
		return AssetDynamicTable.getInstance(context).getByPostId(key);
	}

	@Override
	public String getUserId() {
		return AssetApi.baseUrl;
	}

	@Override
	public String buildCommentText(String key, String mode, String token,
			String name, String msgText, String msgTime) {
		return WorkbenchApi.getInstance().deletePost(key, mode, token, name,
				msgText, msgTime);
	}

	@Override
	public String getReplyTime() {
		// Returns the server time currently held by WorkbenchApi.
		return WorkbenchApi.getInstance().serverTime;
	}

	@Override
	public void setReplyTime(String time) {
		AssetDynamicTable.getInstance(context).deleteByPostIds(time);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DynamicViewHolder dynamicViewHolder = null;
		final DynamicViewHolder _dynamicViewHolder;
		if (convertView == null) {
			dynamicViewHolder = new DynamicViewHolder();
			convertView = inflater.inflate(R.layout.dynamic_item, null);
			dynamicViewHolder.headView = (ImageView) convertView
					.findViewById(R.id.task_head_sculpture);
			dynamicViewHolder.nameView = (TextView) convertView
					.findViewById(R.id.task_person_name);
			dynamicViewHolder.timeView = (TextView) convertView
					.findViewById(R.id.task_person_time);
			dynamicViewHolder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.rl_content);
			dynamicViewHolder.contentView = (TextView) convertView
					.findViewById(R.id.task_content);
			dynamicViewHolder.likeIcon = (ImageView) convertView
					.findViewById(R.id.task_like);
			dynamicViewHolder.likeButton = (RelativeLayout) convertView
					.findViewById(R.id.rl_like);
			dynamicViewHolder.commentButton = (RelativeLayout) convertView
					.findViewById(R.id.rl_comment);
			dynamicViewHolder.photoGrid = (MyGridView) convertView
					.findViewById(R.id.task_gv_share_photo_head);
			dynamicViewHolder.infoView = (LinearLayout) convertView
					.findViewById(R.id.info_view);
			dynamicViewHolder.commentText = (TextView) convertView
					.findViewById(R.id.tv_dynamic_comment);
			dynamicViewHolder.commentLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_dynamic_comment);
			dynamicViewHolder.likeLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_dynamic_like);
			dynamicViewHolder.likeText = (TextView) convertView
					.findViewById(R.id.tv_like_view);
			dynamicViewHolder.deleteIcon = (ImageView) convertView
					.findViewById(R.id.iv_dynamic_del);
			dynamicViewHolder.videoLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_attchment_video);
			dynamicViewHolder.videoCover = (ImageView) convertView
					.findViewById(R.id.iv_video_cover);
			dynamicViewHolder.showCommentLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_show_comment);
			dynamicViewHolder.hideCommentLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_hide_comment);
			dynamicViewHolder.showCommentText = (TextView) convertView
					.findViewById(R.id.tv_show_comment);
			dynamicViewHolder.hideCommentText = (TextView) convertView
					.findViewById(R.id.tv_hide_comment);
			dynamicViewHolder.lineView = convertView
					.findViewById(R.id.v_line);
			dynamicViewHolder.locationLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_location);
			dynamicViewHolder.locationText = (TextView) convertView
					.findViewById(R.id.tv_location);
			dynamicViewHolder.assetFromText = (TextView) convertView
					.findViewById(R.id.tv_asset_from);
			// The holder is stored as the tag so later binds of this recycled view skip the
			// findViewById lookups.
			convertView.setTag(dynamicViewHolder);
		} else {
			dynamicViewHolder = (DynamicViewHolder) convertView.getTag();
			dynamicViewHolder.reset();
		}
		_dynamicViewHolder = dynamicViewHolder;
		// With no data the inflated row is returned as is, without indexing into the list.
		if (items == null || items.size() == 0) {
			return convertView;
		}
		PostData dynamicInfo = (PostData) items.get(position);
		if (!TextUtils.isEmpty(dynamicInfo.getLocation())) {
			String location = dynamicInfo.getLocation();
			// Only the text before the first "||" is shown, so "A||B" shows "A"; the location row
			// is hidden when that part is empty or is 无.
			String address[] = location.split("\\|\\|");
			if (!TextUtils.isEmpty(address[0])&&!address[0].equals("无")) {
				dynamicViewHolder.locationLayout.setVisibility(View.VISIBLE);
				dynamicViewHolder.locationText.setText(address[0]);
			} else {
				dynamicViewHolder.locationLayout.setVisibility(View.GONE);
			}
		} else {
			dynamicViewHolder.locationLayout.setVisibility(View.GONE);
		}
		String name = dynamicInfo.getName();
		String time = dynamicInfo.getCreateAt();
		String content = dynamicInfo.getPostContent();
		boolean isLiked = dynamicInfo.isLiked();

		// The poster's mobile is used for the avatar, the name formatting and the patrol-content
		// prefix.
		String token = dynamicInfo.getMobile();
		_dynamicViewHolder.likeLayout.setTag(dynamicInfo.getPostId());

		if (showAssetFrom) {
			_dynamicViewHolder.assetFromText.setVisibility(View.VISIBLE);
			_dynamicViewHolder.assetFromText.setText(dynamicInfo.getAssetName());
			String assetTypeId = dynamicInfo.getAssetTypeId();
			String assetId = dynamicInfo.getAssetId();
			String assetName = dynamicInfo.getAssetName();
			// A new listener is set on each bind, so the click opens the asset of the post the row
			// currently shows.
			_dynamicViewHolder.assetFromText.setOnClickListener(new FileClickListener(
					this, assetId, assetTypeId, assetName));
		} else {
			_dynamicViewHolder.assetFromText.setVisibility(View.GONE);
		}

		List<Praise> likedList = dynamicInfo.getPraiseList();
		// Likers' names are joined with 、. Up to four are all listed; with more, only the first
		// four are listed and then 等N人觉得很赞, so six likers give four names followed by 等6人觉得很赞.
		if (likedList.size() > 0) {
			_dynamicViewHolder.likeLayout.setVisibility(View.VISIBLE);
			String names = formatHtmlText(likedList.get(0).getMobile(), likedList
					.get(0).getName(), false);
			if (likedList.size() > 1) {
				for (int i = 1; i < likedList.size(); i++) {
					String html = formatHtmlText(likedList.get(i).getMobile(),
							likedList.get(i).getName(), false);
					names += "、" + html;
				}
			}
			if (likedList.size() > 4) {
				String nm = formatHtmlText(likedList.get(0).getMobile(), likedList
						.get(0).getName(), false);
				for (int i = 1; i < 4; i++) {
					String html = formatHtmlText(likedList.get(i).getMobile(),
							likedList.get(i).getName(), false);
					nm += "、" + html;
				}
				_dynamicViewHolder.likeText.setText(nm + "等" + likedList.size()
						+ "人觉得很赞");
			} else {
				_dynamicViewHolder.likeText.setText(names);
			}
		} else {
			_dynamicViewHolder.likeText.setText("");
			_dynamicViewHolder.likeLayout.setVisibility(View.GONE);
		}

		// The tag is reset to this post's id on every bind; the expand and collapse listeners
		// compare their own post id with it, so a click arriving after the row was reused for
		// another post does nothing.
		_dynamicViewHolder.commentLayout.setTag(dynamicInfo.getPostId());
		List<PostData> commentList = dynamicInfo.getCommentList();
		// expanded is one flag for the whole adapter, so expanding comments under one post expands
		// them under every post. Collapsed, a post with more than two comments shows its first two
		// and the show-more link; expanded, it shows all of them and the hide link. Posts with one
		// or two comments show all, with neither link.
		if (!this.expanded) {
			if (commentList.size() > 0) {
				_dynamicViewHolder.commentLayout.setVisibility(View.VISIBLE);
				// The row may be recycled, so old comment views are removed before the current
				// ones are added.
				_dynamicViewHolder.commentLayout.removeAllViews();
				if (commentList.size() > 2) {
					for (int i = 0; i < 2; i++) {
						final PostData item = commentList.get(i);
						View itemView = createCommentView(
								this.context, item, this.activity,
								_dynamicViewHolder.commentLayout);
						_dynamicViewHolder.commentLayout.addView(itemView);
					}
					_dynamicViewHolder.showCommentLayout
							.setVisibility(View.VISIBLE);
					_dynamicViewHolder.hideCommentLayout.setVisibility(View.GONE);
				} else {
					for (PostData item : commentList) {
						View itemView = createCommentView(
								this.context, item, this.activity,
								_dynamicViewHolder.commentLayout);
						_dynamicViewHolder.commentLayout.addView(itemView);
					}

					_dynamicViewHolder.showCommentLayout.setVisibility(View.GONE);
					_dynamicViewHolder.hideCommentLayout.setVisibility(View.GONE);
				}

			} else {
				_dynamicViewHolder.commentLayout.removeAllViews();
				_dynamicViewHolder.commentLayout.setVisibility(View.GONE);
				_dynamicViewHolder.showCommentLayout.setVisibility(View.GONE);
				_dynamicViewHolder.hideCommentLayout.setVisibility(View.GONE);
			}

		} else {
			if (commentList.size() > 0) {
				_dynamicViewHolder.commentLayout.setVisibility(View.VISIBLE);
				_dynamicViewHolder.commentLayout.removeAllViews();
				if (commentList.size() > 2) {
					for (PostData item : commentList) {
						View itemView = createCommentView(
								this.context, item, this.activity,
								_dynamicViewHolder.commentLayout);
						_dynamicViewHolder.commentLayout.addView(itemView);
					}

					_dynamicViewHolder.showCommentLayout.setVisibility(View.GONE);
					_dynamicViewHolder.hideCommentLayout.setVisibility(View.VISIBLE);
				} else {
					for (PostData item : commentList) {
						View itemView = createCommentView(
								this.context, item, this.activity,
								_dynamicViewHolder.commentLayout);
						_dynamicViewHolder.commentLayout.addView(itemView);
					}

					_dynamicViewHolder.showCommentLayout.setVisibility(View.GONE);
					_dynamicViewHolder.hideCommentLayout.setVisibility(View.GONE);
				}

			} else {
				_dynamicViewHolder.commentLayout.removeAllViews();
				_dynamicViewHolder.commentLayout.setVisibility(View.GONE);
				_dynamicViewHolder.showCommentLayout.setVisibility(View.GONE);
				_dynamicViewHolder.hideCommentLayout.setVisibility(View.GONE);
			}

		}

		// The divider is needed only when the like or comment area below it has content.
		if (likedList.size() > 0 || commentList.size() > 0) {
			_dynamicViewHolder.lineView.setVisibility(View.VISIBLE);
		} else {
			_dynamicViewHolder.lineView.setVisibility(View.GONE);
		}

		// 设置点赞
		_dynamicViewHolder.likeLayout.setOnClickListener(new PraiseListClickListener(
				this, (ArrayList<Praise>) likedList));

		_dynamicViewHolder.showCommentText.setOnClickListener(new ExpandClickListener2(
				this, _dynamicViewHolder, dynamicInfo.getPostId()));
		_dynamicViewHolder.hideCommentText.setOnClickListener(new CollapseClickListener2(
				this, _dynamicViewHolder, dynamicInfo.getPostId()));
		// 获取头像
		if (!StringUtils.isEmpty(token)) {
			_dynamicViewHolder.headView.setTag(token);
			new HeadPortrait(context, _dynamicViewHolder.headView, null, token)
					.synchroPersonalCard();
		}
		String html = formatHtmlText(token, name, true);

		_dynamicViewHolder.nameView.setText(html);
		_dynamicViewHolder.timeView.setText(formatCommentTime(time));
		// 设置前缀 标明是哪个资产的动态标题
		String prefix = ("ASSET_PATROL_" + token);

		String[] contentSplit = content.split("\\|\\|");

		// Patrol reports are one string: the prefix ASSET_PATROL_ plus the poster's mobile, then
		// three yes/no results, all joined by "||". Only content with that prefix that splits into
		// exactly four parts is shown as a patrol list; for example, prefix||yes||no||yes shows 杆体
		// 正常, 箱体 不正常, 摄像头 正常. Other non-empty content is shown as plain text.
		if (content.startsWith(prefix) && content.contains("||")
				&& contentSplit.length == 4) {

			String temp = "巡检项：<br>";

			String temp1 = temp;
			// Any value other than exactly "yes" is shown as 不正常.
			temp = temp1 + "1、杆体："
					+ (contentSplit[1].equals("yes") ? "正常" : "不正常") + "<br>";

			String temp2 = temp;
			temp = temp2 + "2、箱体："
					+ (contentSplit[2].equals("yes") ? "正常" : "不正常") + "<br>";

			String temp3 = temp;
			temp = temp3 + "3、摄像头："
					+ (contentSplit[3].equals("yes") ? "正常" : "不正常") + "<br>";

			// Html.fromHtml turns the <br> tags into line breaks.
			_dynamicViewHolder.contentView.setText(Html.fromHtml(temp));
			_dynamicViewHolder.contentLayout.setVisibility(View.VISIBLE);
		} else if (TextUtils.isEmpty(content)) {
			_dynamicViewHolder.contentLayout.setVisibility(View.GONE);
		} else {
			_dynamicViewHolder.contentLayout.setVisibility(View.VISIBLE);
			_dynamicViewHolder.contentView.setText(content);
		}

		// 设置是否点过赞
		if (isLiked) {
			_dynamicViewHolder.likeIcon.setImageResource(R.drawable.n_dynamic_like);
		} else {
			_dynamicViewHolder.likeIcon
					.setImageResource(R.drawable.n_dynamic_nolike);
		}

		// 设置图片
		ArrayList<PostMedia> imgList = (ArrayList<PostMedia>) dynamicInfo.getMediaList();
		// Only the first media item's type decides the layout: types 3 and 4 show the video area
		// for that first item, and any other type shows all items in the photo grid. The type must
		// be numeric text, as Integer.parseInt throws otherwise.
		if ((imgList == null) || (imgList.size() == 0)) {
			_dynamicViewHolder.videoLayout.setVisibility(View.GONE);
			_dynamicViewHolder.photoGrid.setVisibility(View.GONE);
		} else {
			String imgMode = imgList.get(0).getType();
			if ((3 != Integer.parseInt(imgMode))
					&& (4 != Integer.parseInt(imgMode))) {
				_dynamicViewHolder.videoLayout.setVisibility(View.GONE);
				bindPhotoGrid(_dynamicViewHolder.photoGrid, imgList);
				_dynamicViewHolder.photoGrid.setVisibility(View.VISIBLE);
			} else {
				_dynamicViewHolder.videoLayout.setVisibility(View.VISIBLE);
				_dynamicViewHolder.photoGrid.setVisibility(View.GONE);
				PostMedia postMedia = imgList.get(0);
				String mediaName = postMedia.getMediaName();
				final String mediaId = postMedia.getMediaId();
				// A media id of "-1" skips the download, and with it the cover and the play
				// listener.
				if (!mediaId.equals("-1")) {
					// The file is saved under VIDEO_DIR by its media name, and the download is
					// requested on every bind of this row.
					String path = VIDEO_DIR + mediaName;
					downloadVideo(mediaId, path, _dynamicViewHolder);
				}
			}
		}

		// 设置评论点击
		_dynamicViewHolder.commentButton
				.setOnClickListener(new CommentClickListener2(this,
						_dynamicViewHolder.commentText, dynamicInfo, position));
		_dynamicViewHolder.commentText
				.setOnClickListener(new CommentClickListener2(this,
						_dynamicViewHolder.commentText, dynamicInfo, position));

		// Listeners are replaced on each bind so they refer to this row's current post and
		// position.
		_dynamicViewHolder.likeButton.setOnClickListener(new LikeClickListener(
				this, dynamicInfo, position));

		_dynamicViewHolder.infoView
				.setOnClickListener(new CommentsClickListener(this, dynamicInfo
						.getPostId(), position));

		// 删除按钮只有自己发表的内容才显示
		String mobile = AppConfig.getMobile(context);
		// The delete icon, with its listener, is shown only when the logged-in mobile from
		// AppConfig equals the poster's; otherwise it is hidden so a recycled row cannot offer
		// deletion of another user's post.
		if (mobile.equals(dynamicInfo.getMobile())) {
			_dynamicViewHolder.deleteIcon.setVisibility(View.VISIBLE);
			_dynamicViewHolder.deleteIcon
					.setOnClickListener(new DeleteClickListener(this, dynamicInfo
							.getPostId(), position));
		} else {
			_dynamicViewHolder.deleteIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

}
