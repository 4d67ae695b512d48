/*
 * Lists a project's shared files through GroupListAdapter in a pull-to-refresh XListView. loadData
 * reads projectId from the intent, asks GroupContactManager for the groups with the first argument
 * false, and posts a message that repeats the request with true 200 ms later; pull-to-refresh also
 * repeats it with true. Results go to ProjectWenjianLoadCallback and item taps to
 * ProjectWenjianItemClickListener.
 */
package com.rallevel.vxin.wb.activity;

import android.os.Message;
import android.view.View;

import com.clock.dudu.zsyw.R;
import com.zentarel.api.GroupContactManager;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.commview.XListView.XListView;
import com.rallevel.vxin.utils.commview.XListView.XListView.IXListViewListener;
import com.rallevel.vxin.wb.adapter.GroupListAdapter;

/**
 * 群共享文件Activity
 */
public class ProjectWenjianAty extends BaseActivity implements
        IXListViewListener {

    XListView listView;
    private String projectId;
	GroupListAdapter adapter= null;
    /**
     * Matches the what of the delayed message, which keeps its default of 0.
     */
    private final int requestCode = 0x0;

    private String listType = "1";

    @Override
    public int getLayoutResId() {
        return R.layout.aty_asset_team_wenjian;
    }

    /**
     * 发送延时消息
     *
     * @param obj   消息内容
     * @param delay 延时长
     */
    private void sendDelayedMessage(int flag, Object obj, int delay) {
        // The flag argument is not put into the message, so what stays 0 from Message.obtain and
        // equals requestCode when the message arrives.
        Message msg = Message.obtain();
        msg.obj = obj;
        handler.sendMessageDelayed(msg, delay);
    }


    @Override
    public void onHandleMessage(Message msg) {
        switch (msg.what) {
            // Reached by the message posted in loadData 200 ms after the first request.
            case requestCode:
                loadFiles(true);  
                break;
            default:
                break;
        }
    }

    private void loadFiles(boolean b) {
    	// The request uses the current user's mobile, projectId and listType "1"; projectId must
    	// already be read by loadData.
    	GroupContactManager.getInstance().getGroups(mContext, b,
				AppConfig.getMobile(mContext), new ProjectWenjianLoadCallback(ProjectWenjianAty.this),
				projectId, listType);
	}
    
	/**
     * 启动后调用该方法获取群组信息
     */
    public void loadData() {
    	// projectId is read here, before the first request that uses it.
    	projectId= getIntent().getStringExtra("projectId");
    	loadFiles(false);
        // Delay is in milliseconds, e.g. 200 means the second request runs about 0.2 s after the
        // first.
        sendDelayedMessage(requestCode, null, 200);
    }

    @Override
    public void initData() {
        setTitleText("共享文件");
    }

    public void initListener() {
    }



    @Override
    public void releaseListeners() {
    }

    @Override
    public void releaseData() {
    }

    @Override
    public void onClickEvent(View v) {
    }
    

       
    public void initView() {
    	// The right menu is hidden and the adapter is set before any result arrives.
    	rightImageMenuLayout.setVisibility(View.GONE);
        listView = (XListView) findViewById(R.id.xl_list);
        adapter = new GroupListAdapter(mContext);
        listView.setAdapter(adapter);

        listView.setXListViewListener(this);
        // Only pull-to-refresh is on; onLoadMore does nothing.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setOnItemClickListener(new ProjectWenjianItemClickListener(ProjectWenjianAty.this));
    }


    @Override
    public void onRefresh() {
        // A pull refresh makes the same request as the delayed message, with true.
        loadFiles(true);
    }

	@Override
	public void onLoadMore() {
	}

}
