/*
 * On click, opens the asset info screen with the owning adapter's userId and sourceName plus this
 * item's title and content. The adapter fields are read at click time, so changes made to them
 * after binding are used.
 */
package com.rallevel.vxin.wb.adapter;

import android.app.Activity;
import android.view.View;

import com.rallevel.vxin.wb.form.AssetInfoLauncher;

class ForwardClickListener implements View.OnClickListener {
    final FunDataAdapter adapter;

    private final Activity activity;
    private final String title;
    private final String content;


    ForwardClickListener(FunDataAdapter adapter, Activity activity, String title, String content) {
        this.adapter=adapter;
        this.activity = activity;
        this.title = title;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        AssetInfoLauncher.startAssetInfo(activity,
                adapter.userId, adapter.sourceName, title, content);
    }
}
