/*
 * Shows the message board for one project, whose ID and creator arrive in the launching intent. On
 * start it posts cached posts for that project to the handler, then starts a network load;
 * pull-to-refresh and load-more from the XListView start further loads. A title-bar button toggles
 * a popup whose items open text or photo posting screens, or video capture, and tapping a post
 * opens its detail screen. Results from those screens come back through onActivityResult, which
 * reloads the list or edits the adapter's items in place.
 */
package com.rallevel.vxin.wb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.dynamic.activity.BaseListActivity;
import com.rallevel.vxin.dynamic.activity.DynamicReleasePhoto;
import com.rallevel.vxin.dynamic.activity.DynamicReleasePhrase;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.comment.CommentWindow;
import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.message.ui.VideoActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.NetUtil;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.Utility;
import com.rallevel.vxin.utils.commview.XListView.XListView;
import com.rallevel.vxin.utils.commview.XListView.XListView.IXListViewListener;
import com.rallevel.vxin.wb.adapter.DynamicAdapter;
import com.rallevel.vxin.wb.api.AltWorkbenchApi;
import com.rallevel.vxin.wb.api.AssetApi;
import com.rallevel.vxin.wb.api.BaseApi;
import com.rallevel.vxin.wb.db.DynamicDao;
import com.rallevel.vxin.wb.db.ProjectDynamicDao;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectDynamicAty extends BaseListActivity implements IXListViewListener {
    String projectId;
    DynamicDao dataLoader;
    private final String typeFirst = "1";
    private final String typeSecond = "2";
    /**
     * Row limit for the cached query in loadCache.
     */
    private final int pageSize = 20;
    DynamicAdapter adapter;
    /**
     * Set before a load-more starts so that repeated pull-up events don't queue more than one
     * task; the no-network path resets it.
     */
    boolean loadingMore = false;
    List items = new ArrayList();
    /**
     * contentType, toType and sort go unchanged as extras to the posting screens in startRelease.
     */
    int contentType = -1;
    int toType = 7;
    int sort = 1;
    private View emptyView;
    private TextView emptyText;
    BaseApi projectApi;
    private BitmapDisplayConfig bitmapConfig = null;
    /**
     * Query filter for the local cache; initData fills "project_id" before loadCache reads it.
     */
    Map params = new HashMap();
    boolean enabled = true;

    String creatorMobile;
    public String dyType;

    private final int codeZero = 0;
    private final int codeOne = 1;
    private final int codeTwo = 2;

    /**
     * releasePopup is built eagerly in initData, while addPopup is built on the first tap of the
     * title-bar button.
     */
    private PopupWindow releasePopup;
    private PopupWindow addPopup;

    /**
     * Receives the list messages from sendListMessage and is also handed to VideoActivity.launch
     * for video posts.
     */
    Handler handler = new ProjectDynamicHandler(this);


    @Override
    public void initData() {
        // Inflated once and reused; updateEmptyView adds it as a list header when there is nothing
        // to show.
        emptyView = LayoutInflater.from(mContext).inflate(
                R.layout.lv_empty_view, null);
        emptyText = (TextView) emptyView.findViewById(R.id.tv_text);
        projectApi = AltWorkbenchApi.getInstance();
        dataLoader = ProjectDynamicDao.getInstance(mContext);

        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setBackgroundResource(R.drawable.n_titlebar_add);
        setTitleText("留言版");


        // Both the cache filter and the network load depend on this project ID.
        projectId = getIntent().getStringExtra("projectId");
        params.put("project_id", projectId);

        creatorMobile = getIntent().getStringExtra("creatormobile");
        dyType = getIntent().getStringExtra("dy_type");

        // The list view must exist before loadData, because the no-network path calls stopRefresh
        // on it.
        initListView();
        initReleasePopup();

        // Cached rows are posted first so something shows while the network task runs; the task
        // shows a loading indicator.
        loadCache();
        loadData(true);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_project_dy;
    }

    // what 0: cached data, what 1: network data
    void sendListMessage(int t, List data) {
        // what keeps its default of 0 for any t other than 1, so the handler treats it as cached
        // data. For example, t = 1 sends what 1 with the network list as obj.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        if (t == 0) {
            msg.what = 0;
            msg.obj = data;
        } else if (t == 1) {
            msg.what = 1;
            msg.obj = data;
        }
        handler.sendMessage(msg);
    }

    private void loadData(boolean requestWithLoading) {
        // With no network the refresh spinner is stopped and the failure text is shown in the
        // empty view, if the list is empty.
        if (!NetUtil.isNetEnabled(mContext)) {
            //无网络 返回
            ToastUtils.toastShort(mContext,
                    mContext.getString(R.string.no_network));
            ((XListView) listView).stopRefresh();
            updateEmptyView(getResources().getString(R.string.xlv_data_fail));
            //没有网络返回 不执行下面的代码
            return;
        }
        LoadingTask task = new ProjectDynamicLoadTask(this, mContext);
        // true for the first load and after posting; false on pull-to-refresh, where the list
        // header already shows progress.
        task.setShowLoading(requestWithLoading);
        task.execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("NewApi")
    private void initListView() {
        listView = (XListView) findViewById(R.id.comment_list);
        ((XListView) listView).setXListViewListener(this);
        ((XListView) listView).setPullLoadEnable(true);
        ((XListView) listView).setPullRefreshEnable(true);

    }

    @Override
    public void initView() {
    }

    @Override
    public void loadData() {

    }

    public void updateEmptyView(String errorMsg) {
        // Before an adapter exists there is no count to check, so nothing is shown.
        if (adapter == null) {
            return;
        }
        // The tag records whether the header is attached, so it is never added twice. Example:
        // count 0 and tag null adds the header and sets the tag to true; a later count of 3
        // removes it and sets the tag to false.
        if (adapter.getCount() == 0
                && (emptyView.getTag() == null || !(Boolean) emptyView.getTag())) {
            if (errorMsg != null) {
                // A null errorMsg means the list is simply empty, so the default "no messages"
                // text is used.
                emptyText.setText(errorMsg);
            } else {
                emptyText.setText("暂无留言信息");
            }
            listView.addHeaderView(emptyView);
            emptyView.setTag(true);
        } else if (adapter.getCount() > 0) {
            listView.removeHeaderView(emptyView);
            emptyView.setTag(false);
        }
    }

    @Override
    public void releaseData() {

    }

    @Override
    public void releaseListeners() {

    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Refreshes without the loading overlay, since XListView shows its own pull-to-refresh
        // state.
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        //判断是否正在加载中
        if (loadingMore) {
            return;
        }
        //标注正在加载
        loadingMore = true;
        loadMoreData();
    }

    public void loadMoreData() {
        // The flag is cleared here so that a later pull-up can retry after the network returns.
        if (!NetUtil.isNetEnabled(mContext)) {
            //无网络 返回
            ToastUtils.toastShort(mContext,mContext.getString(R.string.no_network));
            //标注未在加载状态
            loadingMore = false;
            ((XListView) listView).stopLoadMore();
            //没有网络返回 不执行下面的代码
            return;
        }
        new ProjectDynamicLoadMoreTask(this).execute();
    }

    @SuppressWarnings("rawtypes")
    private void loadCache() {
        // Reads up to pageSize (20) stored posts matching params and hands them to the handler as
        // cached data (what 0).
        List list = dataLoader.queryLatestPosts(null, pageSize, params);
        sendListMessage(0, list);

    }

    public PopupWindow createReleasePopup() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dynamic_release_layout, null);
        LinearLayout ll_xie_duan_yu = (LinearLayout) view
                .findViewById(R.id.ll_xie_duan_yu);
        LinearLayout ll_shai_zhao_pian = (LinearLayout) view
                .findViewById(R.id.ll_shai_zhao_pian);
        LinearLayout ll_chuan_shi_pin = (LinearLayout) view
                .findViewById(R.id.ll_chuan_shi_pin);
        LinearLayout ll_nothing_view = (LinearLayout) view
                .findViewById(R.id.ll_nothing_view);
        LinearLayout ll_nothing_view2 = (LinearLayout) view
                .findViewById(R.id.ll_nothing_view2);

        // All five areas route to this activity's click handling; the two spacer views dismiss
        // releasePopup in onClickEvent.
        ll_xie_duan_yu.setOnClickListener(this);
        ll_shai_zhao_pian.setOnClickListener(this);
        ll_chuan_shi_pin.setOnClickListener(this);
        ll_nothing_view.setOnClickListener(this);
        ll_nothing_view2.setOnClickListener(this);

        // Full-screen and focusable, so the popup takes touches over the whole window.
        PopupWindow popup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        // A background drawable lets an outside touch dismiss the popup on older platform
        // versions.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setContentView(view);
        popup.setAnimationStyle(R.style.dynamicWindowAnimation);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        return popup;
    }

    private PopupWindow createAddPopup() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dynamic_add_layout, null);
        view.findViewById(R.id.ll_xie_duan_yu).setOnClickListener(this);
        view.findViewById(R.id.ll_shai_zhao_pian).setOnClickListener(this);
        view.findViewById(R.id.ll_chuan_shi_pin).setOnClickListener(this);
        // The popup's root layout is clickable so that a tap outside the three items closes the
        // popup.
        view.findViewById(R.id.rl_layout_addpop).setOnClickListener(this);

        PopupWindow popup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setContentView(view);
        popup.setAnimationStyle(R.style.dynamicWindowAnimation);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        return popup;
    }

    private void initReleasePopup() {
        releasePopup = createReleasePopup();
    }

    // type 0: text, 1: photo, 2: video
    private void startRelease(int type) {
        // The add popup is closed before leaving for the posting screen.
        if (addPopup.isShowing()) {
            addPopup.dismiss();
        }

        Intent intent = new Intent();
        switch (type) {
            case 0:
                intent = new Intent(mContext, DynamicReleasePhrase.class);
                break;
            case 1:
                intent = new Intent(mContext, DynamicReleasePhoto.class);
                break;
            case 2:
                // Video goes through VideoActivity with the handler and returns early, so none of
                // the extras below are attached.
                VideoActivity.launch(mContext, handler, null);
                return;
            default:
                return;
        }
        // The project ID travels under the "postId" key as the target the new post is attached to.
        intent.putExtra("postId", projectId);
        intent.putExtra("contentType", contentType);
        intent.putExtra("toType", toType);
        intent.putExtra("sort", sort);
        intent.putExtra("back_title", "返回");
        intent.putExtra("netAddress", AssetApi.baseUrl);

        intent.putExtra("userName", formatUserName(AppConfig.getMobile(mContext), AppConfig.getUserName(mContext),false));
        // Request code 2 makes onActivityResult reload the list once a post is made.
        startActivityForResult(intent, 2);
    }

    // 点击事件
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {

            case R.id.rl_layout_addpop:
                // Tapping the popup's background closes it.
                if ( addPopup.isShowing()) {
                    addPopup.dismiss();
                }

                break;

            case R.id.ll_right_image_menu:
                // Built lazily on the first tap, then toggled on each later tap.
                if (addPopup == null) {
                    addPopup = createAddPopup();
                }
                if (addPopup.isShowing()) {
                    addPopup.dismiss();
                } else {
                    // Shown 10dp left of and 4dp above the default drop-down spot under rightImageMenuLayout.
                    addPopup.showAsDropDown(rightImageMenuLayout, -Utility.dip2px(10),
                            -Utility.dip2px(4));
                }
                break;

            case R.id.ll_xie_duan_yu:
                startRelease(0);
                break;
            case R.id.ll_shai_zhao_pian:
                startRelease(1);
                break;
            case R.id.ll_chuan_shi_pin:
                startRelease(2);
                break;
            default:

                break;
        }
        // Checked outside the switch because the spacer views of releasePopup have no case of
        // their own.
        if (v.getId() == R.id.ll_nothing_view
                || v.getId() == R.id.ll_nothing_view2) {
            releasePopup.dismiss();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onHandleMessage(Message msg) {

    }

    // 进入评论详情
    @Override
    public void openDetail(String postId, int position) {
        // Request code 5 lets onActivityResult apply a delete or edit made on the detail screen to
        // the matching row.
        Intent i = new Intent(mContext, ProjectDynamicDetailCommentAty.class);
        i.putExtra("projectId", projectId);
        i.putExtra("postId", postId);
        i.putExtra("gCreator", creatorMobile);
        i.putExtra("position", position);
        i.putExtra("dy_type", dyType);
        startActivityForResult(i, 5);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch is on resultCode first; request codes only matter for RESULT_OK.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        // Request code 1 carries selected picture paths for the comment window.
                        CommentWindow.getInstance(mContext).handleSelectResult(data.getStringArrayListExtra("pic_list"));
                        return;
                    case 2:
                        loadData(true);
                        return;
                    case 5: {
                        // -1 means no position came back, so the list is left alone.
                        int position = data.getIntExtra("position", -1);
                        String action = data.getStringExtra("action");
                        if (position > -1) {
                            if ("del".equals(action)) {
                                // Example: "del" with position 3 drops the fourth row; if the list
                                // becomes empty, updateEmptyView below shows the header.
                                adapter.getItems().remove(position);
                                adapter.notifyDataSetChanged();
                            } else if ("mod".equals(action)) {
                                // For "mod" the edited post is reloaded from the local cache by
                                // its ID and replaces the row in place.
                                String postId = ((PostData) adapter.getItems().get(position)).getPostId();
                                PostData bean = dataLoader.getByPostId(postId);
                                adapter.getItems().set(position, bean);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        updateEmptyView(null);
                        return;
                    }
                    default:
                        return;
                }
            case 200:
                // A child result of 200 is passed up as RESULT_OK and this screen closes too.
                setResult(RESULT_OK);
                finish();
                break;
            case 300:
                // 300 only closes this screen for request code 100, and passes 200 on to the
                // caller.
                if (requestCode == 100) {
                    setResult(200);
                    finish();
                }
                break;
            case 1000:
                // 1000 closes this screen without setting a result.
                finish();
                break;
            default:
                break;
        }
    }
}
