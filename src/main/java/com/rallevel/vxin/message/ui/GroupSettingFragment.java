/*
 * Shows the side menu of a chat: the member list under an add-member and group-info header, the
 * notice sound and vibrate switches, and buttons that open the chat's album, video and file media.
 * The host either builds it with a member list, ids and a chat type, or updates it later through
 * refreshData. onCreateView creates the helpers and binds the views, and onActivityCreated then
 * adds the header and the adapter, so refreshData and refresh depend on that step. Background work
 * runs as ThreadPoolManager tasks and as MsgDetailsHandler callbacks that hold this fragment. A
 * receiver for the group change action lives from onCreateView until onDestroy.
 */
package com.rallevel.vxin.message.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Record;
import com.app.cache.model.Group;
import com.app.cache.store.GroupDao;
import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.contacts.activity.CardShowActivity;
import com.rallevel.vxin.group.ui.GroupPersonalSettingActivity;
import com.rallevel.vxin.message.adapter.ContactsAdapter;
import com.rallevel.vxin.message.session.ContactNameResolver;
import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;
import com.rallevel.vxin.utils.commview.XListView.XListView;
import com.rallevel.vxin.utils.executorservice.ThreadPoolManager;
import com.callarix.message.api.MsgChatHandler;
import com.callarix.message.api.MsgController;
import com.callarix.message.api.MsgDetailsHandler;
import com.callarix.message.dao.MsgDbDao;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("ValidFragment")
public class GroupSettingFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

    /**
     * Working copy shown by memberAdapter; the constructor and refreshData copy elements into it,
     * and the contact picker is given this list.
     */
    ArrayList members = new ArrayList();
    /**
     * Takes the chatId argument of the constructor and refreshData; the group lookups and the
     * isGroupEnter flag on member taps use it.
     */
    String groupId = "";

    /**
     * Last state returned by msgController for the sound switch: 0 draws the switch on, 1 draws it
     * off.
     */
    int soundStatus;
    /**
     * Same meaning as soundStatus, for the vibrate switch.
     */
    int vibrateStatus;

    ImageView picView;
    ImageView videoView;
    ImageView fileView;
    XListView listView;

    private ChatGroupChangeReceiver changeReceiver;

    /** Name of the group made from a one-to-one chat (the first picked names). */
    String title;

    /** The member picker, told when adding members or making the group is done. */
    ActionResultListener contactManager;

    MsgDbDao msgDao;

    MsgController msgController;

    MsgChatHandler chatHandler;

    /**
     * Keeps the list reference that was passed in, while members holds a copy of its elements.
     */
    ArrayList initialMembers;

    /**
     * Takes the chatIdBackup argument; media queries, switch toggles and message reloads use this
     * id rather than groupId.
     */
    String chatId;

    ContactsAdapter memberAdapter;

    /**
     * -1 until the constructor or refreshData sets it. 0 hides the group-only views and sends
     * settings down the one-to-one path; any other value is handled as a group.
     */
    int chatType = -1;

    private RelativeLayout bottomBg;
    // 声音按钮
    private LinearLayout soundButton;
    ImageView soundBg;
    // 振动按钮
    private LinearLayout vibrateButton;
    ImageView vibrateBg;
    // 群相册按钮
    private LinearLayout albumButton;
    // 群视频按钮
    private LinearLayout videoButton;
    // 群文件按钮
    private LinearLayout fileButton;
    // 退出按钮
    private LinearLayout leaveButton;
    // 设置按钮
    private ImageView settingButton;
    // 群功能布局
    private LinearLayout groupFunctionLayout;

    private MsgDetailsHandler detailsHandler;

    private LinearLayout backButton;
    private LinearLayout menuButton;
    private TextView titleView;
    protected ArrayList messages;

    private ContactNameResolver mediaDao;

    private boolean initialized = false;

    private AlphabetScrollBar scrollBar;
    private TextView letterNotice;
    private TextView noResultView;

    /**
     * Must run before onActivityCreated, which uses listView and leaveButton found here. The back
     * and menu buttons are hidden but stay in the layout. The switches, the group buttons and the
     * setting button all route to onClick.
     */
    private void bindViews(View view) {
        backButton = (LinearLayout) view.findViewById(R.id.ll_back);
        menuButton = (LinearLayout) view.findViewById(R.id.ll_right_image_menu);

        backButton.setVisibility(View.INVISIBLE);
        menuButton.setVisibility(View.INVISIBLE);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText("会话属性");

        picView = (ImageView) view.findViewById(R.id.iv_pic);
        videoView = (ImageView) view.findViewById(R.id.iv_video);
        fileView = (ImageView) view.findViewById(R.id.iv_file);

        listView = (XListView) view.findViewById(R.id.xlistView);
        letterNotice = (TextView) view.findViewById(R.id.letter_notice);
        noResultView = (TextView) view.findViewById(R.id.no_resulte);
        scrollBar = (AlphabetScrollBar) view.findViewById(R.id.alphabetscrollbar);

        soundButton = (LinearLayout) view.findViewById(R.id.ll_notice_sound_bt);
        vibrateButton = (LinearLayout) view.findViewById(R.id.ll_notice_vibrate_bt);
        albumButton = (LinearLayout) view.findViewById(R.id.ll_group_album_bt);
        videoButton = (LinearLayout) view.findViewById(R.id.ll_group_video_bt);
        fileButton = (LinearLayout) view.findViewById(R.id.ll_group_file_bt);
        leaveButton = (LinearLayout) view.findViewById(R.id.ll_leave_bt);
        settingButton = (ImageView) view.findViewById(R.id.iv_setting_bt);
        groupFunctionLayout = (LinearLayout) view.findViewById(R.id.ll_group_function);
        bottomBg = (RelativeLayout) view.findViewById(R.id.rl_bottom_bg);

        soundBg = (ImageView) view.findViewById(R.id.iv_sound_bg);
        vibrateBg = (ImageView) view.findViewById(R.id.iv_vibrate_bg);

        scrollBar.setOnTouchBarListener(new AlphabetTouchListener(this));
        scrollBar.setTextView(letterNotice);

        soundButton.setOnClickListener(this);
        vibrateButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        fileButton.setOnClickListener(this);
        leaveButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
    }

    /**
     * initialMembers keeps the caller's list, while members gets a copy of its elements. groupId
     * takes the second argument and chatId takes the fourth.
     */
    public GroupSettingFragment(ArrayList members, String chatId, int chatType, String chatIdBackup) {
        initialMembers = members;
        this.members.addAll(members);
        groupId = chatId;
        this.chatId = chatIdBackup;
        this.chatType = chatType;
    }

    public GroupSettingFragment() {

    }

    /**
     * Builds a new MsgDetailsHandler on each call, replacing the previous one, and requests the
     * media list of one category. The callback gets the category together with this fragment. The
     * album, video and file buttons pass categories 1, 4 and 5.
     */
    private void loadGroupMedia(String groupId, int category) {
        detailsHandler = new MsgDetailsHandler(getActivity());
        detailsHandler.getChatMediaByGroupId(groupId,
                category + "",
                new MediaListCallback(this, category));
    }

    private ProgressDialog progressDialog;

    /**
     * Null or empty text is replaced by the default wait message. A new dialog opens only when
     * none is showing, so a second call while one is up keeps the first dialog and its text.
     */
    void showProgress(String text, boolean cancelable) {
        if (text == null || text.length() == 0) {
            text = "正在处理，请稍等...";
        }

        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(getActivity(), "提示",
                    text,
                    cancelable, true);
        }
    }

    /**
     * Does nothing when no dialog was ever opened or the dialog is already closed.
     */
    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    Handler uiHandler = new GroupMessageHandler(this);


    /**
     * Same request shape as loadGroupMedia, but for the boolean media query;
     * MediaNewIndicatorCallback gets the category, so the three calls from loadAllMedia can be
     * told apart.
     */
    private void loadGroupBoolMedia(String groupId, int category) {
        detailsHandler = new MsgDetailsHandler(getActivity());
        detailsHandler.getBooleanChatMediaByGroupId(groupId,
                category + "",
                new MediaNewIndicatorCallback(this, category));
    }

    /**
     * Sends three separate asynchronous queries, for the same categories that the album (1), video
     * (4) and file (5) buttons open.
     */
    public void loadAllMedia() {
        loadGroupBoolMedia(chatId, 1);
        loadGroupBoolMedia(chatId, 4);
        loadGroupBoolMedia(chatId, 5);
    }

    /**
     * Needs onActivityCreated to have run, because memberAdapter and bottomBg are used without a
     * null check. It replaces the ids and the type, queues RefreshMembersTask for the new chat id
     * and copies the given members into the shown list. The bottom bar shows only when chatType is
     * not 0.
     */
    public void refreshData(ArrayList members, String chatId, int chatType, String chatIdBackup) {
        initialMembers = members;
        this.groupId = chatId;
        this.chatId = chatIdBackup;
        this.chatType = chatType;
        this.members.clear();
        ThreadPoolManager.getInstance().addTask(new RefreshMembersTask(this, chatIdBackup));
        this.members.addAll(members);
        Log.e("Dev", "size2 = " + this.members.size());
        memberAdapter.setContacts(this.members);
        memberAdapter.notifyDataSetChanged();
        if (chatType == 0) {
            bottomBg.setVisibility(View.GONE);
        } else {
            groupFunctionLayout.setVisibility(View.VISIBLE);
            bottomBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The menu was opened: shows the current members again and reloads the switches and the
     * media badges.
     */
    public void refresh() {
        // memberAdapter is created in onActivityCreated, so a call that comes earlier returns
        // without doing anything.
        if (memberAdapter == null) {
            return;
        }
        memberAdapter.setContacts(members);
        memberAdapter.notifyDataSetChanged();
        ThreadPoolManager.getInstance().addTask(new LoadGroupTask(this));
        loadAllMedia();
    }

    /**
     * Registers on the host activity, so the fragment must be attached when this runs; onDestroy
     * unregisters through the same activity.
     */
    public void registerChangeReceiver() {
        changeReceiver = new ChatGroupChangeReceiver(this);

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        intentFilter.addAction("com.rallevel.vxin.message.activity.CHAT_GROUP_CHANGE_ACTION");

        getActivity().registerReceiver(changeReceiver, intentFilter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // LoadGroupTask loads the group data on a pool thread while the list is set up below.
        ThreadPoolManager.getInstance().addTask(new LoadGroupTask(this));

        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        View addMemberView = LayoutInflater.from(getActivity()).inflate(R.layout.add_groupmember, null);
        View item_group_info_view = addMemberView.findViewById(R.id.layout_group_info);
        View item_add_groupmember = addMemberView.findViewById(R.id.layout_addGroupMember);
        item_group_info_view.setOnClickListener(this);
        item_add_groupmember.setOnClickListener(this);

        // The group-info row shows only for group chats; the leave button is hidden for every chat
        // type.
        if (chatType == 0) {
            leaveButton.setVisibility(View.GONE);
            item_group_info_view.setVisibility(View.GONE);
        } else {
            leaveButton.setVisibility(View.GONE);
            item_group_info_view.setVisibility(View.VISIBLE);
        }

        // The header goes in before setAdapter, which ListView requires on older platform
        // versions, and it is added as not selectable.
        listView.addHeaderView(addMemberView, null, false);

        // The adapter is given the members list itself, so later changes to members appear after
        // notifyDataSetChanged.
        memberAdapter = new ContactsAdapter(getActivity(), members, chatType, false);

        listView.setAdapter(memberAdapter);
        Log.e("Dev", "size = " + this.members.size());
        listView.setOnItemClickListener(this);
        loadAllMedia();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with request codes 100 to 102 has an effect: the chat's messages reload
        // from offset 0, and only when the host is MessageChatActivity.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                case 101:
                case 102:
                    if (getActivity() instanceof MessageChatActivity) {
                        ((MessageChatActivity) getActivity()).loadChatMessages(chatId, 0, true);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_group_info:
                // GroupInfoCallback receives the group name looked up for groupId, along with this
                // fragment.
                GroupContactManager.getInstance().getGroupName(getActivity(), groupId, new GroupInfoCallback(this));
                break;
            case R.id.layout_addGroupMember:
                Log.i("Dev", "add");
                // Opens the contact picker with the current members passed in;
                // ContactSelectionListener receives the picked contacts.
                AddMemberBaseActivity.launchSysContact(getActivity(), new ContactSelectionListener(this), true, true, members, false, 0);

                break;
            // 声音按钮
            case R.id.ll_notice_sound_bt:
                // The controller toggles the setting for chatId (selector 0 for sound, 1 for
                // vibrate) and returns the new state. 0 draws the switch on and 1 draws it off;
                // any other value leaves the image unchanged.
                soundStatus = msgController.setSoundOrVibrateStatus(chatId, 0);

                switch (soundStatus) {
                    case 0:
                        soundBg.setImageResource(R.drawable.n_switch_on);
                        break;
                    case 1:
                        soundBg.setImageResource(R.drawable.n_switch_off);
                        break;
                }
                break;
            // 振动按钮
            case R.id.ll_notice_vibrate_bt:
                vibrateStatus = msgController.setSoundOrVibrateStatus(chatId, 1);
                switch (vibrateStatus) {
                    case 0:
                        vibrateBg.setImageResource(R.drawable.n_switch_on);
                        break;
                    case 1:
                        vibrateBg.setImageResource(R.drawable.n_switch_off);
                        break;
                }
                Log.d("Dev", "groupVibrateValue" + vibrateStatus);
                break;
            // 群相册按钮
            case R.id.ll_group_album_bt:
                // These category numbers match loadAllMedia: 1 for album, 4 for video, 5 for file.
                loadGroupMedia(chatId, 1);
                break;
            // 群视频按钮
            case R.id.ll_group_video_bt:
                loadGroupMedia(chatId, 4);
                break;
            // 群文件按钮
            case R.id.ll_group_file_bt:
                loadGroupMedia(chatId, 5);
                break;
            // 退出按钮
            case R.id.ll_leave_bt:
                // Shows a confirmation only. LeaveGroupDialogListener does the leaving when the
                // positive button is pressed, and the negative button just closes the dialog.
                AlertDialog dialog = new AlertDialog.Builder(
                        getActivity())
                        .setTitle("确定要离开项目组吗？")
                        .setMessage("如果离开，你的数据以及此项目组的聊天记录将被删除。")
                        .setPositiveButton("确定", new LeaveGroupDialogListener(this))
                        .setNegativeButton("取消", null).create();
                dialog.show();

                break;
            // 设置按钮
            case R.id.iv_setting_bt:
                Intent intent = new Intent(getActivity(),
                        GroupPersonalSettingActivity.class);
                // Tells the settings screen that it was opened from a chat.
                intent.putExtra("isChatEnter", true);
                // The row whose section is "我" is taken as the current user. If no row matches, the
                // nickname stays "" and mContact is null.
                if (chatType != 0) {
                    Group group = GroupDao.getInstance(getActivity()).getGroupDetail(groupId);
                    String groupNickName = "";
                    Iterator<Record> iterator = memberAdapter.getContacts().iterator();
                    Record me = null;
                    while (iterator.hasNext()) {
                        Record contact = iterator.next();
                        if ("我".equals(contact.getSection())) {
                            groupNickName = contact.getName();
                            me = contact;
                            break;
                        }
                    }
                    intent.putExtra("groupId", group.getGroupId());
                    intent.putExtra("nickname", groupNickName);
                    intent.putExtra("mContact", me);
                    intent.putExtra("isPersonal", false);
                    getActivity().startActivity(intent);
                } else {
                    //对话窗口的处理
                    try {
                        // In a one-to-one chat the adapter row at index 1 is taken as the other
                        // person. Any exception while reading that row is printed, and the
                        // settings screen is then not opened.
                        intent.putExtra("isPersonal", true);
                        Record myf = (Record) memberAdapter
                                .getItem(1);

                        intent.putExtra("recievePhone", myf.getPhoneNum());
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The helpers are created before bindViews because onClick and the load methods use
        // msgController and the bound views. changeReceiver is checked, so each fragment instance
        // registers only once until onDestroy clears it.
        mediaDao = new ContactNameResolver(getActivity());
        msgDao = MsgDbDao.getInstance();

        msgController = new MsgController(getActivity());

        chatHandler = new MsgChatHandler(getActivity());

        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_right_menu_layout, container, false);

        bindViews(view);

        if (changeReceiver == null) {
            registerChangeReceiver();
        }
        return view;
    }

    @Override
    public void onDestroy() {

        // The receiver is removed through getActivity() before super.onDestroy. Clearing the field
        // lets a later onCreateView register it again.
        if (changeReceiver != null) {
            getActivity().unregisterReceiver(changeReceiver);
            changeReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null after
            // detaching. If the field is not found or cannot be written, the error is rethrown
            // unchecked.
            Field f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
            f.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The position minus 2 is the adapter index, so position 2 opens item 0 and marks it as
        // the current user, and position 5 opens item 3. Only chatType 0 and 1 attach a contact.
        Intent intent = new Intent(getActivity(), CardShowActivity.class);
        if (chatType == 0) {
            if (position == 2) {
                Log.i("Dev", "click");
                intent.putExtra("isMyself", true);
            }
            intent.putExtra("compayContact", (Record) memberAdapter
                    .getItem(position - 2));
        } else if (chatType == 1) {
            if (position == 2) {
                intent.putExtra("isMyself", true);
            }
            intent.putExtra("compayContact", (Record) memberAdapter
                    .getItem(position - 2));
        }
        if (groupId != null) {
            // isGroupEnter is true when groupId contains no '-', so "g100" gives true and "a-b"
            // gives false. A null groupId gives false.
            intent.putExtra("isGroupEnter", !groupId.contains("-"));
        } else {
            intent.putExtra("isGroupEnter", false);
        }
        getActivity().startActivity(intent);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
    }

}
