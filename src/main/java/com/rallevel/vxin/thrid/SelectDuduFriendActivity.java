/*
 * Picker that lists friends in an XListView with an alphabet scroll bar. initContent sets up the
 * list, the letter bar and the adapter, turns pull loading and pull refreshing off, then asks
 * GroupContactManager for system contacts through an InstalledFriendCallback. Contacts that arrive
 * in handler messages with what 100 are appended to friendAdapter.
 */
package com.rallevel.vxin.thrid;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.zentarel.api.GroupContactManager;
import com.rallevel.vxin.contacts.adapter.ContactListAdapter;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;
import com.rallevel.vxin.utils.commview.XListView.XListView;

import java.util.ArrayList;

public class SelectDuduFriendActivity extends SelectContactBaseActivity implements AbsListView.OnScrollListener {

    XListView friendListView;
    private AlphabetScrollBar letterScrollBar;
    private TextView letterNotice;
    ContactListAdapter friendAdapter = null;
    private String mobile;
    /**
     * The what value that handleMessage acts on; the obj of such a message must be an ArrayList,
     * which is added to friendAdapter.
     */
    private final int searchMessageWhat = 100;

    @Override
    public int getContentLayoutId() {
        return R.layout.n_add_dudufirend_layout;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case searchMessageWhat:
            friendAdapter.addContacts((ArrayList) message.obj);
            break;
        }
    }

    @Override
    public void onInitData() {
    }

    @Override
    public void onLoadData() {
    }

    private void setupListClick() {
        friendListView.setOnItemClickListener(new DuduFriendClickListener(this));
    }

    @Override
    public void initContent() {
        // The user's mobile number is read once at setup and kept in a field.
        mobile = AppConfig.getMobile(mContext);
        friendListView = (XListView) findViewById(R.id.lv_local_contact);
        letterScrollBar = (AlphabetScrollBar) findViewById(R.id.asb_local_contact);
        letterNotice = (TextView) findViewById(R.id.tv_contact_letter_notice);
        // The title is set from a fixed literal, and the right image menu is hidden.
        setTitleText("\u561f\u561f\u597d\u53cb");
        findViewById(R.id.ll_right_image_menu).setVisibility(View.GONE);
        // letterNotice is handed to the scroll bar before its touch listener is set.
        letterScrollBar.setTextView(letterNotice);
        letterScrollBar.setOnTouchBarListener(new DuduFriendScrollListener(this));
        friendListView.setPullLoadEnable(false);
        friendListView.setPullRefreshEnable(false);
        registerForContextMenu(friendListView);
        // The adapter starts with a null contact list; contacts are added later through
        // addContacts.
        friendAdapter = new ContactListAdapter(this, null, true);
        friendListView.setAdapter(friendAdapter);
        setupListClick();

        // The contact request is made last, after the adapter and the click listener are in place.
        GroupContactManager.getInstance().getSystemContact(mContext, false, new InstalledFriendCallback(this));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
