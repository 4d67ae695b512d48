/*
 * Closes the album-delete confirmation without deleting anything. It dismisses the dialog and sets
 * the activity's confirmDialog field to null, so the activity no longer holds it.
 */
package com.rallevel.vxin.filephoto.activity;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory.OnBtnCancleListener;

class AssetXiangceDeleteCancelListener implements OnBtnCancleListener {
    final AssetXiangceActivity activity;

    AssetXiangceDeleteCancelListener(AssetXiangceActivity assetxiangceactivity) {
        super();
        activity = assetxiangceactivity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDialog.dismiss();
        activity.confirmDialog = null;
    }
}
