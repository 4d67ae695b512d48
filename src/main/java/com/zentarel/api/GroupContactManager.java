/*
 * Front for group and contact operations. Each call either reads GroupDao synchronously and
 * returns at once, or logs the request and hands a task to SyncTaskExecutor, BackgroundTask or a
 * directly started task. The SyncTaskExecutor paths and addGroupMember wrap the caller's
 * ResultCallback in a Handler subclass; the task's reply reaches that handler, which builds the
 * Result and invokes the callback. Those handlers call Handler's no-argument constructor, so the
 * methods that create one must run on a thread with a Looper. checkContactsInstalled instead does
 * blocking network I/O on the calling thread.
 */
package com.zentarel.api;

import android.content.Context;
import android.text.TextUtils;

import com.b.a.a.cache.ApiUrls;
import com.b.a.a.cache.BackgroundTask;
import com.b.a.a.cache.ContactDatabase;
import com.b.a.a.cache.ContactDownloadTask;
import com.b.a.a.cache.ContactLoadTask;
import com.b.a.a.cache.GroupSearchTask;
import com.b.a.a.cache.HttpUtil2;
import com.b.a.a.cache.LogUtil;
import com.b.a.a.cache.Record;
import com.b.a.a.cache.Result;
import com.b.a.a.cache.ResultCallback;
import com.b.a.a.cache.SyncTask;
import com.group.http.GroupHttp;
import com.app.cache.model.CallbackResult;
import com.app.cache.model.Group;
import com.b.group.request.GroupCreateTask;
import com.b.group.request.GroupExitTask;
import com.b.group.request.GroupInfoLoadTask;
import com.b.group.request.GroupListSender;
import com.b.group.request.GroupListUpdateTask;
import com.b.group.request.GroupLoadTask;
import com.b.group.request.GroupSyncTask;
import com.b.group.request.GroupSyncTask2;
import com.b.group.request.MemberLoadTask;
import com.app.cache.store.GroupDao;
import com.b.a.a.util.JsonUtil;
import com.zentarel.sdk.api.util.task.SyncTaskExecutor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupContactManager {

	static boolean enabled = true;

	private static GroupContactManager instance;

	private GroupContactManager() {

	}

	/**
	 * The instance is created on the first call and the same object is returned afterwards; the
	 * private constructor leaves this as the only way to get one.
	 */
	public static GroupContactManager getInstance() {

		if (instance == null) {
			instance = new GroupContactManager();
		}

		return instance;
	}

	/**
	 * 查询groupId对应的名称
	 * 
	 * @param context
	 * @param groupId
	 */
	public String queryGroupName(Context context, String groupId) {

		// Returns null when the local store holds no group for this id, otherwise that group's
		// stored name.
		GroupDao dao = GroupDao.getInstance(context);
		Group group = dao.getGroup(groupId);
		return group == null ? null : group.getGroupName();
	}

	/**
	 * @功能: 获取联系人树数据
	 * @param context
	 * @param treeId
	 * @param tableType
	 *            1：client_tree/client_person 2：company_tree/company_person
	 * @param callBack
	 */
	public void getContactData(Context context, int treeId, int tableType,
			boolean OnlyInstalled, ResultCallback callBack) {

		String actionLog = "方法：getContactData(),参数：treeId=" + treeId
				+ ",tableType=" + tableType + ",OnlyInstalled" + OnlyInstalled
				+ "，action：请求";

		LogUtil.log("" + actionLog);
		ContactDataHandler dataHandler = new ContactDataHandler(this, callBack);
		String tree_table = "";
		String contact_table = null;
		// tableType 1 picks the client tables and 2 the company tables. Any other value leaves
		// tree_table as "" and contact_table null, and the task is still submitted with those
		// values.
		if (tableType == 1) {

			tree_table = "client_tree";
			contact_table = "client_person";
		} else if (tableType == 2) {

			tree_table = "company_tree";
			contact_table = "company_person";
		}

		SyncTaskExecutor.getInstance().submit(
				new GroupSearchTask(context, dataHandler, treeId, tree_table,
						contact_table, 100, OnlyInstalled));
	}

	/**
	 * @功能: 获取联系人树
	 * @param context
	 * @param treeTable
	 * @param callBack
	 */
	public void getContactTopTree(Context context, int treeTable,
			ResultCallback callBack) {

		String actionLog = "方法：getContactTopTree(),参数：treeTable=" + treeTable
				+ "，action：请求";
		LogUtil.log("" + actionLog);
		// No Handler is used here: BackgroundTask receives the callback directly together with the
		// loader that does the work.
		TopTreeFetcher loader = new TopTreeFetcher(this, treeTable);
		new BackgroundTask(context, callBack, loader)
				.execute();
	}

	/**
	 * @功能: 用户搜索操作
	 * @param context
	 * @param type
	 * @param keyWorke
	 * @param groupId
	 * @param callBack
	 */
	public void searchMembers(Context context, int type, final String keyWorke,
			String groupId, boolean OnlyInstalled, ResultCallback callBack) {

		String actionLog = "方法：searchMembers(),参数：type=" + type + ",keyWorke="
				+ keyWorke + ",groupId" + groupId + "，onlyInstalled="
				+ OnlyInstalled + "，action：请求";
		LogUtil.log("" + actionLog);

		// callBack is given both to the loader and to BackgroundTask.
		MemberSearchTask loader = new MemberSearchTask(this, type, keyWorke,
				groupId, OnlyInstalled, callBack);

		new BackgroundTask(context, callBack, loader)
				.execute();
	}

	/**
	 * @功能:编辑项目组
	 * @param context
	 * @param Group
	 *            :group_id,group_name,group_notice,图片路径
	 * @param callBack
	 */
	public void editGroup(Context context, Group Group,
			ResultCallback callBack) {

		// Group must not be null, or this line throws before anything is logged or submitted.
		String group_imagePath = Group.getImagePath();
		String actionLog = "方法：editGroup(),参数：mGroup.groupId="
				+ Group.getGroupId() + ",mGroup.group_name="
				+ Group.getGroupName() + ",group_imagePath="
				+ group_imagePath + "，action：请求";

		LogUtil.log("" + actionLog);
		EditGroupHandler mHandler = new EditGroupHandler(this, callBack);

		// Editing goes through GroupCreateTask with the existing group id and remark added to the
		// name and image path.
		SyncTaskExecutor.getInstance().submit(
				new GroupCreateTask(mHandler, 105,
						context, Group.getGroupName(), group_imagePath, Group
								.getGroupId(), Group.getGroupRemark()));
	}

	/**
	 * @功能: 下载联系人
	 * @param context
	 * @param callBack
	 */
	public void downloadContact(Context context, ResultCallback callBack) {

		String actionLog = "方法：downLoadContact(),参数：" + ""
				+ "，action：请求";
		LogUtil.log("" + actionLog);
		// ContactDownloadTask takes the callback itself and is started directly, with neither
		// SyncTaskExecutor nor a Handler in between.
		ContactDownloadTask newTask = new ContactDownloadTask(context,
				callBack);
		newTask.execute();
	}

	/**
	 * @功能: 标记群组状态
	 * @param context
	 * @param groupId
	 * @param state
	 */
	public void saveGroupStatus(Context context, String groupId, int state) {

		// The write is synchronous through GroupDao, and nothing reports back to the caller.
		GroupDao dao = GroupDao.getInstance(context);
		dao.setGroupState(groupId, state);
	}

	/**
	 * @功能: 刷新项目组信息
	 * @param context
	 * @param groupId
	 * @param callBack
	 */
	public void refreshGroupInfo(Context context, String groupId,
			ResultCallback callBack) {

		String actionLog = "方法：refreshGroupInfo(),参数：groupId=" + groupId
				+ "，action：请求";
		LogUtil.log("" + actionLog);

		// This is the same GroupLoadTask as getGroupMembers, with the first flag true and
		// onlyInstalled fixed to false; replies go to RefreshGroupInfoHandler instead.
		RefreshGroupInfoHandler refreshHandler = new RefreshGroupInfoHandler(
				this, callBack);
		SyncTaskExecutor.getInstance().submit(
				new GroupLoadTask(refreshHandler, 104,
						context, groupId, true, false));
	}

	/**
	 * @功能:创建项目组
	 * @param context
	 * @param groupName
	 * @param group_imagePath
	 * @param selectedcontacts
	 *            项目组成员列表
	 * @param connection
	 * @param callBack
	 */
	public void addGroup(Context context, String groupName,
			String group_imagePath, List selectedcontacts,
			HttpURLConnection connection, ResultCallback callBack) {

		// Delegates to the full overload with a null extension id and null extension data.
		addGroup(context, groupName, group_imagePath, selectedcontacts,
				connection, callBack, null, null);
	}

	public void addGroup(Context context, String groupName,
			String group_imagePath, List selectedcontacts,
			HttpURLConnection connection, ResultCallback callBack,
			String extensionId, String extensionData) {

		String actionLog = "方法：addGroup(),参数：groupName=" + groupName
				+ ",groupImagePath=" + group_imagePath + ",contactsForAdd="
				+ selectedcontacts + "，action：请求";

		LogUtil.log("" + actionLog);

		AddGroupHandler mHandler = new AddGroupHandler(this, callBack);
		// The HttpURLConnection is handed on as given; this method neither opens nor closes it.
		SyncTaskExecutor.getInstance().submit(
				new GroupSyncTask(mHandler, 104,
						context, groupName, group_imagePath, selectedcontacts,
						connection, extensionId, extensionData));
	}

	/**
	 * @功能: 删除指定的联系人在指定项目组中
	 * @param context
	 * @param groupId
	 * @param mContact
	 * @param callBack
	 */
	public void delGroupMember(Context context, String groupId,
			List mContact, ResultCallback callBack) {

		// Logging reads the first element as a Record, so mContact must be non-empty and hold
		// Records. An empty list throws IndexOutOfBoundsException here, before any task is
		// submitted.
		String actionLog = "方法：delGroupMember(),参数：groupId=" + groupId
				+ ",mContact.idInGroup=" + ((Record) mContact.get(0)).getIdInGroup()
				+ "，action：请求";

		LogUtil.log("" + actionLog);
		
		DelGroupMemberHandler mHandler = new DelGroupMemberHandler(this, callBack);
		
		SyncTaskExecutor.getInstance().submit(
				new GroupListUpdateTask(mHandler,
						104, context, groupId,
						mContact));
	}

	/**
	 * @功能: 获取指定项目组组员列表
	 * @param context
	 * @param groupId
	 * @param onlyInstalled
	 * @param callBack
	 */
	public void getGroupMembers(Context context, String groupId,
			boolean onlyInstalled, ResultCallback callBack) {

		String actionLog = "方法：getGroupMembers(),参数：groupId=" + groupId
				+ ",OnlyInstalled=" + onlyInstalled + "，action：请求";

		LogUtil.log("" + actionLog);
		
		GroupMembersHandler mHandler = new GroupMembersHandler(this, callBack);
		
		SyncTaskExecutor.getInstance().submit(
				new GroupLoadTask(mHandler, 104, context,
						groupId, false, onlyInstalled));
	}

	/**
	 * @功能: 获取本地通讯录对应的用户信息
	 * @param context
	 * @param OnlyInstalled
	 * @param callBack
	 */
	public void getSystemContact(Context context, boolean OnlyInstalled,
			ResultCallback callBack) {

		String actionLog = "方法：getSystemContact(),参数：onlyInstalled="
				+ OnlyInstalled + "，action：请求";
		LogUtil.log("" + actionLog);
		
		SystemContactHandler handler = new SystemContactHandler(this, callBack);
		
		SyncTaskExecutor.getInstance().submit(
				new ContactLoadTask(handler, context,
						104, OnlyInstalled));
	}

	/**
	 * @功能:读取用户群组列表
	 * @param context
	 * @param runOnThread
	 * @param Account
	 * @param callBack
	 */
	public void getGroups(Context context, boolean runOnThread, String Account,
			ResultCallback callBack) {

		// Delegates with a null extension id and null extension data.
		getGroups(context, runOnThread, Account, callBack, null, null);
	}

	public void getGroups(Context context, boolean runOnThread, String Account,
			ResultCallback callBack, String extensionId, String extensionData) {

		String actionLog = "方法：getGroups(),参数："
				+ ""
				+ "，action：请求";
		LogUtil.log("" + actionLog);
		GroupsHandler mHandler = new GroupsHandler(this, callBack);
		
		// runOnThread and Account are passed to GroupSyncTask2 unchanged; only this call uses 1003
		// where most others here pass 104.
		SyncTaskExecutor.getInstance().submit(
				new GroupSyncTask2(mHandler, context,
						1003, runOnThread, Account,
						extensionId, extensionData));
	}

	/**
	 * @param context
	 * @param userId
	 * @param groupId
	 */
	public boolean isGroupCreator(Context context, String userId,
			String groupId) {

		GroupDao dao = GroupDao.getInstance(context);
		// The answer is GroupDao's creator check for this user in this group.
		return dao.isGroupCreator(userId, groupId);
	}

	/**
	 * @功能: 检测指定联系人是否有app安装
	 * @param mContact_phone
	 *            电话号码
	 * @return 长度为2
	 *         ，[0]:服务器返回成功时为true，[1]:返回列表非空时为true
	 */
	public Boolean[] checkContactsInstalled(String mContact_phone) {

		// status[0] is set once the server answers with code 0, and status[1] once the parsed list
		// is non-empty. Cases: an empty phone gives {false, false} with no request; code 0 with an
		// empty parsed list gives {true, false}; code 0 with one entry gives {true, true}.
		Boolean[] status = { false, false };
		if (!TextUtils.isEmpty(mContact_phone)) {

			Map<String, String> userList = new HashMap<String, String>();
			// The request body is built from a single-entry map keyed by the phone number with an
			// empty value.
			userList.put(mContact_phone, "");

			String jsonBody = GroupHttp.buildUserListRequest(userList);

			try {

				String niConn = ApiUrls.clientInstallStatusUrl();
				// This is a blocking HTTP post on the caller's thread; a null response leaves both
				// flags false.
				String userListString = HttpUtil2.postGzip(jsonBody, niConn);
				
				if (userListString != null) {

					CallbackResult result = GroupHttp
							.parseGroupResult(userListString);
					if (result.getResultCode() == 0) {
						status[0] = true;
						String detail = result.getText();

						ArrayList installStatus = new ArrayList();

						// A null detail keeps the empty list, so status[1] stays false.
						if (detail != null) {
							installStatus = (ArrayList) JsonUtil
									.parseList(detail);
						}
						if (installStatus.size() > 0) {

							status[1] = true;
						}

					} else if (result.getResultCode() != 0) {
					}
				}

			} catch (SocketTimeoutException e) {
				// Timeouts and other I/O errors are only printed, and status is returned with
				// whatever flags were set before the failure. Other exceptions, such as a
				// ClassCastException from the ArrayList cast, are not caught here.
				e.printStackTrace();

			} catch (IOException ex) {
				ex.printStackTrace();

			}

		}

		return status;
	}

	/**
	 * @功能: 获取指定项目组成员总数
	 * @param context
	 * @param groupId
	 */
	public int getGroupCount(Context context, String groupId) {

		GroupDao dao = GroupDao.getInstance(context);
		// The count map is looked up by group id. An id with no entry yields 0 instead of failing
		// on unboxing a null Integer.
		Integer count = dao.countUsersPerGroup().get(groupId);
		int maxcount = count == null ? 0 : count;

		return maxcount;
	}

	/**
	 * @功能: 获取指定群组下联系人信息
	 * @param context
	 * @param groupId
	 * @param contactId
	 */
	public Record getContact(Context context, String groupId, String contactId) {

		GroupDao dao = GroupDao.getInstance(context);
		Record contact = dao.getGroupUser(groupId, contactId);

		return contact;
	}

	/**
	 * @功能:增量更新通讯录
	 * @param context
	 * @param callBack
	 *            0：增量更新完成
	 */
	public void updateContact(Context context, ResultCallback callBack) {

		String actionLog = "方法：updateContact(Context mContext, final ICallBack<Integer> callBack),参数：" 
				+ "，action：请求";
		LogUtil.log("" + actionLog);
		
		UpdateContactHandler mHandler = new UpdateContactHandler(this, callBack);
		
		// The reply reaches UpdateContactHandler, which reports a fixed success Result whatever
		// the message holds.
		SyncTaskExecutor.getInstance().submit(new SyncTask(context, mHandler,
				100));
	}

	/**
	 * @功能: 更新数据库中项目组成员信息
	 * @param context
	 * @param groupId
	 * @param callBack
	 */
	public void updateGroup(Context context, String groupId,
			ResultCallback callBack) {

		String actionLog = "方法：updateGroup(),参数：groupId=" + groupId
				+ "，action：请求";
		LogUtil.log("" + actionLog);
		UpdateGroupHandler mHandler = new UpdateGroupHandler(this, callBack);
		
		// Uses MemberLoadTask rather than GroupLoadTask, with the same flag values (true, false)
		// as refreshGroupInfo.
		SyncTaskExecutor.getInstance().submit(
				new MemberLoadTask(mHandler, 104,
						context, groupId, true, false));
	}

	/**
	 * @功能:给项目组添加成员
	 * @param context
	 * @param groupId
	 * @param selectedcontacts
	 *            要添加的成员列表
	 * @param callBack
	 */
	public void addGroupMember(final Context context, String groupId,
			List selectedcontacts, ResultCallback callBack) {

		// selectedcontacts must not be null, because its size is logged before anything else
		// happens.
		String actionLog = "方法：addGroupMember(),参数：groupId=" + groupId
				+ ",selectedcontacts.size=" + selectedcontacts.size()
				+ "，action：请求";
		LogUtil.log("" + actionLog);
		
		AddGroupMemberHandler mHandler = new AddGroupMemberHandler(this, callBack);
		
		GroupListSender mSender = new GroupListSender(mHandler,
				104, context, groupId,
				selectedcontacts);
		// GroupListSender is started directly rather than submitted to SyncTaskExecutor.
		mSender.start();
	}

	/**
	 * @功能: 判断用户是否为登陆用户
	 */
	public boolean isLoggedIn() {

		// Login state is inferred only from whether the contact database can be opened for
		// writing.
		return ContactDatabase.getInstance().canOpenWritable();
	}

	/**
	 * @功能:查询项目组当前状态
	 * @param context
	 * @param groupId
	 */
	public int getGroupStatus(Context context, String groupId) {

		GroupDao dao = GroupDao.getInstance(context);
		// GROUP_STATE reaches the Group beans as their sort order.
		for (Object item : dao.getAllGroups()) {
			Group group = (Group) item;
			// Scans every stored group in order, and the first id match returns its
			// getUpdateFromNet value. A null groupId or no match returns 0, so 0 cannot tell an
			// absent group from one whose value is 0.
			if (groupId != null && groupId.equals(group.getGroupId())) {
				return group.getUpdateFromNet();
			}
		}
		return 0;
	}

	/**
	 * @功能: 检测联系人是否安装本APP
	 * @param context
	 * @param callBack
	 */
	public void refreshInstalled(Context context, ResultCallback callBack) {

		String actionLog = "方法：refreshInstalled(),参数："
				+ "" + "，action：请求";
		LogUtil.log("" + actionLog);
		// The loader yields code 0 or -1, depending on whether the install-status sync succeeded.
		InstalledStatusTask loader = new InstalledStatusTask(this);
		new BackgroundTask(context, callBack, loader)
				.execute();
	}

	/**
	 * @功能: 获取指定groupId的group对象
	 * @param context
	 * @param groupId
	 * @param callBack
	 */
	public void getGroupName(Context context, String groupId,
			ResultCallback callBack) {

		String actionLog = "方法：getGroupName(),参数：groupId=" + groupId
				+ "，action：请求";
		LogUtil.log("" + actionLog);

		GroupNameHandler mHandler = new GroupNameHandler(this, callBack);
		// The group is loaded asynchronously by GroupInfoLoadTask and reaches the caller through
		// GroupNameHandler. Unlike queryGroupName, nothing is returned directly.
		SyncTaskExecutor.getInstance().submit(
				new GroupInfoLoadTask(mHandler, 104,
						context, groupId));
	}

	/**
	 * @功能: 获取指定项目组的成员列表
	 * @param context
	 * @param groupId
	 */
	public List getGroupMemberList(Context context, String groupId) {

		GroupDao dao = GroupDao.getInstance(context);
		return dao.getGroupUsers(groupId);
	}

	/**
	 * @功能: 删除项目组
	 * @param context
	 * @param groupId
	 * @param callBack
	 */
	public void delGroup(Context context, String groupId,
			ResultCallback callBack) {

		String actionLog = "方法：delGroup(),参数：mGroup.group_id=" + groupId
				+ "，action：请求";

		LogUtil.log("" + actionLog);

		DelGroupHandler mHandler = new DelGroupHandler(this, callBack);

		// This is the same GroupExitTask as dissolveGroup, and the final false is the only
		// argument that differs. DelGroupHandler treats only code 0 as success.
		SyncTaskExecutor.getInstance().submit(
				new GroupExitTask(mHandler, 104,
						context, groupId, false));
	}

	/**
	 * @功能: 解散项目组
	 * @param context
	 * @param groupId
	 * @param callBack
	 */
	public void dissolveGroup(Context context, String groupId,
			ResultCallback callBack) {

		String actionLog = "方法：dissolveGroup(),参数：mGroup.group_id=" + groupId
				+ "，action：请求";
		LogUtil.log("" + actionLog);

		DissolveGroupHandler mHandler = new DissolveGroupHandler(this, callBack);

		// The final true sets this apart from delGroup; DissolveGroupHandler accepts code 0 or 3
		// as success.
		SyncTaskExecutor.getInstance().submit(
				new GroupExitTask(mHandler, 104,
						context, groupId, true));
	}

	/**
	 * @功能: 直接删除本地指定groupId项目组
	 * @param context
	 * @param groupId
	 * @param callBack
	 */
	public void removeGroupLocal(Context context, String groupId,
			ResultCallback callBack) {

		GroupDao dao = GroupDao.getInstance(context);
		// Only the local store is changed; no request is sent.
		dao.disableGroup(groupId);


		if (callBack != null) {
			// The callback runs synchronously on the caller's thread with a fixed Result(0, "",
			// true), because disableGroup returns nothing to check.
			Result result = new Result(0, "", true);
			callBack.onResult(result);
		}
	}

	/**
	 * @param context
	 * @param groupId
	 * @param callBack
	 */
	public void getGroupDetail(final Context context, final String groupId,
			ResultCallback callBack) {

		// ContactDataFetcher does the load for this group inside BackgroundTask, the same pattern
		// as getContactTopTree.
		ContactDataFetcher loader = new ContactDataFetcher(this, groupId);
		new BackgroundTask(context, callBack, loader).execute();
	}
}
