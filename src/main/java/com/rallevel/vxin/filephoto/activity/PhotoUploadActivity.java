/*
 * Lets the user pick images for an existing folder and forwards them to CreatePicFolderActivity.
 * initView reads the folder and post details from the intent, titles the screen with the folder
 * name and wires the upload button, which opens the image selector with request code 100. On a
 * RESULT_OK result for that code, each returned path becomes a FileModel of type 1. If any were
 * picked, the list is sent on with the post and folder ids and this screen finishes.
 */
package com.rallevel.vxin.filephoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.bean.FileModel;
import com.rallevel.vxin.common.view.imageselector.util.ImageSelector;
import com.rallevel.vxin.utils.AppConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoUploadActivity extends BaseActivity {
    private String postId;
    private String creatorMobile;
    private String mobile;
    private int toType;
    private String folderId;
    private String folderName;
    private String netAddress;
    private Button uploadButton;
    
    /**
     * Must run before initViews, which titles the screen with folderName. toType defaults to 0,
     * and a missing net address falls back to the portal address.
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
        return R.layout.n_dynamic_photo_upload;
    }

    @Override
    public void handleMessage(Message msg) {
        
    }

    @Override
    public void initView() {
        readIntentArgs();
        initViews();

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
        
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // pic_list is read from data without a null check, so this path relies on the
                    // selector returning data that contains the list.
                    List<String> imageList = data.getStringArrayListExtra("pic_list");
                    
                    List<FileModel> fileModeList = new ArrayList<FileModel>();
                    for (int i = 0; i < imageList.size(); i++) {
                        FileModel model = new FileModel(imageList.get(i), 1);
                        fileModeList.add(model);
                    }
                    
                    // An empty pick forwards nothing and leaves this screen open.
                    if (imageList.size() > 0) {
                        Intent finishIntent = new Intent(mContext, CreatePicFolderActivity.class);
                        finishIntent.putExtra("postId", postId);
                        finishIntent.putExtra("toType", toType);
                        finishIntent.putExtra("canSelect", false);
                        finishIntent.putExtra("folderId", folderId);
                        finishIntent.putExtra("folderName", folderName);
                        // fileModeList is an ArrayList, so the Serializable cast holds; unlike
                        // PhotoFolderMoreActivity, no isYuantu flag is sent.
                        finishIntent.putExtra("FileModel_list", (Serializable) fileModeList);
                        finishIntent.putExtra("netAddress", netAddress);

                        startActivity(finishIntent);
                        // Finishing removes this screen, so going back from
                        // CreatePicFolderActivity skips it.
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
                
                // Request code 100 matches the case that onActivityResult handles.
                ImageSelector.selectImages(this, 9, 100);
                break;
            default:
                break;
        }
    }
}
