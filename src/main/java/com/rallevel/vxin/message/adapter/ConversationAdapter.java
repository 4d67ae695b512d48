/*
 * Binds a list of chat messages to rows of a chat screen. Each row is drawn as a sent bubble, a
 * received bubble or a centred notice, chosen by the message type. Inside a bubble, the category
 * picks a text, photo, voice, video, file or map layout. getView reuses or builds a view holder
 * and hides every sibling layout the chosen case does not use, so recycled rows show no stale
 * content. It then loads local media from disk or starts a download through downloadMedia,
 * attaches click listeners that receive this adapter and the message, and finally shows a day
 * header on the first row and wherever the day differs from the row above.
 */
package com.rallevel.vxin.message.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.message.ui.ChatFragment;
import com.rallevel.vxin.message.utils.AudioPlayer;
import com.rallevel.vxin.utils.AppConfig;
import com.callarix.message.utils.BitmapHelp;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.ImageUtil;
import com.rallevel.vxin.utils.ImageUtils;
import com.rallevel.vxin.utils.InstallStatusUtils;
import com.rallevel.vxin.utils.ScreenUtils;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.Utility;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.rallevel.vxin.utils.commview.RoundedImageView.RoundedImageView;
import com.callarix.message.api.MsgController;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Backed directly by the message list passed to the constructor, so the re-sorting done in
 * setContacts reorders the caller's list object as well.
 */
public class ConversationAdapter extends BaseAdapter {
    final String tag = getClass().getSimpleName();
    protected Activity activity = null;
    /**
     * One player instance is reused for every voice row; playVoice only swaps its source before
     * each play.
     */
    private AudioPlayer audioPlayer;
    private LayoutInflater inflater = null;
    /**
     * Same list object the constructor received; getView also writes computed day strings back
     * into its elements, so the models change as rows are drawn.
     */
    ArrayList<MessageModel> messages;
    String account;
    /**
     * Image of the row last passed to playVoice; the next playVoice on a different image, and
     * stopPlaying, stop its animation through this reference.
     */
    private ImageView playingImage;
    /**
     * Position of the row last played, written by playVoice alongside playingImage.
     */
    private int playingPosition;
    boolean isPlaying = false;
    Dialog dialog = null;
    @SuppressWarnings("unused")
    private Handler handler;
    /**
     * Replaced by setContacts, which also re-sorts the messages.
     */
    private List contacts;
    MsgDbDao msgDbDao;
    private BitmapUtils bitmapUtils;
    private String token;
    private String imsi;
    private String imei;
    String mobile;
	/**
	 * Loaded once in the constructor and used to set the install status on each received message's
	 * record; it is not reloaded while the adapter lives.
	 */
	private List installUsers;
    /**
     * Replaced by a new controller on every downloadMedia call, so it only refers to the most
     * recent download request.
     */
    private MsgController msgController;
	ChatFragment callback;
    /**
     * Chooses how received senders are named: 1 looks them up in the group contact manager, 0 asks
     * the message database, and any other value leaves the name null so the sender id is shown.
     */
    int nameMode;

    /**
     * Configures the shared bitmap loader first: RGB_565 decoding, the screen size as the largest
     * bitmap size, and the default photo for both loading and failure. It then stores the
     * arguments and reads token, IMSI, IMEI and mobile from AppConfig. A null messages list is
     * allowed; getCount then reports no rows.
     */
    public ConversationAdapter(Activity activity, ArrayList messages, List contacts,
			ChatFragment callback, String account, int nameMode) {
        this.handler = new RefreshHandler(this);
        this.audioPlayer = new AudioPlayer();

        this.bitmapUtils = BitmapHelp.getBitmapUtils(activity);
        this.bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        this.bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(activity));
        this.bitmapUtils.configDefaultLoadFailedImage(R.drawable.n_photo_default);
        this.bitmapUtils.configDefaultLoadingImage(R.drawable.n_photo_default);
        this.activity = activity;
        this.callback = callback;
        this.msgDbDao = MsgDbDao.getInstance();
        this.contacts = contacts;
        this.account = account;
        this.nameMode = nameMode;
        this.messages = messages;
        this.inflater = LayoutInflater.from(activity);
        // These values are read once here; later changes in AppConfig are not picked up by an
        // existing adapter.
        token = AppConfig.getToken(this.activity);
        imsi = AppConfig.getIMSI(this.activity);
        imei = AppConfig.getIMEI(this.activity);
        mobile = AppConfig.getMobile(this.activity);

