/*
 * Caches the views of one app list row so that AppListAdapter can rebind a recycled row without
 * looking them up again; the adapter fills these fields when it inflates the row.
 */
package com.rallevel.vxin.personcenter.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AppViewHolder {
	LinearLayout installView;
	LinearLayout noInstallView;
	ImageView iconView;
	TextView nameView;
	TextView versionView;
	TextView actionButton;
	final AppListAdapter adapter;
	AppViewHolder(AppListAdapter adapter){
		this.adapter = adapter;
	}
}
