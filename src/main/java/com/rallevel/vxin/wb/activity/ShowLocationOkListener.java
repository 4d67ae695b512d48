package com.rallevel.vxin.wb.activity;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class ShowLocationOkListener implements DialogFactory.OnBtnOKListener {
    final ShowLocationAty activity;

    ShowLocationOkListener(ShowLocationAty activity) {
        this.activity = activity;
    }

    /**
     * Returns whatever address the geocode listener last stored.
     */
    @Override public void onClick(View v) {
        activity.finishWithResult(activity.address);
    }
}
