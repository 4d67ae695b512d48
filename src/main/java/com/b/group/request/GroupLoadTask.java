/*
 * Loads a group's member list and hands it to a Handler wrapped in a CallbackResult. run answers
 * from the local GroupDao when offline or when a remote refresh is not forced. Otherwise it posts
 * a GroupRequestTask to the handler, whose GroupRequestCallback later calls handleResponse or
 * deliver. The database field is assigned only in run, so handleResponse relies on run having
 * executed first.
 */
package com.b.group.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.cache.model.CallbackResult;
import com.app.cache.store.GroupDao;
import com.app.client.core.util.net.NetworkHelper;
import com.b.a.a.util.StringUtil2;
import com.group.http.GroupHttp;
import com.group.http.GroupJson;

import java.util.ArrayList;
import java.util.List;

public class GroupLoadTask implements Runnable {
    private Handler handler;
    private int what;
    Context context;
    GroupDao database;
    String groupId;
    private boolean forceRemote ;
    private boolean includeMembers;

    /**
     * @param force 是否进行网络请求
     */
    public GroupLoadTask(Handler handler, int what, Context context, String groupId, boolean force, boolean includeSub) {
        this.handler = handler;
        this.what = what;
        this.context = context ;
        this.groupId = groupId ;
        this.forceRemote = force ;
        this.includeMembers = includeSub;
    }

    /**
     * Every outcome reaches the handler through this method with the same what code, including the
     * HTTP failure path in GroupRequestCallback.
     */
    void deliver(CallbackResult msg) {
        Message message = handler.obtainMessage(what, msg);
        message.sendToTarget();
    }

    //加载群组成员信息
    void handleResponse(String response) {
        CallbackResult rs = new CallbackResult();
        if(response == null){
            rs.setResultCode(-10);
            rs.setPayload((ArrayList)database.getGroupUsers(groupId));
            deliver(rs);
            return;
        }
        // The parsed result replaces rs; its footer carries member data and its description the
        // version saved for this group.
        rs = GroupHttp.parseGroupResult(response);
        if (rs.getResultCode() == 0) {
            String nodeValue = rs.getFooter();
            database.saveDataVersion(groupId, rs.getDescription());
            if (!StringUtil2.isBlank(nodeValue)) {
                database.deleteTempUsers(groupId);
                List sqlList = GroupJson.parseMembersSqlList(nodeValue);
                database.executeBatch(sqlList);
            }
        }
        // Code 3 deletes the local group and leaves the payload unset. Every other code, including
        // non-zero failures, returns whatever members are now stored locally.
        if(rs.getResultCode() == 3)
            database.deleteGroup(groupId);
        else
            rs.setPayload((ArrayList)database.getGroupUsers(groupId));
        deliver(rs);
    }

    @Override
    public void run() {
        database = GroupDao.getInstance(context);
        final CallbackResult msg = new CallbackResult();
        if(!NetworkHelper.isNetworkAvailable(context)){
            //表示没有网络的情况
            msg.setResultCode(0x0);
            // Only this offline branch can use queryGroupUsers, and only when includeMembers is
            // true; otherwise both local branches read getGroupUsers.
            msg.setPayload( includeMembers ? (ArrayList) database.queryGroupUsers(groupId, includeMembers) : (ArrayList) database.getGroupUsers(groupId));

            deliver(msg);
            return;
        }
        else if(!forceRemote){
            //不进行网络请求时
            msg.setResultCode(0x0);
            msg.setPayload((ArrayList)database.getGroupUsers(groupId));
            deliver(msg);
            return;
        }
        //从服务器拉取数据
        handler.post(new GroupRequestTask(this));
    }
}
