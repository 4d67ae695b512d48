/*
 * Receives the publish result on the phrase-release screen: for message 100 it closes the progress
 * dialog and acts on the ResultBean's return code.
 */
package com.rallevel.vxin.dynamic.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.rallevel.vxin.common.bean.ResultBean;
import com.rallevel.vxin.utils.ToastUtils;

class ReleaseHandler extends Handler {
    final DynamicReleasePhrase phrase;

    ReleaseHandler(DynamicReleasePhrase phrase) {
        this.phrase = phrase;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Only what 100 is handled; any other message code does nothing.
            case 100:
                this.phrase.dismissProgress();
                ResultBean resultBean = (ResultBean) msg.obj;
                // Return code "-2" is ignored silently
                if (!"-2".equals(resultBean.getRetcode())) {
                    // Code "0" finishes the screen with RESULT_OK. Any other code except "-2"
                    // shows the server's message and leaves the screen open so the user can try
                    // again.
                    if ("0".equals(resultBean.getRetcode())) {
                        this.phrase.setResult(Activity.RESULT_OK);
                        this.phrase.finish();
                    } else {
                        ToastUtils.show(this.phrase.mContext, resultBean.getRetmessage());
                    }
                }
                break;
            default:
                break;
        }
    }
}
