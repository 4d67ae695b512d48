/*
 * Lists announcements for one project, group or company in a paged pull-to-refresh list and lets
 * the user add, pin or unpin them. initView picks the scope from the Intent, sets up the list and
 * adapter and requests page one. Refresh and load-more pass the loadState guard, adjust pageIndex
 * and call loadAdvs; finishLoading returns the state to idle and shows or hides an empty-list
 * header. The add button opens AddAdvAty for the same scope, and its result either reloads page
 * one or, with code 2, removes one row.
 */
package com.rallevel.vxin.wb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.callback.VolleyHttp;
import com.rallevel.vxin.pic.ProgressExecutor.DefaultProgressDialog;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.NetUtil;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.commview.XListView.XListView;
import com.rallevel.vxin.utils.commview.XListView.XListView.IXListViewListener;
import com.rallevel.vxin.wb.adapter.AdvAdapter;
import com.rallevel.vxin.wb.api.AssetApi;

import java.util.Map;

public class AdvAty extends BaseActivity implements IXListViewListener {

    /**
     * loadState holds one of these while a pull-triggered load runs, or -1 when idle.
     */
    private final int stateRefresh = 0;
    private final int stateLoadMore = 1;
    private final int menuTop = 1;
    private final int menuDelete = 2;
    // -1 表示当前没有在加载
    int loadState = -1;

    private XListView listView;
    private View emptyView;
    private TextView emptyText;
    /**
     * One-based; reset to 1 on refresh or dialog reload and increased by one for each load-more.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private String scopeType;
    String manager;
    private String projectKey;
    AdvAdapter advAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.aty_adv;
    }

    @Override
    public void onHandleMessage(Message msg) {

    }

    public void loadAdvs(boolean showDialog) {
        // 确定未发现网络连接
        if (!NetUtil.isNetEnabled(mContext)) {
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.no_network));
            finishLoading(getResources().getString(R.string.xlv_data_fail));
        } else {
            DefaultProgressDialog dialog = null;
            if (showDialog) {
                // A dialog-backed load is a full reload, so it restarts at page one; refresh and
                // load-more pass false and set pageIndex themselves.
                pageIndex = 1;
                dialog = DialogFactory.showProgressDialog(mContext);
            }
            // Requests pageSize rows of page pageIndex in "desc" order for the scope and key
            // chosen in initView.
            AssetApi.loadAdvList(mContext, projectKey, scopeType, AppConfig.getMobile(mContext),"desc",pageIndex, pageSize,
                    listCallback, dialog);
        }
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        String projectId = intent.getStringExtra("projectId");
        String orgId = intent.getStringExtra("groupId");
        String companyId = intent.getStringExtra("companyId");
        manager=intent.getStringExtra("manager");

        setTitleText("公告");
        // The first non-empty extra decides the scope: project id gives type "0", group id "1",
        // company id "2"; with none the activity finishes.
        if (!StringUtil.isEmpty(projectId)) {
            scopeType = "0";
            projectKey = projectId;
        } else if (!StringUtil.isEmpty(orgId)) {
            scopeType = "1";
            projectKey = orgId;
        } else if (!StringUtil.isEmpty(companyId)) {
            scopeType = "2";
            projectKey = companyId;
        } else {
            finish();
        }
        rightImageView.setBackgroundResource(R.drawable.n_titlebar_add);

        listView = (XListView) findViewById(R.id.xl_list);
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.lv_empty_view, null);
        emptyText = (TextView) emptyView.findViewById(R.id.tv_text);
        advAdapter = new AdvAdapter(this,manager);
        listView.setAdapter(advAdapter);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);

        // 设置事件响应
        listView.setOnItemClickListener(new AdvItemClickListener(this));
        listView.setOnCreateContextMenuListener(new AdvContextMenuListener(this));


        //第一次进入此界面会自动刷新
        loadAdvs(false);
    }

    @Override
    public void initData() {
    }

    @Override
    public void releaseListeners() {
    }

    /**
     * 结束记载提示
     */
    public synchronized void finishLoading(String message) {
        loadState = -1;
        listView.stopRefresh();
        listView.stopLoadMore();

        // The empty view's tag records whether it is attached as a header, a missing tag counting
        // as not attached, so it is added at most once. Example: page one returns nothing, so the
        // header is added and tagged true; a later refresh that fills the adapter removes it and
        // tags it false.
        if ((advAdapter.getCount() == 0) && (emptyView.getTag() == null || !((Boolean) emptyView.getTag()))) {
            // A null message falls back to the no-data text; loadAdvs passes the load-failure text
            // when there is no network.
            if (message != null) {
                this.emptyText.setText(message);
            } else {
                this.emptyText.setText(getResources().getString(R.string.xlv_nodata));
            }
            this.listView.addHeaderView(emptyView);
            emptyView.setTag(true);
        } else if (advAdapter.getCount() > 0) {
            listView.removeHeaderView(emptyView);
            emptyView.setTag(false);
        }
    }

    @Override
    public void releaseData() {

    }

    @Override
    public void loadData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (resultCode) {
            case Activity.RESULT_OK:
                loadAdvs(true);
                break;
            // Result code 2 carries a row position, removed from the adapter's list without a new
            // request.
            case 2:
                int position=data.getIntExtra("position",-1);
                advAdapter.getItems().remove(position);
                advAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_right_image_menu:
                Intent intent = new Intent(mContext, AddAdvAty.class);
                intent.putExtra("id", projectKey);
                intent.putExtra("type", scopeType);
                startActivityForResult(intent, 0);
                break;
        }

    }




    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        // The menu position counts the list's leading header row, so one is subtracted to get the
        // adapter index.
        Map<String, Object> data = (Map<String, Object>) advAdapter.getItem(menuInfo.position - 1);
        String advId = (String) data.get("adv_id");
        // Opened before the item id is checked, so the default branch has to close it again.
        DefaultProgressDialog dialog = DialogFactory.showProgressDialog(mContext);

        switch (item.getItemId()) {
            case 1:
                // 置顶
                AssetApi.addAdvTop(mContext, projectKey, scopeType, advId,"1",topCallback, dialog);
                break;
            case 2:
                // 取消置顶
                AssetApi.addAdvTop(mContext, projectKey, scopeType, advId,"0" ,deleteCallback, dialog);
                break;
            default:
                DialogFactory.dismissProgressDialog(mContext);
        }
        return super.onContextItemSelected(item);
    }

    /**
     * 列表回调事件
     */
    HttpCallback listCallback = new AdvListCallback(this);

    /**
     * 公告置顶回调
     */
    HttpCallback topCallback = new AdvTopCallback(this);

    /**
     * 公告取消置顶回调
     */
    HttpCallback deleteCallback = new AdvCancelTopCallback(this);

    /**
     * 当页面被销毁的时候，取消所有的异步任务
     */
    @Override
    protected void onDestroy() {
        VolleyHttp.cancelRequests(mContext);
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // A pull is ignored while another load runs; finishLoading sets loadState back to -1.
        if (loadState == -1) {
            loadState = stateLoadMore;
            pageIndex++;
            loadAdvs(false);
        }
    }

    @Override
    public void onRefresh() {
        if (loadState == -1) {
            loadState = stateRefresh;
            pageIndex = 1;
            loadAdvs(false);
        }
    }
}
