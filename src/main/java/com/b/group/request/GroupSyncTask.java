/*
 * Creates a group on the server and then pulls the full group and member data into the local
 * GroupDao, all on the calling thread. run() checks the network and posts the save request, built
 * from the name, member list, optional Base64 image, account id and token. It passes the reply to
 * handleResponse. On codes 0 or 6, that method calls syncGroups, whose outcome decides whether the
 * create result is sent as is or with code 101. Each path through run() ends in one Handler
 * message.
 */
package com.b.group.request;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.b.a.a.cache.ApiUrls;
import com.group.http.GroupHttp;
import com.group.http.GroupJson;
import com.app.cache.model.CallbackResult;
import com.app.cache.model.Group;
import com.app.cache.store.GroupDao;
import com.b.a.a.util.FileBase64Encoder;
import com.b.a.a.util.StringUtil2;
import com.app.mobile.core.util.net.NetworkUtil;
import com.lidroid.xutils.exception.HttpException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目组列表同步 请求方案
 */
public class GroupSyncTask implements Runnable{
	private Handler handler;
	private int what;
	private Context context;
	private GroupDao database;
	private String url;
	private String extraInfo;
	private List groupList;
	/**
	 * When this connection is set, run() posts through postXml with it; when it is null, run()
	 * uses postToServer.
	 */
	private HttpURLConnection connection = null;
	private String accountId;
	private String token;
	
	public GroupSyncTask(Handler handler, int what, Context context, String title, String imagePath, List groupList, HttpURLConnection connection, String accountId, String token){
		this.handler=handler;
		this.what=what;
		this.context=context;
		this.url=title;
		this.extraInfo=imagePath;
		this.database=GroupDao.getInstance(this.context);
		this.groupList=groupList;
		this.connection=connection;
		this.accountId=accountId;
		this.token=token;
	}
	
	/**
	 * 发送结果
	 * @param result
	 */
	private void sendResult(CallbackResult result) {
		Message msg = handler.obtainMessage(what, result);
		msg.sendToTarget();
	}
	
	/**
	 * 请求失败，发送结果码-9
	 */
	private void sendFailure(HttpException error, String msg) {
		CallbackResult result = new CallbackResult();
	
		result.setResultCode(-9);
		sendResult(result);
	}
	
	/**
	 * 解析返回报文，成功后同步项目列表
	 */
	private void handleResponse(String response) {
		/*单个项目结果*/
		CallbackResult result = GroupHttp.parseGroupResult(response);

		// The created group's result is the one sent, and the list sync only decides its code. For
		// example, if the create returns 0 and syncGroups returns -8, the message carries code
		// 101.
		if (result.getResultCode() == 6 || result.getResultCode() == 0) {
			/*项目列表结果*/
			CallbackResult result2=syncGroups(database);
			if (result2.getResultCode() == 0) {
				sendResult(result);
			} else {
				result.setResultCode(101);
			
				sendResult(result);
			}
		} else if (result.getResultCode() != 0) {
			sendResult(result);
		}
	}	
	
