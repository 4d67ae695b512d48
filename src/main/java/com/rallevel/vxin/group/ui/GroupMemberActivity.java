/*
 * Lists the members of one project group or team, and lets the group's creator switch into an edit
 * mode to remove selected members; the add-member bar opens the system contact picker. initData
 * reads the Group and an optional type from the intent, and type "1" changes the title to the team
 * word. It then calls initViews, which wires the list, the alphabet bar and both bottom bars and
 * records whether the current mobile created the group. Members are fetched on each onResume. The
 * selection for removal is kept in the static AddSysContactActivity.selectedMembers, and result
 * codes from child screens decide whether this screen finishes and what result it passes back.
 */
package com.rallevel.vxin.group.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zentarel.api.GroupContactManager;
import com.b.a.a.cache.Record;
import com.app.cache.model.Group;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.companet.ActionResultListener;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.contacts.adapter.ContactListAdapter;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.commview.ScrollBar.AlphabetScrollBar;
import com.rallevel.vxin.utils.commview.XListView.XListView;
import com.rallevel.vxin.utils.commview.XListView.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <br>类说明:项目组成员管理列表
 */
public class GroupMemberActivity extends BaseActivity implements
        IXListViewListener {
    /**
     * Request code passed to launchSysContact; onActivityResult checks it only when the result
     * code is 300.
     */
    private final int addMemberRequestCode = 100;
    private final int removeMemberRequestCode = 101;
    private final int memberRequestCode = 102;
    private final int resultRequestCode = 103;
    XListView memberListView;

    /**
     * The same list backs every adapter made in onClickEvent and is passed to launchSysContact.
     */
    ArrayList memberList = null;

    ContactListAdapter memberAdapter = null;

    String groupId = "";

    private String groupName = "";

    /**
     * Set by any RESULT_OK from a child screen; onBackPressed then returns RESULT_OK.
     */
    private boolean hasChanged = false;

    private boolean isUpdateFromNet = false;

    private AlphabetScrollBar letterScrollBar;

    private Handler handler = new Handler();

    /**
     * Computed in initViews; initData reads it right after initViews to show rightButton, so that
     * order must hold.
     */
    private boolean isAdmin = false;

    private Group group;

    /**
     * Toggled by rightButton and passed as the third ContactListAdapter argument whenever it
     * changes.
     */
    boolean editMode = false;

    ActionResultListener contactHelper;

    AlertDialog confirmDialog;

    // 底部栏：普通状态（添加成员）与编辑状态（移除所选成员）
    View bottomNormalView, bottomEditView;

    String title = "项目组";
    private String type;

    /**
     * Collects the map's values as Record objects in key-set order; the keys serve only as
     * lookups, any value of another type fails the cast, and an empty map gives an empty list.
     */
    List toContactList(Map groups) {
        List list = new ArrayList();
        Set set = groups.keySet();
        Iterator iter = set.iterator();
        while (iter.hasNext()) {
            String log = (String) iter.next();
            list.add((Record) groups.get(log));
        }
        return list;
    }

    @SuppressLint("NewApi")
    private void initViews() {
        TextView tip = (TextView) findViewById(R.id.letter_notice);
        letterScrollBar = (AlphabetScrollBar) findViewById(R.id.alphabetscrollbar);
        letterScrollBar
                .setOnTouchBarListener(new GroupMemberTouchListener(this));
        letterScrollBar.setTextView(tip);
        memberListView = (XListView) this.findViewById(R.id.xlistView);
        bottomNormalView = findViewById(R.id.layout_addGroupMember);
        bottomEditView = findViewById(R.id.layout_removeGroupMember);
        bottomNormalView.setOnClickListener(this);
        bottomEditView.setOnClickListener(this);
        memberListView.setXListViewListener(this);
        memberListView.setPullLoadEnable(false);
        memberListView.setPullRefreshEnable(false);
        memberList = new ArrayList();
        memberAdapter = new ContactListAdapter(this, memberList, false);
        memberListView.setAdapter(memberAdapter);
        memberListView
                .setOnItemClickListener(new GroupMemberItemClickListener(
                        this));
        // groupId is filled by initData before initViews runs, so the check uses the group from
        // the intent.
        isAdmin = GroupContactManager.getInstance()
                .isGroupCreator(
                        mContext,
                        AppConfig.getMobile(mContext),
                        groupId);
        // Clears the group's "new" mark each time the screen is built.
        GroupContactManager.getInstance().removeGroupLocal(
                mContext,
                groupId, new EmptyCallback(this));
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        // Pull-refresh is turned off in initViews and onResume, so the pull gesture does not start
        // this; the result goes to GroupMembersCallback.
        GroupContactManager.getInstance().refreshGroupInfo(mContext,
                groupId, new GroupMembersCallback(this));
    }

    private void reloadMembers() {
        fetchMembers();
    }

    private void fetchMembers() {
        // Passes false as the third argument; GroupMembersInstallCallback receives the result.
        GroupContactManager.getInstance().getGroupMembers(mContext,
                groupId, false,
                new GroupMembersInstallCallback(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.group_members_list;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onHookOne() {
    }

    @Override
    public void onHookTwo() {

    }

    @Override
    public void onHookThree() {

    }

    @Override
    public void onHookFour() {

    }

    @Override
    public void initData() {
        // The extra is read as an int, and any nonzero value counts as true.
        isUpdateFromNet = this.getIntent().getIntExtra("isUpdateFromNet", 0) != 0;
        // A missing group extra makes getGroupId below throw, so callers must supply it.
        group = (Group) this.getIntent().getSerializableExtra(
                "group");
        type = getIntent().getStringExtra("type");
        if ("1".equals(type)) {
            title = "团队";
        }
        groupId = group.getGroupId();
        groupName = group.getGroupName();
        initViews();
        // Joins the base word with the members suffix: type "1" gives 团队成员 and any other type
        // gives 项目组成员.
        setTitleText(title + "成员");
        rightOptionView.setVisibility(View.GONE);
        if (isAdmin) {
            rightButton.setVisibility(View.VISIBLE);
        }
        // Clears the static selection left from an earlier visit before this screen uses it.
        AddMemberBaseActivity.selectedMembers.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        memberListView.setPullLoadEnable(false);
        memberListView.setPullRefreshEnable(false);
        reloadMembers();
        // The Handler is made in a field initializer on the main thread, so EmptyTask runs there
        // 100 ms after the reload request.
        handler.postDelayed(new EmptyTask(this), 100);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. RESULT_OK marks a change for onBackPressed; 200
        // passes RESULT_OK up and finishes; 300 finishes with 200 only for request 100; 1000
        // finishes without setting a result.
        switch (resultCode) {
            case RESULT_OK:
                hasChanged = true;
                break;
            case 200:
                setResult(RESULT_OK);
                this.finish();
                break;
            case 300:
                if (requestCode == addMemberRequestCode) {
                    setResult(200);
                    this.finish();
                }
                break;
            case 1000:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (hasChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onClickEvent(View v) {
        if (v == rightButton) {
            // 切换编辑模式，编辑时显示移除成员操作
            if (!editMode) {
                editMode = true;
                rightButtonText.setText("取消");
                bottomNormalView.setVisibility(View.GONE);
                bottomEditView.setVisibility(View.VISIBLE);
            } else {
                editMode = false;
                rightButtonText.setText("编辑");
                bottomNormalView.setVisibility(View.VISIBLE);
                bottomEditView.setVisibility(View.GONE);
                // Leaving edit mode drops any selection made while editing.
                AddSysContactActivity.selectedMembers.clear();
            }
            // The edit flag goes in through the constructor, so each toggle builds a new adapter
            // over the same memberList and refills it.
            memberAdapter = new ContactListAdapter(mContext,
                    memberList, editMode);
            memberListView.setAdapter(memberAdapter);
            memberAdapter.setContacts(memberList);
            memberAdapter.notifyDataSetChanged();
        }
        if (v == bottomEditView) {
            // Removal needs at least one selected member; with none, a tip is shown and no dialog
            // is made.
            if (AddSysContactActivity.selectedMembers.isEmpty()) {
                showTip("至少选择一个人");
                return;
            }
            // The removal itself is left to RemoveMembersOkListener, and the dialog is kept in
            // confirmDialog.
            confirmDialog = DialogFactory.createConfirmDialog(
                    mContext,
                    "提示",
                    "您确定要移除所选成员吗?",
                    "确定",
                    "取消",
                    new RemoveMembersOkListener(this),
                    new RemoveMembersCancelListener(this));
        }
        // Matched by id, not by identity as the two checks above are; the picker gets the current
        // members and request code 100, which onActivityResult uses for result 300.
        if (v.getId() == R.id.layout_addGroupMember) {
            AddMemberBaseActivity.launchSysContact(mContext,
                    new AddMembersCallback(this), true, false,
                    memberList, false, addMemberRequestCode);
        }
    }

}
