/*
 * Drives one chat screen: it lists a session's messages in a pull-to-refresh list, sends text,
 * voice, image, file and location messages, and offers copy, resend, delete and forward on a
 * message. The host passes messages, contacts and session ids through the constructor or
 * refreshChat/refreshChatWithFocus. onCreateView inflates the layout before onActivityCreated
 * registers three broadcast receivers and builds the views, so rootView exists by then. The
 * adapter is built over the same messages list that the sending code appends to. Outgoing messages
 * reach sendMessageToSessionOriginal, which adds them to that list, schedules a scroll and hands
 * them to SendMsgController; picker results return through onActivityResult by request code.
 */
package com.rallevel.vxin.message.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.app.ui.MsgMapActivity;
import com.rallevel.vxin.pic.FileConfig;
import com.rallevel.vxin.sipcall.activity.ScreenAV;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ImageUtil;
import com.rallevel.vxin.utils.ImageUtils;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.Utility;
import com.rallevel.vxin.utils.commview.XListView.XListView;
import com.rallevel.vxin.utils.executorservice.ThreadPoolManager;
import com.rallevel.vxin.utils.network.NetWorkUtil;
import com.callarix.message.api.MsgController;
import com.callarix.message.api.MsgDetailsHandler;
import com.callarix.message.api.MsgManager;
import com.callarix.message.api.SendMsgController;
import com.callarix.message.bean.MessageModel;
import com.callarix.message.dao.MsgDbDao;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.quasatro.ngn.media.NgnMediaType;

import com.b.a.a.cache.ContactDatabase;
import com.b.a.a.cache.Record;
import com.rallevel.vxin.common.view.imageselector.util.ImageSelector;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.group.db.GroupSettingsDao;
import com.rallevel.vxin.message.adapter.ConversationAdapter;
import com.rallevel.vxin.message.call.CallStateHolder;
import com.rallevel.vxin.message.call.CallStatus;
import com.rallevel.vxin.message.call.OfficeFileItem;
import com.rallevel.vxin.message.session.ContactNameResolver;
import com.rallevel.vxin.message.task.SendStatusUpdater;
import com.rallevel.vxin.message.task.SessionLoadTask;
import com.rallevel.vxin.message.utils.MessageHelper;

/**
 * Fragment for one conversation that also handles clicks for its own buttons and pull-to-refresh
 * events from the XListView. The lint suppression covers the extra constructor; values passed
 * through it live only in fields, so a fragment rebuilt by the system through the empty
 * constructor starts with them unset.
 */
@SuppressLint("ValidFragment")
public class ChatFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {
    final String tag = this.getClass().getSimpleName();

    MessageChatActivity chatActivity;
    private View rootView;
    Button sendButton;
    Button voiceButton;
    ImageButton functionButton;
    EditText inputEdit;
    LinearLayout functionLayout;
    private LinearLayout photoButton;
    private LinearLayout memberCartButton;
    private LinearLayout locationButton;
    private LinearLayout sendFileButton;
    private LinearLayout sendVideoButton;
    private LinearLayout sipCallButton;
    private RelativeLayout chatLayout;
    Context context;

    String sessionId;
    String groupId;
    String chatTarget; // target of a single chat

    String contactName; // who on the other side
    int sessionType; // single or group
    /**
     * Only written to the log in loadMoreMessages; the page size actually requested there is the
     * literal 20.
     */
    int pageSize = 0;

    /**
     * Raw list of MessageModel, shared with messageAdapter. Sending appends to it, deleting
     * removes from it, and isMessageExists scans its tail.
     */
    ArrayList messages; // all stored messages
    /**
     * Copy of the contacts given by the host; cleared and refilled on each refresh so the adapter
     * keeps pointing at the same list object.
     */
    ArrayList contacts = new ArrayList();
    ConversationAdapter messageAdapter; // the adapter for the view
    XListView listView;

    @SuppressWarnings("rawtypes")
    private ArrayList mediaPlayers;

    MsgDbDao msgDao;

    private InputMethodManager inputMethodManager;
    private Animation showAnimation;
    Animation hideAnimation;
    String contactMobile; // owner of the phone
    private MessageReceiver messageReceiver;
    private TokenReceiver tokenReceiver;
    private ChatBackgroundReceiver chatBackgroundReceiver;

    MsgController msgController;
    private MsgDetailsHandler msgDetailsHandler;
    boolean loadingFlag = false;
    /**
     * Size of messages captured just before a page of older messages is requested in
     * loadMoreMessages.
     */
    int messageCount = 0;

    private ProgressDialog progressDialog = null;

    private ContactNameResolver contactResolver;
    private int unreadCount = 0;
    private String focusMessageId;

    int counter = 0;

    static final String voicePath = FileConfig.VoicePath;
    String voiceExtension = ".amr";

    /**
     * Lets a focused message id jump the list to the top only on the first refresh; later
     * refreshes scroll to the end.
     */
    private boolean firstLoad = true;
    Dialog tipsDialog = null;
    private ImageView bandImage;

