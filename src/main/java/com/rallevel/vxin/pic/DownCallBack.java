package com.rallevel.vxin.pic;

import com.callarix.im.sdk.http.handler.TransferCallBack;

/**
 * Progress of a download that only wants to know when it is complete.
 */
public abstract class DownCallBack implements TransferCallBack {

	public abstract void Completed(boolean success, long length);

	@Override
	public void callBack(long total, long totalSize) {
		if (total >= totalSize) {
			Completed(true, total);
		}
	}
}
