/*
 * Lets the user write an announcement with a title, body, up to four pictures and a pinned or
 * unpinned choice, then publishes it. initView reads the target id and scope type from the
 * launching Intent and wires the views. The title-bar "完成" (done) tap runs submitAdv, which
 * validates the fields, shows a progress dialog and starts the picture upload with the handler and
 * submitRequest. onHandleMessage treats a submitRequest message as the cue to send the form and
 * media ids through AssetApi.addAdv.
 */
package com.rallevel.vxin.wb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.view.MyGridView;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.pic.MultiImageSelectController;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.wb.api.AssetApi;
import com.rallevel.vxin.wb.form.MediaListJson;

import java.util.ArrayList;

public class AddAdvAty extends BaseActivity {

    private Context context;
    private String topFlag;
    private String advId;
    private String advType;
    TextView titleCountText;
    TextView contentCountText;
    EditText titleEdit;
    EditText contentEdit;

    private MultiImageSelectController picController;
    private RadioGroup topRadioGroup;
    private RadioButton topRadio;
    private RadioButton notTopRadio;

    /**
     * onActivityResult hands a result to the picture controller only when its request code equals
     * this value.
     */
    private final int picRequest = 1;
    /**
     * A compile-time constant, so it can be a case label in onHandleMessage; the same value goes
     * to upLoadPics with the handler.
     */
    protected final int submitRequest = 1000;
    private Dialog progressDialog;

    private void initTitleBar() {
        setTitleText("发布公告");
        rightImageMenuLayout.setVisibility(View.GONE);
        rightTextMenuLayout.setVisibility(View.VISIBLE);
        rightTextView.setText("完成");

    }

    private void submitAdv() {
        String title = titleEdit.getText().toString();
        String content = contentEdit.getText().toString();

        // The title is checked first, so at most one toast appears and focus moves to the first
        // empty field; only a fully empty string is rejected.
        if (title.equals("")) {
            Toast.makeText(context, "请输入公告标题", Toast.LENGTH_SHORT).show();
            titleEdit.requestFocus();
        } else if (content.equals("")) {
            Toast.makeText(context, "请输入公告内容", Toast.LENGTH_SHORT).show();
            contentEdit.requestFocus();
        } else {
            // Kept in a field because the addAdv call happens later, in onHandleMessage, and
            // receives this dialog.
            progressDialog = DialogFactory.showProgressDialog(context);
            picController.upLoadPics(AssetApi.baseUrl, handler, submitRequest,
                    null);
        }
    }

    @Override
    public int getLayoutResId() {

        return R.layout.aty_add_adv;
    }

    @Override
    public void onHandleMessage(Message msg) {
        switch (msg.what) {
            case submitRequest:
                // Title and content are read again here, so the text sent is whatever the fields
                // hold when the message arrives.
                String title = titleEdit.getText().toString();
                String content = contentEdit.getText().toString();
                // topFlag is assigned on every submit from the currently checked button.
                int index = topRadioGroup.getCheckedRadioButtonId();
                if (index == topRadio.getId()) {
                    topFlag = "1";
                } else {
                    topFlag = "0";
                }
                // The media ids gathered by the controller are serialized into one JSON string for
                // the request.
                String mediaId = MediaListJson.toJson(picController.getListMeidaId());

                // advId and advType come from the "id" and "type" extras, which AdvAty fills with
                // its scope key and scope type.
                AssetApi.addAdv(context, advId, advType, title, content,
                        mediaId, topFlag, submitCallback, progressDialog);
                break;
            case -1:
                DialogFactory.dismissProgressDialog(context);
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        // Set first because the picture controller and the toasts and dialog in submitAdv all use
        // it.
        context = this;

        initTitleBar();
        Intent intent = getIntent();
        advId = intent.getStringExtra("id");
        advType = intent.getStringExtra("type");
        titleEdit  = (EditText) findViewById(R.id.adv_title);
        contentEdit  = (EditText) findViewById(R.id.adv_content);
        titleCountText = (TextView) findViewById(R.id.tv_title_count);
        contentCountText = (TextView) findViewById(R.id.tv_content_couwnt);
        topRadioGroup = (RadioGroup) findViewById(R.id.rg_top);
        topRadio = (RadioButton) findViewById(R.id.rb_top);
        notTopRadio = (RadioButton) findViewById(R.id.rb_not_top);

        MyGridView girdView = (MyGridView) findViewById(R.id.gv_attchment);
        picController = new MultiImageSelectController(context, girdView);
        picController.maxCount = 4;

        // edittext文本长度监听
        titleEdit.addTextChangedListener(new TitleTextWatcher(this));
        contentEdit.addTextChangedListener(new AddAdvContentWatcher(this));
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

    @Override
    public void loadData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case picRequest:
                        // The "isYuantu" flag defaults to false and is set on the controller
                        // before the picture list is passed in.
                        ArrayList<String> adds = data.getStringArrayListExtra("pic_list");
                        boolean yuantu = data.getBooleanExtra("isYuantu", false);
                        picController.setYuantu(yuantu);
                        picController.onSelectPicResult(adds);
                        break;
                }
                break;
        }
    }

    @Override
    public void onClickEvent(View v) {
        // Matched by view identity against the title bar's right text area set up in initTitleBar.
        if (v == rightTextMenuLayout) {
            submitAdv();
        }
    }

    // 发表公告成功的回调
    HttpCallback submitCallback = new AddAdvListener(this);

}
