/*
 * Synchronises all groups and members with the server and returns a filtered group list to a
 * Handler. run first reads the locally known group ids. It then either answers from GroupDao
 * (offline or isLoad false) or posts the last-update request and passes the reply to
 * handleResponse on the same thread. handleResponse writes the returned SQL and group attributes,
 * refreshes version stamps and group states, then queries local groups. Every path ends with
 * filterExisting.
 */
package com.b.group.request;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.app.cache.model.CallbackResult;
import com.app.cache.model.Group;
import com.app.cache.store.GroupDao;
import com.zentarel.api.util.log.DebugLog;
import com.app.client.core.util.net.NetworkHelper;
import com.b.a.a.cache.ApiUrls;
import com.b.a.a.util.AppConfig2;
import com.b.a.a.util.StringUtil2;
import com.group.http.GroupHttp;
import com.group.http.GroupJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupSyncTask2 implements Runnable {

    private Handler mHandler ;
    private int handlerWhat ;
    private Context mContext ;
    private GroupDao mGroupDao ;
    private String mAssetId ;
    private String mGroupId ;
    /**
     * Passed to filterExisting as the user id that each returned group must contain.
     */
    private String mParentId ;
    private boolean isLoad = false ;//是否从服务器拉取数据

    public GroupSyncTask2(Handler handler, Context context, int what, boolean load, String parentId, String groupId, String assetId) {
        this.mHandler = handler ;
        this.handlerWhat = what ;
        this.mContext = context ;
        this.isLoad = load ;
        this.mParentId = parentId ;
        this.mGroupId = groupId ;
        this.mAssetId = assetId ;
    }

    /**处理 更新 后的响应报文*/
    private void handleResponse(String response, List oldGroupIds)
    {
        CallbackResult rs = new CallbackResult() ;
        List gl = new ArrayList();
        // The parsed result replaces the empty CallbackResult. When its code is not 0 nothing is
        // written, but the local groups are still queried and sent below.
        rs = GroupHttp.parseGroupResult(response);
        if(rs.getResultCode() == 0)
        {
            String groupNode = rs.getSubtitle();
            String memeberNode = rs.getFooter();
            List sqlList = new ArrayList();
            if(!StringUtil2.isBlank(groupNode))
            {
                List sqls = GroupJson.parseGroupSqlList(groupNode);
                sqlList.addAll(sqls);
            }
            if(!StringUtil2.isBlank(memeberNode))
            {
                List sqls = GroupJson.parseMembersSqlList(memeberNode);
                sqlList.addAll(sqls);
            }
            // Group and member SQL run together in one batch, and only when at least one node was
            // non-blank.
            if(sqlList.size() > 0)
            {
                mGroupDao.executeBatch(sqlList);
            }

            //更新各群组的 p_id、type、p_name 和 assetId
            if(!StringUtil2.isBlank(groupNode)){
                try {
                    JSONObject jsonObj = null ;
                    JSONArray jsonArr = null ;
                    jsonObj = new JSONObject(groupNode) ;
                    jsonArr = jsonObj.optJSONArray("groupInfo") ;
                    GroupDao groupDao = GroupDao.getInstance(mContext);
                    JSONObject jsonObject = null ;
                    String groupId = null ;
                    String pId = null ;
                    ContentValues values = new ContentValues() ;
                    String assetId = null ;
                    // getString throws when groupId or assetId is missing, which ends the loop in
                    // the catch below; groups updated before that keep their changes. optString
                    // returns an empty string rather than null, so all three optional columns are
                    // written on every pass. As a result, the shared values object carries nothing
                    // over from the previous group.
                    for (int i = 0; i < jsonArr.length(); i++) {
                        jsonObject = jsonArr.getJSONObject(i) ;
                        groupId = jsonObject.getString("groupId") ;
                        assetId = jsonObject.getString("assetId") ;
                        pId = jsonObject.optString("pId") ;
                        String type = jsonObject.optString("type") ;
                        String pName = jsonObject.optString("pName") ;

                        if(pId != null)
                            values.put("p_id", pId);

                        if(type != null)
                            values.put("type", type);

                        if(pName != null)
                            values.put("p_name", pName);

                        values.put("assetId", assetId);
                        groupDao.updateGroup(values, groupId) ;
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            String updatetime = rs.getDescription();
            // An empty oldGroupIds means nothing was stored before this sync, so all previous
            // version stamps are cleared before the new ones are saved.
            if(oldGroupIds.size() == 0){
                mGroupDao.clearDataVersions();
            }
            // The same timestamp is stored under both "-888" and "-999"; run reads "-999" to build
            // the next request.
            mGroupDao.saveDataVersion("-888", updatetime);
            mGroupDao.saveDataVersion("-999", updatetime);

            List oldGroups = mGroupDao.getAllGroups();
            Group mg ;
            for (int i = 0; i < oldGroups.size(); i++) {
                mg = (Group) oldGroups.get(i);
                mGroupDao.saveDataVersion(mg.getGroupId(), updatetime);

                // Groups absent before this sync get state 1: with old ids {A, B} and stored
                // groups {A, B, C}, only C is marked. On a first sync nothing is marked here, and
                // resetGroupStates runs instead.
                if(oldGroupIds.size() > 0 && !oldGroupIds.contains(mg.getGroupId())) {
                    mGroupDao.setGroupState(mg.getGroupId(), 1);
                }
            }
            if(oldGroupIds.size() ==  0)
                mGroupDao.resetGroupStates();
        }
        gl.clear();
        String assetId = null ;
        String groupId = null ;
        assetId = mAssetId ;
        groupId = mGroupId ;
        gl = mGroupDao.queryGroups(assetId, groupId);
        gl = filterExisting(gl, mParentId);
        rs.setPayload(gl);
        // The result is sent only when a handler was supplied.
        if(mHandler != null)
        {
            Message message = mHandler.obtainMessage(handlerWhat, rs);
            message.sendToTarget();
        }
    }

    /**
     * Keeps, in input order, each group for which findGroupUserUuid returns a non-empty id for
     * eid; an empty input gives an empty list. It reads mGroupDao, which is assigned only in run.
     */
    public List filterExisting(List sl, String eid)
    {
        List el = new ArrayList();
        String groupId = null ;
        Group temp = null ;
        for(Iterator it = sl.iterator(); it.hasNext();){
            temp = (Group)it.next();
            groupId = temp.getGroupId();
            if(!TextUtils.isEmpty(mGroupDao.findGroupUserUuid(groupId, eid)))
            {
                el.add(temp);
            }
        }
        return el;
    }

    @Override
    public void run() {
        //1、初始化 GroupDao
        mGroupDao = GroupDao.getInstance(mContext) ;
        // Read before any server write, so handleResponse can tell which groups are new after the
        // sync.
        List oldGroupIds =  mGroupDao.getGroupUuids();//本地保存的 群组ID

        if(!NetworkHelper.isNetworkAvailable(mContext))
        {
            //没有网络时返回本地数据
            CallbackResult msg = new CallbackResult();
            msg.setResultCode(0x0);
            // With no stored group ids, the offline path also resets group states before
            // answering.
            if(oldGroupIds.size() == 0)
                mGroupDao.resetGroupStates();
            List lst = new ArrayList();

            lst.clear();
            String assetId = null ;
            String groupId = null ;

            assetId = mAssetId ;
            groupId = mGroupId ;
            lst = mGroupDao.queryGroups(assetId, groupId);
            lst = filterExisting(lst, mParentId);
            msg.setPayload(lst);
            mHandler.obtainMessage(handlerWhat, msg).sendToTarget();
            return;
        }else{
            if(!isLoad) {//不拉取数据时直接返回本地数据
                CallbackResult msg = new CallbackResult();
                msg.setResultCode(0x0);
                msg.setPayload(filterExisting(mGroupDao.queryGroups(mAssetId, mGroupId), mParentId));
                mHandler.obtainMessage(handlerWhat, msg).sendToTarget();
                return ;
            }
        }
        // The request carries the version stamp saved under "-999" by the previous successful
        // sync.
        String xml = GroupHttp.buildLastUpdateRequest(mGroupDao.getDataVersionJson("-999"));
        Map param = new HashMap();
        param.put("xml", xml);//获取群组和成员接口
        Log.e("网络请求 ServerUrl.GET_GROUP_AND_MEMBER  \r\n",xml);
        DebugLog.report(mContext, (new StringBuilder(String.valueOf(AppConfig2.rootDir))).append("/httpGroupLog").toString(), "msg_group", (new StringBuilder("发送报文  url =")).append(ApiUrls.getAllGroupNMemberUrl()).append("\r\n xml =").append(xml).toString(), true);
        try {
            // postForGzipResponse returns the body directly, so the request and the database work
            // in handleResponse both run on the thread that runs this task.
            String response = GroupHttp.postForGzipResponse(xml, ApiUrls.getAllGroupNMemberUrl());
            handleResponse(response, oldGroupIds);
        } catch (Exception e) {
            e.printStackTrace();
            CallbackResult rs = new CallbackResult();
            rs.setResultCode(-8);
            rs.setPayload(filterExisting(mGroupDao.queryGroups(mAssetId, mGroupId), mParentId));
            mHandler.obtainMessage(handlerWhat, rs).sendToTarget();
        }
    }
}
