/*
 * Lists the apps offered to a company user, with not-installed apps first and installed ones
 * after. It also provides refreshStatus, the shared rule that turns a stored status and the
 * device's package state into the status shown on screen. On resume or pull-to-refresh it calls
 * AppCenterCommon.getAppList and runs an AppListLoadTask. A MSG_APP_LIST message carrying
 * "installed" and "unInstalled" lists is regrouped and handed to a new AppListAdapter. Users whose
 * EC id equals the default get a screen with a get-more-apps link instead of the list.
 */
package com.rallevel.vxin.personcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.personcenter.model.AppInfo;
import com.rallevel.vxin.utils.AppCenterCommon;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.PackageUtils;
import com.rallevel.vxin.utils.WebGuideUtils;
import com.rallevel.vxin.utils.commview.XListView.XListView;
import com.rallevel.vxin.utils.commview.XListView.XListView.IXListViewListener;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用管理界面
 */
public class AppManageActivity extends BaseActivity implements IXListViewListener {
    /**
     * The msg.what value that handleMessage treats as a finished app list.
     */
    public final int MSG_APP_LIST = 100;

    public BitmapUtils bitmapUtils;

    private TextView hotlineView ; //服务热线
    private TextView moreAppView ;//获取更多应用
    private LinearLayout companyUserView;
    private LinearLayout noCompanyUserView;
    private AppListAdapter adapter;

    XListView listView;
    @Override
    public int getLayoutId() {
        return R.layout.n_app_manage_layout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case MSG_APP_LIST:
                //解析出应用列表
                HashMap<String, List<AppInfo>> appMap = (HashMap<String, List<AppInfo>>) msg.obj;

                List<AppInfo> appLists = new ArrayList<AppInfo>();
                List<AppInfo> allApps = new ArrayList<AppInfo>();
                List<AppInfo> installedApp = filterOutSelf(appMap.get("installed"));
                List<AppInfo> uninstalledApp = filterOutSelf(appMap.get("unInstalled"));
                // The incoming grouping is merged and then rebuilt below from each app's refreshed
                // status.
                allApps.addAll(uninstalledApp);
                allApps.addAll(installedApp);

                // These are new lists returned by filterOutSelf, so clearing them leaves the
                // message's own lists untouched.
                installedApp.clear();
                uninstalledApp.clear();

                //根据安装状态分组
                for (AppInfo appInfo : allApps) {
                    AppInfo new_app = refreshStatus(mContext, appInfo);
                    String instaStatus=new_app.getStatus();
                    // Only status "1" counts as installed. Downloaded, paused and update-available
                    // apps all go into the first group.
                    if (instaStatus.equals("1")) {
                        installedApp.add(new_app);
                    } else {
                        uninstalledApp.add(new_app);
                    }
                }

                /* Add the not_installed apps to the front */
                appLists.addAll(uninstalledApp);
                appLists.addAll(installedApp);

                // The last argument is the size of the first group, which is the index where
                // installed apps begin in appLists.
                adapter = new AppListAdapter(this,mContext, appLists, uninstalledApp.size());
                listView.setAdapter(adapter);
                listView.stopRefresh();
                break;
        }
    }

    @Override
    public void initView() {
        initBitmapUtils();

        setupTitle();

        initViews();
    }


    @Override
    public void registerReceivers() {

    }

    @Override
    public void unregisterReceivers() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void releaseData() {

    }

    @Override
    public void onClickEvent(View v) {

        switch (v.getId()){

            case R.id.tv_service_hotline:
                String phoneNum = hotlineView.getText().toString();
                // ACTION_CALL dials straight away rather than opening the dialer, and the platform
                // requires the CALL_PHONE permission for it.
                Intent intent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:"+phoneNum));
                startActivity(intent);
                break;

            case R.id.tv_get_more_app:
                WebGuideUtils.enterpriseVIPGuide(mContext);
                break;
        }
    }

    /**
     * Returns a new list without this app's own package, and leaves the input list unchanged.
     */
    private List<AppInfo> filterOutSelf(List<AppInfo> apps) {
        List<AppInfo> results = new ArrayList<AppInfo>();

        for (AppInfo appInfo: apps) {
            if ("com.clock.dudu.zsyw".equals(appInfo.getPackageName())) {
                continue;
            }
            results.add(appInfo);
        }

        return results;
    }

    /** The status the list and the detail screen show, from the stored one and the phone's packages. */
    static AppInfo refreshStatus(Context context, AppInfo app_item) {

        //判断应用列表中的状态和和手机上softid安装列表比对
        if (PackageUtils.isInstalled(context, app_item.getPackageName()) && !"2".equals(app_item.getStatus())) {
            app_item.setStatus("1"); //  修改ui上应用的安装状态为已安装
        } else if (app_item.getDownloadedSize() == app_item.getFileSize()) {
            app_item.setStatus("5"); //  修改ui上应用的安装状态为 已下载
        } else if (app_item.getDownloadedSize() > 0 &&
                app_item.getDownloadedSize() < app_item.getFileSize() && !"3".equals(app_item.getStatus())) {
            app_item.setStatus("6"); //  修改ui上应用的安装状态为暂停中
        }
        return app_item;
    }
    
    
    private void initBitmapUtils() {
        bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.configDefaultLoadingImage(R.drawable.n_photo_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.n_photo_default);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    private void setupTitle() {
        setTitleText("应用下载");
        titleRightView.setVisibility(View.GONE);
    }

    private void initViews() {
        companyUserView = (LinearLayout) findViewById(R.id.ll_company_user_view);
        noCompanyUserView = (LinearLayout) findViewById(R.id.ll_no_company_user_view);

        listView = (XListView) findViewById(R.id.lv_app_list);
        hotlineView = (TextView) findViewById(R.id.tv_service_hotline);
        hotlineView.setOnClickListener(this);

        moreAppView = (TextView) findViewById(R.id.tv_get_more_app);
        //判断是否是企业用户
        if(AppConfig.getEc_id(mContext).equals(AppConfig.DEFAULT_EC_ID)){
            companyUserView.setVisibility(View.GONE);
            noCompanyUserView.setVisibility(View.VISIBLE);
            moreAppView.setOnClickListener(this);
        }else{
            companyUserView.setVisibility(View.VISIBLE);
            noCompanyUserView.setVisibility(View.GONE);

            listView.setXListViewListener(this);
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(true);
            listView.setOnItemClickListener(new AppItemClickListener(AppManageActivity.this));
        }
    }

    @Override
    public void onRefresh() {
        // Runs the same two steps as onResume: getAppList first, then the load task.
        AppCenterCommon.getAppList(mContext);
        new AppListLoadTask(AppManageActivity.this).execute();
    }

    @Override
    public void onLoadMore() {
            
    }
    @Override
    public void onResume() {
        super.onResume();
        AppCenterCommon.getAppList(mContext);
        new AppListLoadTask(AppManageActivity.this).execute();
    }
}