        this.installUsers = InstallStatusUtils.getInstallUser(this.activity);
    }

    /**
     * Marks a row element as clickable and long-clickable; it is called on every media element a
     * case makes visible.
     */
    private void enableItemClick(View view, int position) {
        view.setClickable(true);
        view.setLongClickable(true);
    }

    /**
     * Makes the image visible and slides it right by dip2px(43) pixels and back, one second each
     * way, with a linear pace. Integer.MAX_VALUE repeats in REVERSE mode keep it running until
     * stopAnimation clears it, and fill-after keeps the last offset between frames.
     */
    void startPlayAnimation(ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        TranslateAnimation anim = new TranslateAnimation(0, Utility.dip2px(43), 0, 0);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(1000);
        anim.setRepeatCount(Integer.MAX_VALUE);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        imageView.startAnimation(anim);
    }

    final void downloadMedia(MessageModel current, String account,
			ProgressBar progressBar) {
		// A fresh controller is made for each request and kept in msgController. The callback
		// holds this adapter and the progress bar, and every caller in getView passes null for the
		// bar.
		msgController = new MsgController(activity);
		msgController.downloadMedia(current, account, new DownloadCallback2(
				this, progressBar));
	}

    /**
     * 播放语音
     */
    final void playVoice(String url, ImageView voicePlayImg, String fileKey, int position) {
        Log.i("Vinice", "play");
        // If another row's image was animating, its slide is stopped and hidden before this row
        // takes over; playing the same image again leaves its animation untouched.
        if (playingImage != null && playingImage != voicePlayImg) {
            stopAnimation(playingImage);
        }
        playingImage = voicePlayImg;
        playingPosition = position;

        // The source must be set before play. The callback receives this adapter, the row's image
        // and the file key.
        this.audioPlayer.setSource(url);
        this.audioPlayer.play(new ImageViewCallback(this, voicePlayImg, fileKey), activity);
    }

    /**
     * 停止播放语音播放动画
     */
    final void stopAnimation(ImageView voicePlayImg) {
        // Undoes both effects of startPlayAnimation: the repeating slide is cleared and the image
        // is hidden.
        voicePlayImg.clearAnimation();
        voicePlayImg.setVisibility(View.INVISIBLE);
    }

    public void stopPlaying() {
        // Both steps share one try, so an exception from the first skips stopping the player, and
        // any exception is discarded silently.
        try {
            stopAnimation(playingImage);
            this.audioPlayer.stop();
        } catch (Exception e) {
        }
    }

	public void setContacts(List contacts) {
		this.contacts = contacts;

		// Ordering by TimeComparator happens here, not in the constructor, so rows keep the
		// caller's order until the first setContacts call. notifyDataSetChanged then rebinds the
		// visible rows.
		Collections.sort(this.messages, new TimeComparator(this));
		this.notifyDataSetChanged();
	}

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a row.
        return this.messages == null ? 0 : this.messages.size();
    }

    @Override
    public Object getItem(int index) {
        return this.messages.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id changes whenever setContacts re-sorts the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder either built below or recovered from the row's tag on reuse.
        MessageViewHolder holder;
        String name = null;
        Record record = null;
        MessageModel current = this.messages.get(position);
        // A new row inflates the single layout that holds the sent, received and notice variants
        // together. Each holder field is bound to a view by id once, and the holder is stored as
        // the tag so recycled rows skip every findViewById call. Field names pair with ids as
        // listed here, for example leftTime is the sent text body and dateText the received sender
        // name, so go by the id when editing.
        if (convertView == null) {
            holder = new MessageViewHolder(this);
            convertView = this.inflater.inflate(R.layout.adapter_msg_conversation_list_item, null);
            holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.msg_conversation_send_layout);
            holder.recLayout = (RelativeLayout)convertView.findViewById(R.id.msg_conversation_rec_layout);
            holder.label = (TextView)convertView.findViewById(R.id.msg_conversation_send_time);
            holder.leftName = (TextView)convertView.findViewById(R.id.msg_conversation_rec_time);
            holder.circleAvatar = (CircleImageView)convertView.findViewById(R.id.msg_conversation_item_rec_head);
            holder.leftTime = (TextView)convertView.findViewById(R.id.msg_conversation_item_send_body_txt);
            holder.groupAvatar = (RoundedImageView)convertView.findViewById(R.id.msg_conversation_item_send_body_pic);
            holder.groupLayout = (LinearLayout)convertView.findViewById(R.id.msg_conversation_item_send_file);
            holder.groupName = (TextView)convertView.findViewById(R.id.msg_send_file_name);
            holder.groupTime = (TextView)convertView.findViewById(R.id.msg_send_file_size);
            holder.groupIcon = (ImageView)convertView.findViewById(R.id.msg_send_file_pic);
            holder.progressBar = (ProgressBar)convertView.findViewById(R.id.msg_send_progress);
            holder.contentLayout = (LinearLayout)convertView.findViewById(R.id.msg_conversation_item_send_voice);
            holder.thumbnail = (ImageView)convertView.findViewById(R.id.msg_send_voice_play_pic);
            holder.title = (TextView)convertView.findViewById(R.id.msg_send_voice_time);
            holder.icon = (ImageView)convertView.findViewById(R.id.msg_send_voice_band);
            holder.avatarFrame = (FrameLayout)convertView.findViewById(R.id.msg_conversation_item_send_map_layout);
            holder.avatar = (RoundedImageView)convertView.findViewById(R.id.msg_conversation_item_send_map_pic);
            holder.subtitle = (TextView)convertView.findViewById(R.id.msg_conversation_item_send_map_address);
            holder.photoFrame = (FrameLayout)convertView.findViewById(R.id.msg_conversation_item_send_video_layout);
            holder.photo = (RoundedImageView)convertView.findViewById(R.id.msg_conversation_item_send_video_pic);
            holder.senderName = (TextView)convertView.findViewById(R.id.msg_conversation_item_rec_body_txt);
            holder.senderAvatar = (RoundedImageView)convertView.findViewById(R.id.msg_conversation_item_rec_body_pic);
            holder.timeText = (TextView)convertView.findViewById(R.id.msg_conversation_item_send_status_txt);
            holder.sizeText = (TextView)convertView.findViewById(R.id.msg_conversation_item_send_type_txt);
            holder.nameText = (TextView)convertView.findViewById(R.id.msg_conversation_rec_day);
            holder.dateText = (TextView)convertView.findViewById(R.id.msg_conversation_rec_name);
            holder.bubbleLayout = (LinearLayout)convertView.findViewById(R.id.msg_conversation_item_rec_file);
            holder.sendTime = (TextView)convertView.findViewById(R.id.msg_rec_file_name);
            holder.errorIcon = (ImageView)convertView.findViewById(R.id.msg_rec_file_pic);
            holder.messageText = (TextView)convertView.findViewById(R.id.msg_rec_file_size);
            holder.readText = (TextView)convertView.findViewById(R.id.msg_rec_file_status);
            holder.sendProgress = (ProgressBar)convertView.findViewById(R.id.msg_rec_progress);
            holder.innerLayout = (LinearLayout)convertView.findViewById(R.id.msg_conversation_item_rec_voice);
            holder.fileIcon = (ImageView)convertView.findViewById(R.id.msg_rec_voice_play_pic);
            holder.selectIcon = (ImageView)convertView.findViewById(R.id.msg_conversation_item_rec_voice_progress);
            holder.fileName = (TextView)convertView.findViewById(R.id.msg_rec_voice_time);
            holder.playIcon = (ImageView)convertView.findViewById(R.id.msg_rec_voice_band);
            holder.rightFrame = (FrameLayout)convertView.findViewById(R.id.msg_conversation_item_rec_map_layout);
            holder.rightAvatar = (RoundedImageView)convertView.findViewById(R.id.msg_conversation_item_rec_map_pic);
            holder.rightName = (TextView)convertView.findViewById(R.id.msg_conversation_item_rec_map_address);
            holder.leftFrame = (FrameLayout)convertView.findViewById(R.id.msg_conversation_item_rec_video_layout);
            holder.leftAvatar = (RoundedImageView)convertView.findViewById(R.id.msg_conversation_item_rec_video_pic);
            holder.detailText = (TextView)convertView.findViewById(R.id.msg_conversation_notice);
            holder.checkIcon = (ImageView)convertView.findViewById(R.id.msg_conversation_item_send_failed_img);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        // 头像绑定发送者
        holder.circleAvatar.setTag(current.getWho());

        // Everything from here to the day header runs in one try. Any exception is printed and
        // leaves the rest of this row's views in their recycled state, for example a file record
        // with fewer than three fields or a map record without an underscore.
        try {
            // These resets run before the type branch: only a failed send makes the resend icon
            // visible again, and the status text and time label are visible by default.
            holder.checkIcon.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.label.setVisibility(View.VISIBLE);
            int type = current.getMsgType();
            // Clock time of the message in 24-hour form, e.g. a message at five past two in the
            // afternoon shows 14:05. It is used by both sent and received rows.
            String Time = StringUtil.getStrDate(current.getTime(), "HH:mm");

            String url;
            String url1;
            String url2;
            Bitmap bitmap;
            final String[] locationStrings;

            // 发送的消息
            if (type == 2) {
                // Type 2 is a sent message. The sent bubble hides when the content is null, and
                // the received bubble and the notice are always hidden in this branch.
                if (current.getContent() == null) {
                    holder.rootLayout.setVisibility(View.GONE);
                } else {
                    holder.rootLayout.setVisibility(View.VISIBLE);
                }
                holder.detailText.setVisibility(View.GONE);
                holder.recLayout.setVisibility(View.GONE);
                // 右侧消息
                switch (current.getCategory()) {
                    // Each case shows its own layout and hides the other five, because a recycled
                    // row can carry any category. A category outside the listed ones leaves the
                    // layouts as the previous message left them.
                    case 0:
                        // 如果是文字
                        holder.rootLayout.setClickable(false);
                        // Text case: leftTime is the view for the sent text body.
                        holder.leftTime.setVisibility(View.VISIBLE);
                        holder.leftTime.setText(current.getContent());
                        holder.avatarFrame.setVisibility(View.GONE);
                        holder.groupAvatar.setVisibility(View.GONE);
                        holder.contentLayout.setVisibility(View.GONE);
                        holder.groupLayout.setVisibility(View.GONE);
                        holder.photoFrame.setVisibility(View.GONE);
						break;
                    case 1:
                        // The photo path is read first so it can tag groupAvatar and be checked on
                        // disk below.
                        url = current.getMediaResource();
                        // 如果是照片
                        holder.groupAvatar.setVisibility(View.VISIBLE);
                        holder.contentLayout.setVisibility(View.GONE);
                        holder.leftTime.setVisibility(View.GONE);
                        holder.groupLayout.setVisibility(View.GONE);
                        holder.avatarFrame.setVisibility(View.GONE);
                        holder.photoFrame.setVisibility(View.GONE);

                        // The view is tagged even when the path is null or empty.
                        holder.groupAvatar.setTag(url);

                        // A local file is decoded with dip2px(150) passed as its size and shown
                        // centre-cropped with 8-pixel corners. Otherwise the default picture shows
                        // and a download starts again on every bind until the file exists.
                        if (!TextUtils.isEmpty(url) && new File(url).exists()) {
                            bitmap = ImageUtil.convertToBitmap(url, Utility.dip2px(150));
                            holder.groupAvatar.setImageBitmap(bitmap);
                            holder.groupAvatar.setScaleType(ScaleType.CENTER_CROP);
                            holder.groupAvatar.setCornerRadius(8);
                        } else {
                            holder.groupAvatar.setImageResource(R.drawable.n_photo_default);
                            this.downloadMedia(current, account, null);
                        }
                        // Sent photos get a VoicePlayClickListener carrying the message, while
                        // received photos use PhotoClickListener.
                        holder.groupAvatar.setOnClickListener(new VoicePlayClickListener(this, current));
						enableItemClick(holder.groupAvatar, position);
                        break;
                    case 3:
                        // 如果是语音
                        holder.contentLayout.setVisibility(View.VISIBLE);
                        holder.groupAvatar.setVisibility(View.GONE);
                        holder.leftTime.setVisibility(View.GONE);
                        holder.groupLayout.setVisibility(View.GONE);
                        holder.avatarFrame.setVisibility(View.GONE);
                        holder.photoFrame.setVisibility(View.GONE);
						// Voice rows make the whole voice layout the clickable target.
						enableItemClick(holder.contentLayout, position);

                        // The content is shown followed by a closing quote mark, e.g. content 7
                        // displays as 7”. The thumbnail is tagged with the media path, and the
                        // click listener gets the holder as well as the message.
                        holder.title.setText(current.getContent() + "”");
                        holder.thumbnail.setTag(current.getMediaResource());
                        holder.contentLayout.setOnClickListener(new ImageClickListener(this, current, holder));
                        break;
                    case 4:
                        // 如果是视频
                        holder.photoFrame.setVisibility(View.VISIBLE);
                        holder.contentLayout.setVisibility(View.GONE);
                        holder.groupAvatar.setVisibility(View.GONE);
                        holder.leftTime.setVisibility(View.GONE);
                        holder.groupLayout.setVisibility(View.GONE);
                        holder.avatarFrame.setVisibility(View.GONE);

                        if (current.getCategory() == 4) {
                            // A local video gets a thumbnail sized dip2px(160) by dip2px(120) plus
                            // a click listener. Without the file the default picture shows and a
                            // download starts. The listener is removed so a recycled row cannot
                            // open an earlier message's video.
                            if (!TextUtils.isEmpty(current.getMediaResource()) && new File(
                                    current.getMediaResource()).exists()) {
                                bitmap = ImageUtil.getVideoThumbnail(current.getMediaResource(),
                                        Utility.dip2px(160), Utility.dip2px(120));
                                holder.photo.setImageBitmap(bitmap);
                                holder.photo.setCornerRadius(8);
								enableItemClick(holder.photo, position);
                                holder.photo.setOnClickListener(new VideoClickListener(this, current));
                            } else {
                                holder.photo.setImageResource(R.drawable.n_photo_default);
                                holder.photo.setOnClickListener(null);
                                this.downloadMedia(current, account, null);
                            }
                        }
                        break;
                    case 5:
                        // 如果是文件
                        holder.groupLayout.setVisibility(View.VISIBLE);
						// File rows make the whole file layout the clickable target.
						enableItemClick(holder.groupLayout, position);
                        holder.groupAvatar.setVisibility(View.GONE);
                        holder.leftTime.setVisibility(View.GONE);
                        holder.contentLayout.setVisibility(View.GONE);
                        holder.avatarFrame.setVisibility(View.GONE);
                        holder.photoFrame.setVisibility(View.GONE);

                        // The content is split on the pipe character into name, size and type
                        // code; e.g. a.doc|20KB|1 shows a.doc, 20KB and the fileselector_word
                        // icon. Codes outside 1 to 4 keep the recycled icon, and a non-numeric
                        // code throws into the outer catch.
                        if (!TextUtils.isEmpty(current.getContent())) {
                            String[] strings = current.getContent().split("\\|");
                            Log.i("Vinice", current.getContent());
                            switch (Integer.valueOf(strings[2])) {
                                case 1:
                                    holder.groupIcon.setImageResource(R.drawable.fileselector_word);
                                    break;
                                case 2:
                                    holder.groupIcon.setImageResource(R.drawable.fileselector_ppt);
                                    break;
                                case 3:
                                    holder.groupIcon.setImageResource(R.drawable.fileselector_excel);
                                    break;
                                case 4:
                                    holder.groupIcon.setImageResource(R.drawable.fileselector_txt);
                                    break;
                            }
                            holder.groupTime.setText(strings[1]);
                            holder.groupName.setText(strings[0]);
                        } else {
                            holder.groupName.setText("未知文件?");
                            holder.groupTime.setText("未知大小");
                            holder.groupIcon.setImageResource(R.drawable.fileselector_dir);
                        }
                        // The sent side uses FileClickListener2 with only the message; the
                        // received side uses FileClickListener, which also gets the holder.
                        holder.groupLayout.setOnClickListener(new FileClickListener2(this, current));
                        break;
                    case 6:
                        // The map image path is kept in url1 for the tag and the disk check.
                        url1 = current.getMediaResource();
                        // 如果是地图
                        holder.avatarFrame.setVisibility(View.VISIBLE);
                        holder.groupAvatar.setVisibility(View.GONE);
                        holder.groupLayout.setVisibility(View.GONE);
                        holder.leftTime.setVisibility(View.GONE);
                        holder.contentLayout.setVisibility(View.GONE);
                        holder.photoFrame.setVisibility(View.GONE);

                        holder.avatar.setTag(url1);
                        //获取屏幕的1/2
                        int screenWidth = ScreenUtils.getScreenWidth(activity) / 2;

                        // A local map image is sized to half the screen width and half that
                        // height, e.g. a 1080-pixel-wide screen gives 540 by 270, then
                        // centre-cropped with rounded corners. Without the file the default
                        // picture shows at the recycled view's size, and a download starts.
                        if (!TextUtils.isEmpty(url1) && new File(url1).exists()) {
                            ViewGroup.LayoutParams layoutParams = holder.avatar.getLayoutParams();
                            layoutParams.width = screenWidth;
                            layoutParams.height = screenWidth / 2;
                            holder.avatar.setLayoutParams(layoutParams);

                            holder.avatar.setScaleType(ScaleType.CENTER_CROP);
                            holder.avatar.setCornerRadius(8);

                            bitmap = ImageUtils.convertToBitmap(url1);
                            holder.avatar.setImageBitmap(bitmap);
                        } else {
                            holder.avatar.setImageResource(R.drawable.n_photo_default);
                            this.downloadMedia(current, account, null);
                        }

                        //分割Content
                        locationStrings = current.getContent().split("_");
                        // The address width is set in both cases. The address is the second
                        // underscore-separated field, e.g. x_Park Road shows Park Road. An empty
                        // second field leaves the recycled address text in place.
                        holder.subtitle.setWidth(screenWidth);
                        if (!TextUtils.isEmpty(locationStrings[1])) {
                            holder.subtitle.setText(locationStrings[1]);
                        }

                        enableItemClick(holder.avatarFrame, position);
                        // The listener receives the split content fields along with the message.
                        holder.avatarFrame.setOnClickListener(new CoordinatesClickListener(this, current, locationStrings));
                        break;
                }//text = 0,photo = 1,audio = 3,video = 4,file = 5,地图 = 6

                // Time normally appears beside the status; a failed send hides it again just
                // below.
                holder.label.setText(Time);
                int msgStatus = current.getMsgStatus();
                // 发送失败
                if (msgStatus == -1) {
                    // Status -1 is a failed send. The progress bar resets and hides, and the
                    // resend icon with ResendClickListener replaces both the status text and the
                    // time. The status text is still set while hidden.
                    holder.progressBar.setProgress(0);
                    holder.progressBar.setVisibility(View.GONE);
                    // 设置重发图标可见
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    holder.timeText.setVisibility(View.GONE);
                    holder.label.setVisibility(View.GONE);
                    holder.timeText.setText(activity.getString(R.string.msg_status_not_send));
					holder.checkIcon.setOnClickListener(new ResendClickListener(this, current));
					// 正在发送
                } else if (msgStatus == 0) {
                    // Status 0 is sending: the bar becomes visible with the progress stored on the
                    // model at bind time.
                    int progress = current.getProgress();
                    holder.progressBar.setProgress(progress);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.timeText.setText(activity.getString(R.string.msg_status_send_ing));
                    // 发送成功
                } else if (msgStatus == 1) {
                    // Statuses 1, 2 and 3 all fill and hide the bar and differ only in the status
                    // text. Any other value leaves the bar and the text as the recycled row had
                    // them.
                    holder.progressBar.setProgress(100);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.timeText.setText(activity.getString(R.string.msg_status_send_success));
                    // 已接收
                } else if (msgStatus == 2) {
                    holder.progressBar.setProgress(100);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.timeText.setText(activity.getString(R.string.msg_status_send_receive));
                    // 已读
                } else if (msgStatus == 3) {
                    holder.progressBar.setProgress(100);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.timeText.setText(activity.getString(R.string.msg_status_had_read));
                }
            } else if (type == 1) {
				// 接收的消息
                if (nameMode == 1) {
					// *************************** 通讯录模式
					GroupContactManager contactManager = GroupContactManager.getInstance();
					// Contacts mode looks up a record by this adapter's account and the sender id.
					// Its name is used, or the sender id when no record is found.
					record = contactManager.getContact(activity, account, current.getWho());
					if (record != null) {
						name = record.getName();
					} else {
						name = current.getWho();
					}
					// *************************** vxin模式
				} else if (nameMode == 0) {
					// Database mode may return a null name, which later falls back to the sender
					// id.
					name = msgDbDao.getNameForNumber(current.getWho());
				}

                // Without a record from the contacts lookup, a fresh one is built from the
                // resolved name, or the sender id when that is null, plus the sender id as phone
                // number. This way the card listener always gets a record.
                if (record == null) {
                    record = new Record();
                    if (name != null) {
                        record.setName(name);
                    } else {
                        record.setName(current.getWho());
                    }
                    record.setPhoneNum(current.getWho());
                }

                // Install status is looked up by the record's phoneNum, which is the sender id for a
                // record built above.
                record.setInstall(InstallStatusUtils.getInstallStatus(installUsers, record.getPhoneNum()));

                // 隐藏发送Layout
                holder.detailText.setVisibility(View.GONE);
				// Type 1 is a received message. The sent bubble and the notice hide, and the
				// received bubble shows unless the content is null.
				holder.rootLayout.setVisibility(View.GONE);
				if (current.getContent() == null) {
					holder.recLayout.setVisibility(View.GONE);
				} else {
					holder.recLayout.setVisibility(View.VISIBLE);
				}

                // dateText is the received sender-name view, showing the resolved name or else the
                // raw sender id.
                if (name == null) {
                    holder.dateText.setText(current.getWho());
                } else {
                    holder.dateText.setText(name);
                }

                if (current.getContent().contains(" 手机：")) {
                    current.getContent().replace(" ", "\r\n");
                }

                Log.d("Vinice", "Category = " + current.getCategory());

                // Same one-layout-per-case pattern as the sent side. selectIcon is hidden in every
                // case except voice, where the read type decides.
                switch (current.getCategory()) {
                    case 0:
                        //如果是文字
                        holder.senderName.setVisibility(View.VISIBLE);
                        holder.senderName.setText(current.getContent());
                        holder.senderAvatar.setVisibility(View.GONE);
                        holder.bubbleLayout.setVisibility(View.GONE);
                        holder.innerLayout.setVisibility(View.GONE);
                        holder.rightFrame.setVisibility(View.GONE);
                        holder.selectIcon.setVisibility(View.GONE);
                        holder.leftFrame.setVisibility(View.GONE);
                        break;
                    case 1:
                        //如果是照片
                        url2 = current.getMediaResource();
                        holder.senderAvatar.setVisibility(View.VISIBLE);
						enableItemClick(holder.senderAvatar,position);
                        holder.senderName.setVisibility(View.GONE);
                        holder.bubbleLayout.setVisibility(View.GONE);
                        holder.innerLayout.setVisibility(View.GONE);
                        holder.rightFrame.setVisibility(View.GONE);
                        holder.selectIcon.setVisibility(View.GONE);
                        holder.leftFrame.setVisibility(View.GONE);

                        // The default picture goes in first and is replaced only when the local
                        // file exists; the tag is set only then too. An empty path and a missing
                        // file both start a download.
                        holder.senderAvatar.setImageResource(R.drawable.n_photo_default);
                        if (TextUtils.isEmpty(url2)) {
                            this.downloadMedia(current, account, null);
                        } else {
                            if (!new File(url2).exists()) {
                                this.downloadMedia(current, account, null);
                            } else {
                                holder.senderAvatar.setTag(url2);
                                bitmap = ImageUtil.convertToBitmap(url2, Utility.dip2px(150));
                                holder.senderAvatar.setImageBitmap(bitmap);
                                holder.senderAvatar.setScaleType(ScaleType.CENTER_CROP);
                                holder.senderAvatar.setCornerRadius(8);
                            }
                        }

                        holder.senderAvatar.setOnClickListener(new PhotoClickListener(this, current));
                        enableItemClick(holder.senderAvatar, position);
                        break;
                    case 3:
                        //如果是语音
                        holder.innerLayout.setVisibility(View.VISIBLE);
                        enableItemClick(holder.innerLayout, position);
                        holder.senderAvatar.setVisibility(View.GONE);
                        holder.senderName.setVisibility(View.GONE);
                        holder.bubbleLayout.setVisibility(View.GONE);
                        holder.rightFrame.setVisibility(View.GONE);
                        holder.leftFrame.setVisibility(View.GONE);

                        holder.fileName.setText(current.getContent() + "”");
                        // The extra indicator shows only when the voice read type is 0.
                        if (current.getVoiceReadType() == 0) {
                            holder.selectIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.selectIcon.setVisibility(View.GONE);
                        }
                        // VoiceClickListener gets the holder as well as the message.
                        holder.innerLayout.setOnClickListener(new VoiceClickListener(this, current, holder));
                        break;
                    case 4:
                        //如果是视频
                        holder.leftFrame.setVisibility(View.VISIBLE);
                        enableItemClick(holder.leftFrame, position);
                        holder.innerLayout.setVisibility(View.GONE);
                        holder.senderAvatar.setVisibility(View.GONE);
                        holder.senderName.setVisibility(View.GONE);
                        holder.bubbleLayout.setVisibility(View.GONE);
                        holder.rightFrame.setVisibility(View.GONE);
                        holder.selectIcon.setVisibility(View.GONE);

                        if (current.getCategory() == 4) {
                            // Works as on the sent side: a thumbnail and VideoPlayListener when
                            // the file exists, otherwise the default picture, no listener and a
                            // download.
                            if (!TextUtils.isEmpty(current.getMediaResource()) && new File(
                                    current.getMediaResource()).exists()) {
                                bitmap = ImageUtil.getVideoThumbnail(current.getMediaResource(),
                                        Utility.dip2px(160), Utility.dip2px(120));
                                holder.leftAvatar.setImageBitmap(bitmap);
                                holder.leftAvatar.setCornerRadius(8);
								enableItemClick(holder.leftAvatar, position);
                                holder.leftAvatar.setOnClickListener(new VideoPlayListener(this, current));
                            }
                            else {
                                holder.leftAvatar.setImageResource(R.drawable.n_photo_default);
                                holder.leftAvatar.setOnClickListener(null);
                                this.downloadMedia(current, account, null);
                            }
                        }
                        break;
                    case 5:
                        //如果是文件
                        holder.bubbleLayout.setVisibility(View.VISIBLE);
                        enableItemClick(holder.bubbleLayout, position);
                        holder.senderAvatar.setVisibility(View.GONE);
                        holder.senderName.setVisibility(View.GONE);
                        holder.innerLayout.setVisibility(View.GONE);
                        holder.rightFrame.setVisibility(View.GONE);
                        holder.selectIcon.setVisibility(View.GONE);
                        holder.leftFrame.setVisibility(View.GONE);

                        // Uses the same pipe format and type codes as sent files. The status text
                        // then reports whether the media file exists locally, and the progress bar
                        // is reset to a 0 to 100 range and hidden either way.
                        if (!TextUtils.isEmpty(current.getContent())) {
                            String[] strings = current.getContent().split("\\|");
                            // 1,word, 2,ppt,3,excel,4,txt
                            switch (Integer.valueOf(strings[2])) {
                                case 1:
                                    holder.errorIcon.setImageResource(R.drawable.fileselector_word);
                                    break;
                                case 2:
                                    holder.errorIcon.setImageResource(R.drawable.fileselector_ppt);
                                    break;
                                case 3:
                                    holder.errorIcon.setImageResource(R.drawable.fileselector_excel);
                                    break;
                                case 4:
                                    holder.errorIcon.setImageResource(R.drawable.fileselector_txt);
                                    break;
                            }
                            holder.messageText.setText(strings[1]);
                            holder.sendTime.setText(strings[0]);

                            if (!TextUtils.isEmpty(current.getMediaResource()) && new File(
                                    current.getMediaResource()).exists()) {
                                holder.sendProgress.setProgress(100);
                                holder.sendProgress.setMax(100);
                                holder.readText.setText("已下载");
                                holder.sendProgress.setVisibility(View.GONE);
                            } else {
                                holder.readText.setText("未下载");
                                holder.sendProgress.setMax(100);
                                holder.sendProgress.setProgress(0);
                                holder.sendProgress.setVisibility(View.GONE);
                            }

                        } else {
                            holder.sendTime.setText("未知文件?");
                            holder.messageText.setText("未知大小");
                            holder.errorIcon.setImageResource(R.drawable.fileselector_dir);
                            // Without parsable content, the status depends only on the media path
                            // being non-empty, not on the file existing.
                            if (TextUtils.isEmpty(current.getMediaResource())) {
                                holder.readText.setText("未下载");
                                holder.sendProgress.setVisibility(View.GONE);
                            } else {
								holder.readText.setText("已下载");
                                holder.sendProgress.setVisibility(View.GONE);
                            }
                        }
                        holder.bubbleLayout.setClickable(true);	
						enableItemClick(holder.bubbleLayout,position);
                        // The file listener also gets the holder.
                        holder.bubbleLayout.setOnClickListener(new FileClickListener(this, current, holder));
                        break;
                    case 6:
                        //如果是地图
                        url = current.getMediaResource();
                        holder.rightFrame.setVisibility(View.VISIBLE);
						enableItemClick(holder.rightFrame, position);
                        holder.senderAvatar.setVisibility(View.GONE);
                        holder.senderName.setVisibility(View.GONE);
                        holder.bubbleLayout.setVisibility(View.GONE);
                        holder.innerLayout.setVisibility(View.GONE);
                        holder.selectIcon.setVisibility(View.GONE);
                        holder.leftFrame.setVisibility(View.GONE);

                        // Size, tag, image and address are set only when the map image exists
                        // locally. Otherwise the download starts and the row shows the default
                        // picture, keeping its recycled size and address.
                        if (!TextUtils.isEmpty(url) && new File(url).exists()) {
                            int widthScreen = ScreenUtils.getScreenWidth(activity) / 2;
                            // The address is the second underscore-separated field, shown only
                            // when non-empty; e.g. a 720-pixel-wide screen gives a 360 by 180
                            // image and a 360-pixel address width.
                            String[] latLong = current.getContent().split("_");
                            holder.rightAvatar.setTag(url);

                            ViewGroup.LayoutParams layoutParams = holder.rightAvatar.getLayoutParams();
                            layoutParams.width = widthScreen;
                            layoutParams.height = widthScreen / 2;
                            holder.rightAvatar.setLayoutParams(layoutParams);

                            holder.rightAvatar.setScaleType(ScaleType.CENTER_CROP);
                            holder.rightAvatar.setCornerRadius(8);

                            bitmap = ImageUtils.convertToBitmap(url);
                            holder.rightAvatar.setImageBitmap(bitmap);
                            holder.rightName.setWidth(widthScreen);
                            if (!TextUtils.isEmpty(latLong[1])) {
                                holder.rightName.setText(latLong[1]);
                            }
                        } else {
                            holder.rightAvatar.setImageResource(R.drawable.n_photo_default);
                            this.downloadMedia(current, account, null);
                        }

                        // The map listener is attached whether or not the image exists locally.
                        holder.rightFrame.setOnClickListener(new MapClickListener(this, current));
                        break;
                }

                // The avatar is refreshed on every bind of a received row through HeadPortrait
                // with the sender id; the view was tagged with that id just before the try.
                new HeadPortrait(activity, holder.circleAvatar, null, current.getWho()).synchroPersonalCard();
                // 设置时间

                holder.leftName.setText(Time);
                final Record finalRecord = record;
                // The card listener gets the record built above, carrying name, phone number and
                // install status.
                holder.circleAvatar.setOnClickListener(new CardClickListener(this, finalRecord));
            } else if (type == 3) {
                // 如果是提示类型消息
			
                holder.rootLayout.setVisibility(View.GONE);
                // Type 3 is a notice: only the centred detail text shows, and null content hides
                // it as well.
                holder.recLayout.setVisibility(View.GONE);
                if (current.getContent() == null) {
                    holder.detailText.setVisibility(View.GONE);
                } else {
                    holder.detailText.setVisibility(View.VISIBLE);
                    holder.detailText.setText(current.getContent());
                }
            } else {
                // Any other type hides all three layouts, leaving only the day header.
                holder.rootLayout.setVisibility(View.GONE);
                holder.recLayout.setVisibility(View.GONE);
                holder.detailText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs outside the try, so the day header is handled even when binding threw. The day
        // string is cached on the model in month-and-day form on first use, so later binds and the
        // next row reuse it.
        if (current.getDay() == null) {
            current.setDay(StringUtil.getStrDate(current.getTime(), "MM月dd日"));
        }

        // The first row always shows its day. Later rows show it only when it differs from the
        // previous message's day, so a run of messages on one day shares the header above the
        // earliest. The comparison covers month and day only.
        if (position == 0) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(current.getDay());
        } else {
            MessageModel preMessage = this.messages.get(position - 1);

            // The previous message's day is filled in here too when missing, because that row may
            // not have been bound yet, e.g. when scrolling upward.
            if (preMessage.getDay() == null) {
                preMessage.setDay(StringUtil.getStrDate(preMessage.getTime(), "MM月dd日"));
            }

            if (preMessage.getDay().equals(current.getDay())) {
                holder.nameText.setVisibility(View.GONE);
            } else {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(current.getDay());
            }
        }
        // Returns the new or recycled row.
        return convertView;
    }
}
