/*
 * Handles one step of a work-order flow. The user writes a description, may attach pictures, and
 * either names the next dealer or, if they are the current dealer, closes the order. A submit
 * click shows a loading dialog and, when pictures are chosen, uploads them first. The upload reply
 * arrives as message 7, and its result becomes mediaArray before submit runs. submit checks the
 * description and dealer, then sends flowId, deptId, the dealer's mobile, the text, dealType and
 * mediaArray to AssetApi.dealFunFlow, whose reply goes to DealSubmitCallback.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.view.MyGridView;
import com.rallevel.vxin.companet.AddMemberBaseActivity;
import com.rallevel.vxin.pic.MultiImageSelectController;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.wb.api.AssetApi;
import com.rallevel.vxin.wb.form.FlowFormManager;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 流程处理
 */
public class DealFlowAty extends BaseActivity {
    EditText contentEdit;
    TextView dealerNameText;
    TextView contentCountText;
    private TextView closeOrderText;
    private String flowId;
    private String deptId;
    /**
     * Starts empty. submit refuses to send until it is filled, unless dealType is "2".
     */
    String dealerMobile = "";
    private String currentDealer = "";
    private String dealType = "1";//传递后台标识，2：关闭订单
    FlowFormManager formManager = FlowFormManager.create();

    private MyGridView attachGrid;
    private MultiImageSelectController picController;
    /**
     * Stays null when no pictures are uploaded, and is then sent as null.
     */
    private JSONArray mediaArray=null;

    @Override
    public int getLayoutResId() {
        return R.layout.aty_deal_flow;
    }

    @Override
    public void onHandleMessage(Message msg) {
        switch (msg.what) {
        case 7://下一步操作的附件
            // The upload result is turned into mediaArray first, because submit reads that field
            // when it builds the request.
            mediaArray = formManager.buildMediaJson(picController, msg);
            submit();
            break;
        }
    }

    @Override
    public void initView() {
        flowId = getIntent().getStringExtra("fId");
        deptId = getIntent().getStringExtra("dId");
        currentDealer = getIntent().getStringExtra("currentDealer");
        rightImageMenuLayout.setVisibility(View.GONE);
        titleView.setText("流程处理");
       
        attachGrid = (MyGridView) findViewById(R.id.gv_attchment);
        dealerNameText = (TextView) findViewById(R.id.tv_dealer_name);
        // The 7 passed here is the same value checked as the request code in onActivityResult and
        // as the upload message what in onClickEvent and onHandleMessage.
        picController = new MultiImageSelectController(mContext, attachGrid, 7);

        contentEdit=(EditText) findViewById(R.id.et_content);
        contentCountText=(TextView) findViewById(R.id.tv_content_count);
        findViewById(R.id.tv_next_dealer).setOnClickListener(this);
        findViewById(R.id.iv_add_dealer).setOnClickListener(this);
        closeOrderText = (TextView) findViewById(R.id.tv_close_order);
        closeOrderText.setOnClickListener(this);
        
        contentEdit.addTextChangedListener(new ContentWatcher(this));
        //当前处理人，如果是本人就显示--关闭订单操作项
        if(AppConfig.getMobile(mContext).equals(currentDealer)){
        	closeOrderText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 7:
                // The chosen picture paths go back to picController, which keeps the attachment
                // list that onClickEvent later counts and uploads.
                ArrayList<String> picList = data.getStringArrayListExtra("pic_list");
                picController.onSelectPicResult(picList);
                break;
            }
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
        // There is no break here. Closing sets dealType to "2", makes the current user the dealer
        // and clears the shown name, then falls through into the same upload-then-submit path as
        // the next-dealer button.
        case R.id.tv_close_order://关闭订单，之后继续提交
        	dealType="2";
        	dealerMobile=AppConfig.getMobile(mContext);
        	dealerNameText.setText("");
        case R.id.tv_next_dealer://下一步
            DialogFactory.showLoadingDialog(mContext, "数据提交中...");
            // With attachments, submit waits until the upload reply arrives as message 7. With
            // none, it runs at once and mediaArray keeps its current value.
            if (picController.getChooseAttchCount() > 0) {
                picController.upLoadPics(AssetApi.baseUrl, handler, 7, null);
            }else {
                submit();
            }
            break;
        case R.id.iv_add_dealer://指定下一人
            chooseDealer();
            break;
        }
    }

    private void submit() {
        if (!AssetApi.checkNetEnabled(mContext)) {
            String content=contentEdit.getText().toString();
            // Each rejected case closes the loading dialog opened in onClickEvent, because no
            // request follows that could close it.
            if(TextUtils.isEmpty(content)){
                contentEdit.requestFocus();
                ToastUtils.show(mContext, "请输入处理描述!");
                DialogFactory.dismissDialog();
            }else if(TextUtils.isEmpty(dealerMobile)&&!dealType.equals("2")){
                ToastUtils.show(mContext, "请选择处理人!");
                DialogFactory.dismissDialog();
            }else{
                // Only a non-empty description, plus either a chosen dealer or the close type,
                // reaches this call.
                AssetApi.dealFunFlow(mContext, flowId, deptId, dealerMobile, content,dealType, mediaArray, new DealSubmitCallback(this));
            }
        }
    }

    private void chooseDealer(){
        //选择指定联系人
        AddMemberBaseActivity.launchSysContact(mContext, new DealFlowCallback(this), true, false, null, true, 1);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void releaseData() {
    }

    @Override
    public void releaseListeners() {
    }
}
