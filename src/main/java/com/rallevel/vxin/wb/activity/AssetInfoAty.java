package com.rallevel.vxin.wb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.app.ui.HostMainFragmentActivity;
import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.common.view.MyGridView;
import com.rallevel.vxin.dynamic.activity.BaseListActivity;
import com.rallevel.vxin.dynamic.activity.DynamicReleasePhoto;
import com.rallevel.vxin.dynamic.activity.DynamicReleasePhrase;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.comment.CommentWindow;
import com.rallevel.vxin.image.ImageCacheLoader;
import com.rallevel.vxin.message.ui.VideoActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DensityUtil;
import com.rallevel.vxin.utils.NetUtil;
import com.rallevel.vxin.utils.StateBarUtil;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.Utility;
import com.rallevel.vxin.utils.XmlUtil;
import com.rallevel.vxin.utils.commview.PullToZoomListView.PullToZoomListView;
import com.rallevel.vxin.wb.adapter.DynamicAdapter2;
import com.rallevel.vxin.wb.api.AssetApi;
import com.rallevel.vxin.wb.db.AssetDynamicTable;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Asset home screen: a pull-to-zoom post list under a background image header, with a function
 * grid, a method grid and a release popup. Posts open AssetDynamicDetailCommentAty, and edits or
 * deletions come back through onActivityResult.
 */
@SuppressLint("InflateParams")
public class AssetInfoAty extends BaseListActivity {
    public static final String ASSET_IMAGE_DIR = AppConfig.DIRECTORY + "/appcenterfiles/asset_image";
    MyGridView menuGrid;
    private MyGridView methodGrid;
    private PopupWindow releasePopup;
    private FrameLayout groupBgLayout;
    private RelativeLayout titleBackLayout;
    PopupWindow funPopup;
    PopupWindow methodPopup;
    private ImageView bgImage;
    String assetId;
    String pId;
    String creatorMobile;
    private String mediaId;
    private String groupId;
    View basicInfoView;
    private LinearLayout basicBlockLayout;
    public String dynamicType;
    private final String typeOne = "1";
    private final String typeTwo = "2";
    boolean isTypeTwo;
    String assetTypeId;

    private final int pageSize = 20;
    DynamicAdapter2 assetAdapter;
    boolean hasMore = true;
    boolean isLoading = false;
    View loadMoreView;

    @Override
    public int getLayoutResId() {
        return R.layout.aty_assetinfo;
    }

    @Override
    public void onHandleMessage(Message msg) {

    }

