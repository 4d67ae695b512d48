/*
 * Updates the app detail screen from download progress broadcasts. Each broadcast names its URL in
 * "do_url", and only one that matches the shown app's download URL is handled. Its sizes and
 * "downloader_status" then decide appItem's new install state and the label on the update button.
 */
package com.rallevel.vxin.personcenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.utils.StringUtil;

public class DownloadProgressReceiver extends BroadcastReceiver {
	final AppDetailActivity detailActivity;
	public DownloadProgressReceiver(AppDetailActivity activity){
		this.detailActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String urlString = intent.getStringExtra("do_url");
		if (!StringUtil.isEmpty(urlString)) {
			if (detailActivity.appItem.getDownloadUrl().equals(urlString)) {

				long fileSize = intent.getLongExtra("fileSize", -1);
				long compeleteSize = intent.getLongExtra("compeleteSize", -1);
				int downloadState = intent.getIntExtra("downloader_status", -1);
				int progressState = 0;
				// Equal sizes mean the download is complete whatever the status says. If both size
				// extras are missing, each defaults to -1, so they compare equal and also take
				// this branch.
				if (fileSize == compeleteSize) {
					progressState = 5;// 下载完成
					detailActivity.appItem.setInstallState(progressState + "");
					detailActivity.updateButton.setText("安装");
				} else {
					progressState = intent
							.getIntExtra("downloader_status", -1); // 下载中
					// The broadcast status maps to an install state: status 3 and 4 give state 6
					// with continue, status 2 gives state 3 with pause and shows the button's
					// parent and the progress, and status 5 gives state 5 with install. Any other
					// value changes nothing.
					if (progressState == 3) {
						detailActivity.appItem.setInstallState(6 + "");
						detailActivity.updateButton.setText("继续");
					} else if (progressState == 2) {
						progressState = 3;
						detailActivity.appItem.setInstallState(progressState + "");
						detailActivity.updateButton.setText("暂停");
						((View) detailActivity.updateButton.getParent()).setVisibility(View.VISIBLE);
						// Percent complete, for example 3 MB of 12 MB: 100 * 3145728 / 12582912 =
						// 25. Multiplying first keeps integer division from truncating the result
						// to 0.
						detailActivity.downloadProgress
								.setProgress((int) (100 * compeleteSize / fileSize));
					} else if (progressState == 4) {
						detailActivity.appItem.setInstallState(6 + "");
						detailActivity.updateButton.setText("继续");
					} else if (progressState == 5) {
						detailActivity.appItem.setInstallState(5 + "");
						detailActivity.downloadProgress
								.setProgress(100);
						detailActivity.updateButton.setText("安装");
					}
				}
			}
		}
	}

}
