/*
 * Two callbacks, one for a successful and one for a failed request, each given a ResultInfo.
 */
package com.dorvonor.gz.http_wmmp.Interface;

import com.dorvonor.gz.http_wmmp.bean.ResultInfo;

public interface HttpWmmpRequestCallback {
    public void doRequestSuccess(ResultInfo resultinfo);
    public void doRequestFail(ResultInfo resultinfo);
}
