/*
 * Confirms an album delete. It dismisses the confirmation dialog, clears the activity's reference
 * to it, then starts an AssetXiangceDeleteTask for the chosen album with a progress dialog shown.
 */
package com.rallevel.vxin.filephoto.activity;

import android.view.View;

import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.utils.DialogFactory.OnBtnOKListener;
import com.rallevel.vxin.utils.ProgressExecutor;

class AssetXiangceDeleteOkListener implements OnBtnOKListener {
    /**
     * Album picked for deletion when the dialog was built; passed unchanged to the delete task.
     */
    private final PostData folder;
    final AssetXiangceActivity activity;

    AssetXiangceDeleteOkListener(AssetXiangceActivity assetxiangceactivity, PostData postdata) {
        super();
        activity = assetxiangceactivity;
        folder = postdata;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDialog.dismiss();
        activity.confirmDialog = null;
        ProgressExecutor executor = new AssetXiangceDeleteTask(this, activity.context, folder);
        executor.setShowProgressDialog(true);
        executor.start();
    }

}
