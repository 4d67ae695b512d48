/*
 * Builds SQLite DDL and seed SQL for the app's local cache as strings; nothing here runs them, and
 * the class holds no state. Every table uses create table if not exists, so rerunning those
 * strings leaves an existing table as it is, and a column added here never reaches a table that
 * already exists. createGroupDeleteTrigger has no such guard, so it fails if group_Delete already
 * exists, and TS_GROUP_NAME must exist before it runs. The feed_back_v seed rows likewise need
 * their table first. A list of these strings fits CloudBackupStore.executeStatements, which runs
 * them in one transaction.
 */
package com.app.cache.store.schema;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库信息表
 */
public class DatabaseSchema {

	
	/**
	 * 应用下载列表
	 */
	public String createAppDownloadTable() {
		// _id is a TEXT key, so it is not a rowid alias and every row needs an explicit id. Sizes
		// and status are TEXT too, so comparing them in SQL goes by text: '9' sorts after '10'.
		return "create table if not exists app_download_info" + 
				"(" +
					"_id TEXT primary key ," +		// 应用id
					"url TEXT," +					// 下载路径
					"app_icon_path TEXT," +			// 图标路径
					"app_name TEXT," +				// 应用名称
					"file_size TEXT," +				// 文件大小
					"file_path TEXT," +				// 文件存放路径
					"downloaded_size TEXT," +		// 已下载大小
					"app_package TEXT," +			// 包名
					"app_descri TEXT," +			// 描述
					"app_version_code TEXT," + 		// 版本code
					"app_version_name TEXT," + 		// 版本name
					"download_status TEXT," +		// 下载完成状态
					"remark TEXT)";					// 备注
	}
	
	/**
	 * 签收表
	 */
	public String createInstallTable() {
		// autoincrement keys only grow and are never reused after deletes.
		return "create table if not exists install_table(" +
				"id integer primary key autoincrement, " +
				"install_phone varchar, " +
				"p_name varchar , " +
				"remark1 varchar, " +
				"remark2 varchar)";
	} 


	/***
	 * 群组表
	 */
	public String createGroupNameTable(){  
		// UUID integer primary key aliases the rowid, so inserting it as null assigns the next
		// key. GROUP_STATE becomes 1 when an insert omits it. FNAME_FPY_NUM is an integer here,
		// while Group keeps namePinyinNumber as a String.
		return "create table if not exists TS_GROUP_NAME"
				+" (UUID integer primary key ,"
				+"GROUP_NAME varchar,"
				+"CREATE_USER varchar,"
				+"CREATE_DATE varchar,"
				+"GROUP_STATUS varchar,"
				+"GROUP_REMARK varchar,"
				+"USERNAME varchar,"
				+"SPNAME varchar,"
				+"QPNAME varchar,"
				+"FNAME_FPY_NUM integer,"
				+"image_path varchar,"
				+"assetId varchar,"	
        +"GROUP_STATE integer DEFAULT ((1)),"
        +"p_id varchar,"
        +"type varchar,"
        +"p_name varchar)";
	} 
	
	/**
	 * 群组公告表
	 */
	public String createGroupAdvTable(){  
		// group_id is an integer with no foreign key, so announcements outlive their group; the
		// delete trigger clears only TS_GROUP_USER and dataVersion.
		return "create table if not exists GROUP_ADV" +
		       "(id integer primary key autoincrement," +
		       "uuid integer," +
		       "group_id integer ," +
		       "title varchar," +
		       "content varchar," +
		       "creator varchar," +
		       "createtime varchar," +
		       "set_top varchar," +
		       "set_top_time varchar)";
	} 
	
	/**
	 * 最近通话会话表
	 */
	public String createCallLogTable(){
		// varchar(20) and varchar(10) are not length limits in SQLite; longer text is stored
		// whole.
		return "create table if not exists call_log"    
			                 +"( _id integer primary key autoincrement,"        
			                 +"name varchar(20),"                    
			                 +"p_info text,"                     
			                 +"c_tmp_id  varchar(20),"          
			                 +"c_id  varchar(20),"         
			                 +"tel text,"                    
			                 +"l_tel varchar(20),"                  
			                 +"c_status varchar(10)," 
			                 +"c_type varchar(10)," 			                 
			                 +"c_time varchar(20),"                     
			                 +"install varchar(10))";
	}
	

