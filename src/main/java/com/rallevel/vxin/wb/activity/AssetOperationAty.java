/*
 * Builds the maintenance-request screen for one asset function. initView reads the function
 * description and its field list from the launching intent, titles the screen with the function
 * name, and then asks AssetApi for the asset's detail. Tapping the submit menu passes the work to
 * formManager.submit with this activity's handler. A message 0 on that handler runs submitData,
 * which sends FlowFormManager's static submitData to addAssetSubFun along with the asset id,
 * function id and function type. Picture picks and uploads come back through onActivityResult and
 * message 7 into the same formManager, so the form's state is kept there rather than in this
 * activity.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.wb.api.AssetApi;
import com.rallevel.vxin.wb.form.FlowFormManager;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 运维申请 
 */
public class AssetOperationAty extends BaseActivity {
    //基本信息块容器
    LinearLayout basicBlock;
    //自定义信息块容器
    LinearLayout extendBlock;
    //空数据
    TextView noDataText;
    //外层ScrollView
    ScrollView contentScroll;
    //所有字段信息
    ArrayList columnList=new ArrayList();
    //工单表单管理器
    FlowFormManager formManager=FlowFormManager.create();
    
    //功能功能id(传递到后台)
    private String funId;
    //功能名称
    private String funName;
    //功能类型
    private String funType;
    //设备id
    private String assetId;
    
    LinkedTreeMap columnInfo;
    @Override
    public int getLayoutResId() {
        return R.layout.aty_asset_operation;
    }

    /**
     * Message 0 sends the form through submitData(); message 7 hands an image upload result back to
     * formManager.
     */
    @Override
    public void onHandleMessage(Message msg) {
        switch(msg.what){
        case 0://确定
            submitData();
            break;
        case 7://add pic
            formManager.onImageUploaded(handler, msg);
            break;
        }
    }

    @Override
    public void initView() {
        // Without a methodInfo extra, none of the setup below runs: views stay unbound, the title
        // is not set and no detail is loaded. With it, f_id, f_name and f_o_type must each be
        // present, since toString is called on every looked-up value.
        HashMap methodInfo=(HashMap)getIntent().getSerializableExtra("methodInfo");
        if(methodInfo!=null){
            funId = methodInfo.get("f_id").toString();
            funName = methodInfo.get("f_name").toString();
            funType = methodInfo.get("f_o_type").toString();
            // Replaces the empty default list with the field descriptions sent by the caller.
            columnList=(ArrayList)methodInfo.get("f_o_para_column");
            assetId = getIntent().getStringExtra("assetId");
            // The text menu becomes the submit button, and its clicks come back through
            // onClickEvent.
            rightTextMenuLayout.setVisibility(View.VISIBLE);
            rightImageMenuLayout.setVisibility(View.GONE);
            backTextView.setText("返回");
            titleView.setText(funName);
            rightTextView.setText("提交");
            rightTextMenuLayout.setOnClickListener(this);
            basicBlock=(LinearLayout)findViewById(R.id.ll_basic_block);
            extendBlock=(LinearLayout)findViewById(R.id.ll_extend_block);
            contentScroll=(ScrollView)findViewById(R.id.sv_content);
            noDataText=(TextView)findViewById(R.id.tv_nodata);
            loadDetail();
        }
    }

    @Override
    public void initData() {}
    
    private void loadDetail(){
        // The detail request goes out only when checkNetEnabled returns false, the same test submitData()
        // uses before submitting.
        if(!AssetApi.checkNetEnabled(mContext)){
            AssetApi.loadAssetDetail(mContext, assetId,new AssetDetailCallback2(this), DialogFactory.showProgressDialog(mContext));
        }
    }
    
    private void submitData(){
        if(!AssetApi.checkNetEnabled(mContext)){
            // The loading dialog opens before the null check, so both branches share it. When
            // FlowFormManager.submitData is null, the dialog is closed at once and nothing is
            // sent. Otherwise the reply goes to AssetSubmitCallback.
            DialogFactory.showLoadingDialog(mContext, "数据提交中...");
            if(FlowFormManager.submitData==null){
                DialogFactory.dismissDialog();
            }else{
                AssetApi.addAssetSubFun(mContext, assetId, funId, funType, FlowFormManager.submitData,new AssetSubmitCallback(this));
            }
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch(v.getId()){
        case R.id.ll_right_text_menu://提交
            formManager.submit(mContext, handler);
            break;
        }
    }

    @Override
    public void loadData() {}

    @Override
    public void releaseData() {}

    @Override
    public void releaseListeners() {}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Cancelled or failed results are dropped; only RESULT_OK results reach formManager.
        if (resultCode == RESULT_OK) {
            formManager.onActivityResult(mContext, handler, requestCode, data);
        }
    }
}
