/*
 * Handles the server's answer to a notice deletion for AdvAdapter. On rsCode "0" it shows a
 * success toast, removes the item at the adapter's stored position and redraws the list.
 */
package com.rallevel.vxin.wb.adapter;

import com.android.volley.VolleyError;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.wb.api.ResponseParser;

class DeleteNoticeCallback implements HttpCallback
{
    final AdvAdapter owner;

    DeleteNoticeCallback(AdvAdapter adapter)
    {
        this.owner = adapter;
    }

    @Override
    public void onError(VolleyError error)
    {
        ToastUtils.show(owner.context, "公告删除失败,请稍后再试");
    }

    @Override
    public void onSuccess(String response)
    {
        try
        {
            // Any other code shows no message but still refreshes the activity. An exception
            // during parsing or removal shows the failure toast and skips the refresh.
            if ("0".equals(ResponseParser.parseRespBeans(owner.context, response).getRsmsg().getRsCode()))
            {
                ToastUtils.show(owner.context, "公告删除成功");
                owner.getItems().remove(owner.position);
                owner.notifyDataSetChanged();
            }
            owner.activity.onRefresh();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ToastUtils.show(owner.context, "公告删除失败,请稍后再试");
        }
    }
}
