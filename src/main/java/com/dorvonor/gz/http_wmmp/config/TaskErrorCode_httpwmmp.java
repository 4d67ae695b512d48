/*
 * Negative error codes grouped by thousands. The -1000s are general errors and the -2000s cover
 * registration and terminal state. The -3000s cover digest and logout, and the -4000s cover token
 * issuing. The -5000s to -8000s cover online status, home domain, app list and app detail.
 */
package com.dorvonor.gz.http_wmmp.config;

public class TaskErrorCode_httpwmmp {
	
	 /**
	  * The values are distinct, so callers can map a returned code back to exactly one meaning.
	  */
	 public static final int NO_Exist_Phone_error = -1001; //该终端不存在
	 public static final int other_error = -1002;		//其他错误
	 public static final int not_compatible_protocol_error = -2001;		//所请求结构体的数据结构协议与服务器不兼容（结构体字段类型不匹配）
	 public static final int not_register_error = -2002;				//无此终端，请注册后再进行本接口的调用！
	 public static final int pause_user_error = -2003;					//该终端被暂停使用，不能进行本接口操作！
	 public static final int Long_Pause_user_error = -2004;				//该终端被长期暂停使用，不能进行本接口操作！
	 public static final int no_registerCode_error = -2005;				//没有该注册码，该用户无权对本终端进行注册操作！
	 public static final int registerCode_error = -2006;				//该注册码已超过使用次数！ 
	 public static final int MD_error = -3001;							//MD校验失败！
	 public static final int logout_reason_error = -3002;				//登出原因枚举越界（Reason定义的范围外）！
	 public static final int apply_token_error = -4001;				//签发Token失败！
	 public static final int password_error = -4002;				//签发Token时，密码错误！
	 public static final int get_onlineStatus_error = -5001;				//获取在线信息失败！ 
	 public static final int get_home_error = -6001;				//获取归属域名信息失败！  
	 public static final int get_appList_error = -7001;				//获取云应用列表失败！  
	 public static final int get_appDetail_error = -8001;				//获取云应用详情失败！    
}
