/*
 * Receives the notice list for AdvAty and merges it according to activity.loadState. States 0 and
 * -1 replace the adapter contents, state 1 appends a further page, and a success ends with
 * finishLoading(null). On a transport error or a parse exception, finishLoading gets the
 * data-failure string. An append keeps the rows already shown, while any other state empties the
 * adapter.
 */
package com.rallevel.vxin.wb.activity;

import com.android.volley.VolleyError;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.wb.api.ResponseParser;

import java.util.List;
import java.util.Map;

class AdvListCallback implements HttpCallback {
    final AdvAty activity;

    AdvListCallback(AdvAty activity) {
        this.activity = activity;
    }

    @Override public void onError(VolleyError arg0) {
        // Only an append (loadState 1) keeps the rows already on screen; every other state clears
        // them before the failure text is shown.
        if (activity.loadState != 1) activity.advAdapter.clear();
        activity.finishLoading(activity.getResources().getString(
            R.string.xlv_data_fail));
        LogManager.log("AdvAty.getAdvList", "wb", arg0.getMessage());
    }

    @SuppressWarnings("unchecked") @Override public void onSuccess(String result) {
        try {
            List<Map<String, Object>> advList = ResponseParser.parseRespList(activity.mContext, result);

            // Any loadState other than 0, -1 or 1 neither replaces nor appends, but finishLoading
            // still runs.
            if (activity.loadState == 0 || activity.loadState == -1) {
                if (null != advList) advList.size();
                activity.advAdapter.replaceItems(advList);
            } else if (activity.loadState == 1) {
                activity.advAdapter.addItems(advList);
            }
            activity.finishLoading(null);
        } catch (Exception ex) {
            if (activity.loadState != 1) activity.advAdapter.clear();
            activity.finishLoading(activity.getResources().getString(
                R.string.xlv_data_fail));
            ex.printStackTrace();
            LogManager.log("AdvAty.getAdvList", "wb", ex.getMessage());
        }
    }
}