	public String createGroupDeleteTrigger(){
		// Runs before each TS_GROUP_NAME row is deleted and removes that group's member and
		// version rows. old.UUID is an integer while GROUP_ID and groupid are varchar, so the
		// match relies on SQLite converting the text side to a number: a stored '42' matches key
		// 42.
		return "create trigger group_Delete  "
				+"before delete on TS_GROUP_NAME for each row  "
				+"begin  " 
				+" delete from TS_GROUP_USER where GROUP_ID = old.UUID; "
				+" delete from dataVersion where groupid = old.UUID;"
				+" end;";
				
	}
	
	/***
	 * 群组成员表
	 */
	public String createGroupUserTable(){
		// GU_UUID is a text primary key, so a second insert with the same value fails unless the
		// statement names a conflict resolution.
		return "create table if not exists TS_GROUP_USER"
				+ " (GU_UUID varchar primary key,"
				+ "GROUP_ID varchar,"
				+ "USERTYPE varchar,"
				+ "DISPLAYNAME varchar,"
				+ "USER_ACCOUNT varchar,"
				+ "USER_STATUS varchar,"
				+ "CREATE_DATE varchar,"
				+ "CREATE_USER varchar,"
				+ "GU_REMARK varchar,"
				+ "ISAUT varchar,"
				+ "SPNAME varchar,"
				+ "QPNAME varchar,"
				+ "ISJTUSER varchar,"
				+ "COMPANY varchar,"
				+ "DEPARTMENT varchar,"
				+ "JOBPROFESSION varchar,"
				+ "ISTEMP varchar,"
				+ "FNAME_FPY_NUM integer,"
				+ "INSTALL integer)";
	}
	
	/***
	 * 版本记录表
	 */
	public String createDataVersionTable(){
		// Keeps a group's timestamps as text; the group_Delete trigger removes a group's rows when
		// the group is deleted.
		return "create table if not exists dataVersion" 
					 +" (_id integer primary key autoincrement," 
					 +"groupid varchar," 
					 +"timestamp varchar,"
					 +"group_time varchar)";
		
				
	}
	
	public String createCloudBackupTable(){
		// Holds the columns CloudBackupStore.queryBackups filters on (mobile, type), sorts by
		// (backuptime) and reads; uuid aliases the rowid.
		return "create table if not exists cloud_backup"
			   +"(uuid integer primary key ,"
			   +"filename varchar,"
			   +"mediaid varchar,"
			   +"mobile varchar,"
			   +"os varchar,"
			   +"imei varchar,"
			   +"backuptime varchar,"
			   +"type integer)";
	}
	
	/**
	 * 群聊背景设置表
	 */
	public String createGroupBgSetTable(){  
		// Nothing makes user_account plus group_id unique, here or in the ring and forbid tables
		// below, so one pair can hold several rows; order_id is only a stored integer.
		return "create table if not exists group_bg_set " +
		       "(bg_id integer primary key autoincrement," +
		       " user_account varchar," +
		       " group_id varchar," +
		       " order_id integer," + 
		       " background_value varchar) " ;
	};
	
	/**
	 * 群组消息铃声设置表
	 */
	public String createGroupRingSetTable(){  
		return "create table if not exists group_ring_set " +
		       "(ring_id integer primary key autoincrement, " +
		       "user_account varchar, " +
		       "group_id varchar, " +
		       "order_id integer," + 
		       " ring_value varchar) ";
	}
	
	/**
	 * 数据刷新历史记录表
	 */
	public String createDataRefreshRecordTable(){
		// refresh_time is an integer, unlike the varchar times in most other tables.
		return "create table if not exists data_refresh_record " +
		       "(record_id integer primary key autoincrement, " +
		       "user_account varchar, user_phone varchar, refresh_time integer) " ;
	}
	
	/**
	 * 群聊禁言设置表
	 */
	public String createGroupForbidSetTable(){
		return "create table if not exists group_forbid_set" +
		 	   " (forbid_id integer primary key autoincrement," +
		 	   " user_account varchar," +
		 	   " group_id varchar," +
		       " forbid_value varchar) ";
	}
	
