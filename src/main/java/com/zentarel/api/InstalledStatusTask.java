/*
 * Loader that BackgroundTask runs for refreshInstalled. It syncs the contacts' install status and
 * turns the boolean outcome into Result code 0 on success or -1 on failure, with no payload in
 * either case.
 */
package com.zentarel.api;

import android.content.Context;

import com.b.a.a.cache.ContactManager;
import com.b.a.a.cache.LogUtil;
import com.b.a.a.cache.Loader;
import com.b.a.a.cache.Result;

class InstalledStatusTask implements Loader {
	final GroupContactManager owner;

	InstalledStatusTask(GroupContactManager owner) {
		this.owner = owner;
	}

	@Override
	public Result load(Context mContext) {
		
		boolean ret = ContactManager.syncInstallStatus(mContext);
		// The log line reports code 0 before ret is checked, so it appears on failure too.
		LogUtil.log("方法：" + "getSystemContact(),action：" + "返回，返回数据：rCode=0");
		if (ret) {
			return new Result(0, "更新联系人安装状态成功", null);
		}
		return new Result(-1, "更新联系人安装状态失败", null);
	}
}
