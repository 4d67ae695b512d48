/*
 * Contacts tab showing the call log under a header with the user's own card, a search bar and
 * links to colleague, group and personal contact screens. The call log loads lazily: the first
 * time the tab becomes visible, a ContactSearchTask thread posts MSG_LOAD_FIRST to the handler,
 * and handleMessage fills CallLogAdapter and starts a contact sync. Clicks from the header, the
 * title bar and the drop-down menu all route through onClickEvent, matched by view identity or id.
 * Swipe menus, item clicks, the delete dialog and the contact pickers are helper classes that
 * receive this fragment, so fields such as selectedContacts, selectedNumber and callLogAdapter are
 * shared with them.
 */
package com.rallevel.vxin.group.ui2;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.a.cache.Record;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseFragment;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.contacts.activity.CardShowActivity;
import com.rallevel.vxin.contacts.activity.DuduFriendActivity;
import com.rallevel.vxin.contacts.search.ContactSearchTask;
import com.rallevel.vxin.app.sync.ContactsSyncTask;
import com.rallevel.vxin.contacts.ui.CompanyContactsActivity;
import com.rallevel.vxin.group.ui.GroupListActivity;
import com.rallevel.vxin.adapter.CallLogAdapter;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.HeadPortrait;
import com.rallevel.vxin.utils.PopupWindowUtils;
import com.rallevel.vxin.utils.ShareUtils;
import com.rallevel.vxin.utils.Utility;
import com.rallevel.vxin.utils.bizapi.SearchContactsUtil;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenuListView;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.rallevel.vxin.utils.constant.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 通话记录
 */

public class CallLogFragment extends BaseFragment {

    SwipeMenuListView listView;
    CallLogAdapter callLogAdapter = null;
    private String mobile;
    String selectedNumber;

    private PopupWindow menuPopup;
    /**
     * Passed as is to CallLogAdapter when it is created.
     */
    private int listType = 2;

    private View headerView;
    private LinearLayout searchLayout, myCardLayout;

    private CircleImageView headImage;
    private TextView myNameView;

    /**
     * These codes pick the branch in handleMessage: MSG_LOAD_FIRST and MSG_REFRESH replace the
     * adapter data, MSG_LOAD_MORE appends to it.
     */
    final private int MSG_LOAD_FIRST = 99;
    final private int MSG_REFRESH = 100;
    final private int MSG_LOAD_MORE = 102;
    private RelativeLayout personalLayout, groupLayout, colleagueLayout;

    private CallLogUpdateReceiver callLogReceiver;

    Dialog confirmDialog = null;


    @Override
    protected int getLayoutId() {
        return R.layout.n_main_contact_layout;
    }

    @Override
    protected void registerReceivers() {
        callLogReceiver = new CallLogUpdateReceiver(this);
        // Only broadcasts carrying exactly this action string reach CallLogUpdateReceiver.
        IntentFilter callLogfilter = new IntentFilter("com.rallevel.vxin.contacts.calllog.update");
        context.registerReceiver(callLogReceiver, callLogfilter);
    }

    @Override
    protected void unregisterReceivers() {
        // The null check keeps unregisterReceiver from being called with null when
        // registerReceivers never ran.
        if (callLogReceiver != null) {
            context.unregisterReceiver(callLogReceiver);
        }
    }

    private void loadCallLogs() {
        // Runs on a plain thread, off the UI thread. The result comes back through the handler
        // tagged MSG_LOAD_FIRST, so the adapter is touched only in handleMessage.
        new Thread(new ContactSearchTask(handler, context, MSG_LOAD_FIRST, 1, 30, 1)).start();
    }

