/*
 * Confirms a folder delete. It dismisses the confirmation dialog, clears the activity's reference
 * to it, then starts an AssetWenjianDeleteTask for the chosen folder with a progress dialog shown.
 */
package com.rallevel.vxin.filephoto.activity;

import android.view.View;

import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.utils.DialogFactory.OnBtnOKListener;
import com.rallevel.vxin.utils.ProgressExecutor;

class AssetWenjianDeleteOkListener implements OnBtnOKListener {
    /**
     * Folder picked for deletion when the dialog was built; passed unchanged to the delete task.
     */
    private final PostData folder;
    final AssetWenjianActivity activity;

    AssetWenjianDeleteOkListener(AssetWenjianActivity assetwenjianactivity, PostData postdata) {
        super();
        activity = assetwenjianactivity;
        folder = postdata;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDialog.dismiss();
        activity.confirmDialog = null;
        ProgressExecutor executor = new AssetWenjianDeleteTask(this, activity.mContext, folder);
        executor.setShowProgressDialog(true);
        executor.start();
    }
}