	/*****动态******/
	public String createDynamicTable() {
		// tb_dynamic, tb_asset_dynamic and tb_project_dynamic share this column list. The asset
		// table adds assetTypeId, groupId and assetName; the project table drops assetId and adds
		// projectId.
		return "create table if not exists tb_dynamic" 
						+" (id integer primary key autoincrement," //id
						+"beId varchar," //关联id
						+"beType varchar," //关联id类型
						+"content varchar," //内容
						+"createAt varchar," //创建时间
						+"groupName varchar," //群组名称
						+"headPortrait varchar," //头像
						+"ifPraise varchar," //是否点赞
						+"location varchar,"  //定位地址
						+"media varchar,"  //附件
						+"mobile varchar,"  //手机号
						+"name varchar,"  //姓名
						+"postId varchar,"  //动态id
						+"relation varchar,"  //关联名称
						+"title varchar,"  //标题
						+"totalComment varchar,"  //评论数量
						+"totalPraise varchar,"  //点赞数量
						+"type varchar,"  //类型
					  +"version varchar,"  //版本号
					  +"assetId varchar,"  //资产id
					  +"postIndex varchar)";
	}
	
	public String createDynamicCommentTable(){
		// Comments and praises link to a post only through the text postId, with no foreign key or
		// trigger, so deleting a post leaves them in place.
		return "create table if not exists tb_dynamic_comment" 
						+" (id integer primary key autoincrement," //id
						+"comContent varchar," //评论内容
						+"comCreateAt varchar," //评论时间
						+"comHeadPortrait varchar," //评论头像
						+"comLocation varchar," //定位地址
						+"comMobile varchar,"  //评论手机号
						+"comName varchar,"  //评论姓名
						+"commentId varchar,"  //评论id
						+"postId varchar)";	  //动态id
	}
	
	public String createDynamicPraiseTable(){
		// Only id is a key, so several rows may share one postId and praiseId.
		return "create table if not exists tb_dynamic_praise" 
						+" (id integer primary key autoincrement ," //id
						+"prHeadPortrait varchar," //点赞头像
						+"prMobile varchar," //点赞手机号
						+"prName varchar," //点赞姓名
						+"praiseId varchar,"  //点赞id
						+"postId varchar)";	  //动态id						
	}
	
	//资产动态
	public String createAssetDynamicTable() {
		// Counts such as totalComment and totalPraise are varchar, so ordering by them compares
		// text unless cast: '9' sorts after '10'.
		return "create table if not exists tb_asset_dynamic" 
						+" (id integer primary key autoincrement," //id
						+"beId varchar," //关联id
						+"beType varchar," //关联id类型
						+"content varchar," //内容
						+"createAt varchar," //创建时间
						+"groupName varchar," //群组名称
						+"headPortrait varchar," //头像
						+"ifPraise varchar," //是否点赞
						+"location varchar,"  //定位地址
						+"media varchar,"  //附件
						+"mobile varchar,"  //手机号
						+"name varchar,"  //姓名
						+"postId varchar,"  //动态id
						+"relation varchar,"  //关联名称
						+"title varchar,"  //标题
						+"totalComment varchar,"  //评论数量
						+"totalPraise varchar,"  //点赞数量
						+"type varchar,"  //类型
					  +"version varchar,"  //版本号
					  +"assetId varchar,"  //资产id
					  +"postIndex varchar,"
					  +"assetTypeId varchar,"  //资产类型id
					  +"groupId varchar,"  //群组id
					  +"assetName varchar)";  //资产名称
	}
	
	public String createAssetDynamicCommentTable(){
		// Same columns as tb_dynamic_comment; only the table name differs.
		return "create table if not exists tb_asset_dynamic_comment" 
						+" (id integer primary key autoincrement," //id
						+"comContent varchar," //评论内容
						+"comCreateAt varchar," //评论时间
						+"comHeadPortrait varchar," //评论头像
						+"comLocation varchar," //定位地址
						+"comMobile varchar,"  //评论手机号
						+"comName varchar,"  //评论姓名
						+"commentId varchar,"  //评论id
						+"postId varchar)";	  //动态id
	}
	
