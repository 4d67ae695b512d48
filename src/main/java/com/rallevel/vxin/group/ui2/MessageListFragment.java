/*
 * Shows the user's message sessions under a header holding search, colleague circle and group
 * dynamic entries. initViews wires the list and posts LoadChatsRunnable, whose message code
 * dispatchMessage maps to loadChats; LoadChatsCallback then adds unread counts and passes the list
 * to showSessions. Four broadcast receivers are registered together and unregistered together. The
 * package's listener and callback classes read or clear confirmDialog, adapter, dbDao and
 * chatHandler directly.
 */
package com.rallevel.vxin.group.ui2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b.a.a.cache.ContactDatabase;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseFragment;
import com.rallevel.vxin.adapter.MessageSessionAdapter;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.dynamic.activity.CompanyDynamicActivity;
import com.rallevel.vxin.dynamic.bean.DynamicConstants;
import com.rallevel.vxin.dynamic.service.ColleagueCircleManager;
import com.rallevel.vxin.group.ui.GroupDynamicListActivity;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.bizapi.SearchContactsUtil;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenuListView;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;
import com.callarix.message.api.MsgChatHandler;
import com.callarix.message.bean.MessageSessionModel;
import com.callarix.message.dao.MsgDbDao;

import java.util.ArrayList;

/**
 * Also acts as its own list's item click listener, passing row taps to openChat.
 */
