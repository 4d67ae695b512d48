/*
 * Saves a member's new nickname in a group. execute() posts an XML request built from the
 * activity's group id and contact fields, with the new nickname in place of the old one, and
 * returns the raw response. doResult() passes that response to handleNickNameResult, which toasts
 * the outcome and on success returns the nickname to the caller.
 */
package com.rallevel.vxin.group.ui;

import android.content.Context;
import android.content.Intent;

import com.b.a.a.cache.ApiUrls;
import com.rallevel.vxin.group.util.GroupRequestUtil;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class NickNameSaveTask extends ProgressExecutor {
    final EditNickNameActivity activity;
    private final String nickname;

    NickNameSaveTask(EditNickNameActivity editnicknameactivity, Context context, String s) {
        super(context);
        activity = editnicknameactivity;
        nickname = s;
    }

    public String sendNickNameRequest() {
        // Every other member field is copied unchanged from activity.contact, so only the nickname
        // changes; the last argument is the fixed string "1".
        return PersonPostsHandle.sendPostRequest(ApiUrls.modGroupMemberUrl(), GroupRequestUtil.buildGroupMemberXml(activity.groupId, activity.contact.getIdInGroup(), activity.contact.getPhoneNum(), nickname, activity.contact.getCompany(), activity.contact.getDepartment(), activity.contact.getJobProfession(), "1"));
    }

    public void handleNickNameResult(String s) {
        // A null or empty response counts as failure, and so does any parsed title other than "0".
        // Only title "0" sets result 400 with the nickname extra and closes the screen.
        if (s != null && !s.equals("")) {
            if ("0".equals(activity.parseResponse(s).getTitle())) {
                activity.showToast((new StringBuilder("\u4FEE\u6539")).append(activity.groupTypeName).append("\u6635\u79F0\u6210\u529F").toString());
                Intent intent = new Intent();
                intent.putExtra("nickname", nickname);
                activity.setResult(400, intent);
                activity.finish();
            } else {
                activity.showToast((new StringBuilder("\u4FEE\u6539")).append(activity.groupTypeName).append("\u6635\u79F0\u5931\u8D25").toString());
            }
        } else {
            activity.showToast((new StringBuilder("\u4FEE\u6539")).append(activity.groupTypeName).append("\u6635\u79F0\u5931\u8D25").toString());
        }
    }

    @Override
    public void doResult(Object obj) {
        handleNickNameResult((String) obj);
    }

    @Override
    public Object execute() {
        return sendNickNameRequest();
    }
}