    @Override
    protected void initView() {
        backButton.setVisibility(View.GONE);
        rightTextLayout.setVisibility(View.VISIBLE);
        rightTextView.setText("编辑");

        mobile = AppConfig.getMobile(context);
        listView = (SwipeMenuListView) getView().findViewById(R.id.lv_call_log);
        titleView.setText("通讯录");

        // Inflated without a parent and added as a list header, so it scrolls with the call log.
        // ListView counts it as position 0, which shifts item positions reported to the click
        // listener by one.
        headerView = LayoutInflater.from(context).inflate(R.layout.n_main_contact_header, null);
        searchLayout = (LinearLayout) headerView.findViewById(R.id.ll_search);
        myCardLayout = (LinearLayout) headerView.findViewById(R.id.ll_my_card);
        colleagueLayout = (RelativeLayout) headerView.findViewById(R.id.rl_colleague);
        personalLayout = (RelativeLayout) headerView.findViewById(R.id.rl_personal);
        groupLayout = (RelativeLayout) headerView.findViewById(R.id.rl_group);

        headImage = (CircleImageView) headerView.findViewById(R.id.civ_my_head);
        myNameView = (TextView) headerView.findViewById(R.id.tv_my_personname);

        searchLayout.setOnClickListener(this);
        myCardLayout.setOnClickListener(this);
        colleagueLayout.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
        personalLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The title view gets a touch listener of its own instead of a click listener.
        titleView.setOnTouchListener(new HeaderDoubleTapListener(this));

        listView.addHeaderView(headerView);
        registerForContextMenu(listView);

        // The adapter receives the right-hand text view as well as the list type.
        callLogAdapter = new CallLogAdapter(context, listType, rightTextView);
        listView.setAdapter(callLogAdapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setMenuCreator(new CallLogMenuCreator(this));
        listView.setOnMenuItemClickListener(menuItemClickListener);
        listView.setOnSwipeListener(new CallLogSwipeListener(this));

        // The head view is tagged with the user's mobile number before HeadPortrait is given it.
        headImage.setTag(mobile);
        String userName = AppConfig.getUserName(context);
        // Falls back to the mobile number when no user name is stored, or the stored name is
        // empty.
        if (userName != null && !userName.equals("")) {
            myNameView.setText(userName);
        } else {
            myNameView.setText(mobile);
        }
        HeadPortrait card = new HeadPortrait(context, headImage, null, mobile);
        card.synchroPersonalCard();
        // Must run before any click on rightButton, since onClickEvent dereferences menuPopup
        // without a null check.
        initMenu();
    }

    private void initMenu() {
        // The fragment is passed as a listener argument, and the ll_* ids checked in onClickEvent
        // belong to views other than the header.
        menuPopup = PopupWindowUtils.initPopupWindow(context, R.layout.n_contact_menu_layout, this);
    }

    private   void startMeetingCall(){
        // The current selectedContacts list is handed to the system contact picker.
        // ConferenceSelectListener receives this fragment to act on the result.
        AddMemberBaseActivity.launchSysContact(context, new ConferenceSelectListener(this), false, false, selectedContacts , true, 8);
    }
    private   void startChat(){
        AddMemberBaseActivity.launchSysContact(getActivity(), new ChatSelectListener(this), true , false, null, false, 0);
    }
    @Override
    public void onClickEvent(View v) {
        // A tap on rightButton toggles the drop-down: it dismisses when showing and opens
        // otherwise. Each menu entry below dismisses the popup before acting.
        if (v == rightButton) {
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
            } else {
                // The offsets are converted from dp to pixels, shifting the popup 10 dp left and 4
                // dp up from the button's lower-left corner.
                menuPopup.showAsDropDown(rightButton, -Utility.dip2px(10), -Utility.dip2px(4));
            }
        }else if (v.getId() == R.id.ll_meetting_call) {
            menuPopup.dismiss();
            startMeetingCall();
        } else if (v.getId() == R.id.ll_start_chat) {
            menuPopup.dismiss();
            startChat();
        } else if (v.getId() == R.id.ll_new_contact) {
            menuPopup.dismiss();
            // Intent.setType replaces any type set earlier, so the insert intent goes out with the
            // last of the three types.
            Intent addContactIntent = new Intent(Intent.ACTION_INSERT);
            addContactIntent.setType("vnd.android.cursor.dir/person");
            addContactIntent.setType("vnd.android.cursor.dir/contact");
            addContactIntent.setType("vnd.android.cursor.dir/raw_contact");
            startActivity(addContactIntent);
        } else if (v.getId() == R.id.ll_invite_firends) {
            menuPopup.dismiss();
            // An "smsto:" URI with no recipient leaves the number for the user to pick.
            Uri uri = Uri.parse("smsto:");
            ShareUtils.shareAppBySMS(uri, context);
        } else if (v == myCardLayout) {
            // Builds a Record from the stored user name and mobile, with kind "1", so the card
            // screen can show the user's own card as a contact.
            Record contact = new Record();
            contact.setKind("1");
            contact.setName(AppConfig.getUserName(context));
            contact.setPhoneNum(AppConfig.getMobile(context));
            Intent nineintent = new Intent(context, CardShowActivity.class);
            nineintent.putExtra("compayContact", contact);
            nineintent.putExtra("cardType", Constant.COMMON_FLAG);
            startActivity(nineintent);
        } else if (v == colleagueLayout) {
            Intent intent = new Intent(getActivity(), CompanyContactsActivity.class);
            intent.putExtra("treeTable", 2);
            intent.putExtra("back_title", "通讯录");
            startActivity(intent);
        } else if (v == groupLayout) {
            Intent groupIntent = new Intent(getActivity(), GroupListActivity.class);
            groupIntent.putExtra("back_title", "通讯录");
            startActivity(groupIntent);
        } else if (v == personalLayout) {
            Intent personIntent = new Intent(getActivity(), DuduFriendActivity.class);
            personIntent.putExtra("back_title", "通讯录");
            startActivity(personIntent);
        } else if (v == searchLayout) {
            SearchContactsUtil util = SearchContactsUtil.getInstnce(context);
            util.searchContacts(6, null);
        } else if (v == rightTextLayout) {
            // The edit button works in two steps. The first tap enters edit mode and shows "取消". A
            // second tap with nothing checked leaves edit mode and clears the selection; with
            // phones checked, it asks for confirmation, and the two dialog listeners handle the
            // result.
            if (!callLogAdapter.isEditMode()) {
                callLogAdapter.setEditMode(true);
                rightTextView.setText("取消");
            } else {
                Set<String> checkIds = callLogAdapter.getCheckedPhones();
                if (checkIds.isEmpty()) {
                    rightTextView.setText("编辑");
                    callLogAdapter.setEditMode(false);
                    callLogAdapter.clearSelection();
                    callLogAdapter.notifyDataSetChanged();
                } else {
                    confirmDialog = DialogFactory.createConfirmDialog(context, "提示", "确定清除所选通话记录吗？", "确定", "取消",
                            new CallLogDeleteConfirmListener(this), new CallLogDeleteCancelListener(this));
                }
            }
        }
    }


