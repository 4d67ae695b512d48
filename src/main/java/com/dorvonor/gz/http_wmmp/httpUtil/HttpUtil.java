/*
 * Sends a message body as an HTTP POST to a given address and wraps the outcome in a ResultInfo.
 * The request and the response are both printed through LoggerUtil_httpwmmp. They are also queued
 * for file logging through WriteLogUtil_httpwmmp.writeHttpLog, using getLogMsg type 0 for the
 * request and type 1 for the response. Callers get one of three results: a ResultInfo with
 * RetCode.SUCCESS and the body, a ResultInfo with retCode -1 (plus the exception when one was
 * caught), or null when the server answers with a status other than 200.
 */
package com.dorvonor.gz.http_wmmp.httpUtil;

import android.content.Context;

import com.dorvonor.gz.http_wmmp.bean.ResultInfo;
import com.dorvonor.gz.http_wmmp.logger.LoggerUtil_httpwmmp;
import com.dorvonor.gz.http_wmmp.logger.WriteLogUtil_httpwmmp;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpUtil {
	/**
	 * Timeouts are in milliseconds: 5 s to connect, and READ_TIMEOUT allows 30 s for each read.
	 */
	private static final int CONNECT_TIMEOUT = 5000;
	private static final int READ_TIMEOUT = 30000;
	public static ResultInfo sendHttpRequest(Context context, String taskMessage, String address) {
		ResultInfo resultInfo = new ResultInfo();
		HttpURLConnection connection = null;
		URL url = null;
		try {
			url = new URL(address);
			if(url.getHost() == null){
				resultInfo.setRetCode(-1);
				return resultInfo;
			}else if(url.getHost().compareTo("")==0){
				resultInfo.setRetCode(-1);
				return resultInfo;
			}
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			// Output must be enabled before getOutputStream can be used to send the body.
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("User-Agent" , "Mozilla/5.0 (Linux; U; Android 2.2.1; en-us; Nexus One Build/FRG83) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
			// 五秒连接超时
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			// 发送请求参数
			DataOutputStream dos = new DataOutputStream(
					connection.getOutputStream());
			// getBytes() encodes with the platform default charset, not with anything set by the
			// "Charset" request property.
			dos.write(taskMessage.getBytes());
			LoggerUtil_httpwmmp.d("请求url="+address);
			LoggerUtil_httpwmmp.d("请求报文：\r\n"+taskMessage);
			// 记录请求日志(请求url和请求报文)
			WriteLogUtil_httpwmmp.writeHttpLog(context,
					WriteLogUtil_httpwmmp.getLogMsg(0, address,
							taskMessage));
			// The body is flushed and closed before getResponseCode, which then sends the request
			// and reads the status line. The request log entry has already been queued at this
			// point, even if sending later fails.
			dos.flush();
			dos.close();
			// 检验返回码,200表示成功
			if (connection.getResponseCode() == 200) {
				// 获取返回内容
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(connection.getInputStream()));
				String line = "";
				StringBuffer resultBuffer = new StringBuffer();
				// readLine drops line terminators, so a body of "a\nb" is stored as "ab".
				while ((line = reader.readLine()) != null) {
					resultBuffer.append(line);
				}
				reader.close();
				// 记录应答日志(请求url和应答报文)
				WriteLogUtil_httpwmmp.writeHttpLog(context,
						WriteLogUtil_httpwmmp.getLogMsg(1, address,
								resultBuffer.toString()));
				LoggerUtil_httpwmmp.d("请求url="+address);
				LoggerUtil_httpwmmp.d("应答报文：\r\n"+resultBuffer.toString());
				resultInfo.setResultStr(resultBuffer.toString());
				resultInfo.setRetCode(RetCode.SUCCESS);
				return resultInfo;
			} else {
				// A status other than 200 returns null rather than a ResultInfo, so callers must
				// check for null. The finally block still disconnects.
				return null;
			}
		} catch (MalformedURLException e) {
			// The connection is still null here, so the finally block has nothing to disconnect.
			resultInfo.setRetCode(-1);
			resultInfo.setException(e);
			return resultInfo;
		} catch (ProtocolException e) {
			e.printStackTrace();
			resultInfo.setRetCode(-1);
			resultInfo.setException(e);
		} catch (IOException e) {
			e.printStackTrace();
			resultInfo.setRetCode(-1);
			resultInfo.setException(e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// This line is reached only after a ProtocolException or IOException, returning retCode -1
		// with the exception attached.
		return resultInfo;
	}
}
