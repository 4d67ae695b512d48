/*
 * Shows one folder's images in a grid and lets the user select, download, delete or preview them,
 * or add new images. initView reads the folder, post and owner details and the media list from the
 * intent, then builds the title bar and the grid. The right menu text doubles as the mode flag: 管理
 * means browsing and 取消 means select mode with the action bar visible. selectedItems holds the
 * chosen PostMedia entries, and updateDeleteCount keeps the buttons in step with its size. A
 * second title menu opens an image picker whose result is forwarded to CreatePicFolderActivity.
 */
package com.rallevel.vxin.filephoto.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.common.bean.FileModel;
import com.rallevel.vxin.common.view.imageselector.util.ImageSelector;
import com.rallevel.vxin.dynamic.bean.PostMedia;
import com.rallevel.vxin.filephoto.adapter.PhotoGridAdapter;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.network.NetWorkUtil;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoFolderMoreActivity extends BaseActivity {
    private GridView gridView;
    private TextView deleteButton, downloadButton, previewButton;
    private LinearLayout menuLayout;
    LinearLayout submitLayout;
    String folderId, postId, folderName;
    private String mobile;
    private String creatorMobile;
    private int toType;
    /**
     * initView replaces this with the intent's list before the adapter is built.
     */
    private ArrayList mediaDatas = new ArrayList();
    PhotoGridAdapter adapter;
    /**
     * Holds PostMedia entries; downloadSelected casts the list to that type.
     */
    ArrayList selectedItems = new ArrayList();
    Dialog confirmDialog = null;
    Context context;
    private PhotoFolderMoreActivity self;
    String netAddress;

    /**
     * 下载文件
     */
    private void downloadFile(String fileId, String fileName, File directory) {

        // The media id is used directly as the download URL.
        String url = fileId;
        // The target joins the directory and file name with a slash; downloadSelected has already
        // checked that it stays inside the directory.
        String target = directory + "/" + fileName;

        HttpUtils http = new HttpUtils();
        
        http.download(url, target, true, false, new PhotoFolderMoreDownloadCallback(this, fileName));

    }

    /**
     * Compares canonical paths, so names such as ../x, or links that resolve outside the
     * directory, are rejected. The trailing separator stops a sibling with a longer name from
     * matching: for /data/att, a file that resolves to /data/att2/x fails because its path does
     * not start with /data/att/. Any IOException also counts as outside.
     */
    private boolean isInsideDirectory(File directory, String fileName) {
        try {
            String base = directory.getCanonicalPath() + File.separator;
            return new File(directory, fileName).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void initTitle() {
        setTitleText(folderName);

        // A second right-side menu, separate from rightMenuLayout, opens the image picker from
        // onClickEvent.
        menuLayout = (LinearLayout) findViewById(R.id.ll_right_image_menu2);
        rightImageView.setVisibility(View.GONE);
        rightMenuLayout.setVisibility(View.VISIBLE);
        rightMenuText.setText("管理");

        menuLayout.setOnClickListener(this);

    }

    private void initViews() {

        gridView = (GridView) findViewById(R.id.task_gv_share_photo_head);
        adapter = new PhotoGridAdapter(context, mediaDatas);
        gridView.setAdapter(adapter);

        submitLayout = (LinearLayout) findViewById(R.id.ll_view_submit);
        downloadButton = (TextView) findViewById(R.id.filedown);
        deleteButton = (TextView) findViewById(R.id.filedel);
        previewButton = (TextView) findViewById(R.id.preview);

        downloadButton.setOnClickListener(new PhotoFolderMoreFirstClickListener(this));

        // Delete is offered only when the signed-in mobile matches the folder creator or the
        // post's mobile. Otherwise the button is hidden and gets no listener.
        if (AppConfig.getMobile(context).equals(creatorMobile) || AppConfig.getMobile(context).equals(mobile)) {
            deleteButton.setOnClickListener(new PhotoFolderMoreSecondClickListener(this));
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        previewButton.setOnClickListener(new PhotoFolderMoreThirdClickListener(this));

        gridView.setOnItemClickListener(new PhotoFolderMoreItemClickListener(this));
    }

    /**
     * With nothing selected, both download and delete are made unclickable and the label shows 0;
     * three selections give 删除（3）.
     */
    final void updateDeleteCount() {
        int count = selectedItems.size();
        if (count == 0) {
            downloadButton.setClickable(false);
            deleteButton.setClickable(false);
            deleteButton.setText("删除（0）");
        } else {
            downloadButton.setClickable(true);
            deleteButton.setClickable(true);
            deleteButton.setText("删除（" + count + "）");
        }
    }

    /**
     * Without a network connection only a toast appears; otherwise the confirm dialog is built
     * with the delete-confirm and cancel listeners and kept in confirmDialog.
     */
    final void confirmDelete() {
        if (!NetWorkUtil.isConnected(context)) {
            ToastUtils.toastShort(context, context.getString(R.string.no_network));
        } else {
            confirmDialog = DialogFactory.createConfirmDialog(context, "提示",
                    "你确定要删除选中的文件吗？", "确定",
                    "取消", new PhotoFolderMoreDeleteConfirmListener(this), new PhotoFolderMoreDeleteCancelListener(this));
        }
    }

    @SuppressLint("SdCardPath")
    final void downloadSelected() {
        if (NetWorkUtil.isConnected(context)) {
            String directoryPath = AppConfig.DIRECTORY_ATTACHMENT;
            File directory = new File(directoryPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            for (PostMedia media : (ArrayList<PostMedia>) selectedItems) {
                String url = media.getMediaId();
                String fileName = media.getMediaName();
                String target = directoryPath + "/" + fileName;
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileName)
                        && isInsideDirectory(directory, fileName)) {
                    if (!new File(target).exists()) {
                        downloadFile(url, fileName, directory);
                    } else {
                        Toast.makeText(context, fileName + " 已下载", Toast.LENGTH_SHORT).show();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(context, " 无法下载 " + fileName, Toast.LENGTH_SHORT).show();
                }
            }
            submitLayout.setVisibility(View.GONE);
            rightMenuText.setText("管理");
            adapter.setSelectMode(false);
            selectedItems.clear();
            adapter.unselectAll();
            // Called after clearing, so both buttons go back to unclickable with a zero count.
            updateDeleteCount();
            return;
        }
        ToastUtils.toastShort(context, context.getString(R.string.no_network));
    }

    @Override
    public int getLayoutId() {
        return R.layout.photo_folder_more_activity;
    }

    @Override
    public void handleMessage(Message msg) {
        
    }

    @Override
    public void initView() {
        context = this;
        self = this;
        Intent intent = getIntent();
        // getExtras() is used directly, so the activity expects to be launched with extras.
        folderId = intent.getExtras().getString("folderId");
        folderName = intent.getExtras().getString("folderName");
        toType = intent.getExtras().getInt("toType", 0);
        postId = intent.getExtras().getString("postId");
        mobile = intent.getExtras().getString("mobile");
        creatorMobile = intent.getExtras().getString("creatormobile");
        mediaDatas = (ArrayList) intent.getExtras().getSerializable("mediaDatas");
        netAddress = getIntent().getStringExtra("netAddress");
        if (netAddress == null) {
            netAddress = AppConfig.getPortalNetAddress();
        }

        // Must follow the intent reads, because initViews passes mediaDatas to the adapter and
        // compares the mobiles.
        initTitle();
        initViews();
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
        // Handles the picker started from menuLayout with request code 100, and each returned path
        // becomes a FileModel of type 1. An empty pick forwards nothing and leaves this screen
        // open. The isYuantu flag is passed on unchanged, defaulting to false.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    List<String> imageList = data.getStringArrayListExtra("pic_list");
                    boolean isOriginal = data.getBooleanExtra("isYuantu", false);
                    
                    List<FileModel> fileModeList = new ArrayList<FileModel>();
                    for (int i = 0; i < imageList.size(); i++) {
                        FileModel model = new FileModel(imageList.get(i), 1);
                        fileModeList.add(model);
                    }
                    
                    if (imageList.size() > 0) {
                        Intent finishIntent = new Intent(mContext, CreatePicFolderActivity.class);
                        finishIntent.putExtra("postId", postId);
                        finishIntent.putExtra("toType", toType);
                        finishIntent.putExtra("canSelect", false);
                        finishIntent.putExtra("folderId", folderId);
                        finishIntent.putExtra("folderName", folderName);
                        finishIntent.putExtra("FileModel_list", (Serializable) fileModeList);
                        finishIntent.putExtra("netAddress", netAddress);
                        finishIntent.putExtra("isYuantu", isOriginal);

                        startActivity(finishIntent);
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
        if (view == rightMenuLayout) {
            // The visible label decides the toggle, so changing the 管理 text elsewhere would change
            // how the mode switches.
            if (rightMenuText.getText().toString().equals("管理")) {
                rightMenuText.setText("取消");
                submitLayout.setVisibility(View.VISIBLE);
                adapter.setSelectMode(true);
            } else {
                // Leaving select mode clears both the selection list and the adapter's own marks,
                // then resets the delete label to zero.
                selectedItems.clear();
                adapter.unselectAll();
                rightMenuText.setText("管理");
                submitLayout.setVisibility(View.GONE);
                adapter.setSelectMode(false);

                deleteButton.setText("删除（0）");
            }
            adapter.notifyDataSetChanged();
        }

        if (view == menuLayout) {
            // Request code 100 matches the case in onActivityResult; 9 is passed as the second
            // argument.
            ImageSelector.selectImages(this, 9, 100);
        }
    }

}
