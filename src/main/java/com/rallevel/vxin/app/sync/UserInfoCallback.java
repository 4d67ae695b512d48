/*
 * Handles the reply to the user-info request sent by UserInfoTask. The response body is parsed
 * into a Record and, when it carries a non-empty name, that name is saved through AppConfig using
 * the task's context. Parse errors are printed and leave the name unsaved, and request failures
 * are ignored.
 */
package com.rallevel.vxin.app.sync;

import com.b.a.a.cache.Record;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.CommonUtil;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.utils.network.HttpRequestCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class UserInfoCallback extends HttpRequestCallBack {
    final UserInfoTask owner;

    UserInfoCallback(UserInfoTask task) {
        owner = task;
    }

    public void onSuccess(ResponseInfo responseInfo) {
        String result = (String) responseInfo.result;
        if (!StringUtil.isEmpty(result)) {
            Record contact = new Record();

            try {
                // getBytes encodes the body with the platform default charset before parsing.
                contact = CommonUtil.getContact(result.getBytes());
                if (!StringUtil.isEmpty(contact.getName())) {
                    AppConfig.saveUserName(owner.context, contact.getName());
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            contact.setPhoneNum(AppConfig.getMobile(owner.context));


        }

    }

    public void onFailure(HttpException error, String msg) {
    }
}