    /**
     * Fills basicInfoView from list_block. A missing or non-list list_block leaves the view
     * untouched, and an empty list hides the whole basic-info section.
     */
    public void bindBasicInfo(LinkedTreeMap data) {
        if (data.get("list_block") == null) {
            return;
        }
        Object listObj = data.get("list_block");
        if (!(listObj instanceof List<?>)) {
            return;
        }
        @SuppressWarnings("unchecked")
        List<LinkedTreeMap> blockList = (List<LinkedTreeMap>) data
                .get("list_block");

        String packageName = getPackageName();

        if (blockList.size() == 0) {
            basicInfoView.findViewById(R.id.ll_basic_info).setVisibility(
                    View.GONE);
        } else {
            basicInfoView.findViewById(R.id.ll_basic_info).setVisibility(
                    View.VISIBLE);
        }

        int i = 0;
        for (LinkedTreeMap valueMap : blockList) {
            String name = (String) valueMap.get("para_name");
            String seq = (String) valueMap.get("seq");
            String value = (String) valueMap.get("value");

            // Each row's views are looked up by ids derived from its seq
            int linearId = this.getResources().getIdentifier("ll_" + seq, "id",
                    packageName);
            int labelId = this.getResources().getIdentifier("tv_lab_" + seq,
                    "id", packageName);
            int valueId = this.getResources().getIdentifier("tv_value_" + seq,
                    "id", packageName);
            int vid = this.getResources().getIdentifier("v_" + seq, "id",
                    packageName);

            // Every seq needs matching ll_, tv_lab_, tv_value_ and v_ ids in
            // asset_basicinfo_template, or the lookups here come back null.
            LinearLayout linearLayout = (LinearLayout) basicInfoView
                    .findViewById(linearId);
            TextView labelView = (TextView) basicInfoView
                    .findViewById(labelId);
            TextView valueView = (TextView) basicInfoView
                    .findViewById(valueId);
            // Rows are only ever switched to visible here; rows absent from blockList keep the
            // template's visibility.
            linearLayout.setVisibility(View.VISIBLE);
            // Every row except the last in list order shows its divider, so the last row has none.
            if (i != blockList.size() - 1) {
                basicInfoView.findViewById(vid).setVisibility(View.VISIBLE);
            }
            labelView.setText(name);
            if ("5".equals(seq) && !StringUtil.isEmpty(value)) {
                // A seq 5 value has the form text||lon||lat and must contain at least three parts.
                // For example, "Gate 3||116.40||39.90" displays "Gate 3" and opens 116.40, 39.90
                // on click.
                String[] valArray = value.split("\\|\\|");
                value = valArray[0];
                final String lon = valArray[1];
                final String lat = valArray[2];
                linearLayout.setOnClickListener(new LocationOpenListener(this, lon, lat, name));
            } else if ("6".equals(seq)) {
                // A seq 6 value is a code, replaced by the text of the matching para_data entry.
                // It stays as the raw code when nothing matches.
                @SuppressWarnings("unchecked")
                List<LinkedTreeMap> dicList = (List<LinkedTreeMap>) valueMap
                        .get("para_data");
                for (LinkedTreeMap dmap : dicList) {
                    if (value != null && value.equals((String) dmap.get("value"))) {
                        value = (String) dmap.get("text");
                        break;
                    }
                }
            }

            valueView.setText(value);
            i++;
        }

    }

    /**
     * Order matters: intent extras are read before loadMediaImage and the requests use them, and
     * cached posts are shown before network requests start.
     */
    @SuppressLint("NewApi")
    @Override
    public void initView() {
        refreshIcon.setBackgroundResource(0);

        statusBarTransparent = true;

        pId = getIntent().getStringExtra("pId");

        assetId = getIntent().getStringExtra("assetId");
        assetTypeId = getIntent().getStringExtra("assetTypeId");
        creatorMobile = getIntent().getStringExtra("creatormobile");
        groupId = getIntent().getStringExtra("groupId");
        mediaId = getIntent().getStringExtra("mediaId");
        String assetName = getIntent().getStringExtra("assetName");

        dynamicType = getIntent().getStringExtra("dy_type");
        // Only dy_type "2" sets isTypeTwo; any other value, including null, leaves it unchanged.
        if (typeTwo.equals(dynamicType)) {
            isTypeTwo = true;
        }

        methodGrid = (MyGridView) findViewById(R.id.gv_asset_method);

        titleBackLayout = (RelativeLayout) findViewById(R.id.rl_back);
        int stateBarHeight = StateBarUtil.getStateBarHeight(mContext);
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The top margin equals the status bar height, so the title bar starts below the status
        // bar while statusBarTransparent is on.
        relParams.setMargins(0, stateBarHeight, 0, 0);
        titleBackLayout.setLayoutParams(relParams);

        View convertView = LayoutInflater.from(mContext).inflate(
                R.layout.asset_info_header, null);

        groupBgLayout = (FrameLayout) convertView
                .findViewById(R.id.fl_group_bg);
        menuGrid = (MyGridView) convertView.findViewById(R.id.gv_menu);
        bgImage = (ImageView) convertView.findViewById(R.id.iv_asset_info_bg);
        convertView.findViewById(R.id.hsv).setOnTouchListener(new AssetTouchListener(this));
        loadMoreView = LayoutInflater.from(mContext).inflate(
                R.layout.common_loadmore_view, null);

        listView = (PullToZoomListView) this
                .findViewById(R.id.comment_list);
        listView.addHeaderView(convertView);

        // basicInfoView is only inflated here; it enters the list later through addListHeader.
        basicInfoView = LayoutInflater.from(mContext).inflate(
                R.layout.asset_basicinfo_template, null);
        basicBlockLayout = (LinearLayout) basicInfoView
                .findViewById(R.id.ll_basic_block);

        ((PullToZoomListView) listView).setFrameLayout(groupBgLayout);
        listView.setOnScrollListener(scrollListener);
        ((PullToZoomListView) listView).setOnRefreshListener(this);

        titleView.setOnTouchListener(new DoubleTapListener(this));

        // Without an assetName extra, the title falls back to titleText.
        if (StringUtil.isEmpty(assetName)) {
            setTitleText(this.titleText);
        } else {
            setTitleText(assetName);
        }
        loadMediaImage();

        loadCachedComments();

        findViewById(R.id.tv_close).setOnClickListener(this);

        loadAssetMethods();

        requestAssetList(true);

        loadAssetType();

    }

