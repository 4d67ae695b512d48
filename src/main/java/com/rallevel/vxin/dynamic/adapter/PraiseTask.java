/*
 * Sends a like or unlike for one post and applies the reply. execute calls requestPraise, which
 * picks add or delete from the post's current liked flag and returns a two-element array holding
 * "add" or "del" followed by the server reply. doResult hands that array to onPraiseResult, which,
 * when the reply contains "成功", updates the row, reloads it from storage and redraws the list.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.content.Context;
import android.widget.Toast;

import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ProgressExecutor;

class PraiseTask extends ProgressExecutor {
    PraiseTask(LikeClickListener likeListener, Context context, String dynamicId) {
        super(context);
        owner = likeListener;
        this.dynamicId = dynamicId;
    }

    /**
     * result[0] is "add" or "del", and result[1] is the reply text, which may be null.
     */
    public void onPraiseResult(String result[]) {
        String adddel = result[0];
        String reusltString = result[1];
        if (reusltString != null && reusltString.contains("成功")) {
            ((PostData) (owner.adapter.items.get(owner.position))).setLiked(adddel.equals("add"));
            String totalPraise = ((PostData) (owner.adapter.items.get(owner.position))).getTotalPraise();
            // The like count is decimal text: "5" becomes "6" on add and "4" on del.
            // A non-numeric count makes parseInt throw.
            int num = adddel.equals("add") ? Integer.parseInt(totalPraise) + 1 : Integer.parseInt(totalPraise) - 1;

            ((PostData) (owner.adapter.items.get(owner.position))).setTotalPraise((new StringBuilder()).append(num).toString());
            // The entry is then replaced by the post DynamicDao holds for this id, so the row
            // shows the stored copy rather than the one just edited.
            PostData data = owner.adapter.findComment(dynamicId);
            owner.adapter.items.set(owner.position, data);
            owner.adapter.notifyDataSetChanged();
            Toast.makeText(owner.adapter.context, adddel.equals("add") ? "点赞成功" : "取消成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.adapter.context, adddel.equals("add") ? "点赞失败" : "取消失败", Toast.LENGTH_SHORT).show();
        }
    }

    public String[] requestPraise() {
        String token = AppConfig.getToken(owner.adapter.context);
        String mobile = AppConfig.getMobile(owner.adapter.context);
        String imsi = AppConfig.getIMSI(owner.adapter.context);
        String imei = AppConfig.getIMEI(owner.adapter.context);
        String timestamp = (new StringBuilder()).append(System.currentTimeMillis()).toString();
        AppConfig.getPortalHost();
        String userName = AppConfig.getUserName(owner.adapter.context);
        // Slot 0 names the action and slot 1 holds the reply; onPraiseResult relies on this
        // layout.
        String resultStrings[] = new String[2];
        String result;
        // The choice follows the post object captured when the row was bound. A post that is not
        // liked sends an add, with the user rendered by formatHtmlText; a liked post sends a
        // delete.
        if (!owner.dynamic.isLiked()) {
            String praiseLog = owner.adapter.formatHtmlText(mobile, userName, false);
            result = owner.adapter.addPostPraise(mobile, imsi, imei, token, timestamp, dynamicId, praiseLog);
            resultStrings[0] = "add";
        } else {
            result = owner.adapter.deletePostPraise(mobile, imsi, imei, token, timestamp, dynamicId);
            resultStrings[0] = "del";
        }
        resultStrings[1] = result;
        // A successful reply also triggers a post-list sync through sendCommentAction.
        if (result != null && result.contains("成功")) {
            owner.adapter.sendCommentAction(owner.adapter.context, owner.adapter.sourceId, dynamicId, owner.adapter.extra);
        }
        return resultStrings;

    }

    @Override
    public void doResult(Object obj) {
        String result[] = (String[])obj;
        onPraiseResult(result);
    }

    @Override
    public Object execute() {
        String result[] = requestPraise();
        return result;
    }

    final LikeClickListener owner;
    private final String dynamicId;
}
