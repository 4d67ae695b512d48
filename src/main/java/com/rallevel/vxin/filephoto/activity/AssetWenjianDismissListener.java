/*
 * When the popup menu closes, stops any animation still running on the right-hand menu icon and
 * plays the activity's hideAnimation on it instead.
 */
package com.rallevel.vxin.filephoto.activity;

import android.widget.PopupWindow;

class AssetWenjianDismissListener implements PopupWindow.OnDismissListener {
    final AssetWenjianActivity activity;

    AssetWenjianDismissListener(AssetWenjianActivity assetwenjianactivity) {
        super();
        activity = assetwenjianactivity;
    }

    @Override
    public void onDismiss() {
        activity.rightImageMenu.clearAnimation();
        activity.rightImageMenu.startAnimation(activity.hideAnimation);
    }
}
