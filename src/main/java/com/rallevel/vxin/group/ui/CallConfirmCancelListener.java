/*
 * Cancel button of the call-confirmation dialog: dismisses the activity's dialog2, then sets the
 * field to null.
 */
package com.rallevel.vxin.group.ui;

import android.view.View;

import com.rallevel.vxin.utils.DialogFactory;

class CallConfirmCancelListener implements DialogFactory.OnBtnCancleListener {
    final SearchMemberCallClickListener parent;

    CallConfirmCancelListener(SearchMemberCallClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.dialog2.dismiss();
        parent.activity.dialog2 = null;
    }
}
