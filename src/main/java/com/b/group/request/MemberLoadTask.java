/*
 * Returns one group record by id to a Handler, fetching it from the server only when GroupDao has
 * no local copy. run answers straight away with the stored Group. Otherwise it posts a
 * MemberRequestTask, whose MemberRequestCallback later calls handleResponse or deliver. database
 * is assigned only in run, which must therefore execute before handleResponse.
 */
package com.b.group.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.cache.model.CallbackResult;
import com.app.cache.model.Group;
import com.app.cache.store.GroupDao;
import com.b.a.a.util.StringUtil2;
import com.group.http.GroupHttp;
import com.group.http.GroupJson;

import java.util.ArrayList;
import java.util.List;

public class MemberLoadTask implements Runnable {
    private Handler handler;
    private int what;
    Context context;
    GroupDao database;
    String memberId;
    private boolean forceRemote;
    private boolean includeSub;

    public MemberLoadTask(Handler handler, int what, Context context, String memberId, boolean forceRemote, boolean includeSub) {
        this.handler = handler;
        this.what = what;
        this.context = context ;
        this.memberId = memberId ;
        this.forceRemote = forceRemote ;
        this.includeSub = includeSub;
    }

    void deliver(CallbackResult msg) {
        Message message = handler.obtainMessage(what, msg);
        message.sendToTarget();
    }

    void handleResponse(String response) {
        CallbackResult rs = new CallbackResult();
        if(response == null){
            // With no response body, code -10 is returned with the group's user list as payload,
            // not a Group object.
            rs.setResultCode(-10);
            rs.setPayload((ArrayList)database.getGroupUsers(memberId));
            deliver(rs);
            return;
        }
        rs = GroupHttp.parseGroupResult(response);
        // On code 0, member SQL and then group SQL are each applied after deleteTempUsers. The
        // response description is then stored as this id's data version for the next request.
        if (rs.getResultCode() == 0) {
            String nodeValue = rs.getFooter();
            if (!StringUtil2.isBlank(nodeValue)) {//处理群组成员
                database.deleteTempUsers(memberId);
                List sqlList = GroupJson.parseMembersSqlList(nodeValue);
                database.executeBatch(sqlList);
            }
            nodeValue = rs.getSubtitle();
            if (!StringUtil2.isBlank(nodeValue)) {//处理群组信息
                database.deleteTempUsers(memberId);
                List sqlList = GroupJson.parseGroupSqlList(nodeValue);
                database.executeBatch(sqlList);
            }
            database.saveDataVersion(memberId, rs.getDescription());
        }

        // Code 3 deletes the local group and sends no payload; any other code returns whatever
        // getGroup now finds.
        if(rs.getResultCode() == 3)
            database.deleteGroup(memberId);
        else
            rs.setPayload(database.getGroup(memberId));
        deliver(rs);
    }

    @Override
    public void run() {
        database = GroupDao.getInstance(context);
        Group g = database.getGroup(memberId);
        // A stored group is returned as is with code 0, and no network request is made.
        if(g == null)
        {
            //本地没有时从服务器拉取数据
            handler.post(new MemberRequestTask(this));
            return;
        }
        CallbackResult msg = new CallbackResult();
        msg.setPayload(g);
        msg.setResultCode(0x0);
        deliver(msg);
    }
}