    /**
     * Created as a field initializer, so it exists before initView assigns it to the list.
     */
    OnMenuItemClickListener menuItemClickListener = new CallLogMenuListener(this);
    long lastLoadTime = 0;
    long lastRefreshTime = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isLoaded makes this fire once per fragment instance. Later visibility changes do not
        // reload the call log.
        if (isVisibleToUser && !isLoaded) {
            isLoaded = true;
            loadCallLogs();
        }
    }

    int position = 0;

    /**
     * Shared with the conference picker as its initial selection. It starts empty for each
     * fragment instance.
     */
    ArrayList<Record> selectedContacts = new ArrayList<>();

    /** Name of the group chat being made (the first picked names). */
    String contactTitle;
    private AdapterView.OnItemClickListener itemClickListener = new ContactItemClickListener(this);

    /**
     * 处理后台消息
     */
    @Override
    public void handleMessage(Message msg) {
        // Only MSG_LOAD_FIRST also starts ContactsSyncTask, so the sync runs after each first
        // load, not on refresh or load-more.
        switch (msg.what) {
            case MSG_LOAD_FIRST:
                callLogAdapter.setData((List) msg.obj);
                ContactsSyncTask dbThread = new ContactsSyncTask(context, null);
                dbThread.execute();
                break;
            case MSG_REFRESH:
                callLogAdapter.setData((List) msg.obj);
                break;
            case MSG_LOAD_MORE:
                callLogAdapter.addData((List) msg.obj);
                break;
        }
    }


}