	public CallbackResult syncGroups(GroupDao dao) {
		CallbackResult result = new CallbackResult();
		
		// The request carries dao.getTimestamp(), and the reply is read with postForGzipResponse.
		String xml = GroupHttp.buildLastUpdateRequest(dao.getTimestamp());
		
		
		try {
			String returnedXml = GroupHttp.postForGzipResponse(xml, ApiUrls.getAllGroupNMemberUrl());
			result = GroupHttp.parseGroupResult(returnedXml);
			
			if(result.getResultCode() == 0) {
				// The group ids present before the batch runs are captured here, so that newly
				// arrived groups can be told apart from known ones below.
				List<String> setBeforeCommit = dao.getGroupUuids();
				
				// The subtitle carries the group JSON and the footer carries the member JSON.
				// Statements from both run in one executeBatch call, and nothing runs when both
				// are blank.
				String groupInfoXML = result.getSubtitle();
				String groupMemberXML = result.getFooter();
				List sqlList = new ArrayList();
				
				if (!StringUtil2.isBlank(groupInfoXML)){
					sqlList.addAll(GroupJson.parseGroupSqlList(groupInfoXML));
				}
				
				if (!StringUtil2.isBlank(groupMemberXML)) {
					sqlList.addAll(GroupJson.parseMembersSqlList(groupMemberXML));
				}
				
				if(sqlList.size() > 0) {
					dao.executeBatch(sqlList);
				}
				
				// 解析项目信息中的assetId，更新到本地项目记录
				if (!StringUtil2.isBlank(groupInfoXML)){
					try {
						// The assetId updates go through GroupDao.getInstance(context), not the
						// dao argument, and reuse one ContentValues whose key is overwritten on
						// each pass. A missing groupId or assetId makes getString throw, which
						// stops the remaining updates but not the sync.
						JSONObject mainObject=new JSONObject(groupInfoXML);
						JSONArray groupInfoArray=mainObject.optJSONArray("groupInfo");
						GroupDao database = GroupDao.getInstance(context);
						ContentValues content=new ContentValues();
						
						for (int i = 0; groupInfoArray != null && i < groupInfoArray.length(); i++) {
							JSONObject childJsonobject = groupInfoArray.getJSONObject(i);
							
							String groupId=childJsonobject.getString("groupId");
							String assetId=childJsonobject.getString("assetId");
							content.put("assetId", assetId);

							database.updateGroup(content, groupId);
						}						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}							
				
				String baseDataVersion = result.getDescription();

				
				// An empty snapshot means no groups were stored before. All data versions are
				// cleared first, then the two fixed keys and every group get the new version, and
				// group states are reset afterwards.
				if(setBeforeCommit.size() == 0) {
					dao.clearDataVersions();
				}
				
				cls:{
					dao.saveDataVersion("-888", baseDataVersion);
					dao.saveDataVersion("-999", baseDataVersion);
				}
				
				List<Group> list=dao.getAllGroups();

				for(Group s : list) {

					if (setBeforeCommit.size() == 0) {
						dao.saveDataVersion(s.getGroupId(), baseDataVersion);
					}
					
					// When there is a snapshot, only groups absent from it get state 1. For
					// example, a snapshot of [g1, g2] with stored groups g1, g2 and g3 gives g3
					// state 1, while the loop below updates the versions of g1 and g2 only.
					if (setBeforeCommit.size() > 0 && !setBeforeCommit.contains(s.getGroupId())) {
						dao.setGroupState(s.getGroupId(), 1);
					}
				}
				
				if(setBeforeCommit.size() == 0) {
					dao.resetGroupStates();
				}
				
				if(setBeforeCommit.size() > 0) {
					for(String groupId : setBeforeCommit) {
						dao.updateDataVersion(groupId, baseDataVersion);
					}
				}				
			}
		} catch(SocketTimeoutException e1) {
			// A timeout gives -9 and other I/O errors give -8. This catch must come first because
			// SocketTimeoutException extends IOException.
			e1.printStackTrace();
			result.setResultCode(-9);
		} catch (IOException e2) {
			result.setResultCode(-8);
			e2.printStackTrace();
		}
		
		return result;
	}	
	
	@Override
	public void run() {
		CallbackResult result;
		
		// 检查网络是否可用
		if (!NetworkUtil.isNetworkAvailable(context)) {
			result = new CallbackResult();
			result.setResultCode(100);
			
			sendResult(result);
		} else {
			String returnedXml = "";

			String postString = "";
			
			// The image is read and Base64-encoded only when its path is non-blank; otherwise an
			// empty string is posted.
			if (!StringUtil2.isBlank(extraInfo)){
				postString = FileBase64Encoder.encodeToBase64(extraInfo);
			}

			try {
				if (connection!=null){
					returnedXml = GroupHttp.postXml(GroupHttp.buildGroupSaveRequest(url, "", GroupJson.buildMemberListJson(groupList), postString, accountId, token), ApiUrls.createPersonalGroupZipUrl(), connection);
				}else{					
					returnedXml = GroupHttp.postToServer(GroupHttp.buildGroupSaveRequest(url, "", GroupJson.buildMemberListJson(groupList), postString, accountId, token), ApiUrls.createPersonalGroupZipUrl());
				}				
			} catch (SocketTimeoutException e1) {
				// Timeouts, other I/O errors and a null reply all end as code -9 through
				// sendFailure, without reaching handleResponse.
				e1.printStackTrace();
				sendFailure(null, null);
				return;
			} catch (IOException e) {
				sendFailure(null, null);
				return;
			}

			if (returnedXml == null) {
				sendFailure(null, null);
				
			} else {
				handleResponse(returnedXml);		
			}			
		} 
	}
}