public class MessageListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    private SwipeMenuListView listView;
    /**
     * Replaced on every showSessions call, so SessionMenuClickListener and DeleteSessionCallback
     * always use the current instance; it is null until the first load finishes.
     */
    MessageSessionAdapter adapter;
    private ListRefreshReceiver sessionRefreshReceiver;
    private MessageRefreshReceiver messageRefreshReceiver;
    private MessageReceiver messageReceivedReceiver;
    private DynamicBadgeReceiver dynamicReceiver;
    MsgDbDao dbDao;
    MsgChatHandler chatHandler;
    private View headerView;
    private LinearLayout searchLayout;
    private RelativeLayout colleagueCircleLayout;
	private RelativeLayout groupDynamicLayout;
	TextView colleagueCircleCount;
    TextView groupDynamicCount;
    String mobile;
    /**
     * Set by showClearDialog; both clear-dialog listeners dismiss it and then null it.
     */
    Dialog confirmDialog = null;
    SwipeMenuListView.OnMenuItemClickListener menuItemClickListener = new SessionMenuClickListener(this);

    /**
     * The position comes from onItemClick and counts the header row added in initViews, so the
     * item is looked up through listView.getAdapter() rather than the adapter field, and a null
     * item is skipped. Only sessions on channel 0 open a chat; any other channel does nothing.
     */
    private void openChat(int position) {
        if (position > -1) {
            MessageSessionModel session = (MessageSessionModel) listView
                    .getAdapter().getItem(position);
            if (session != null) {
                Intent intent = new Intent();
                if (session.getChannel() == 0) {
                    intent.setClass(getActivity(), MessageChatActivity.class);
                    intent.putExtra("contactName", session.getName());
                    intent.putExtra("groupId", session.getId());
                    intent.putExtra("sessionId", session.getSessionId());
                    intent.putExtra("receiverTime", session.getNewTime());
                    intent.putExtra("contacts", session.getContact());
                    intent.putExtra("sessionType", session.getSessionClass());
                    // Carries the unread count that LoadChatsCallback stored on the session.
                    intent.putExtra("isNoRead", session.getUnreadCount());
                    intent.putExtra("back_title", "消息");
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Builds a new adapter rather than updating the old one, so each call rebuilds the list from
     * data and moves the adapter field to the new instance.
     */
    void showSessions(ArrayList<MessageSessionModel> data) {
        adapter = new MessageSessionAdapter(data, getActivity());
        listView.setAdapter(adapter);
    }

    /**
     * Stores the dialog so that ClearMessagesConfirmListener and ClearMessagesCancelListener can
     * dismiss it and null it.
     */
    private void showClearDialog() {
        confirmDialog = DialogFactory.createConfirmDialog(context, "提示", "确定清除所有会话吗？", "确定", "取消",
                new ClearMessagesConfirmListener(this),
                new ClearMessagesCancelListener(this));
    }

    /**
     * Each register method gives its filter priority 1000, which only affects the delivery order
     * of ordered broadcasts.
     */
    private void registerMessageReceiver() {
        messageReceivedReceiver = new MessageReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("com.rallevel.vxin.message.activity.MESSAGE_RECEIVED_ACTION");
        getActivity().registerReceiver(messageReceivedReceiver, filter);
    }

    private void registerRefreshReceiver() {
        sessionRefreshReceiver = new ListRefreshReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("com.rallevel.vxin.message.activity.LIST_REFRESH_ACTION");
        getActivity().registerReceiver(sessionRefreshReceiver, filter);
    }

    private void registerDynamicReceiver() {
        dynamicReceiver = new DynamicBadgeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(DynamicConstants.UP_COUNT_ACTION);
        getActivity().registerReceiver(dynamicReceiver, filter);
    }


    /**
     * Unlike the other three register methods, this one is skipped while a receiver is still held;
     * unregisterReceivers nulls the field, so a later call registers again.
     */
    private void registerMessageRefreshReceiver() {
        if (messageRefreshReceiver == null) {
            messageRefreshReceiver = new MessageRefreshReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.setPriority(1000);
            filter.addAction("com.rallevel.vxin.message.activity.MESSAGE_REFRESH_ACTION");
            getActivity().registerReceiver(messageRefreshReceiver, filter);
        }
    }

    /**
     * Hands contact picking to AddMemberBaseActivity.launchSysContact with a GroupCreator bound to
     * this fragment; the flag arguments are passed as they stand.
     */
    private void showCreateMenu() {
        AddMemberBaseActivity.launchSysContact(getActivity(), new GroupCreator(this),
                true, false, null, false, 0);
    }

    /**
     * Asks chatHandler for every chat of the user's mobile number, and the answer arrives in
     * LoadChatsCallback. chatHandler is set in initViews, so this must not run before initViews.
     */
    final void loadChats() {
        chatHandler.getAllChats(AppConfig.getMobile(context), new LoadChatsCallback(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.n_main_message_layout;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Code 4369 must carry an ArrayList of MessageSessionModel in obj, because the cast is
        // unchecked. Code 4370 reloads through loadChats, and every other code is ignored.
        switch (msg.what) {
            case 4369:
                showSessions((ArrayList<MessageSessionModel>) msg.obj);
                return;
            case 4370:
                loadChats();
                return;
            default:
                return;
        }
    }

	@SuppressLint("InflateParams")
	@Override
    protected void initViews() {
	    leftImageView.setVisibility(View.GONE);
        leftTextView.setText("清空");
        titleView.setText("消息");
        rightTextView.setVisibility(View.GONE);
        rightImageView.setVisibility(View.VISIBLE);
        rightSecondView.setVisibility(View.VISIBLE);
        rightImageButton.setBackgroundResource(R.drawable.n_create_chat);
        rightMenuView.setVisibility(View.GONE);
        listView = (SwipeMenuListView) getView().findViewById(R.id.lv_message);
        // Inflated with a null parent, which is why the method suppresses the InflateParams lint
        // check; the header holds the search, colleague circle and group dynamic rows.
        headerView = LayoutInflater.from(context).inflate(
                R.layout.n_main_message_header, null);
        searchLayout = (LinearLayout) headerView.findViewById(R.id.ll_search);
        TextView tvSearchHint = (TextView)headerView.findViewById(R.id.tvSearchHint);
        tvSearchHint.setHint("搜索(聊天记录)");
        colleagueCircleLayout = (RelativeLayout) headerView.findViewById(R.id.rl_colleague_circle);
        // Shows the row only if the tab is already visible here; otherwise setUserVisibleHint
        // shows it later.
        if (getUserVisibleHint() && ContactDatabase.getInstance().canOpenWritable()) {
            colleagueCircleLayout.setVisibility(View.VISIBLE);
        }
        colleagueCircleCount = (TextView) headerView.findViewById(R.id.tv_colleague_circle_count);
        groupDynamicLayout = (RelativeLayout)headerView.findViewById(R.id.rl_group_dynamic);
        groupDynamicCount = (TextView)headerView.findViewById(R.id.tv_group_dynamic_count);
        searchLayout.setOnClickListener(this);
        colleagueCircleLayout.setOnClickListener(this);
        groupDynamicLayout.setOnClickListener(this);
        // Added before showSessions first sets an adapter, which older Android versions require
        // for header views.
        listView.addHeaderView(headerView);
        listView.setOnItemClickListener(this);
        listView.setMenuCreator(new SwipeMenuFactory(this));
        listView.setOnMenuItemClickListener(menuItemClickListener);
        listView.setOnSwipeListener(new SwipeListener(this));
        // dbDao and chatHandler must be set before the delayed load below, because loadChats and
        // LoadChatsCallback both use them.
        dbDao = MsgDbDao.getInstance();
        chatHandler = new MsgChatHandler(getActivity());

        // Delays the first load by 200 ms; LoadChatsRunnable only sends a message, and
        // dispatchMessage then calls loadChats.
        handler.postDelayed(new LoadChatsRunnable(this), 200);
    }

    @Override
    protected void registerReceivers() {
        registerMessageReceiver();
        registerRefreshReceiver();
        registerMessageRefreshReceiver();
        registerDynamicReceiver();
    }
    @Override
    protected void unregisterReceivers() {
        // Each receiver is unregistered only while it is held and is then nulled, so a second call
        // does nothing. Unregistering twice would make unregisterReceiver throw
        // IllegalArgumentException.
        if (sessionRefreshReceiver != null) {
            getActivity().unregisterReceiver(sessionRefreshReceiver);
            sessionRefreshReceiver = null;
        }
        if (messageRefreshReceiver != null) {
            getActivity().unregisterReceiver(messageRefreshReceiver);
            messageRefreshReceiver = null;
        }
        if (messageReceivedReceiver != null) {
            getActivity().unregisterReceiver(messageReceivedReceiver);
            messageReceivedReceiver = null;
        }
        if (dynamicReceiver != null) {
            getActivity().unregisterReceiver(dynamicReceiver);
            dynamicReceiver = null;
        }
    }

	@Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_right_image_menu:
                showCreateMenu();
                break;
            case R.id.ll_left_text_option:
                showClearDialog();
                break;
			case R.id.rl_colleague_circle: {
					// The stored post id is keyed by the user's mobile number plus
					// "_colleague_circle", so each account keeps its own value; dy_type "2" is
					// passed as it stands.
					String postId = SharedPreferencesUtil.getString(context,
							AppConfig.getMobile(context) + "_colleague_circle");

					Intent intent = new Intent(context,
							CompanyDynamicActivity.class);
                intent.putExtra("postId", postId);
                intent.putExtra("dy_type", "2");
                intent.putExtra("back_title", "消息");
                startActivity(intent);
            }
            break;
            case R.id.rl_group_dynamic:
                Intent intent = new Intent(context, GroupDynamicListActivity.class);
                intent.putExtra("back_title", "消息");
                startActivity(intent);
                break;
            case R.id.ll_search:
                // 跳转到搜索
                SearchContactsUtil.getInstnce(context).searchContacts(16, null);
                break;
            default:
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Receivers are unregistered after super.onDestroyView, while getActivity() is still
        // attached.
        unregisterReceivers();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        openChat(position);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * The colleague circle entry is only ever made visible here or in initViews, once the contact
     * database can be opened for writing. A refresh starts every time the tab becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!hasLoaded) {
                hasLoaded = true;
            }
			// colleagueCircleLayout is still null when this runs before initViews, which
			// setUserVisibleHint can do; initViews then decides the row's visibility.
			if (colleagueCircleLayout != null && ContactDatabase.getInstance().canOpenWritable()) {
				colleagueCircleLayout.setVisibility(View.VISIBLE);
			}
            ColleagueCircleManager.getInstance().refreshAsync(context);

        }
    }
}
