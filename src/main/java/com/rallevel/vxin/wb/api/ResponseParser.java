/*
 * Turns response text into Gson beans and reads their rsmsg block, where an rsCode of "0" marks
 * success. In all three methods a null or empty response shows a toast and returns null.
 * parseRespList throws on a failure code, parseRespBean shows a toast and returns null, and
 * parseRespBeans returns the bean without checking the code.
 */
package com.rallevel.vxin.wb.api;

import android.content.Context;
import android.text.TextUtils;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.wb.api.bean.RespBean;
import com.rallevel.vxin.wb.api.bean.RespBeans;
import com.rallevel.vxin.wb.api.bean.RsMsg;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

public class ResponseParser {

	/***
	 * 解析单个map对象泛型List(仅针对接口返回对象为数组时)
	 * 
	 * @param context
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings({ "rawtypes", "unused" })
	public static List parseRespList(Context context, String response) {
		try {
			List list = null;

			if (response != null && !TextUtils.isEmpty(response)) {
				try {
					Gson gson = new Gson();

					RespBeans resp = gson.fromJson(response, RespBeans.class);

					RsMsg msg = resp.getRsmsg();

					// For example, rsDesc "X" with rsCode "5" gives the message "X,错误码:5".
					if (!msg.getRsCode().equals("0")) {
						throw new Exception(msg.getRsDesc() + ",错误码:"
								+ msg.getRsCode());
					}

					list = resp.getResp();
				} catch (Exception e) {
					// Both Gson parse errors and failure codes end up as a plain Exception that
					// carries only the original message.
					throw new Exception(e.getMessage());
				}
			} else {
				ToastUtils.show(context,
						context.getResources().getString(R.string.resp_is_null));
			}

			return list;
		} catch (Throwable thrown) {
			// sneakyThrow rethrows that checked Exception without a throws clause. The leading
			// throw tells the compiler that this path ends here.
			throw ResponseParser.<RuntimeException> sneakyThrow(thrown);
		}
	}

	/**
	 * 解析单个map对象(仅针对接口返回对象为数组时)
	 * 
	 * @param context
	 * @param response
	 * @return
	 */
	public static RespBeans parseRespBeans(Context context, String response) {
		RespBeans result = null;

		if (response != null && !TextUtils.isEmpty(response)) {
			Gson gson = new Gson();

			result = gson.fromJson(response, RespBeans.class);
		} else {
			ToastUtils.show(context,
					context.getResources().getString(R.string.resp_is_null));
		}

		return result;
	}

	/**
	 * 解析单个map对象(仅针对接口返回对象为map时)
	 * 
	 * @param context
	 * @param response
	 * @return
	 */
	public static LinkedTreeMap parseRespBean(Context context, String response) {
		LinkedTreeMap resp = null;

		if (response != null && !TextUtils.isEmpty(response)) {
			Gson gson = new Gson();
			RespBean bean = gson.fromJson(response, RespBean.class);

			RsMsg msg = bean.getRsmsg();

			if (!msg.getRsCode().equals("0")) {
				ToastUtils.show(context,
						msg.getRsDesc() + "\n错误码:" + msg.getRsCode());
			} else {
				resp = bean.getResp();
			}
		} else {
			ToastUtils.show(context,
					context.getResources().getString(R.string.resp_is_null));
		}
		
		return resp;
	}

	/**
	 * 不声明受检异常而原样抛出
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable propagates unchanged.
		throw (T) thrown;
	}
}
