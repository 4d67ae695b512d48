/*
 * Picker that lists the user's groups. initContent binds a GroupListAdapter over an empty list and
 * requests the groups for the stored mobile number. A message with what 2 carries the response:
 * the dialog is dismissed, and on success the adapter is filled. A message with what 119 carries a
 * chosen Group and opens SelectGuserActivity. That call passes the group's id, name, update flag
 * and icon path, plus the code extra taken from this activity's intent.
 */
package com.rallevel.vxin.thrid;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.clock.dudu.zsyw.R;
import com.zentarel.api.GroupContactManager;
import com.app.cache.model.Group;
import com.rallevel.vxin.group.model.GroupResponse;
import com.rallevel.vxin.group.util.GroupRequestUtil;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupActivity extends SelectContactBaseActivity {

    /**
     * The what value for the group list response; 119 is handled separately as a chosen group.
     */
    private final int groupsMessageWhat = 2;
    ListView groupListView;
    List groups = new ArrayList();
    GroupListAdapter groupAdapter = null;
    Dialog progressDialog = null;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_add_group_list;
    }

    @Override
    @SuppressLint("InflateParams")
    public void initContent() {
        // groups starts empty, and the adapter is built on it before the request is made. The
        // activity's handler is also given to the adapter.
        groupAdapter = new GroupListAdapter(this, groups, true, handler);
        groupListView = (ListView) findViewById(R.id.group_list);
        groupListView.setAdapter(groupAdapter);
        groupListView.setOnItemClickListener(new GroupItemClickListener(this));
        GroupContactManager.getInstance().getGroups(mContext, false, AppConfig.getMobile(mContext), new GroupLoadCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message message) {
        // The base class handles each message first, then the cases below run.
        super.handleMessage(message);
        switch (message.what) {
        case groupsMessageWhat:
            DialogFactory.dismissDialog();
            GroupResponse response = (GroupResponse) message.obj;
            // Codes 0 and 3 pass silently. Any other code shows an error toast and leaves the
            // adapter as it is.
            if (response.getCode() != 0 && response.getCode() != 3) {
                showToast(GroupRequestUtil.getErrorMessage(response.getCode()));
                break;
            }
            // On code 0 or 3, the response data must be a List, and it replaces the adapter's
            // groups.
            groupAdapter.setGroups((List) response.getData());
            break;
        case 119:
            Group group = (Group) message.obj;
            Bundle bundle = new Bundle();
            bundle.putString("groupId", group.getGroupId());
            bundle.putString("group_name", group.getGroupName());
            bundle.putInt("isUpdateFromNet", group.getUpdateFromNet());
            bundle.putString("groupIconUrl", group.getImagePath());
            // A missing code extra is passed on as 0.
            bundle.putInt("code", getIntent().getIntExtra("code", 0));
            openActivity(SelectGuserActivity.class, bundle);
            break;
        }
    }

}
