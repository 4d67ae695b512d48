/*
 * Shows a form built from a template fetched by fId and submits what the user fills in. A
 * FlowFormManager instance owns the form: the submit menu click goes to fundHelper.submit with the
 * handler, message 7 hands image uploads back to it, and message 0 runs submitData. submitData
 * takes the shared static FlowFormManager.submitData, adds an asset id and the helper's contact
 * mobile, sends it through AssetApi.addFun and then clears it.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.wb.api.AssetApi;
import com.rallevel.vxin.wb.form.FlowFormManager;
import com.google.gson.internal.LinkedTreeMap;

public class AddFunDataAty extends BaseActivity {
    String pId, fType, type,itemType;
    private String fId;
    LinearLayout basicBlock, extendBlock;
    ScrollView contentScroll;
    TextView noDataText;
    String assetId;

    /**
     * One helper per activity; its contactsMobile and assetId are read when submitData runs.
     */
    FlowFormManager fundHelper = FlowFormManager.create();
    LinkedTreeMap formData;

    public void loadData() {
        if (!AssetApi.checkNetEnabled(mContext)) {
            DialogFactory.showProgressDialog(mContext);
            AssetApi.loadFunTemplate(mContext, fId, new AddFunDataResponseListener(this));
        }
    }

    private void submitData() {
        if (!AssetApi.checkNetEnabled(mContext)) {
            DialogFactory.showLoadingDialog(mContext, "数据提交中...");
            // submitData is static and shared; null means nothing is ready, so the loading dialog
            // is closed and no request is made.
            if (FlowFormManager.submitData == null) {
                DialogFactory.dismissDialog();
                return;
            }
            String charge = fundHelper.contactsMobile;
            // An asset id from the Intent wins; only for type "2" without one does it fall back to
            // the asset picked in the form, and with none picked the user is told to select an
            // asset and the submit stops.
            if (TextUtils.isEmpty(assetId) && "2".equals(type)) {
                if (TextUtils.isEmpty(fundHelper.assetId)) {
                    DialogFactory.dismissDialog();
                    ToastUtils.show(mContext, "请选择资产!");
                    return;
                }
                assetId = fundHelper.assetId;
            }
            AssetApi.addFun(mContext, pId, fId, type, itemType,
                    assetId, charge, FlowFormManager.submitData, new AddFunDataCallback(
                            this));
            // Cleared after the call so a repeated message 0 stops at the null check instead of
            // sending the same data again.
            FlowFormManager.submitData = null;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.aty_fundata_detail;
    }

    @Override
    public void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // 提交数据
                submitData();
                break;
            case 7:
                fundHelper.onImageUploaded(handler, msg);
                break;
        }
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        pId = intent.getStringExtra("pId");
        fId = intent.getStringExtra("fId");
        fType = intent.getStringExtra("fType");
        type = intent.getStringExtra("type");
        // The "typeId" extra becomes itemType, passed to addFun right after type.
        itemType=intent.getStringExtra("typeId");
        assetId = intent.getStringExtra("assetId");   // 资产id

        backTextView.setText("返回");
        rightImageMenuLayout.setVisibility(View.GONE);
        rightTextMenuLayout.setVisibility(View.VISIBLE);
        rightTextView.setText("提交");
        // Registers the submit text area for clicks; onClickEvent recognizes it by the id
        // R.id.ll_right_text_menu.
        rightTextMenuLayout.setOnClickListener(this);

        basicBlock = (LinearLayout) findViewById(R.id.ll_basic_block);
        extendBlock = (LinearLayout) findViewById(R.id.ll_extend_block);
        contentScroll = (ScrollView) findViewById(R.id.sv_content);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
    }


    @Override
    public void initData() {
    }

    @Override
    public void releaseListeners() {
    }

    @Override
    public void releaseData() {
    }

    public void onRelease() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results are dropped; successful ones go to the helper with the request code,
        // data and handler.
        if (resultCode == RESULT_OK) {
            fundHelper.onActivityResult(mContext, handler, requestCode, data);
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_right_text_menu:
                fundHelper.submit(mContext, handler);
                break;
        }
    }

}
