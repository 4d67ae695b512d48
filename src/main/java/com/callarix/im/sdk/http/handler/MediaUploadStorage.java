/*
 * Uploads one file as multipart/form-data through HttpURLConnection, with progress reporting and
 * cancellation. The constructors put signature, toUser and timestamp into the query string of the
 * given URL, and put type, mediaDetail and optionally messageId into form fields. uploadMedia
 * writes the field parts, the file part header, the file in 512-byte chunks while calling
 * TransferCallBack, then the closing boundary, and reads the reply, unzipping it when the server
 * says gzip. cancle() may be called from another thread to stop the upload between chunks. Every
 * attempt that gets past opening the file is logged through HttpLogUtil, and failures come back as
 * an ErrorResult string or null.
 */
package com.callarix.im.sdk.http.handler;

import com.callarix.im.sdk.http.util.ContentType;
import com.callarix.im.sdk.http.util.HttpLogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class MediaUploadStorage {
	private static final String boundary = "gfDuccnk12XZy90edafox";// 分割线
	
	private static final String twoBars = "--";	// 前缀
	
	private static final String end = "\r\n";// 换行
	
	/**
	 * Stays false here, so sysout prints nothing unless this flag is changed.
	 */
	private static boolean debug = false;
	
	
	/**
	 * Formats a failure as {"retcode":-1,"ret":"<data>"}, inserting data as given, so callers get
	 * the same string shape as a server reply.
	 */
	class ErrorResult {
		private int status = -1;
		private String data = "";
		
		public ErrorResult(String data) {
			this.data = data;
		}
		
		public String toString() {
			return "{\"retcode\":" + status + ",\"ret\":\"" + data + "\"}";
		}
		
	}
	private static void sysout(String message) {
		if (debug && message != null) {
			System.out.println(message);
		}
	}
	
	
	private File uploadFile;	// 上传文件
	
	private String uploadUrl;	// 上传地址
	
	private HashMap params = new HashMap();	// 参数集合
	
	/**
	 * volatile so that a cancle() made on another thread is seen by the copy loop in uploadMedia.
	 */
	private volatile boolean cancle = false;
	
	private TransferCallBack callBack;

	/**
	 * 
	 * @param domain 上传地址
	 * @param file 上传文件
	 * @param type 文件类型
	 * @param fromId 发送方id
	 * @param toId 接收方id
	 * @param toType 接收方type
	 * @param encodePassword 认证token
	 * @param imsi imsi
	 * @param imei imei
	 * @param mediaDetail 文件描述
	 */
	public MediaUploadStorage(String domain, File file, int type, String fromId, String toId, String toType, String encodePassword,String imsi,String imei,String mediaDetail) {
		this.uploadUrl = String.format("%1$s?signature=%2$s&toUser=%3$s&timestamp=%4$s", domain,
				"fromid:"+fromId+",imsi:"+imsi+",imei:"+imei+",token:"+encodePassword, "type:"+toType+",id:"+toId, System.currentTimeMillis());
		setUploadUrl(uploadUrl);
		// A null mediaDetail becomes an empty string, so the part is still sent.
		params.put("mediaDetail", mediaDetail==null?"":mediaDetail);
		params.put("type", type+"");
		this.uploadFile = file;
		
	}

	/**
	 * 
	 * @param domain 上传地址
	 * @param file 上传文件
	 * @param type 文件类型
	 * @param fromId 发送方id
	 * @param toId 接收方id
	 * @param toType 接收方type
	 * @param encodePassword 认证token
	 * @param imsi imsi
	 * @param imei imei
	 * @param messageId 消息id
	 * @param mediaDetail 文件描述
	 */
	public MediaUploadStorage(String domain, File file, int type, String fromId, String toId, String toType, String encodePassword,String imsi,String imei,String messageId,String mediaDetail) {
		this.uploadUrl = String.format("%1$s?signature=%2$s&toUser=%3$s&timestamp=%4$s", domain,
				"fromid:"+fromId+",imsi:"+imsi+",imei:"+imei+",token:"+encodePassword, "type:"+toType+",id:"+toId, System.currentTimeMillis());
		setUploadUrl(uploadUrl);
		params.put("messageId", messageId==null?"":messageId);
		params.put("mediaDetail", mediaDetail==null?"":mediaDetail);
		params.put("type", type+"");
		this.uploadFile = file;
		
	}
	
	/**
	 * Only sets the flag; uploadMedia checks it before each read and then returns a cancelled
	 * ErrorResult.
	 */
	public void cancle() {
		this.cancle = true;
	}
	
	public String getUploadUrl() {
		return uploadUrl;
	}
	
	public void setCallBack(TransferCallBack callBack) {
		this.callBack = callBack;
	}
	
	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}
	
	@Deprecated
	public String uploadMedia(List list) {
		return null;
	}
	
	
	/**
	 * 以multipart/form-data方式上传文件
	 * @return 服务器响应内容，出错时返回null
	 */
	public String uploadMedia() {

		if (uploadFile != null && uploadFile.exists()) {// 文件存在的时候
			long startTime = System.currentTimeMillis();
			
			long length = uploadFile.length();
			InputStream is = null;
			// The file is opened before any connection is made, so a missing file returns an error
			// without network traffic.
			try {
				is = new FileInputStream(uploadFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return new ErrorResult("上传文件不存在").toString();

			}
			
			StringBuilder param = new StringBuilder();
			for (Map.Entry<String,String> entry : ((Set<Map.Entry<String,String>>)params.entrySet())) {
				param.append(twoBars);
				param.append(boundary);
				param.append(end);
				param.append("Content-Disposition:form-data;name=\""+entry.getKey()+"\"\r\n\r\n");
				param.append(entry.getValue());
				param.append(end);				
			}
			StringBuilder fileInfo = new StringBuilder();
			fileInfo.append(twoBars + boundary + end);
			fileInfo.append("Content-Disposition: form-data; name=\"media\";filename=\""
					+ uploadFile.getName() + "\";filelength=\"" + length + "\"\r\n");
			fileInfo.append("Content-Type: " + ContentType.getContentType(uploadFile.getAbsolutePath()) + "\r\n");
			fileInfo.append("\r\n");
			DataOutputStream dos = null;
			String logResult = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setConnectTimeout(10*1000);
				conn.setReadTimeout(10*1000);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false); 
				conn.setRequestProperty("Accept-Encoding","gzip");
				conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
				dos = new DataOutputStream(conn.getOutputStream());
				
				// Progress denominator: file part header length plus file size plus closing
				// delimiter length, with field parts not counted. For a 150-char header and a
				// 1000-byte file it is 150 + 1000 + 29 = 1179.
				long total = 0;
				total += (fileInfo.toString().length()+length);
				total += (end+ twoBars + boundary + twoBars + end).length();
				
				
				dos.write(param.toString().getBytes());
				sysout(param.toString());
				
				dos.write(fileInfo.toString().getBytes());
				sysout(fileInfo.toString());
				byte[] bytes = new byte[512];
				long len = 0;
				// Starts at the header length, so the first callback after a full chunk reports
				// 150 + 512 = 662 in the example above.
				long count = fileInfo.toString().length();
				// The flag is checked before every read, so a cancel takes effect only after the
				// chunk in progress has been written.
				while (!cancle && (len=is.read(bytes))!=-1) {
					dos.write(bytes,0,(int)len);
					dos.flush();
					sysout(bytes.toString());
					count += len;
					if (callBack!=null) {
						callBack.callBack(total, count);
					}
				}
				// Returning here still runs finally, which logs with a null result and closes both
				// streams.
				if (cancle) {
					return new ErrorResult("上传已取消").toString();
				}
				
				sysout(end+ twoBars + boundary + twoBars + end);
				dos.write((end+ twoBars + boundary + twoBars + end).getBytes());
				dos.flush();
				
				// Reading the response sends the request and waits for the reply; gzip was asked
				// for in Accept-Encoding, so the stream is unwrapped when the server uses it.
				InputStream in = conn.getInputStream();
				if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
					in = new GZIPInputStream(in);
				}
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				StringBuilder result = new StringBuilder();
				String s = null;
				while ((s = br.readLine())!=null) {
					result.append(s);
				}
				// Adding the closing length makes the final callback report count equal to total,
				// for example 1179 of 1179.
				count += (end+ twoBars + boundary + twoBars + end).length();
				if (callBack!=null) {
					callBack.callBack(total, count);
				}
				logResult = result.toString();
				return logResult;
			} catch (Exception e) {
				e.printStackTrace();
				// Keeps the exception text for the log; the method then falls through to return
				// null.
				logResult = e.toString();//记录异常的日志
				
			} finally {
				long endTime = System.currentTimeMillis();
				// Logs the request with the file bytes replaced by the placeholder "fileContent",
				// together with the result and timing.
				HttpLogUtil.writeLog(uploadUrl, param.toString()+fileInfo.toString()+"fileContent"+end+ twoBars + boundary + twoBars + end,logResult,startTime,endTime);
				try {
					if (is != null)
						is.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
				try {
					if (dos != null)
						dos.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}else{
			// Reached when uploadFile is null or does not exist on disk.
			return new ErrorResult("上传文件不存在").toString();
		}
		return null;
	}
	
	
	
	
}