    @Override
    public void initData() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void releaseListeners() {

    }

    @Override
    public void releaseData() {

    }

    /**
     * Builds baseUrl?signature=<signature>&officeNumber=<mobile>&timestamp=...&mediaId=<mediaId>
     * for the download address.
     */
    public String buildDownloadUrl(String mediaId) {
        String baseUrl = XmlUtil.getUrlStrByNetAddress(AssetApi.baseUrl,
                "download");
        StringBuilder sb = new StringBuilder();
        sb.append(XmlUtil.getSignatureValue(mContext));
        sb.append("&officeNumber=");
        sb.append(AppConfig.getMobile(mContext));
        sb.append("&timestamp=");
        sb.append("1417143704255");

        sb.append("&mediaId=");
        sb.append(mediaId);

        sb = new StringBuilder(String.valueOf(baseUrl)).append("?signature=").append(
                sb.toString());

        return sb.toString();
    }

    private PopupWindow createMenuPopup(int layoutId, List<LinkedTreeMap> dataList) {
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = mLayoutInflater.inflate(layoutId, null);
        ListView lv_menu = (ListView) convertView.findViewById(R.id.lv_menu);
        MethodPopAdapter asset_method_pop_adapter = new MethodPopAdapter(this);
        lv_menu.setAdapter(asset_method_pop_adapter);
        asset_method_pop_adapter.replaceItems(dataList);
        lv_menu.setOnItemClickListener(menuItemClickListener);

        PopupWindow pw = new PopupWindow(convertView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Outside touches and back only dismiss a popup with a non-null background on older
        // platform versions, hence the empty BitmapDrawable.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setContentView(convertView);
        pw.setAnimationStyle(R.style.windowAnimation);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        return pw;
    }

    private PopupWindow createFunPopup(List<AssetItem> dataList) {
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = mLayoutInflater.inflate(R.layout.asset_fun_layout,
                null);
        ListView lv_menu = (ListView) convertView.findViewById(R.id.lv_menu);
        FunPopAdapter asFunPopAdapter = new FunPopAdapter(this);
        lv_menu.setAdapter(asFunPopAdapter);
        asFunPopAdapter.replaceItems(dataList);
        lv_menu.setOnItemClickListener(funItemClickListener);

        // The function popup is half the screen width.
        PopupWindow pw = new PopupWindow(convertView,
                DensityUtil.getwidth(mContext) / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Same background requirement as in createMenuPopup.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setContentView(convertView);
        pw.setAnimationStyle(R.style.windowAnimation);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        return pw;
    }

    private List funList;

    AdapterView.OnItemClickListener menuItemClickListener = new AssetItemClickListener(
            this);

    /**
     * Keeps funs for onRefresh and builds the function row: DETAIL, the functions, FILE, PHOTO,
     * capped at four grid cells.
     */
    void bindFunItems(List<LinkedTreeMap> funs) {
        this.funList = funs;
        List<AssetItem> dataList = new ArrayList<AssetItem>();
        AssetItem detailAsset = new AssetItem(this, "资料", "DETAIL");
        dataList.add(detailAsset);

        if (funs != null && funs.size() > 0) {
            for (LinkedTreeMap funData : funs) {
                // Each function map must carry a non-null f_name. The item code is fixed to FUN,
                // and the map itself travels with the item.
                String funName = funData.get("f_name").toString();
                String funCode = "FUN";
                AssetItem asset = new AssetItem(this, funName,
                        funCode, funData);
                dataList.add(asset);
            }
        }

        AssetItem fileAsset = new AssetItem(this, "文件", "FILE");
        dataList.add(fileAsset);

        AssetItem photoAsset = new AssetItem(this, "相册", "PHOTO");
        dataList.add(photoAsset);

        // Beyond four entries a "more" item opens the rest in a popup
        if (dataList.size() > 4) {
            // With two functions the list DETAIL, F1, F2, FILE, PHOTO has five entries. "更多" goes
            // in at index 3, so the grid shows DETAIL, F1, F2, 更多 and the popup gets FILE and
            // PHOTO.
            AssetItem asset = new AssetItem(this, "更多", "FUN_MORE", null);
            dataList.add(3, asset);

            // The popup and the grid adapter both hold subList views of dataList, so dataList must
            // not be structurally changed after this point.
            funPopup = createFunPopup(dataList.subList(4, dataList.size()));
        }

        // DETAIL, FILE and PHOTO are always present, so numColumns is at least 3 and the width
        // division below never divides by zero.
        int numColumns = dataList.size() > 4 ? 4 : dataList.size();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int spacing = Utility.dip2px(2);
        int gridviewWidth = DensityUtil.getwidth(mContext);
        // For example, a 1080 px screen with 6 px spacing and 4 columns gives (1080 - 3 * 6) / 4 =
        // 265 px per item.
        int itemWidth = (gridviewWidth - spacing * (numColumns - 1))
                / numColumns;

        ViewGroup.LayoutParams params = menuGrid.getLayoutParams();
        params.width = gridviewWidth;
        menuGrid.setLayoutParams(params);
        menuGrid.setColumnWidth(itemWidth);
        menuGrid.setHorizontalSpacing(spacing);
        menuGrid.setStretchMode(GridView.NO_STRETCH);
        menuGrid.setNumColumns(numColumns);

        AssetInfoAdapter adapter = new AssetInfoAdapter(this, dataList
                .subList(0, numColumns));
        menuGrid.setAdapter(adapter);
        menuGrid.setOnItemClickListener(funItemClickListener);
    }

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new AssetMessageHandler(this);

    public void loadMore() {
        if (!NetUtil.isNetEnabled(mContext)) {
            ToastUtils.toastShort(mContext,
                    mContext.getString(R.string.no_network));
            // Without network, the loading flag and footer are reset so a later scroll can try
            // again.
            isLoading = false;
            listView.removeFooterView(loadMoreView);
            return;
        }
        new AssetFunLoadTask(this).execute();
    }

    List commentList;
    List cacheList = new ArrayList<>();
    int sortType = 1;
    int contentType = -1;
    int toType = 6;

    @Override
    public void openDetail(String postId, int position) {
        Intent intent = new Intent(mContext, AssetDynamicDetailCommentAty.class);
        intent.putExtra("postId", postId);
        intent.putExtra("assetId", assetId);
        intent.putExtra("gCreator", creatorMobile);
        intent.putExtra("position", position);
        intent.putExtra("dy_type", dynamicType);

        startActivityForResult(intent, 5);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outcome is chosen by resultCode first; requestCode only matters for RESULT_OK and
        // for 300.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        // Photos picked for a comment
                        CommentWindow
                                .getInstance(mContext)
                                .handleSelectResult(
                                        data.getStringArrayListExtra("pic_list"));
                        break;
                    case 5:
                        // position is the adapter index sent by onPostClick, so it must still
                        // point at the same row when the result comes back.
                        int pos = data.getIntExtra("position", -1);
                        String action = data.getStringExtra("action");
                        if (pos > -1) {
                            if ("del".equals(action)) {
                                assetAdapter.getItems().remove(pos);
                                assetAdapter.notifyDataSetChanged();
                            } else if ("mod".equals(action)) {
                                // An edited post is reloaded from AssetDynamicTable by its postId,
                                // not taken from the result intent.
                                PostData pd = (PostData) assetAdapter.getItems().get(pos);
                                String postId = pd.getPostId();

                                PostData newPostData = AssetDynamicTable
                                        .getInstance(mContext)
                                        .getByPostId(postId);
                                assetAdapter.getItems().set(pos, newPostData);
                                assetAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case 2:
                        // Request 2 comes from the text and photo release screens. The list is
                        // reloaded with the loading indicator shown.
                        requestAssetList(true);
                        break;
                    default:
                        break;
                }
                break;
            // Codes 200 and 1000 both close this screen; 200 also passes RESULT_OK on to the
            // caller.
            case 200: {
                setResult(RESULT_OK);
                finish();
            }
            break;
            case 300: {
                // A 300 result counts only for request 100 and is passed upward as 200.
                if (requestCode == 100) {
                    setResult(200);
                    finish();
                }
            }
            break;
            case 1000: {
                this.finish();
            }
            break;
            default:
                break;
        }
    }

    private void loadMediaImage() {
        if (!(TextUtils.isEmpty(mediaId))) {
            String imgUrl = buildDownloadUrl(mediaId);
            ImageCacheLoader.displayImage(mContext, imgUrl, bgImage);
        }
    }

    void toggleReleaseMenu(View view) {
        // The release popup is created on first use and then reused; each call toggles it.
        if (this.releasePopup == null) {
            this.releasePopup = createReleasePopup();
        }
        if (this.releasePopup.isShowing()) {
            this.releasePopup.dismiss();
        } else {
            this.releasePopup.showAtLocation(view, 81, 0, 0);
        }
    }

    private PopupWindow createReleasePopup() {
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = mLayoutInflater.inflate(R.layout.dynamic_release_layout, null);
        convertView.findViewById(R.id.ll_xie_duan_yu)
                .setOnClickListener(this);
        convertView.findViewById(R.id.ll_shai_zhao_pian)
                .setOnClickListener(this);
        convertView.findViewById(R.id.ll_chuan_shi_pin)
                .setOnClickListener(this);

        // Tapping the full-screen backdrop dismisses the popup.
        convertView.findViewById(R.id.rl_layout_addpop).setOnClickListener(this);
        PopupWindow popupWindow = new PopupWindow(convertView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        // Same background requirement as in createMenuPopup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(convertView);
        popupWindow.setAnimationStyle(R.style.dynamicWindowAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    @Override
    public void onBackPressed() {
        // Back always finishes this screen directly.
        finish();
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_close: {
                Intent intent = new Intent(mContext, HostMainFragmentActivity.class);
                // Goes back to HostMainFragmentActivity, clearing activities above it, with
                // currentItem "2".
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("currentItem", "2");
                startActivity(intent);
            }
            break;
            case R.id.rl_layout_addpop:
                releasePopup.dismiss();
                break;
            case R.id.ll_xie_duan_yu:
                releasePopup.dismiss();
                Intent txtReleaseIntent = new Intent(mContext, DynamicReleasePhrase.class);
                // The asset id goes out as postId, with contentType -1, toType 6 and sort 1.
                // Request code 2 makes onActivityResult reload the list.
                txtReleaseIntent.putExtra("postId", assetId);
                txtReleaseIntent.putExtra("contentType", contentType);
                txtReleaseIntent.putExtra("toType", toType);
                txtReleaseIntent.putExtra("sort", sortType);
                txtReleaseIntent.putExtra("back_title", "返回");
                txtReleaseIntent.putExtra("netAddress", AssetApi.baseUrl);
                txtReleaseIntent.putExtra("userName", formatUserName(AppConfig.getMobile(mContext), AppConfig.getUserName(mContext), false));
                startActivityForResult(txtReleaseIntent, 2);
                break;
            case R.id.ll_shai_zhao_pian:
                releasePopup.dismiss();
                Intent pictureReleaseIntent = new Intent(mContext,
                        DynamicReleasePhoto.class);
                // Same extras and request code as the text release.
                pictureReleaseIntent.putExtra("postId", assetId);
                pictureReleaseIntent.putExtra("contentType", contentType);
                pictureReleaseIntent.putExtra("toType", toType);
                pictureReleaseIntent.putExtra("sort", sortType);
                pictureReleaseIntent.putExtra("back_title", "返回");
                pictureReleaseIntent.putExtra("netAddress", AssetApi.baseUrl);
                pictureReleaseIntent.putExtra("userName",
                        formatUserName(AppConfig.getMobile(mContext), AppConfig.getUserName(mContext), false));
                startActivityForResult(pictureReleaseIntent,
                        2);
                break;
            case R.id.ll_chuan_shi_pin:
                releasePopup.dismiss();
                // 录视频
                VideoActivity.launch(mContext, messageHandler, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // groupBgLayout is unregistered from context menus before the base teardown.
        unregisterForContextMenu(groupBgLayout);
        super.onDestroy();
    }

    final void loadFunctions() {
        AssetApi.loadAssetMainInfo(mContext, assetTypeId, assetId,
                new AssetMethodCallback(this));
    }

    /**
     * Tracks whether basicInfoView is currently a list header.
     */
    private boolean headerAdded = false;

    private void loadCachedComments() {
        // Up to pageSize (20) latest cached posts are shown through the handler before any network
        // result arrives.
        List postList = AssetDynamicTable.getInstance(mContext)
                .queryLatestPosts(assetId, pageSize, null);
        sendResultMessage(0, postList);
    }

    final void sendResultMessage(int flag, List list) {
        Message message = new Message();
        // Flags 0 and 1 become message.what. Any other flag still sends a message, with what 0 and
        // no list.
        if (flag == 0) {
            message.what = 0;
            message.obj = list;

        } else if (flag == 1) {
            message.what = 1;
            message.obj = list;
        }

        messageHandler.sendMessage(message);
    }

    private void loadAssetMethods() {
        AssetApi.loadAssetFunCfg(mContext, assetId, new FunCfgCallback(this));
    }

    /**
     * Lays out up to four method entries in one full-width row; further entries go to methodPopup.
     */
    void bindMethodGrid(List<LinkedTreeMap> methodList) {
        int numColumns = 4;

        // methodList itself is changed: "更多" with f_id -2 is inserted at index 3. The popup and
        // grid adapter keep subList views of it, so the caller's list must not change afterwards.
        if (methodList.size() > 4) {
            LinkedTreeMap moreObj = new LinkedTreeMap();
            moreObj.put("f_id", "-2");
            moreObj.put("f_name", "更多");

            methodList.add(3, moreObj);
            methodPopup = createMenuPopup(R.layout.asset_method_pop_layout, methodList.subList(4, methodList.size()));
        }

        numColumns = methodList.size() > 4 ? 4 : methodList.size();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int spacing = 0;
        int gridviewWidth = DensityUtil.getwidth(mContext);
        // With zero spacing each column gets an equal share; for example, 1080 px over 4 columns
        // gives 270 px.
        int itemWidth = (gridviewWidth - spacing * (numColumns - 1))
                / numColumns;

        ViewGroup.LayoutParams params = methodGrid.getLayoutParams();
        params.width = gridviewWidth;
        methodGrid.setLayoutParams(params);
        methodGrid.setColumnWidth(itemWidth);
        methodGrid.setHorizontalSpacing(spacing);
        methodGrid.setStretchMode(GridView.NO_STRETCH);
        methodGrid.setNumColumns(numColumns);

        MethodFooterAdapter methodAdapter = new MethodFooterAdapter(this);
        methodAdapter.replaceItems(methodList.subList(0, numColumns));

        methodGrid.setOnItemClickListener(menuItemClickListener);
        methodGrid.setAdapter(methodAdapter);

    }

    private void loadAssetType() {
        AssetApi.loadAssetFunList(mContext, assetTypeId, new FunListCallback(this));
    }

    final void loadAssetDetail() {
        AssetApi.loadAssetFunPortal(mContext, assetTypeId, new FunProtalCallback(this));

    }

    private final String FUN_MORE_TAG = "FUN_MORE";

    private AbsListView.OnScrollListener scrollListener = new AssetScrollListener(this);

    AdapterView.OnItemClickListener funItemClickListener = new AssetItemClickListener3(this);

    private String titleText = "资产信息";

    @Override
    public void onRefresh() {
        // Config requests are repeated only when the earlier load left nothing. The post list is
        // always re-requested, without the loading indicator because the refresh icon spins
        // instead.
        if (commentList == null || commentList.size() == 0) {
            loadAssetType();
        }

        if (funList == null || funList.size() == 0) {
            loadAssetMethods();
        }
        refreshIcon.setBackgroundResource(R.drawable.loading_icon);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_refresh);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        refreshIcon.startAnimation(animation);
        requestAssetList(false);
    }

    /**
     * The isLoading parameter only decides whether the task shows its loading indicator. It
     * shadows the isLoading field and never changes it.
     */
    private void requestAssetList(boolean isLoading) {
        // Without network, the refresh spinner started by onRefresh is stopped here, since no task
        // will stop it later.
        if (!NetUtil.isNetEnabled(mContext)) {
            ToastUtils.toastShort(mContext, mContext.getString(R.string.no_network));
            refreshIcon.clearAnimation();
            refreshIcon.setBackgroundResource(0);
            return;
        }
        LoadingTask postsLoadTask = new PostsLoadTask(this, mContext);
        postsLoadTask.setShowLoading(isLoading);
        postsLoadTask.execute();
    }

    int pageIndex = 0;

    long lastRequestTime = 0L;
    long lastUpdateTime = 0L;

    /**
     * Counterpart of setTitleOpaque: the title bar, side buttons and status bar tint become
     * transparent.
     */
    final void setTitleTransparent() {
        titleBackLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        backLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        rightOptionView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        statusBarTintManager.setStatusBarAlpha(0.0F);
    }

    final void setTitleOpaque() {
        titleBackLayout.setBackgroundColor(mContext.getResources().getColor(R.color.titlebar_bg));
        backLayout.setBackgroundResource(R.drawable.n_titlebar_opt_bg);
        rightOptionView.setBackgroundResource(R.drawable.n_titlebar_opt_bg);
        statusBarTintManager.setStatusBarAlpha(255.0F);
    }

    /**
     * headerAdded keeps basicInfoView from being added to the list twice.
     */
    final void addListHeader() {
        if ((!headerAdded)) {
            listView.addHeaderView(basicInfoView);
            headerAdded = true;
        }
    }

    /**
     * Removes basicInfoView only when addListHeader put it there.
     */
    final void removeListHeader() {
        if (headerAdded) {
            listView.removeHeaderView(basicInfoView);
            headerAdded = false;
        }
    }

}
