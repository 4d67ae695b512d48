/*
 * Handles taps on AssetWenjianActivity's folder list. It reads the tapped PostData from the list's
 * adapter and opens FileUploadActivity when the folder's parsed media list is empty, or
 * FileFolderMoreActivity with that list otherwise. Both intents carry the folder id and name from
 * the post, plus the post id, creator mobile, toType and net address read from the activity's
 * fields at tap time.
 */
package com.rallevel.vxin.filephoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.dynamic.bean.PostData;

class AssetItemClickListener implements AdapterView.OnItemClickListener {

    final AssetWenjianActivity self;

    AssetItemClickListener(AssetWenjianActivity activited) {
        super();
        self = activited;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at the tapped position must be a PostData, or the cast fails.
        PostData data = (PostData) self.listView.getAdapter().getItem(position);
        String folderId = data.getPostId();
        String folderName = data.getPostTheme();
        // With no parsed media there is nothing to list, so the upload screen opens instead of the
        // folder view.
        if (self.parseMediaList(data.getPostMedia()).isEmpty()) {
            // 跳转文件上传页面
            Intent intent = new Intent(self.mContext, FileUploadActivity.class);
            intent.putExtra("folderId", folderId);
            intent.putExtra("folderName", folderName);
            intent.putExtra("postId", self.postId);
            intent.putExtra("creatormobile", self.creatorMobile);
            intent.putExtra("mobile", data.getMobile());
            intent.putExtra("toType", self.toType);
            intent.putExtra("netAddress", self.netAddress);
            self.startActivity(intent);
        } else {
            Intent intent = new Intent(self.mContext, FileFolderMoreActivity.class);
            intent.putExtra("folderId", folderId);
            intent.putExtra("folderName", folderName);
            intent.putExtra("postId", self.postId);
            intent.putExtra("creatormobile", self.creatorMobile);
            intent.putExtra("mobile", data.getMobile());
            intent.putExtra("toType", self.toType);
            // The media string is parsed again here, and the result is passed under the mediaDatas
            // key.
            intent.putExtra("mediaDatas", self.parseMediaList(data.getPostMedia()));
            intent.putExtra("netAddress", self.netAddress);
            self.startActivity(intent);

        }

    }

}
