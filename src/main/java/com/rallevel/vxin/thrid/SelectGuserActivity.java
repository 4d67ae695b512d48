/*
 * Lists the members of the group whose id comes in the groupId extra of the launching intent.
 * initContent builds a ContactListAdapter over an empty members list, wires the alphabet bar, and
 * requests the members with the base class's multiSelect flag and a GuserLoadCallback. A message
 * with what 100 dismisses the loading view, and on code 0 or 3 it gives members to the adapter
 * again.
 */
package com.rallevel.vxin.thrid;

import android.annotation.SuppressLint;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.zentarel.api.GroupContactManager;
import com.rallevel.vxin.group.model.GroupResponse;
import com.rallevel.vxin.group.util.GroupRequestUtil;
import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;

import java.util.ArrayList;
import java.util.List;

public class SelectGuserActivity extends SelectContactBaseActivity {

    private String groupId;
    ContactListAdapter memberAdapter;
    ListView memberListView;
    /**
     * The adapter receives this one list object at construction and again after each successful
     * response.
     */
    List members;
    private final int membersMessageWhat = 100;
    private AlphabetScrollBar letterScrollBar;
    private TextView letterNotice;

    @Override
    public int getContentLayoutId() {
        return R.layout.add_group_members;
    }

    @Override
    @SuppressLint("InflateParams")
    public void initContent() {
        memberListView = (ListView) findViewById(R.id.memeberListView);
        letterScrollBar = (AlphabetScrollBar) findViewById(R.id.alphabetscrollbar);
        letterNotice = (TextView) findViewById(R.id.letter_notice);
        members = new ArrayList();
        memberAdapter = new ContactListAdapter(this, (ArrayList) members, true);
        memberListView.setAdapter(memberAdapter);
        memberListView.setOnItemClickListener(new GuserItemClickListener(this));
        // The launching intent must carry extras, or getExtras returns null before getString is
        // called.
        groupId = getIntent().getExtras().getString("groupId");
        letterScrollBar.setTextView(letterNotice);
        letterScrollBar.setOnTouchBarListener(new GuserScrollListener(this));
        memberAdapter.setContacts((ArrayList) members);
        // multiSelect is a static field of the base class and is read at the moment the request is
        // made.
        GroupContactManager.getInstance().getGroupMembers(mContext, groupId, SelectContactBaseActivity.multiSelect, new GuserLoadCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case membersMessageWhat:
            dismissLoading();
            GroupResponse response = (GroupResponse) message.obj;
            // Any code other than 0 or 3 shows a toast and stops, so the adapter is not refreshed.
            if (response.getCode() != 0 && response.getCode() != 3) {
                showToast(GroupRequestUtil.getErrorMessage(response.getCode()));
                break;
            }
            // Only the members field is passed to the adapter; the response's own data is not read
            // here.
            memberAdapter.setContacts((ArrayList) members);
            break;
        }
    }

}