	public String createAssetDynamicPraiseTable(){
		return "create table if not exists tb_asset_dynamic_praise" 
						+" (id integer primary key autoincrement ," //id
						+"prHeadPortrait varchar," //点赞头像
						+"prMobile varchar," //点赞手机号
						+"prName varchar," //点赞姓名
						+"praiseId varchar,"  //点赞id
						+"postId varchar)";	  //动态id						
	}
	
	public String createFeedBackTable(){
		// datetime is text, matching the '0000' literal that getFeedBackInsertStatements seeds.
		return "create table if not exists feed_back_v"    
			                 +"( _id integer primary key autoincrement,"        
			                 +"module varchar(20),"
			                 +"datetime varchar(20))"; 
	}
	
	public String createFeedbackPostsTable(){
		// The text id column has no unique constraint, so the same post id can be stored more than
		// once under different _id values.
		return "create table if not exists feedback_posts"    
			                 +"( _id integer primary key autoincrement,"        
			                 +"id varchar(20),"
			                 +"name varchar(20),"
			                 +"mobile varchar(20),"
			                 +"media text,"
			                 +"title varchar(20),"
			                 +"post_content text,"
			                 +"status varchar(20),"
			                 +"create_time varchar(40))"; 
	}
	
	public String createFeedbackCommentTable(){
		// feedback_id links a comment to a post by text only, with no foreign key.
		return "create table if not exists feedback_comment"    
			                 +"( _id integer primary key autoincrement,"        
			                 +"id varchar(20),"
			                 +"feedback_id varchar(20),"
			                 +"name varchar(20),"
			                 +"cmt_content text,"
			                 +"media text,"
			                 +"mobile varchar(20),"
			                 +"create_time varchar(40))"; 
	}
	
	public List getFeedBackInsertStatements() {
		// Returns two inserts, one for module FB and one for FBC, each with datetime '0000'. They
		// need feed_back_v to exist first, and nothing checks for existing rows, so running them
		// twice leaves four rows.
		List statements = new ArrayList();

		statements.add("insert into feed_back_v (module,datetime) values('FB','0000')");
		statements.add("insert into feed_back_v (module,datetime) values('FBC','0000')");
		return statements;
	}
	
	/*****项目动态******/
	public String createProjectDynamicTable() {
		// projectId is the last column, so a positional insert without a column list must supply
		// it after postIndex.
		return "create table if not exists tb_project_dynamic" 
						+" (id integer primary key autoincrement," //id
						+"beId varchar," //关联id
						+"beType varchar," //关联id类型
						+"content varchar," //内容
						+"createAt varchar," //创建时间
						+"groupName varchar," //群组名称
						+"headPortrait varchar," //头像
						+"ifPraise varchar," //是否点赞
						+"location varchar,"  //定位地址
						+"media varchar,"  //附件
						+"mobile varchar,"  //手机号
						+"name varchar,"  //姓名
						+"postId varchar,"  //动态id
						+"relation varchar,"  //关联名称
						+"title varchar,"  //标题
						+"totalComment varchar,"  //评论数量
						+"totalPraise varchar,"  //点赞数量
						+"type varchar,"  //类型
					  +"version varchar,"  //版本号
					  +"postIndex varchar,"
					  +"projectId varchar)";  //项目id
	}
	
	public String createProjectDynamicCommentTable(){
		// Same columns as tb_dynamic_comment; only the table name keeps project comments apart.
		return "create table if not exists tb_project_dynamic_comment" 
						+" (id integer primary key autoincrement," //id
						+"comContent varchar," //评论内容
						+"comCreateAt varchar," //评论时间
						+"comHeadPortrait varchar," //评论头像
						+"comLocation varchar," //定位地址
						+"comMobile varchar,"  //评论手机号
						+"comName varchar,"  //评论姓名
						+"commentId varchar,"  //评论id
						+"postId varchar)";	  //动态id
	}
	
	public String createProjectDynamicPraiseTable(){
		// Same columns as tb_dynamic_praise; only the table name differs.
		return "create table if not exists tb_project_dynamic_praise" 
						+" (id integer primary key autoincrement ," //id
						+"prHeadPortrait varchar," //点赞头像
						+"prMobile varchar," //点赞手机号
						+"prName varchar," //点赞姓名
						+"praiseId varchar,"  //点赞id
						+"postId varchar)";	  //动态id						
	}
}
