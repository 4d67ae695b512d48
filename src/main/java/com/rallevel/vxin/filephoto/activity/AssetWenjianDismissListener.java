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
        activity.indicatorView.clearAnimation();
        activity.indicatorView.startAnimation(activity.hideAnimation);
    }
}
