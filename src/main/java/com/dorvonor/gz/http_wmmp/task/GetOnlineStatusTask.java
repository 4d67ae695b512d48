/*
 * Queries the online status of a batch of numbers and exposes the answer as a map from msisdn to
 * status string. run() first encodes the constructor list as JSON, then checks the network and
 * sends a GetOnlineStatusBean, signed with the stored signature, through HttpWMMPBizAccess. On
 * retcode 0 the callback parses the returned userInfoList into mapPhoneStatu. Callers read it with
 * getMapPhoneStatu after the handler receives what 80005. The map is created once per task and
 * never cleared, so running the same task again adds to or overwrites earlier entries.
 */
package com.dorvonor.gz.http_wmmp.task;

import android.content.Context;
import android.os.Handler;

import com.dorvonor.gz.http_wmmp.Interface.HttpWmmpRequestCallback;
import com.dorvonor.gz.http_wmmp.bean.GetOnlineStatusBean;
import com.dorvonor.gz.http_wmmp.bean.GetOnlineStatusBeanRep;
import com.dorvonor.gz.http_wmmp.bean.ResultInfo;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.httpBiz.HttpWMMPBizAccess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 批量获取在线状态
 */
public class GetOnlineStatusTask extends BaseTask {

    private Context context;
    private List userinfolist;
    /**
     * Raw map whose keys (msisdn) and values (status) are both strings read with optString.
     */
    Map mapPhoneStatu = new HashMap();

    public GetOnlineStatusTask(Context context, List userinfolist, Handler handler) {
        this.context = context;
        this.type = 80005;
        this.userinfolist = userinfolist;
        this.mhandler = handler;
    }

    public Map getMapPhoneStatu() {
        return mapPhoneStatu;
    }

    @Override
    public void run() {
        try {
            // Each list element becomes {"msisdn": element}. For example, elements a and b give
            // {"userInfoList":[{"msisdn":"a"},{"msisdn":"b"}]}, and an empty list gives an empty
            // array.
            JSONArray jarray = new JSONArray();
            // A null list throws NullPointerException here. It is caught below as rspCode -1, and
            // the handler is still notified.
            for (int i=0; i < userinfolist.size(); i++) {
                JSONObject jsonobject = new JSONObject();
                jsonobject.put("msisdn", userinfolist.get(i));
                jarray.put(jsonobject);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userInfoList", jarray);
            // This local string shadows the list field and is what the request bean receives.
            String userinfolist = jsonObject.toString();

            if (checkNet(context) == false) {
                return;
            }

            HttpWMMPBizAccess access = HttpWMMPBizAccess.getInstance(context);

            GetOnlineStatusBean bean = new GetOnlineStatusBean(context, userinfolist);
            String signature = ConfigManager_httpwmmp.getSignature(context);
            bean.setSignature(signature);

            access.doGetOnlineStatus(bean, new HttpWmmpRequestCallback() {

                @Override
                public void doRequestFail(ResultInfo resInfo) {
                    doRespFailure();
                }

                @Override
                public void doRequestSuccess(ResultInfo resInfo) {
                    if (resInfo != null) {
                        GetOnlineStatusBeanRep rep = (GetOnlineStatusBeanRep) resInfo.getResponseBean();
                        if (rep != null) {
                            if (rep.getRetcode() == 0) {
                                isSuccess = true;
                                resData = rep;
                                xmlResData = resInfo.getResultStr();
                                String userinfolist = rep.getUserinfolist();
                                // Parse errors are caught here and mark the task as failed, even
                                // when the map is only partly filled.
                                try {
                                    JSONObject nULL = new JSONObject(userinfolist);
                                    JSONArray jArray = nULL.optJSONArray("userInfoList");
                                    // A response without userInfoList makes optJSONArray return
                                    // null, so length() throws and the catch below resets
                                    // isSuccess to false.
                                    for (int i=0; i < jArray.length(); i++) {
                                        JSONObject statu = jArray.optJSONObject(i);
                                        // A repeated msisdn keeps the last status, and a missing
                                        // field is stored as an empty string.
                                        mapPhoneStatu.put(statu.optString("msisdn"), statu.optString("status"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    doRespFailure();
                                }
                            } else {
                                isSuccess = false;
                                rspCode = rep.getRetcode();
                            }
                        }
                    }
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
            doRespFailure();
        }
        finally {
            sendHandleMsg(GetOnlineStatusTask.this, 80005);
        }
    }

    /**
     * Replaces the map the callback writes into; a map set before run() receives the parsed
     * statuses.
     */
    public void setMapPhoneStatu(Map mapPhoneStatu) {
        this.mapPhoneStatu = mapPhoneStatu;
    }
}
