/*
 * Shows the groups of one project as a pull-to-refresh list and lets the user open the
 * group-creation screen for that project. loadData takes projectId from the launching intent.
 * loadList then asks GroupContactManager for the groups that match the current mobile number, the
 * project and groupType, and the results go to TeamListCallback. A message 0 on the handler, a
 * pull-down, and every resume after the first all reload the list with refresh set to true.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.clock.dudu.zsyw.R;
import com.zentarel.api.GroupContactManager;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.group.ui.AddGroupActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.commview.XListView.XListView;
import com.rallevel.vxin.wb.adapter.GroupListAdapter;

/**
 * 项目-运维团队
 */
public class AssetTeamAty extends BaseActivity implements
        XListView.IXListViewListener {
    XListView listView;
    GroupListAdapter adapter = null;
    private String projectId;
    private final int defaultIndex = 0;
    /**
     * Sent unchanged as the group type in every list request.
     */
    private String groupType = "1";
    /**
     * Makes the first resume skip reloading. Later resumes, such as returning from
     * AddGroupActivity, reload with refresh true.
     */
    private boolean firstResume=true;

    @Override
    public int getLayoutResId() {
        return R.layout.aty_asset_team;
    }

    @Override
    public void onHandleMessage(Message msg) {
        switch (msg.what) {
        case 0://add sucess refresh
            loadList(true);
            break;
        }
    }

    @Override
    public void initData() {
        setTitleText("项目团队");
    }

    public void loadData() {

    	// projectId must be read before loadList, which passes it into the request. This first
    	// load uses refresh false, unlike every later reload.
    	projectId = getIntent().getStringExtra("projectId");
        loadList(false);
    }

    private void loadList(boolean refresh) {
        GroupContactManager.getInstance().getGroups(mContext, refresh,
                AppConfig.getMobile(mContext), new TeamListCallback(this), projectId, groupType);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
        case R.id.rl_add:
            Intent intent = new Intent(mContext, AddGroupActivity.class);
            intent.putExtra("projectId", projectId);
            // The new group gets type "1", the same value as the groupType used to load this list.
            intent.putExtra("type", "1");
            startActivity(intent);
            break;
        }
    }

    public void initView() {
        listView = (XListView) findViewById(R.id.xl_list);
        adapter = new GroupListAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        // Only pull-down refresh is enabled. onLoadMore is empty, so the list has no paging.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        findViewById(R.id.rl_add).setOnClickListener(this);
        listView.setOnItemClickListener(new TeamItemClickListener(this));
    }

    @Override
    public void onRefresh() {
        loadList(true);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected void onResume() {
        if (firstResume) {
            firstResume = false;
        } else {
            loadList(true);
        }
        super.onResume();
    }

    @Override
    public void releaseListeners() {
    }

    @Override
    public void releaseData() {
    }

    public void refreshData() {
    }
}
