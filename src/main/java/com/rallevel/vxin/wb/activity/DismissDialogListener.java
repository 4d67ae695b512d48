/*
 * Closes the add popup held by DynamicByAssetTypeAty when the attached view is clicked.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final DynamicByAssetTypeAty activity;

    DismissDialogListener(DynamicByAssetTypeAty aty) {
        activity = aty;
    }

    @Override
    public void onClick(View v) {
        activity.addPopup.dismiss();
    }
}
