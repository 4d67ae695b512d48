/*
 * Deletes the selected files of a folder. execute builds an XML message listing the chosen media
 * ids and posts it to the deleteMediaOfFolders URL, returning a pair of a code and the reply text.
 * doResult checks whether the reply contains 成功 (success). If it does, it removes those items from
 * the adapter and leaves select mode; otherwise it shows a failure toast. The selection, folder id
 * and name, post id and net address are all read from the activity through the confirm listener.
 */
package com.rallevel.vxin.filephoto.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.dynamic.bean.PostMedia;
import com.rallevel.vxin.filephoto.transfer.MessageXmlBuilder;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.rallevel.vxin.utils.XmlUtil;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.util.Iterator;

class FileFolderMoreDeleteExecutor extends ProgressExecutor {
    final FileFolderMoreDeleteConfirmListener parent;

    FileFolderMoreDeleteExecutor(FileFolderMoreDeleteConfirmListener parent, Context context) {
        super(context);
        this.parent = parent;
    }

    public void handleDeleteResult(String[] mString) {
        String excode = mString[0];
        String data = mString[1];
        String resultCode = "0";
        if (data.contains("成功")) {
            Toast.makeText(this.parent.activity.context, "删除成功", Toast.LENGTH_SHORT).show();
            if (excode.equals(resultCode)) {
                // Items are removed from the adapter before selectedItems is cleared, because the
                // removal walks that collection.
                Iterator iterator = this.parent.activity.selectedItems.iterator();
                while (iterator.hasNext()) {
                    this.parent.activity.fileAdapter.removeItem((PostMedia) iterator.next());
                }
                this.parent.activity.bottomBar.setVisibility(View.GONE);
                this.parent.activity.titleRightButton.setText("管理");
                this.parent.activity.fileAdapter.setSelectMode(false);
                this.parent.activity.selectedItems.clear();
                this.parent.activity.fileAdapter.clearSelection();
                this.parent.activity.fileAdapter.notifyDataSetChanged();
                return;
            }
            this.parent.activity.finish();
            return;
        }
        Toast.makeText(this.parent.activity.context, "删除失败", Toast.LENGTH_SHORT).show();
    }

    public String[] deleteMedia() {
        MessageXmlBuilder builder = new MessageXmlBuilder();
        String mediaIds = "";
        Iterator iterator = this.parent.activity.selectedItems.iterator();
        while (iterator.hasNext()) {
            PostMedia selectedFile = (PostMedia) iterator.next();
            String mediaId = selectedFile.getMediaId();
            String fileName = selectedFile.getMediaName();
            // Items with an empty id or name are skipped. Each id keeps only the text after its
            // last mediaId= marker, so abc?mediaId=42 gives 42, and a comma is appended.
            if (!(TextUtils.isEmpty(mediaId) || TextUtils.isEmpty(fileName))) {
                mediaIds = new StringBuilder(String.valueOf(mediaIds)).append(mediaId.substring(mediaId.lastIndexOf("mediaId=")).replace("mediaId=", "")).append(",").toString();
            }
        }
        // If no item qualified, no request is sent, and the empty reply lacks the success text, so
        // doResult shows the failure toast.
        if (mediaIds.length() == 0) {
            return new String[]{"0", ""};
        }
        // The trailing comma is cut off, so 42,17, becomes 42,17. The folder view passes "1" as
        // the last argument here.
        String data = builder.buildMessageXml(this.parent.activity.context, this.parent.activity.folderId, this.parent.activity.folderName, mediaIds.substring(0, mediaIds.length() - 1), this.parent.activity.postId, "1");
        return new String[]{"0", PersonPostsHandle.sendPostRequest(XmlUtil.getUrlStrByNetAddress(this.parent.activity.netAddress, "deleteMediaOfFolders"), data)};
    }

    @Override
    public void doResult(Object mData) {
        handleDeleteResult((String[]) mData);
    }

    @Override
    public Object execute() {
        return deleteMedia();
    }
}