    boolean destroyed = false;
    LinearLayout sendLayout;
    LinearLayout voiceLayout;
    TextView recordTimeText;
    TextView voiceTipsText;
    float recordSeconds;
    String mediaPath;
    double weight;
    String companyCode;
    String token;
    /**
     * Removed from delayHandler in onDestroy so it cannot run after the fragment is gone.
     */
    private Runnable pendingRunnable = new RefreshTicker(this);
    Handler delayHandler = new Handler();
    Handler uiHandler = new MessageHandler(this);
    /**
     * Delay in milliseconds (10 seconds) before the first PollTask runs in a single chat.
     */
    int refreshDelay = 10000;
    MessageHelper messageHelper;

    public ChatFragment() {
    }

    /**
     * Stores the session state that initViews and loadBackground later read, copies contacts into
     * the fragment's own list, and marks the group's messages as read in the DAO right away.
     */
    public ChatFragment(Context context, ArrayList messages, List contacts, String groupId, MsgDbDao dao,
                        String sessionId, int sessionType, String title, int unReadCount, String chatTarget) {

        this.context = context;
        msgDao = dao;

        this.groupId = groupId;
        this.sessionId = sessionId;

        this.contacts.clear();
        this.contacts.addAll(contacts);

        this.sessionType = sessionType;
        this.contactName = title;
        this.messages = messages;
        this.msgDetailsHandler = new MsgDetailsHandler(context);
        this.msgController = new MsgController(context);
        this.unreadCount = unReadCount;

        // chatTarget is kept only for single chats (sessionType 0); for group chats the field
        // stays null.
        if (sessionType == 0) {
            Log.i("", "----------------聊天对象：" + chatTarget);
            this.chatTarget = chatTarget;
        }

        dao.updateMessageReadStatus(groupId + "");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // enable receivers
        registerReceivers();

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.initViews();
        mediaPlayers = new ArrayList();

        // set contact resolver
        contactResolver = new ContactNameResolver(getActivity());

        this.initAnimations();
    }

    /**
     * Entry point for composed messages; always sends without the original-photo option.
     */
    final void sendMessage2(MessageModel message, int messageType) {

        sendMediaMessage(message, messageType, false);
    }

    /**
     * Fills in the fields every outgoing message needs before the common send path runs. The id is
     * the current time in milliseconds concatenated with the media resource, so time 1000 with
     * resource "/a.jpg" gives "1000/a.jpg". msgType is always 2 here, and category is the passed
     * type (0 text, 1 image, 3 voice, 5 file).
     */
    private void sendMediaMessage(MessageModel message, int messageType, boolean sendOriginalPhoto) {
        message.setSessionId(groupId);
        message.setWho(contactMobile);
        message.setMsgType(2);
        message.setCategory(messageType);
        message.setTime(System.currentTimeMillis());
        message.setMessageId(System.currentTimeMillis() + message.getMediaResource());

        // Status 0 means ready to send, -1 marks it as failed at once when there is no network.
        // sendMessageToSessionOriginal sets this again the same way.
        if (NetWorkUtil.isConnected(GlobalContext.getContext())) {
            Log.i("Vinice", "debug : groupId = " + groupId + " sendContact = " + contactMobile);
            message.setMsgStatus(0);
        } else {
            message.setMsgStatus(-1);
        }
        // If the messaging token is missing, AppConfig.initMessage runs first so the send has one
        // to use.
        if (StringUtil.isEmpty(MsgManager.TOKEN)) {
            AppConfig.initMessage(context);
        }
        // groupId and chatTarget go into the third and fourth parameters of the common send
        // method, which passes them on to SendMsgController in the same order.
        sendMessageToSessionOriginal(message, sessionId, groupId, chatTarget, sessionType, sendOriginalPhoto);
    }

    /**
     * Returns true only when the screen is on and this app's process is found with an importance
     * other than IMPORTANCE_BACKGROUND. A screen that is off, a missing process entry or any
     * exception gives false.
     */
    public static boolean isAppInForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (!pm.isScreenOn()) {
                return false;
            }

