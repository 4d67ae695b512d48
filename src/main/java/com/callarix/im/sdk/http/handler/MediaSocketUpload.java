/*
 * Sends one file to the server as a hand-built multipart/form-data POST over a raw socket. The
 * constructor builds the upload URL with signature, toUser, timestamp and type in its query
 * string, and puts the same values into a map of form fields. uploadBySocket then writes the
 * request line and headers, one part per field, the file part header, the file bytes and the
 * closing boundary, and reads the reply back as a single string. It returns the reply text, "fail"
 * after an exception, or a fixed message when the file is absent.
 */
package com.callarix.im.sdk.http.handler;

import com.callarix.im.sdk.http.util.ContentType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@Deprecated
/**
 * 采用socket的上传方式
 * @deprecated
 *
 */
public class MediaSocketUpload {
	/**
	 * Separates every multipart part; it must not appear inside a field value or the file bytes,
	 * or the body would be split there.
	 */
	private static final String BOUNDARY = "gfDuccnk12XZy90edafox";
	private static final String TWOBARS = "--";
	private static final String END = "\r\n";
	private File file;
	
	/**
	 * Maps form field name to value; uploadBySocket casts the entries to String, so only String
	 * keys and values belong here.
	 */
	private Map params = new HashMap();
	
	private String uploadUrl;// 上传地址
	
	
	/**
	 * 	参数拼装
	 * @param domain 域名地址
	 * @param file 上传文件
	 * @param fromId 发送方id
	 * @param toId 接收方的id
	 * @param toType 接收方类型
	 * @param token 认证token
	 * @param type 文件类型
	 * @param imsi imsi
	 * @param imei imei
	 */
	public MediaSocketUpload(String domain, File file,String fromId,String toId,String toType,String token,String type,String imsi,String imei) {
		String url = String.format("http://%1$s/imp/mediaController/upload.htm",domain);
		//组装uploadUrl
		this.uploadUrl = url+"?signature="+"fromid:"+fromId+",imsi:"+imsi+",imei:"+imei+",token:"+token+"&toUser="+"usertype:"+toType+",toid:"+toId+"&timestamp="+System.currentTimeMillis()+"&type="+type;
		// Assigns the same value already stored on the line above.
		setUploadUrl(uploadUrl);
		params.put("signature", "fromid:"+fromId+",imsi:"+imsi+",imei:"+imei+",token:"+token);
		params.put("toUser", "usertype:"+toType+",toid:"+toId);
		// The clock is read again here, so this form field can differ by a few milliseconds from
		// the timestamp in the query string.
		params.put("timestamp", System.currentTimeMillis()+"");
		params.put("type", type);
		this.file=file; 
	}
	
	
	public static void main(String[] args) {
		
	}
	
	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}	
	
	public String uploadBySocket() {
		if(file!=null&&file.exists()){//文件存在的时候,不支持断点续传
			StringBuilder param = new StringBuilder();
			// Each field becomes "--boundary", CRLF, a Content-Disposition line, a blank line, the
			// value, then CRLF; HashMap gives no fixed field order.
			for (Map.Entry<String,String> entry : ((Set<Map.Entry<String,String>>)params.entrySet())) {
				param.append(TWOBARS);
				param.append(BOUNDARY);
				param.append(END);
				param.append("Content-Disposition:form-data;name=\""+entry.getKey()+"\"\r\n\r\n");
				param.append(entry.getValue());
				param.append(END);				
			}
			long length = file.length();
			//拼装请求体
			StringBuilder parseEntity = new StringBuilder();
			parseEntity.append(TWOBARS+BOUNDARY+END);
			parseEntity.append("Content-Disposition: form-data; name=\"media\";filename=\""+file.getName()+"\";filelength=\""+length+"\"\r\n");
			parseEntity.append("Content-Type: "+ContentType.getContentType(file.getAbsolutePath())+"\r\n");
			parseEntity.append("\r\n");
			
			Socket socket = null;
			OutputStream os = null;
			InputStream is = null;
			
			try {
				byte[] parseEntityBytes = parseEntity.toString().getBytes("UTF-8");
				// The leading CRLF ends the file bytes, and "--boundary--" followed by CRLF marks
				// the end of the whole body.
				byte[] endBytes = (END+TWOBARS+BOUNDARY+TWOBARS+END).getBytes("UTF-8");
				
				URL url = new URL(uploadUrl);
				int port = (url.getPort()==-1?8080:url.getPort());
				socket = new Socket("proxy.example",8081);
				os = socket.getOutputStream();
				PrintStream ps = new PrintStream(os, true, "UTF-8");
				//请求头
				ps.println("POST "+url.getPath()+" HTTP/1.1");
				ps.println("Connection: close");
				ps.println("Charset: UTF-8");
				ps.println("Content-Type: multipart/form-data; boundary="+BOUNDARY);
				// Adds the four body pieces: file part header bytes, file size, field text length
				// and closing delimiter bytes.
				ps.println("Content-Length: "+(parseEntityBytes.length+file.length()+param.toString().length()+endBytes.length));
				ps.println("Host: "+url.getHost()+":"+(port));
				// The empty line ends the headers, so everything written after it is body.
				ps.print(END);
				
				is = new FileInputStream(file);
				byte[] send = new byte[1024];
				int len = 0;
				int total = 0;
				// 发送参数
				os.write(param.toString().getBytes("UTF-8"));
				
				//发送请求明细
				os.write(parseEntityBytes);
				System.out.println(new String(parseEntityBytes));
				
				//发送文件
				System.out.println("file");
				System.out.println(new String(endBytes));
				// Reads up to 1024 bytes per pass and flushes each chunk; total is the running
				// count of file bytes sent.
				while((len=is.read(send))!=-1){
					total += len;
					System.out.println(total);
					os.write(send, 0, len);
					os.flush();
				}
				os.write(endBytes);
				os.flush();
				
				//接收响应
				BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String s = null;
				while ((s = br.readLine())!=null) {
					sb.append(s);
				}
				return sb.toString();
			} catch (Exception e) {
				// After an exception control runs the finally block and falls through to return
				// "fail".
				e.printStackTrace();

			} finally {
				// Each close has its own try, so a failure closing one stream still lets the
				// others close.
				try {
					if (is != null)
						is.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
				try {
					if (os != null)
						os.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}

				try {
					if (socket != null)
						socket.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
			return "fail";
		}
		// Reached when file is null or does not exist on disk.
		return "文件不存在";
	}

}
