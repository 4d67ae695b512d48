/*
 * Lets the user pick local files for an existing folder and hands them to CreateFolderActivity.
 * initView reads the folder and post details from the launching intent, titles the screen with the
 * folder name and wires the upload button. The button opens FileDirSelectorActivity for a result
 * under request code 100. When that result returns with RESULT_OK, each OfficeFileItem becomes a
 * FileModel with a numeric type and a comma-joined detail string. The list is then forwarded with
 * the post and folder ids, and this screen finishes.
 */
package com.rallevel.vxin.filephoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.bean.FileModel;
import com.rallevel.vxin.message.call.OfficeFileItem;
import com.rallevel.vxin.message.ui.FileDirSelectorActivity;
import com.rallevel.vxin.utils.AppConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileUploadActivity extends BaseActivity {
    private String postId;
    private String creatorMobile;
    private String mobile;
    private int toType;
    private String folderId;
    private String folderName;
    /**
     * Falls back to the portal address from AppConfig when the launching intent gives none.
     */
    private String netAddress;
    private Button uploadButton;

    /**
     * Must run before initViews, which uses folderName as the title; toType defaults to 0 when the
     * extra is absent.
     */
    private void readIntentArgs() {
        postId = getIntent().getStringExtra("postId");
        folderId = getIntent().getStringExtra("folderId");
        folderName = getIntent().getStringExtra("folderName");
        creatorMobile = getIntent().getStringExtra("creatormobile");
        mobile = getIntent().getStringExtra("mobile");
        toType = getIntent().getIntExtra("toType", 0);
        netAddress = getIntent().getStringExtra("netAddress");

        if (netAddress == null){
            netAddress = AppConfig.getPortalNetAddress();
        }
        
    }

    private void initViews() {
        setTitleText(folderName);
        rightImageView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.n_dynamic_file_upload;
    }

    @Override
    public void handleMessage(Message msg) {
        
    }

    @Override
    public void initView() {
        readIntentArgs();
        initViews();

        // The activity itself is registered as the click listener, and onClickEvent matches
        // R.id.button_upload.
        uploadButton = (Button)findViewById(R.id.button_upload);
        uploadButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        
    }

    @Override
    public void loadData() {
        
    }

    @Override
    public void refreshData() {
        
    }

    @Override
    public void releaseData() {
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // A cancelled or failed pick is ignored, so the user stays on this screen.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // 文件记录集
                    if (data != null) {
                        @SuppressWarnings("unchecked")
                        List<OfficeFileItem> fileRecordList = (List<OfficeFileItem>) data
                                .getSerializableExtra("OfficeFileModel_List");
                        List<FileModel> imageList = new ArrayList<FileModel>();
                        for (int i = 0; i < fileRecordList.size(); i++) {
                            int partten = (fileRecordList.get(i).getFileType());
                            int type = 100;
                            // Maps the picker's file type to the code stored in FileModel: 1 gives
                            // 100, 2 gives 101, 3 gives 102 and 4 gives 105. Any other value keeps
                            // the default 100.
                            switch (partten) {
                                case 1:
                                    type = 100;
                                    break;
                                case 2:
                                    type = 101;
                                    break;
                                case 3:
                                    type = 102;
                                    break;
                                case 4:
                                    type = 105;
                                    break;

                                default:
                                    break;
                            }
                            FileModel model = new FileModel(fileRecordList.get(i).getFilePath(), type);
                            // The detail string has the form type,name,size; for example, a type-2
                            // item named report.doc with size 2048 gives "101,report.doc,2048".
                            String methadtail = (type + "," + fileRecordList.get(i).getFileName() + "," + fileRecordList.get(i).getFileSize());
                            model.setMediaDetail(methadtail);
                            imageList.add(model);
                        }
                        
                        Intent finishIntent = new Intent(mContext, CreateFolderActivity.class);
                        finishIntent.putExtra("postId", postId);
                        finishIntent.putExtra("toType", toType);
                        finishIntent.putExtra("canSelect", false);
                        finishIntent.putExtra("folderId", folderId);
                        finishIntent.putExtra("folderName", folderName);
                        // imageList is an ArrayList, which is Serializable, so this cast holds.
                        finishIntent.putExtra("FileModel_list", (Serializable) imageList);
                        finishIntent.putExtra("netAddress", netAddress);

                        startActivity(finishIntent);
                        // Finishing removes this screen, so going back from CreateFolderActivity
                        // does not land here again.
                        finish();
                    }
                    break;
                default:
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
        case R.id.button_upload:
            // 打开本地文件夹，或者直接选择文件
            Intent intent = new Intent(mContext, FileDirSelectorActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("MAX_NUM", 9);
            intent.putExtras(bundle);
            startActivityForResult(intent, 100);
            break;
        default:
            break;
        }
        
    }
}
