/*
 * Integer result codes: 0 for a successful call and -2 for a network error.
 */
package com.dorvonor.gz.http_wmmp.httpUtil;

public class RetCode {
	/**调用成功*/
	public static final int  SUCCESS =0;
	/**网络异常*/
	public static final int  NET_WORK_ERROR =-2;
}
