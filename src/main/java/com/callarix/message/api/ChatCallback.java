/*
 * Receives handler and background-task results, plus download progress reports keyed by uid.
 */
package com.callarix.message.api;

import com.callarix.message.bean.CallbackModel;

/**
 *
 * @ClassName: ChatCallback
 * @Description: 返回数据的回调接口
 *
 */
public interface ChatCallback {
	void onResult(CallbackModel model);
	void Download_cb(long uid, long progress);
}
