package com.rallevel.vxin.wb.activity;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.wb.api.AssetApi;
import com.google.gson.internal.LinkedTreeMap;

/**
 * Shows the detail of the asset whose id arrives in the assetId extra.
 */
public class AssetInfoDetailAty extends BaseActivity {
    private String assetId;
    LinearLayout basicBlock;
    LinearLayout extendBlock;
    LinkedTreeMap detailMap;
    TextView noDataText;
    ScrollView contentScroll;

    private void loadDetail() {
        requestDetail();
    }

    /**
     * The progress dialog is shown as the request starts and is handed to AssetApi together with
     * the callback.
     */
    private void requestDetail() {
        AssetApi.loadAssetDetail(mContext, assetId, new AssetDetailCallback(this),
                DialogFactory.showProgressDialog(mContext));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.aty_asset_detail;
    }

    @Override
    public void onHandleMessage(Message message) {

    }

    @Override
    public void initView() {
        // assetId must be read before loadDetail, which sends it with the request.
        assetId = getIntent().getStringExtra("assetId");

        backTextView.setText("返回");
        rightImageMenuLayout.setVisibility(View.GONE);
        titleView.setText("详细");
        backLayout.setOnClickListener(this);

        basicBlock = (LinearLayout) findViewById(R.id.ll_basic_block);
        extendBlock = (LinearLayout) findViewById(R.id.ll_extend_block);
        contentScroll = (ScrollView) findViewById(R.id.sv_content);

        noDataText = (TextView) findViewById(R.id.tv_nodata);

        loadDetail();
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

    @Override
    public void onClickEvent(View view) {

    }
}