            // running processes are checked until this app's process is found
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = pids.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = iterator.next();
                if (info.processName.equals(context.getPackageName())) {
                    if (info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(null, "isRunFront error");
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Wraps the single message in a list and opens the contact picker; ForwardSelectCallback
     * receives both the message and that list when the user chooses recipients.
     */
    private void forwardMessage(MessageModel message) {
        ArrayList list = new ArrayList();
        list.add(message);
        AddMemberBaseActivity.launchSysContact(
                getActivity(), new ForwardSelectCallback(this, message, list), true, false, null, false,
                0);
    }

    /**
     * Shared body of refreshChat and refreshChatWithFocus. It replaces the session state and
     * messages list, then updates the view only if initViews has already built the adapter. It
     * also starts a read-status load when there are unread messages and sends any queued resend
     * messages.
     */
    private void refreshMessages(ArrayList messages, List contacts, String groupId, MsgDbDao dao,
                                 String sessionId, int sessionType, int unReadCount, String focusMessageId) {

        msgDao = dao;

        this.groupId = groupId;
        this.sessionId = sessionId;

        this.contacts.clear();
        this.contacts.addAll(contacts);

        this.sessionType = sessionType;
        this.messages = messages;
        this.unreadCount = unReadCount;

        this.focusMessageId = focusMessageId;

        if (messageAdapter != null) {
            messageAdapter.setContacts(contacts);

            // With a focus id on the first load the list jumps to the top (position 0); otherwise
            // it selects position getCount(), which puts the newest message in view.
            if (messageAdapter.getCount() > 0) {
                listView.requestFocusFromTouch();

                if (focusMessageId != null && !"".equals(focusMessageId) && firstLoad) {
                    listView.setSelection(0);
                    firstLoad = false;
                } else {
                    listView.setSelection(messageAdapter.getCount());
                }

                listView.clearFocus();
            }

            inputEdit.requestFocusFromTouch();

            // Unread messages trigger SessionLoadTask on the shared thread pool, with the DAO as
            // its argument.
            if (unReadCount > 0) {

                new SessionLoadTask(context, groupId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dao);
            }

            // The status update for the peer is queued only when online, with exactly one contact
            // and at least one unread message, which matches a one-to-one chat with new messages.
            if (NetWorkUtil.isConnected(GlobalContext.getContext()) && contacts.size() == 1 && unReadCount > 0) {
                ThreadPoolManager.getInstance().addTask(new SendStatusUpdater(contactMobile, chatTarget, 1L, context));
            }
            if (getActivity() instanceof MessageChatActivity) {
                MessageChatActivity messageChatActivity = (MessageChatActivity) getActivity();
                // resendType is reset to -1 before the loop, so a later refresh does not send the
                // same list again. Each message is sent through sendMessage2 with the stored type.
                if (messageChatActivity.resendType != -1 && messageChatActivity.resendMsgList != null) {
                    ArrayList<MessageModel> allLocations = (ArrayList<MessageModel>) messageChatActivity.resendMsgList;
                    int resendType = messageChatActivity.resendType;
                    messageChatActivity.resendType = -1;
                    for (MessageModel message : allLocations) {
                        sendMessage2(message, resendType);
                    }
                }
            }
        }

    }

    /**
     * Looks for the id only among the last 20 messages. With 35 messages, size becomes 20 and i
     * runs from 15 to 34; with 5 messages every index from 0 to 4 is checked. Any exception while
     * scanning results in false.
     */
    boolean isMessageExists(String messageId) {
        int size = messages.size();
        try {
            // only the latest 20 messages are checked
            size = size > 20 ? 20 : size;
            for (int i = messages.size() - size; i < messages.size(); i++) {
                String id = ((MessageModel) messages.get(i)).getMessageId();
                if (messageId.equals(id)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The recorded length is cut to whole seconds for the content, so 3.7 seconds is sent as "3".
     * mediaPath must already point at the recorded file; category 3 marks it as voice.
     */
    final void sendVoiceMessage() {
        MessageModel message = new MessageModel();
        message.setContent((int) recordSeconds + "");
        message.setMediaResource(mediaPath);
        sendMessage2(message, 3);
    }

    /**
     * Both animations rotate the plus button around its centre over 300 ms. fillAfter keeps the
     * end angle, so the button stays at 135 degrees while the panel is open and returns to 0 when
     * it closes.
     */
    private void initAnimations() {
        this.showAnimation = new RotateAnimation(0f, 135f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        this.showAnimation.setDuration(300);
        this.showAnimation.setFillAfter(true);

        this.hideAnimation = new RotateAnimation(135f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        this.hideAnimation.setDuration(300);
        this.hideAnimation.setFillAfter(true);
    }

    /**
     * Slides the band image 43 dp sideways and back, one second per pass. REVERSE with
     * Integer.MAX_VALUE repeats makes it run until stopBandAnimation clears it.
     */
    final void startBandAnimation() {
        TranslateAnimation animation = new TranslateAnimation(0, Utility.dip2px(43), 0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1000);
        animation.setRepeatCount(Integer.MAX_VALUE);
        animation.setRepeatMode(TranslateAnimation.REVERSE);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        bandImage.startAnimation(animation);
    }

    final void stopBandAnimation() {
        bandImage.clearAnimation();
    }

    /**
     * Needs rootView from onCreateView and the session fields from the constructor. It reads the
     * user's own mobile number into contactMobile, which becomes the sender of outgoing messages.
     */
    private void initViews() {
        contactMobile = AppConfig.getMobile(getActivity());
        // set action buttons
        this.sendButton = (Button) this.rootView.findViewById(R.id.msg_chat_send_btn);
        this.functionButton = (ImageButton) this.rootView.findViewById(R.id.msg_chat_add_funtion_btn);
        this.functionButton.setOnClickListener(this);
        this.sendButton.setOnClickListener(this);
        this.voiceButton = (Button) this.rootView.findViewById(R.id.msg_chat_voice_btn);
        voiceButton.setOnTouchListener(new VoiceRecordTouchListener(this));

        this.inputEdit = (EditText) this.rootView.findViewById(R.id.msg_chat_input_content_edit);
        this.inputEdit.addTextChangedListener(new InputWatcher(this));

        this.inputEdit = (EditText) this.rootView.findViewById(R.id.msg_chat_input_content_edit);

        this.photoButton = (LinearLayout) this.rootView.findViewById(R.id.msg_chat_get_photo_btn);
        this.sendFileButton = (LinearLayout) this.rootView.findViewById(R.id.msg_chat_send_file_btn);
        this.sendVideoButton = (LinearLayout) this.rootView.findViewById(R.id.msg_chat_send_video_btn);
        this.sipCallButton = (LinearLayout) this.rootView.findViewById(R.id.msg_chat_sipcall_btn);
        // The voice-call entry is shown only for single chats (sessionType 0); in group chats it
        // is invisible but still takes its space.
        this.sipCallButton.setVisibility(sessionType == 0 ? View.VISIBLE : View.INVISIBLE);
        this.photoButton.setOnClickListener(this);
        this.sendFileButton.setOnClickListener(this);
        this.sendVideoButton.setOnClickListener(this);
        this.sipCallButton.setOnClickListener(this);
        this.inputEdit.setOnClickListener(this);
        this.chatLayout = (RelativeLayout) this.rootView.findViewById(R.id.msg_chat_layout);

        this.functionLayout = (LinearLayout) this.rootView.findViewById(R.id.msg_chat_funtion_layout);

        this.locationButton = (LinearLayout) this.rootView.findViewById(R.id.msg_chat_get_loc_btn);
        this.locationButton.setOnClickListener(this);

        this.memberCartButton = (LinearLayout) this.rootView.findViewById(R.id.msg_member_info_cart_btn);
        this.memberCartButton.setOnClickListener(this);

        // setting list properties
        this.listView = (XListView) this.rootView.findViewById(R.id.lv_chat_content);
        sendLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_send_layout);
        voiceLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_voice_layout);
        recordTimeText = (TextView) rootView.findViewById(R.id.tv_record_time);
        voiceTipsText = (TextView) rootView.findViewById(R.id.tv_voice_tips);
        this.bandImage = (ImageView) this.rootView.findViewById(R.id.iv_band);
        listView.setXListViewListener(this);
        // Only pull-down refresh is enabled; it reaches onRefresh, while onLoadMore is never
        // triggered because pull-up loading is off.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        this.messageAdapter = new ConversationAdapter(getActivity(), messages, contacts, this, sessionId, sessionType);

        listView.setAdapter(this.messageAdapter);
        listView.setOnTouchListener(new TouchDismissListener(this));
        this.setContextMenu();

        // scroll chat view to the end position
        if (this.messageAdapter != null && this.messageAdapter.getCount() > 0) {
            this.listView.setSelection(this.messageAdapter.getCount());
        }
        //背景
        loadBackground();
        // Polling starts only for single chats, first after refreshDelay; PollTask is posted on
        // uiHandler, not delayHandler.
        if (this.sessionType == 0) {
            uiHandler.postDelayed(new PollTask(this), refreshDelay);
        }


    }

    /**
     * Looks up a per-chat background file name and sets the image as the list background. Single
     * chats are keyed by chatTarget; group chats are keyed by sessionId, and are skipped when the
     * id is empty or contains "-". When no record is found, the list keeps its default background.
     */
    private void loadBackground() {
        GroupSettingsDao groupSettingsDao = new GroupSettingsDao(context);
        if (sessionType == 0) {
            if (!TextUtils.isEmpty(chatTarget)) {
                Map map = groupSettingsDao.queryBackground(AppConfig.getMobile(context), chatTarget);
                if (map != null) {
                    String value = map.get("background_value").toString();
                    // The stored value is a file name under AppConfig.DIRECTORY plus
                    // "/group_background/".
                    Bitmap bitmap = ImageUtils.convertToBitmap(AppConfig.DIRECTORY + "/group_background/" + value);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                    listView.setBackgroundDrawable(bitmapDrawable);
                }

            }
        } else {
            if (!TextUtils.isEmpty(sessionId) && !sessionId.contains("-")) {
                Map map = groupSettingsDao.queryBackground(AppConfig.getMobile(context), sessionId);

                if (map != null) {
                    String value = map.get("background_value").toString();
                    Bitmap bitmap = ImageUtils.convertToBitmap(AppConfig.DIRECTORY + "/group_background/" + value);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                    listView.setBackgroundDrawable(bitmapDrawable);
                }
            }
        }

    }


    /**
     * Gets the input method manager if onActivityCreated has not yet stored it, then hides the
     * keyboard attached to the input box.
     */
    private void hideKeyboard() {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0);
        } else {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0);
        }
    }

    /**
     * Pages backwards through history: the current list size is the offset and 20 rows are asked
     * for. With 40 messages on screen the request starts at offset 40. Results arrive in
     * LoadMessagesCallback.
     */
    final void loadMoreMessages() {
        this.messageCount = messages.size();
        Log.d("Vinice", "pageSize:" + pageSize);
        msgDetailsHandler.getChatMsgByGroupId(groupId, messages.size(), 20, new LoadMessagesCallback(this));
    }

    public void setContextMenu() {
        this.listView.setOnCreateContextMenuListener(new MessageContextMenuListener(this));
    }

    /**
     * The position is an adapter index, which the context menu has already shifted down by one.
     * The row is deleted from the database by its _id, then removed from the list, and a message 0
     * to uiHandler refreshes the view.
     */
    public void deleteMessage(int position) {
        MessageModel m = (MessageModel) this.messageAdapter.getItem(position);
        // 删除消息
        msgDao.deleteMessageById(m.get_id() + "");
        ToastUtils.show(getActivity(), "删除成功");
        // 更新界面
        messages.remove(position);

        uiHandler.sendEmptyMessage(0);

        // 更新会话列表最新消息
        if (position == messageAdapter.getCount() && position > 0) {
            MessageModel mm = (MessageModel) this.messageAdapter.getItem(position - 1);
            String name = null;
            if (this.sessionType == 1 && mm.getWho() != null) {
                name = contactResolver.getContactName(mm.getWho());
                if (name == null) {
                    name = mm.getWho();
                }
            }
            msgDao.updateSessionListBySessionId(mm, name);
        } else if (messageAdapter.getCount() == 0) {
            MessageModel mmd = new MessageModel();
            mmd.setTime(System.currentTimeMillis());
            mmd.setSessionId(groupId);
            mmd.setContent("无记录");
            Log.i(null, "update-msg-session:ui-frame2 content=" + m.getContent() + ",name=" + null);
            msgDao.updateSessionListBySessionId(mmd, null);
        }

    }

    /**
     * Online: the failed row is deleted, the model is reset to status 0 with a new time and sent
     * again, which appends it to the list once more. Offline: only a notification and a toast are
     * shown, and the message stays as it is.
     */
    public void resendMessage(MessageModel m) {
        if (NetWorkUtil.isConnected(GlobalContext.getContext())) {
            msgDao.deleteMessageById(m.get_id() + "");
            messages.remove(m);
            m.setMsgStatus(0);
            m.setTime(System.currentTimeMillis());

            this.sendMessageToSession(m, this.sessionId, this.groupId, chatTarget, this.sessionType);

            uiHandler.sendEmptyMessage(0);
        } else {

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 520 is cancelled and reused, so at most one send-failure notification is shown at
            // a time.
            notificationManager.cancel(520);

            Intent i = new Intent();
            i.setAction("kakao.action.BringToFront");
            i.setPackage(context.getPackageName());
            i.putExtra("contactName", contactName);
            i.putExtra("groupId", groupId);
            i.putExtra("sessionId", sessionId);
            i.putExtra("contacts", contacts);
            i.putExtra("sessionType", sessionType);
            i.putExtra("isNoRead", 0);

            // FLAG_UPDATE_CURRENT with the same request code 520 replaces the extras of an
            // existing pending broadcast, so tapping the notification opens the most recent chat.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 520, i,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = new Notification();
            notification.tickerText = "消息发送不成功！";
            notification.icon = R.drawable.logo;
            notification.when = System.currentTimeMillis();
            notification.defaults = Notification.DEFAULT_ALL;

            notification.setLatestEventInfo(context, "提示", "消息发送不成功！", pendingIntent);
            notificationManager.notify(520, notification);
            ToastUtils.show(GlobalContext.getContext(), "请检查网络连接");
        }

    }

    /**
     * Convenience overload that sends without the original-photo flag.
     */
    public void sendMessageToSession(MessageModel message, String sessionId, String contactMobile, String chatTarget,
                                     int sessionType) {
        sendMessageToSessionOriginal(message, sessionId, contactMobile, chatTarget, sessionType, false);
    }

    /**
     * Common send path. It sets the status from the network state, rewrites image messages to a
     * thumbnail, appends the message to the shared list and passes it to SendMsgController. The
     * result comes back in SendMessageCallback, which holds the message and sessionId.
     */
    public void sendMessageToSessionOriginal(final MessageModel message, final String sessionId, String companyCode,
                                             String contactMobile, int sessionType, boolean isOriginal) {
        if (NetWorkUtil.isConnected(GlobalContext.getContext())) {
            message.setMsgStatus(0);
        } else {
            message.setMsgStatus(-1);
        }
        // 如果是图片，直接录入缩略图地址
        if (message.getCategory() == 1) {
            MsgController.random++;
            String path = ImageUtil.getThumbPicPath(message.getMediaResource(), 0.5f);
            message.setMediaResource(path);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inSampleSize 2 decodes at roughly half width and height, so a 400x300 thumbnail is
            // stored as content "{200,150}". If decoding fails, w and h stay 0 and content is left
            // as it was.
            opts.inSampleSize = 2;
            Bitmap bm = BitmapFactory.decodeFile(path, opts);
            int w = bm != null ? bm.getWidth() : 0;
            int h = bm != null ? bm.getHeight() : 0;

            if (w > 0 && h > 0) {
                message.setContent("{" + w + "," + h + "}");
            }
        }
        this.messages.add(message);
        messageAdapter.setContacts(contacts);

        // The scroll to the bottom is posted after 200 ms so the list has time to take in the new
        // item first.
        uiHandler.postDelayed(new ScrollToBottomTask(this), 200);

        Log.d("Vinice", "test send sessionId = " + sessionId);
        new SendMsgController(getActivity()).sendMessage(message, sessionId, companyCode, contactMobile, sessionType, new SendMessageCallback(this, message, sessionId));
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void refreshChat(ArrayList messages, List contacts, String groupId, MsgDbDao dao, String sessionId,
                            int sessionType, int unReadCount) {
        this.refreshMessages(messages, contacts, groupId, dao, sessionId, sessionType, unReadCount, null);
    }

    public void refreshChatWithFocus(ArrayList messages, List contacts, String groupId, MsgDbDao dao,
                                     String sessionId, int sessionType, int unReadCount, String focusMessageId) {
        this.refreshMessages(messages, contacts, groupId, dao, sessionId, sessionType, unReadCount, focusMessageId);
    }

    /**
     * Registers three receivers with priority 1000, for new messages, a new token and a chat
     * background change. Each is unregistered and cleared in onDestroy, so this must run only once
     * per fragment.
     */
    public void registerReceivers() {
        messageReceiver = new MessageReceiver(this);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(1000);// 此值越高，优先级越大
        intentFilter.addAction("com.rallevel.vxin.message.activity.MESSAGE_RECEIVED_ACTION");
        getActivity().registerReceiver(messageReceiver, intentFilter);

        tokenReceiver = new TokenReceiver(this);
        final IntentFilter tokenFilter = new IntentFilter();
        tokenFilter.setPriority(1000);// 此值越高，优先级越大
        tokenFilter.addAction("com.callarix.chinamobile.contactscw.GET_NEW_TOKEN");
        getActivity().registerReceiver(tokenReceiver, tokenFilter);

        chatBackgroundReceiver = new ChatBackgroundReceiver(this);
        final IntentFilter chatFilter = new IntentFilter();
        chatFilter.setPriority(1000);// 此值越高，优先级越大
        chatFilter.addAction("com.rallevel.vxin.message.ui.UIFragment.CHAT_BG_RECEIVER_ACTION");
        getActivity().registerReceiver(chatBackgroundReceiver, chatFilter);
    }

    /**
     * Hides the keyboard and closes the function panel. The reverse rotation plays only when the
     * panel was open, so a closed panel never replays the animation.
     */
    public void hideFunctionPanel() {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0);
        } else {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0);
        }
        if (functionLayout.getVisibility() == View.VISIBLE) {
            functionLayout.setVisibility(View.GONE);
            functionButton.clearAnimation();
            functionButton.startAnimation(this.hideAnimation);
        }
    }

    /**
     * Releases every player collected in mediaPlayers. The list is not emptied afterwards, so this
     * is meant to run once, at destroy time.
     */
    public void releasePlayers() {
        if (mediaPlayers != null && mediaPlayers.size() > 0) {
            int i = 0;
            Iterator itr = mediaPlayers.iterator();
            while (itr.hasNext()) {
                MediaPlayer player = (MediaPlayer) itr.next();
                Log.d("Vinice", "stop" + i);
                player.release();
                i++;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled pickers fall through with no effect.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Location result from MsgMapActivity, started with code 2 in onClick. Content is
                // "coordinate_address". The map image URL is both media content and resource, and
                // the message goes out as category 6.
                case 2:
                    String addrStr = data.getStringExtra("addrStr");

                    Bundle bundle = data.getExtras();
                    String mapImageUrl = bundle.getString("mapImageUrl");

                    String coordinate = bundle.getString("coordinate");
                    MessageModel m = new MessageModel();
                    m.setMediaContent(mapImageUrl);
                    m.setMediaResource(mapImageUrl);
                    m.setSessionId(groupId);
                    m.setWho(contactMobile);
                    m.setContent(coordinate + "_" + addrStr);
                    m.setMsgType(2);
                    m.setCategory(6);
                    m.setTime(System.currentTimeMillis());
                    if (NetWorkUtil.isConnected(GlobalContext.getContext())) {
                        Log.i("Vinice", "debug : groupId = " + groupId + " sendContact = " + contactMobile);
                        m.setMsgStatus(0);
                    }  else {
                        m.setMsgStatus(-1);
                    }
                    this.sendMessageToSession(m, this.sessionId, this.groupId, chatTarget, this.sessionType);
                    Log.e("Vinice", "onActivityResult  pat:" + mapImageUrl + " coordinate:" + coordinate);
                    hideFunctionPanel();
                    break;
                // Code 3 appends a chosen phrase to the input box and closes the function panel.
                case 3:
                    String phrase = data.getStringExtra("phrase");
                    inputEdit.append(phrase);
                    if (functionLayout.getVisibility() == View.VISIBLE) {
                        functionLayout.setVisibility(View.GONE);
                        functionButton.clearAnimation();
                        functionButton.startAnimation(hideAnimation);
                    }
                    break;
                // Contact card. Text is built only when exactly one member is selected; the local
                // contact cache is preferred, with the picked record as the fallback. The static
                // selection is cleared after use so the next pick starts empty.
                case 4:
                    String msg = "";
                    if (AddMemberBaseActivity.selectedMembers.size() > 0) {
                        for (Iterator iterator = AddMemberBaseActivity.selectedMembers.values().iterator(); iterator
                                .hasNext(); ) {
                            Record c = (Record) iterator.next();
                            if (AddMemberBaseActivity.selectedMembers.size() == 1 && ContactDatabase.getInstance() != null) {
                                //选择联系人名片时直接查找本地缓存
                                Record p = ContactDatabase.getInstance().findPersonByNumber(context, c.getPhoneNum());
                                if (p != null) {
                                    msg = "姓名：" + p.getName() + "\r\n手机：" + p.getPhoneNum() + "\r\n组织：" + p.getCompany();
                                } else {
                                    msg = "姓名：" + c.getName() + "\r\n手机：" + c.getPhoneNum() + "\r\n组织：" + "个人通讯录";
                                }


                            }

                        }
                    }
                    if (functionLayout.getVisibility() == View.VISIBLE) {
                        functionLayout.setVisibility(View.GONE);
                        functionButton.clearAnimation();
                        functionButton.startAnimation(hideAnimation);
                    }
                    AddMemberBaseActivity.selectedMembers.clear();
                    inputEdit.append(msg);
                    break;

                // Images from ImageSelector, started with request code 5. Each path is sent as its
                // own category-1 message, and isYuantu is passed as the original-photo flag.
                case 5: {
                    List<String> path = data.getStringArrayListExtra("pic_list");
                    boolean isYuantu = data.getBooleanExtra("isYuantu", false);
                    if (path != null) {
                        for (String imagePath : path) {
                            MessageModel message = new MessageModel();
                            message.setMediaContent(imagePath);
                            message.setMediaResource(imagePath);
                            sendMediaMessage(message, 1, isYuantu);
                        }
                    }

                    if (functionLayout.getVisibility() == View.VISIBLE) {
                        functionLayout.setVisibility(View.GONE);
                        functionButton.clearAnimation();
                        functionButton.startAnimation(hideAnimation);
                    }

                    break;
                }
                // Files from FileDirSelectorActivity. Each file becomes a category-5 message whose
                // content is "name|size|fileType", for example "a.pdf|2048|pdf", with the file
                // path as the media resource.
                case 100:
                    if (data != null) {
                        List<OfficeFileItem> selectedFileItems = (ArrayList<OfficeFileItem>) data
                                .getSerializableExtra("OfficeFileModel_List");
                        if (selectedFileItems != null) {
                            for (int i = 0; i < selectedFileItems.size(); i++) {
                                String val = selectedFileItems.get(i).getName() + "|"
                                        + selectedFileItems.get(i).getSize() + "|"
                                        + selectedFileItems.get(i).getFileType();
                                Log.e("Vinice", val);
                                MessageModel dm = new MessageModel();
                                dm.setMediaContent(selectedFileItems.get(i).getPath());
                                dm.setMediaResource(selectedFileItems.get(i).getPath());
                                dm.setContent(val);
                                sendMessage2(dm, 5);
                            }
                        }
                    }
                    if (functionLayout.getVisibility() == View.VISIBLE) {
                        functionLayout.setVisibility(View.GONE);
                        functionButton.clearAnimation();
                        functionButton.startAnimation(hideAnimation);
                    }
            }

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The plus button toggles the function panel and swaps the rotation animation. The
        // keyboard is hidden either way so the two do not overlap.
        if (id == R.id.msg_chat_add_funtion_btn) {
            if (functionLayout.getVisibility() == View.VISIBLE) {
                functionLayout.setVisibility(View.GONE);
                functionButton.clearAnimation();
                functionButton.startAnimation(hideAnimation);
            } else {

                functionLayout.setVisibility(View.VISIBLE);
                functionButton.clearAnimation();
                functionButton.startAnimation(showAnimation);

            }
            this.hideKeyboard();
        } else if (id == R.id.msg_chat_get_photo_btn) {
            // Opens the image picker; its result returns to onActivityResult under code 5.
            ImageSelector.start(this, 9, 5);

        } else if (id == R.id.msg_chat_send_file_btn) {
            Intent intent = new Intent(getActivity(), FileDirSelectorActivity.class);
            startActivityForResult(intent, 100);
        } else if (id == R.id.msg_chat_send_video_btn) {
            VideoActivity.launch(getActivity(), uiHandler, null);
        } else if (id == R.id.msg_chat_sipcall_btn) {
            // A second voice call is refused while CallStateHolder reports IN_CALL.
            if (CallStateHolder.getState() == CallStatus.IN_CALL) {
                ToastUtils.show(context, "通话中无法再次拨打电话");
            } else {
                ScreenAV.makeCall(context, this.chatTarget, NgnMediaType.Audio);
            }
        } else if (id == R.id.msg_chat_send_btn) {
            MessageModel msg = new MessageModel();
            // Empty input sends nothing. After a send the box is cleared and an open panel is
            // closed.
            if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
                msg.setContent(inputEdit.getText().toString());
                sendMessage2(msg, 0);
                inputEdit.setText("");
                if (functionLayout.getVisibility() == View.VISIBLE) {
                    functionLayout.setVisibility(View.GONE);
                    functionButton.clearAnimation();
                    functionButton.startAnimation(hideAnimation);

                }
            }

        } else if (id == R.id.msg_chat_input_content_edit) {
            if (functionLayout.getVisibility() == View.VISIBLE) {
                functionLayout.setVisibility(View.GONE);
                functionButton.clearAnimation();
                functionButton.startAnimation(hideAnimation);
            }
        } else if (id == R.id.msg_member_info_cart_btn) {
            AddMemberBaseActivity.launchSysContact(context, new ContactPickCallback(this), false, false, null, false,
                    1);
        } else if (id == R.id.msg_chat_get_loc_btn) {
            // 判断网络是否可用；如果可用，直接进入定位界面；如果不可用，弹出窗口提示用户打开网络
            this.hideKeyboard();
            // The map screen opens only with a network connection; otherwise a tips dialog is kept
            // in tipsDialog and dismissed through DismissDialogListener.
            if (NetWorkUtil.isConnected(GlobalContext.getContext())) {
                Intent locIntent = new Intent(getActivity(), MsgMapActivity.class);
                locIntent.putExtra("isNeedScreen", true);

                startActivityForResult(locIntent, 2);
            } else {
                tipsDialog = DialogFactory.createTipsDialog(context,
                        "提示", "无法确定您的位置，请进入系统的\"设置\"开启移动网络或定位服务。", "确定",
                        new DismissDialogListener(this));
            }
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Every case indexes the adapter with info.position - 1, so list position 1 maps to
        // adapter item 0.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getItemId()) {

            case 4:
                MessageModel mm = (MessageModel) messageAdapter.getItem(info.position - 1);
                ClipboardManager c = (ClipboardManager) getActivity().getSystemService(
                        Context.CLIPBOARD_SERVICE);
                c.setText(mm.getContent());
                ToastUtils.show(getActivity(), "复制成功");
                break;

            // Resend from the menu: same steps as resendMessage when online, but offline it shows
            // only a toast and no notification.
            case 5:
                MessageModel ms = (MessageModel) messageAdapter.getItem(info.position - 1);
                if (NetWorkUtil.isConnected(GlobalContext.getContext())) {
                    msgDao.deleteMessageById(ms.get_id() + "");
                    messages.remove(ms);
                    ms.setMsgStatus(0);
                    ms.setTime(System.currentTimeMillis());
                    this.sendMessageToSession(ms, this.sessionId, this.groupId, chatTarget, this.sessionType);
                    uiHandler.sendEmptyMessage(0);
                } else {
                    ToastUtils.show(GlobalContext.getContext(), "请检查网络连接");
                }
                break;

            case 6:
                deleteMessage(info.position - 1);
                break;

            case 7:
                forwardMessage((MessageModel) messageAdapter.getItem(info.position - 1));
                break;

            default:
                break;

        }

        // Handled items still fall through to the superclass, and its return value is returned.
        return super.onContextItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // companyCode and token are read from AppConfig each time the view is created, before the
        // layout is inflated.
        companyCode = AppConfig.getEc_id(getActivity());
        token = AppConfig.getToken(getActivity());
        Log.i("Vinice", "companyCode1 = " + companyCode + " token = " + token);
        // Inflated with no parent, so the root's layout parameters come from the container the
        // fragment is placed in.
        rootView = inflater.inflate(R.layout.activity_message_chat, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Callbacks are cancelled before the receivers are removed. Each receiver field is set to
        // null after unregistering, so the same receiver is never unregistered twice.
        delayHandler.removeCallbacks(pendingRunnable);
        if (messageReceiver != null) {
            getActivity().unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }

        if (tokenReceiver != null) {
            getActivity().unregisterReceiver(tokenReceiver);
            tokenReceiver = null;
        }
        if (chatBackgroundReceiver != null) {
            getActivity().unregisterReceiver(chatBackgroundReceiver);
            chatBackgroundReceiver = null;
        }
        releasePlayers();
        // Set after all cleanup, as the last field change before super.onDestroy.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private child manager through reflection, so the next
            // attach does not reuse the one from the old activity. If the field is missing or
            // cannot be set, the error is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onPause() {
        // Stops any voice playback in the adapter when the fragment leaves the foreground.
        messageAdapter.stopPlaying();
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // A pull-down refresh posts RefreshTask after 2 seconds on uiHandler.
        uiHandler.postDelayed(new RefreshTask(this), 2000);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
