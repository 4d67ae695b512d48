/*
 * Records one HTTP exchange: the URL, the request and response text, and start and end times in
 * epoch milliseconds. toString formats all of it into a framed log block.
 */
package com.callarix.im.sdk.http.bean;

import java.text.SimpleDateFormat;

public class HttpLog {
	private long endTime;
	private String requestContent;
	private String responseContent;
	private long startTime;
	private String url;

	public long getEndTime() {
		return endTime;
	}

	public String getRequestContent() {
		return requestContent;
	}

	public String getResponseContent() {
		return responseContent;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getUrl() {
		return url;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setRequestContent(String requestContent) {
		this.requestContent = requestContent;
	}

	public void setResponseContent(String responseContent) {
		this.responseContent = responseContent;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Elapsed milliseconds, shown later as seconds with three decimals. For example, start
		// 1000 and end 3250 give 2250, printed as 2.250秒.
		long costTime = endTime - startTime;
		// A new SimpleDateFormat is built on each call and uses the default time zone. It formats
		// the long millisecond values directly as dates.
		return "**************************************\r\n"
				+ new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
						.format(startTime)
				+ "--"
				+ new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").
						format(endTime)
				+ "\r\n耗时:" + costTime / 1000 + "." + String.format(java.util.Locale.ROOT, "%03d", costTime % 1000) + "秒"
				+ "\r\n" + url + "\r\n请求报文:\r\n" + requestContent
				+ "\r\n响应报文:\r\n" + responseContent
				+ "\r\n**************************************\r\n";
	}

}
