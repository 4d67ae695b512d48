/*
 * Posts a comment, with any selected media, on the detail screen's post, then updates the screen
 * from the server's reply. executeAndNotify builds the request from the activity's identity
 * fields, postId and this.content, and returns the raw reply string. When that reply contains the
 * marker text it also syncs the post list with ColleagueCircleManager. onSuccess casts its result
 * to String and hands it to showResult, which closes the progress dialog and the picture panel,
 * then either resets the input and reloads or shows a failure toast.
 */
package com.rallevel.vxin.dynamic.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.dynamic.service.ColleagueCircleManager;
import com.rallevel.vxin.dynamic.service.PostRequestBuilder;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;

import java.util.ArrayList;

class CommentTask extends LoadingTask {
    final DynamicDetailCommentActivity activity;
    private final Activity hostActivity;
    private final String content;

    CommentTask(DynamicDetailCommentActivity activity, Context context, Activity hostActivity, String content) {
        super(context);
        this.activity = activity;
        this.hostActivity = hostActivity;
        this.content = content;
    }

    @Override
    public void onSuccess(Object result) {
        showResult((String) result);
    }

    public void showResult(String result) {
        DialogFactory.dismissProgressDialog(activity.context);
        activity.imageSelector.hidePicLayout();
        // Success is a substring test, so a null reply or any reply without the marker text lands
        // in the failure toast and leaves the typed text in place.
        if (result != null && result.contains("成功")) {
            activity.dataChanged = true;
            Toast.makeText(hostActivity, "评论成功", Toast.LENGTH_SHORT).show();
            activity.inputEdit.setText("");
            // Paging goes back to 1 before refreshData, so the reload starts from that page rather
            // than the last one loaded.
            activity.pageIndex = 1;
            activity.refreshData();
        } else {
            Toast.makeText(hostActivity, "评论失败,请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Object doInBackground() {
        return executeAndNotify();
    }

    public String executeAndNotify() {
        String time = System.currentTimeMillis() + "";
        ArrayList media = activity.imageSelector.listMeidaId;
        String url = AppConfig.getPortalNetAddress() + "/addComment";
        String user = activity.getDepartmentName(AppConfig.getMobile(hostActivity), AppConfig.getUserName(hostActivity), false);
        String xmlString = PostRequestBuilder.create().buildPublishXml(url, activity.mobile, activity.imsi, activity.imei, activity.token, time, activity.postId, user, "无", "", "", this.content, media);
        // The sync runs before the reply is returned, so it has finished by the time showResult
        // calls refreshData.
        if (xmlString != null && xmlString.contains("成功")) {
            ColleagueCircleManager.getInstance().syncPostList(activity.context, activity.assetId, activity.postId);
        }
        return xmlString;
    }
}
