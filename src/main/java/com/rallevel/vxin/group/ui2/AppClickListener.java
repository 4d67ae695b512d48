/*
 * Opens an installed app when its icon in the app grid is tapped, using the context of the
 * fragment that owns the adapter.
 */
package com.rallevel.vxin.group.ui2;

import android.view.View;

import com.rallevel.vxin.personcenter.model.AppInfo;
import com.rallevel.vxin.utils.PackageUtils;

class AppClickListener implements View.OnClickListener {
    final AppGridAdapter adapter;

    private final AppInfo appInfo;

    AppClickListener(AppGridAdapter adapter, AppInfo info) {
        this.adapter = adapter;
        appInfo = info;
    }

    @Override
    public void onClick(View v) {
        // Any exception from the launch is printed and swallowed, so a failed launch never escapes
        // the click handler.
        try {
            PackageUtils.openApp(adapter.fragment.context, appInfo.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
