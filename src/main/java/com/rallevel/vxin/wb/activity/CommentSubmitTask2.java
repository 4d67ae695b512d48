/*
 * Posts a comment for AssetDynamicDetailCommentAty in the background, then updates the screen.
 * executeAndNotify builds the request from the activity's mobile, imsi, imei and token fields, the
 * selected media ids and a department name. It resyncs the post list only when the reply text
 * contains "成功". onCommentResult then closes the progress dialog and hides the picture picker. On
 * failure it shows a toast; on success it clears the input, marks the data changed and reloads
 * from page 1.
 */
package com.rallevel.vxin.wb.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.wb.api.WorkbenchApi;

import java.util.ArrayList;

class CommentSubmitTask2 extends LoadingTask {
    final AssetDynamicDetailCommentAty detailAty;
    private final Activity activity;
    private final String content;

    CommentSubmitTask2(AssetDynamicDetailCommentAty aty, Context context, Activity activity, String content) {
        super(context);
        this.detailAty = aty;
        this.activity = activity;
        this.content = content;
    }

    @Override public void onSuccess(Object data) {
        onCommentResult((String) data);
    }

    @Override public Object doInBackground() {
        return executeAndNotify();
    }

    public String executeAndNotify() {
        // The new comment's id is the current time in milliseconds converted to a string.
        String id = System.currentTimeMillis() + "";
        ArrayList<String> listMediaId = detailAty.picSelectController.listMeidaId;
        String comCode = detailAty.getDepartmentName(AppConfig.getMobile(activity), AppConfig
            .getUserName(activity), false);
        String result = WorkbenchApi.getInstance().addComment(detailAty.mobile, detailAty.imsi,
                                                            detailAty.imei, detailAty.token, id, detailAty.postId,
                                                            comCode, "无", "", "", content,
                                                            listMediaId);
        // Success means the reply text contains "成功" ("success"); a null reply counts as failure
        // and skips the sync.
        if (result != null && result.contains("成功")) {
            WorkbenchApi.getInstance().syncPostList(detailAty.context, detailAty.assetId, detailAty.postId, null);
        }
        return result;
    }

    public void onCommentResult(String result) {
        DialogFactory.dismissProgressDialog(detailAty.context);
        detailAty.picSelectController.hidePicLayout();
        if (result == null || !result.contains("成功")) {
            Toast.makeText(activity, "评论失败,请稍后再试", Toast.LENGTH_SHORT).show();
        } else {
            detailAty.dataChanged = true;
            Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();
            detailAty.commentEdit.setText("");
            // Resetting pageIndex to 1 before loadData makes the reload start from the first page
            // instead of the page last reached.
            detailAty.pageIndex = 1;
            detailAty.loadData();
        }
    }
}
