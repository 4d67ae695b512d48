/*
 * Shows one app's name, version, size, description and icon, and sets the action buttons from the
 * app's stored download and install status. initView takes the AppInfo from the intent, reloads it
 * from DownloadDao by package name, fills the views and asks the server for the app's detail.
 * parseDetailResponse stores the returned description in the database and rereads the record.
 * handleMessage also rereads the record and redraws the buttons. refreshButtons first normalises
 * the status through AppManageActivity.refreshStatus, and onClickEvent maps that same status
 * string to opening, downloading or installing the app.
 */
package com.rallevel.vxin.personcenter.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.cache.model.CallbackResult;
import com.zentarel.api.util.http.HttpRequester;
import com.zentarel.api.util.http.RequestMethod;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.personcenter.AppCenterXml;
import com.rallevel.vxin.personcenter.DownloadDao;
import com.rallevel.vxin.personcenter.DownloadService;
import com.rallevel.vxin.personcenter.model.AppInfo;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.PackageUtils;
import com.rallevel.vxin.utils.StringUtil;
import com.lidroid.xutils.BitmapUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 应用详情界面
 */
public class AppDetailActivity extends BaseActivity {
    static final String CLASS_TAG = AppDetailActivity.class.getCanonicalName();
    /**
     * A transparent start frame for fadeInBitmap, so the icon fades in from nothing rather than
     * from the previous image.
     */
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.graphics.Color.TRANSPARENT);
    public BitmapUtils bitmapUtils;

    private TextView appNameView ; //应用名称
    private TextView versionView;
    private TextView descView ; //应用描述
    private Button openButton ;//打开应用的按钮
    private Button uninstallButton ;//卸载应用的按钮
    private ImageView iconView ; // 应用的icon
    ProgressBar downloadProgress ;//下载进度
    Button updateButton ;
    private PackageChangeReceiver packageReceiver;//安装卸载的广播接收者
    private DownloadProgressReceiver downloadReceiver; //下载的广播接收者
    /**
     * Starts as the copy passed in the intent, then is replaced by the database record. Every
     * later step reads the database copy.
     */
    AppInfo appItem ;//应用实体
    @Override
    public int getLayoutId() {
        return R.layout.app_detail_layout;
    }

    @Override
    public void handleMessage(Message msg) {
        //根据包名从数据库读取应用实体
        appItem = new DownloadDao(mContext).queryByPackage(appItem.getPackageName());
        this.refreshButtons(appItem);
    }

    @Override
    public void initView() {

        //设置标题头
        setupTitle();

        initBitmapUtils();

        appItem = (AppInfo) getIntent().getSerializableExtra("AppItem");
        appNameView = (TextView) findViewById(R.id.tv_app_name);
        versionView = (TextView) findViewById(R.id.tv_app_version);
        descView = (TextView) findViewById(R.id.tv_detail_descript);
        downloadProgress = (ProgressBar) findViewById(R.id.pb_download);
        iconView = (ImageView) findViewById(R.id.app_icon_iv);

        updateButton = (Button) findViewById(R.id.btn_update);
        openButton = (Button) findViewById(R.id.btn_open);
        uninstallButton = (Button) findViewById(R.id.btn_uninstalled);

        updateButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        uninstallButton.setOnClickListener(this);

        // The intent copy supplies only the package name. Size, status and description come from
        // the stored record.
        appItem = new DownloadDao(mContext).queryByPackage(appItem.getPackageName());
        //版本和大小
        String appSize = new DecimalFormat("0.00").format(appItem.getFileSize() * 1.0 / 1024.0 /1024.0);
        String version = "版本：" + appItem.getVersion() + "\t\t  大小：" + appSize + "M";
        versionView.setText(version);
        appNameView.setText(appItem.getAppName());
        //应用描述
        String prilprovDesc = appItem.getDescription();
        // An empty or null description shows the placeholder text instead of a blank field.
        descView.setText(TextUtils.isEmpty(prilprovDesc) ? "无":prilprovDesc);
        //应用icon
        String iconUrl = appItem.getIconUrl();
        if (!StringUtil.isEmpty(iconUrl)) {
            // The icon is loaded only when a URL is present. Otherwise iconView is left as it is.
            bitmapUtils.display(iconView, iconUrl, new AppDetailIconCallBack(this));
        }
        //根据状态刷新界面按钮
        refreshButtons(appItem);
        //请求网络
        requestAppDetail(mContext, appItem.getAppId());
    }


    @Override
    public void registerReceivers() {
        //新建安装卸载的广播接收者
        if (packageReceiver == null) {
            packageReceiver = new PackageChangeReceiver(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.appcenter.package.added");
            intentFilter.addAction("com.appcenter.package.removed");
            intentFilter.addAction("com.appcenter.package.replaced");

            mContext.registerReceiver(packageReceiver, intentFilter);
        }

    }

    @Override
    public void unregisterReceivers() {
        //解除安装卸载的广播接收者
        if (packageReceiver != null) {
            mContext.unregisterReceiver(packageReceiver);
            // Clearing the field lets a later registerReceivers call register again.
            packageReceiver = null;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void releaseData() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_update: {
                // The status codes are those set by refreshStatus and stored in DownloadDao. Any
                // status not listed does nothing.
                switch (appItem.getStatus()){
                    case "1":
                        try {
                            PackageUtils.openApp(mContext, appItem.getPackageName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "2":
                        // Statuses "2", "4" and "6" pass 1 to startDownload, while "3" passes 2.
                        // All four resume from the stored downloaded size.
                        DownloadService.startDownload(mContext, 1, appItem.getFileSize(),
                                appItem.getDownloadedSize(), appItem.getDownloadUrl(), appItem.getAppName() + ".apk");
                        break;
                    case "3":
                        DownloadService.startDownload(mContext, 2, appItem.getFileSize(),
                                appItem.getDownloadedSize(), appItem.getDownloadUrl(), appItem.getAppName() + ".apk");

                        break;
                    case "4":
                        DownloadService.startDownload(mContext, 1, appItem.getFileSize(),
                                appItem.getDownloadedSize(), appItem.getDownloadUrl(), appItem.getAppName() + ".apk");
                        break;
                    case "5":
                        //应用已下载并且可以安装
                        PackageUtils.install(mContext, appItem.getFilePath());
                        break;
                    case "6":
                        DownloadService.startDownload(mContext, 1, appItem.getFileSize(),
                                appItem.getDownloadedSize(), appItem.getDownloadUrl(), appItem.getAppName() + ".apk");
                        break;
                }
            }
            break;
            case R.id.btn_open:
                try {
                    PackageUtils.openApp(mContext, appItem.getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btn_uninstalled:
                PackageUtils.uninstall(mContext, appItem.getPackageName());
                break;
        }

    }

    @Override
    protected void onPause() {
        // The download receiver exists only between onResume and onPause. The package receiver
        // instead follows registerReceivers and unregisterReceivers.
        super.onPause();
        //解除下载的广播接收者
        if(downloadReceiver != null){
            mContext.unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //新建下载的广播接收者
        if(downloadReceiver==null){
            // Listens for a single download broadcast action, and only while the screen is in the
            // foreground.
            downloadReceiver=new DownloadProgressReceiver(
                    AppDetailActivity.this);

            IntentFilter intentFilter = new IntentFilter(
                    "com.callarix.downloader.broadcast");
            mContext.registerReceiver(downloadReceiver, intentFilter);
        }
    }
    private void initBitmapUtils() {
        bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.configDefaultLoadingImage(R.drawable.n_photo_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.n_photo_default);
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 and has no alpha channel.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    /** Helper method to enable the fade in of bitmaps. It uses a transparent
     *  drawable as the initial bitmap which TransitionDrawable can then fade from.*/
    void fadeInBitmap(ImageView imageView, Bitmap bitmap) {
        final TransitionDrawable td =
                new TransitionDrawable(new Drawable[] { TRANSPARENT_DRAWABLE, new BitmapDrawable(imageView.getResources(), bitmap) });
        imageView.setImageDrawable(td);
        // The cross-fade from transparent to the bitmap runs over 500 milliseconds.
        td.startTransition(500);
    }

    private void setupTitle() {
        setTitleText("应用详情");
        titleRightView.setVisibility(View.GONE);
    }

    public void requestAppDetail(Context context, String appId){

        // Device identifiers are read fresh from AppConfig for each request.
        String requestXml = AppCenterXml.buildAppDetailRequest(AppConfig.getMobile(context), AppConfig.getIMSI(context), AppConfig.getIMEI(context), appId);

        Map<String, String> key_values = new HashMap<String, String>();
        // The whole request XML is sent as a single form field named "xml".
        key_values.put("xml", requestXml);

        // The reply is delivered to an AppDetailCallback that holds this activity.
        HttpRequester.requestWithOption(context, RequestMethod.POST,
                "http://appserver.example/apppush/GetAppDetail",
                false, key_values, new AppDetailCallback(this));

    }

    /**
     * 解析应用详情的返回结果
     * @param respStr 返回结果
     */
    public void parseDetailResponse(String respStr){

        CallbackResult callbackResult = AppCenterXml.parseResponse(respStr);
        // Only result code 0 is handled. Any failure, including the -8 from an empty or unparsable
        // reply, leaves the screen unchanged.
        if(callbackResult.getResultCode()==0){
            // The caption holds the appdetail element's text, which is expected to be JSON shaped
            // like {"app_detail_info":{"desc":"..."}}.
            String detailJson = callbackResult.getCaption();
            try {
                JSONObject jsonObj = new JSONObject(detailJson);
                JSONObject appinfo = jsonObj.getJSONObject("app_detail_info");
                // optString returns "" when desc is missing, so the stored description is cleared
                // and the view then shows the placeholder.
                String desc = appinfo.optString("desc");

                //更新应用的描述
                DownloadDao dao = new DownloadDao(mContext);
                ContentValues values = new ContentValues();
                values.put("app_descri", desc);
                dao.updateByPackage(appItem.getPackageName(), values);
                //重新读取应用的实体
                appItem = dao.queryByPackage(appItem.getPackageName());
                descView.setText(TextUtils.isEmpty(appItem.getDescription()) ? "无" : appItem.getDescription());
                refreshButtons(appItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    
    /**
     * 更新界面上按钮的显示状态
     */
    private void refreshButtons(AppInfo app_item) {
        // refreshStatus rewrites app_item's status in place, so the switch below works on the
        // normalised value.
        AppManageActivity.refreshStatus(mContext, app_item);

        switch (app_item.getStatus()) {

            case "1":
                ((View)updateButton.getParent()).setVisibility(View.GONE);
                openButton.setVisibility(View.VISIBLE);
                uninstallButton.setVisibility(View.VISIBLE);
                openButton.setText("打开");
                uninstallButton.setText("卸载");
                break;

            case "2":
                ((View)updateButton.getParent()).setVisibility(View.VISIBLE);
                downloadProgress.setProgress(0);
                openButton.setVisibility(View.GONE);
                uninstallButton.setVisibility(View.GONE);
                updateButton.setText("更新");//可更新
                break;

            case "3":
                ((View)updateButton.getParent()).setVisibility(View.VISIBLE);
                // The percentage is downloaded × 100 / file size. For example, 2,621,440 bytes of
                // 10,485,760 gives 25.
                downloadProgress.setProgress((int) (app_item.getDownloadedSize() * 100 / app_item
                        .getFileSize()));
                openButton.setVisibility(View.GONE);
                uninstallButton.setVisibility(View.GONE);
                updateButton.setText("暂停");
                break;

            case "4":
                ((View)updateButton.getParent()).setVisibility(View.VISIBLE);
                // Status "4" shows a full bar with the download label. Statuses not listed here
                // leave the buttons as they were.
                downloadProgress.setProgress(100);
                openButton.setVisibility(View.GONE);
                uninstallButton.setVisibility(View.GONE);
                updateButton.setText("下载");//下载
                break;

            case "5":
                ((View)updateButton.getParent()).setVisibility(View.VISIBLE);
                downloadProgress.setProgress(100);
                openButton.setVisibility(View.GONE);
                uninstallButton.setVisibility(View.GONE);
                updateButton.setText("安装");//可安装
                break;

            case "6":
                ((View)updateButton.getParent()).setVisibility(View.VISIBLE);
                downloadProgress.setProgress((int) (app_item.getDownloadedSize() * 100 / app_item
                        .getFileSize()));
                openButton.setVisibility(View.GONE);
                uninstallButton.setVisibility(View.GONE);
                updateButton.setText("继续");
                break;
        }

    }
    
}
