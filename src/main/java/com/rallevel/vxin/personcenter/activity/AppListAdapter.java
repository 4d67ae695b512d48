/*
 * Builds the rows of the app management list from AppInfo items. createItemView inflates a row
 * once and keeps its views in an AppViewHolder stored as the view tag. On every bind it sets the
 * button label, colour and background from the item's string install state, shows or hides the
 * installed and not-installed sections, starts the icon load, formats the version and size line,
 * and attaches a fresh AppButtonClickListener. That listener changes the item's state and calls
 * notifyDataSetChanged, which rebinds the rows through this method.
 */
package com.rallevel.vxin.personcenter.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseListAdapter;
import com.rallevel.vxin.personcenter.model.AppInfo;
import com.rallevel.vxin.utils.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

class AppListAdapter extends BaseListAdapter {
	/**
	 * The owning screen, read for its context and its shared bitmapUtils loader, and also by
	 * AppButtonClickListener.
	 */
	final AppManageActivity activity;
	private LayoutInflater inflater;
	/**
	 * The row that shows the installed section when its item is in state 1; only the constructor
	 * sets it.
	 */
	private int highlightPosition = 0;

	public AppListAdapter(AppManageActivity activity,Context context, List appList,int highlightPosition) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		this.highlightPosition = highlightPosition;
		replaceItems(appList);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public View createItemView(int position, View convertView, ViewGroup parent) {
		AppViewHolder holder = null;
		// Only a new row inflates the layout and looks up its views. A recycled row reuses the
		// holder saved in its tag, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = View.inflate(activity.mContext,
					R.layout.n_app_list_item, null);
			holder = new AppViewHolder(this);
			holder.noInstallView = (LinearLayout) convertView
					.findViewById(R.id.ll_no_install_view);
			holder.installView = (LinearLayout) convertView
					.findViewById(R.id.ll_install_view);

			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_app_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_app_name);
			holder.versionView = (TextView) convertView
					.findViewById(R.id.tv_app_version);
			holder.actionButton = (TextView) convertView
					.findViewById(R.id.btn_app_down);

			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}
		final AppInfo appInfo = (AppInfo) getItem(position);
		// State 1 gets the open label, the title bar colour and the open background. Every other
		// handled state gets the theme text colour and the download background, with the labels
		// install for 5, continue for 6, download for 4, update for 2 and pause for 3.
		if (appInfo.getInstallState().equals("1")) {
			// Each branch sets both section visibilities because a recycled row may still carry
			// another item's settings. Installed items show the installed section only at
			// highlightPosition, and other states show the not-installed section only at position
			// 0.
			if(position == highlightPosition){
				holder.installView.setVisibility(View.VISIBLE);
				holder.noInstallView.setVisibility(View.GONE);
			}else{
				holder.installView.setVisibility(View.GONE);
				holder.noInstallView.setVisibility(View.GONE);
			}
			
			
			holder.actionButton.setText("打开");
			holder.actionButton.setTextColor(activity.mContext.getResources()
					.getColor(R.color.titlebar_bg));
			holder.actionButton.setBackgroundResource(R.drawable.n_app_open_btn_bg);

		} else if (appInfo.getInstallState().equals("5")) {
			if (position == 0) {
				holder.installView.setVisibility(View.GONE);
				holder.noInstallView.setVisibility(View.VISIBLE);
			} else {
				holder.installView.setVisibility(View.GONE);
				holder.noInstallView.setVisibility(View.GONE);
			}
			holder.actionButton.setText("安装");
			holder.actionButton.setTextColor(activity.mContext.getResources()
					.getColor(R.color.theme_text_color));
			holder.actionButton.setBackgroundResource(R.drawable.n_app_down_btn_bg);
		} else if (appInfo.getInstallState().equals("6")) {
			if (position == 0) {
				holder.installView.setVisibility(View.GONE);
				holder.noInstallView.setVisibility(View.VISIBLE);
			} else {
				holder.installView.setVisibility(View.GONE);
				holder.noInstallView.setVisibility(View.GONE);
			}
			holder.actionButton.setText("继续");
			holder.actionButton.setTextColor(activity.mContext.getResources()
					.getColor(R.color.theme_text_color));
			holder.actionButton.setBackgroundResource(R.drawable.n_app_down_btn_bg);
		} else if (appInfo.getInstallState().equals("4")) {
			if (position == 0) {
				holder.installView.setVisibility(View.GONE);
				holder.noInstallView.setVisibility(View.VISIBLE);
			} else {
				holder.installView.setVisibility(View.GONE);
				holder.noInstallView.setVisibility(View.GONE);
			}
			holder.actionButton.setText("下载");
			holder.actionButton.setTextColor(activity.mContext.getResources()
					.getColor(R.color.theme_text_color));
			holder.actionButton.setBackgroundResource(R.drawable.n_app_down_btn_bg);
		} else if (appInfo.getInstallState().equals("2")) {
			if (position == 0) {
				holder.installView.setVisibility(View.GONE);
				holder.noInstallView.setVisibility(View.VISIBLE);
			} else {
				holder.installView.setVisibility(View.GONE);
				holder.noInstallView.setVisibility(View.GONE);
			}
			holder.actionButton.setText("更新");
			holder.actionButton.setTextColor(activity.mContext.getResources()
					.getColor(R.color.theme_text_color));
			holder.actionButton.setBackgroundResource(R.drawable.n_app_down_btn_bg);
		} else if (appInfo.getInstallState().equals("3")) {
			if (position == 0) {
				holder.installView.setVisibility(View.GONE);
				holder.noInstallView.setVisibility(View.VISIBLE);
			} else {
				holder.installView.setVisibility(View.GONE);
				holder.noInstallView.setVisibility(View.GONE);
			}
			holder.actionButton.setText("暂停");
			holder.actionButton.setTextColor(activity.mContext.getResources()
					.getColor(R.color.theme_text_color));
			holder.actionButton.setBackgroundResource(R.drawable.n_app_down_btn_bg);
		}
		// A state outside 1 to 6 sets no label, colour or section visibility, so a recycled row
		// keeps what the previous item left.
		holder.nameView.setText(appInfo.getAppName());

		// Icons with a URL load through the activity's shared bitmapUtils with a new
		// AppIconLoadCallBack that rounds the corners; an empty URL shows the default picture
		// instead.
		if (!StringUtil.isEmpty(appInfo.getIconUrl())) {
			activity.bitmapUtils.display(holder.iconView, appInfo.getIconUrl(),
					new AppIconLoadCallBack(activity));
		} else {
			holder.iconView.setImageResource(R.drawable.n_photo_default);
		}
		DecimalFormat format = new DecimalFormat("0.00");
		// This converts bytes to megabytes shown with two decimals: a size of 5242880 gives
		// 5242880 / 1024 / 1024 = 5.0, printed as 5.00M after the version.
		double fileSize = ((double) appInfo.getFileSize() / 1024) / 1024;
		String versionString = "版本" + appInfo.getVersion() + "\t " + format.format(fileSize)
				+ "M";
		holder.versionView.setText(versionString);
		TextView actionButton = holder.actionButton;
		// A new listener on each bind ties the button to this row's current item, since the same
		// view may later show a different item.
		holder.actionButton.setOnClickListener(new AppButtonClickListener(this,appInfo));

		return convertView;
	}

}
