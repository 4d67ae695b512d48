/*
 * Builds the XML request messages for group operations, posts them over HTTP, and turns a reply
 * XML into a CallbackResult. Each build method wraps an escaped msginfo section in request/body
 * and adds a msgheader that buildMsgHeader makes fresh from AppConfig2 values and the current
 * time. The resulting string goes to postToServer, postForGzipResponse or postXml. These differ in
 * whether the request body or the reply is gzip-compressed, and in who opens the connection. Each
 * returns the reply lines joined into one string, or null on a non-200 status. maskToken hides the
 * token text in the logged copies of requests.
 */
package com.group.http;

import com.app.cache.model.CallbackResult;
import com.b.a.a.util.AppConfig2;
import com.zentarel.api.util.log.DebugLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GroupHttp {
    /**
     * Tag passed to most of the DebugLog.debug and info calls in the post methods.
     */
    public static String TAG = "Http_Group_Util";

    /**
     * Pull-parses the reply and copies the text of known tags into a new CallbackResult: retcode
     * into resultCode (parsed as int), groupid into hint, groupmembers into footer, lastupdatetime
     * into description, grouplist into subtitle, installuser into text and imagePath into label.
     * Tags match at any depth. A repeated tag overwrites the earlier value, and unknown tags are
     * skipped.
     */
    public static CallbackResult parseGroupResult(String xml) {

        CallbackResult cResult = new CallbackResult();

        // Null or empty input skips parsing and returns a result whose code is set to -8. The
        // other fields keep their CallbackResult defaults.
        if (xml != null && !"".equals(xml)) {

            byte[] in = xml.getBytes();
            XmlPullParserFactory factory = null;
            XmlPullParser parser = null;
            int event = 0;

            try {
                ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(
                        in);
                factory = XmlPullParserFactory.newInstance();
                // With namespace awareness, getName returns the local name without a prefix, so
                // "ns:retcode" still matches "retcode".
                factory.setNamespaceAware(true);
                parser = factory.newPullParser();
                parser.setInput(tInputStringStream, "utf-8");

                event = parser.getEventType();

                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            // nextText reads the element's text and leaves the parser on its
                            // END_TAG, so the next() at the bottom of the loop moves past it. A
                            // non-numeric retcode such as "ok" throws NumberFormatException, which
                            // ends parsing and keeps whatever fields were already set.
                            if ("retcode".equals(parser.getName())) {
                                // body返回的错误代码
                                cResult.setResultCode(Integer.parseInt(parser
                                        .nextText()));
                            } else if ("groupid".equals(parser.getName())) {
                                // groupid
                                cResult.setHint(parser.nextText());
                            } else if ("groupmembers".equals(parser.getName())) {
                                // members
                                cResult.setFooter(parser.nextText());
                            } else if ("lastupdatetime".equals(parser.getName())) {
                                // lastupdatetime
                                cResult.setDescription(parser.nextText());
                            } else if ("grouplist".equals(parser.getName())) {
                                // grouplist
                                cResult.setSubtitle(parser.nextText());
                            } else if ("installuser".equals(parser.getName())) {
                                // installuser
                                cResult.setText(parser.nextText());
                            } else if ("imagePath".equals(parser.getName())) {
                                // imagePath
                                cResult.setLabel(parser.nextText());
                            }
                            break;
                        default:
                            break;

                    }
                    event = parser.next();
                }
            } catch (NumberFormatException e) {
                // A parse or read error only stops the loop, and the partly filled result is still
                // returned with no error code set by this method.
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            cResult.setResultCode(-8);
        }
        return cResult;

    }

    /**
     * 产生msgheader信息
     *
     * @return
     */
    public static String buildMsgHeader() {

        // Header values are read from AppConfig2 on each call. The timestamp is epoch milliseconds
        // at build time, so each request built below gets its own.
        return "<msgheader>"
                + "<userid>"+ AppConfig2.getPhone(AppConfig2.getApplication()) + "</userid>"
                + "<token>"+ AppConfig2.getToken(AppConfig2.getApplication()) + "</token>"
                + "<imei>"+ AppConfig2.getImei(AppConfig2.getApplication()) + "</imei>"
                + "<imsi>"+ AppConfig2.getImsi(AppConfig2.getApplication()) + "</imsi>"
                + "<timestamp>"+ System.currentTimeMillis() + "</timestamp>"
                + "</msgheader>";
    }

    /**
     * 日志中隐藏token
     *
     * @param xml
     * @return
     */
    private static String maskToken(String xml) {
        if (xml == null) {
            return null;
        }
        // Each token element whose text holds no '<' has its text replaced, so
        // "<token>ab12</token>" becomes "<token>***</token>". A new string is returned, and
        // callers pass it only to logging while the original is sent.
        return xml.replaceAll("<token>[^<]*</token>", "<token>***</token>");
    }

    /**
     * 转义报文文本内容中的XML特殊字符
     *
     * @param value
     * @return
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // "&" must be replaced first, or the '&' in "&lt;" and "&gt;" would be escaped again.
        // Example: "a<b&c" becomes "a&lt;b&amp;c". Quotes are kept, which is enough for element
        // text but not for attribute values. Null comes back as null, and concatenation then
        // writes it as the text "null".
        return value.replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;");
    }

    /**
     * 创建请求报文（群id）
     *
     * @param groupid
     * @return
     */
    public static String buildGroupIdRequest(String groupid, String str1) {
        // Produces one line of XML with no whitespace between tags. msginfo carries the escaped
        // group id and an sms element fixed at 1.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<request>"
                + "<body>"
                + buildMsgHeader()
                + "<msginfo>"
                + "<groupid>"
                + escapeXml(groupid)
                + "</groupid>"
                + "<sms>1</sms>"
                + "</msginfo>"
                + "</body>" + "</request>";
    }

    /**
     * 创建请求报文(修改群成员)
     *
     * @param groupid
     * @param gmembers
     * @param str1
     * @return
     */
    public static String buildAddMembersRequest(String groupid,
                                                String gmembers, String str1) {
        // Same layout as buildGroupIdRequest, with the escaped member string added after groupid.
        // gmembers is inserted as one text value, so any list format inside it comes from the
        // caller.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<request>"
                + "<body>"
                + buildMsgHeader()
                + "<msginfo>"
                + "<groupid>"
                + escapeXml(groupid)
                + "</groupid>"
                + "<groupmembers>"
                + escapeXml(gmembers)
                + "</groupmembers>"
                + "<sms>1</sms>"
                + "</msginfo>"
                + "</body>" + "</request>";
    }

    /**
     * 创建请求报文（群id、群名称、备注和群图片）
     *
     * @param groupid
     * @param name
     * @param remark
     * @param imagepath
     * @return
     */
    public static String buildGroupInfoRequest(String groupid, String name,
                                               String remark, String imagepath) {
        // Element order in msginfo is groupid, groupname, remark, sms, imageInfo. The image path
        // goes in an element named imageInfo, while parseGroupResult reads replies under
        // imagePath.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<request>"
                + "<body>" + GroupHttp.buildMsgHeader() + "<msginfo>"
                + "<groupid>" + escapeXml(groupid) + "</groupid>" + "<groupname>" + escapeXml(name)
                + "</groupname>" + "<remark>" + escapeXml(remark) + "</remark>"
                + "<sms>1</sms>" + "<imageInfo>" + escapeXml(imagepath) + "</imageInfo>"
                + "</msginfo>" + "</body>" + "</request>";
    }

    /**
     * 创建报文（新建群）
     * @param name
     * @param remark
     * @param gmembers
     * @param imagepath
     * @param pId
     * @param productType
     * @return
     */
    public static String buildGroupSaveRequest(String name, String remark,
                                               String gmembers, String imagepath, String pId, String productType) {
        // pId and productType fall back to an empty element when null, so a null pId gives
        // "<pId></pId>"; the other fields follow escapeXml's null handling. No groupid or sms
        // element is sent here.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<request>"
                + "<body>" + buildMsgHeader() + "<msginfo>" + "<groupname>"
                + escapeXml(name) + "</groupname>" + "<pId>"+(pId==null?"":escapeXml(pId))+"</pId>"
                + "<type>"+ (productType==null?"":escapeXml(productType))+"</type>" + "<remark>"
                + escapeXml(remark) + "</remark>" + "<groupmembers>" + escapeXml(gmembers)
                + "</groupmembers>" + "<imageInfo>" + escapeXml(imagepath) + "</imageInfo>"
                + "</msginfo>" + "</body>" + "</request>";
    }

    /**
     * 通过给定的连接发送gzip压缩的报文
     * @param postXml
     * @param url
     * @param connection
     * @return
     * @throws IOException
     */
    public static String postXml(String postXml, String url,
                                 HttpURLConnection connection) throws IOException {
        // The caller owns the connection and must have enabled output with setDoOutput(true),
        // because getOutputStream is the first call made on it.
        String responseStr = null;
        long startTime = System.currentTimeMillis();
        DataOutputStream xmlOut = new DataOutputStream(
                connection.getOutputStream());

        DebugLog.debug("请求url=" + url + "\n\r " + maskToken(postXml));
        DebugLog.report(AppConfig2.getApplication(), AppConfig2.rootDir
                        + "/httpGroupLog", "msg_group", "发送报文  url =" + url + "\r\n 传到服务器的xml ="
                        + maskToken(postXml),
                true);

        byte[] wbytesXml = postXml.getBytes();

        long compressStart = System.currentTimeMillis();

        // This method gzip-compresses the body for every URL, unlike postToServer. The log above
        // shows the uncompressed text.
        wbytesXml = gzipCompress(wbytesXml);

        xmlOut.write(wbytesXml);
        xmlOut.flush();
        // The body stream is closed before getResponseCode, because that call completes the
        // request and reads the status, after which nothing more can be written.
        xmlOut.close();

        int respCode = connection.getResponseCode();

        // Only status 200 reads the body. Any other code returns null without reading the error
        // stream.
        if (respCode == HttpURLConnection.HTTP_OK) {

            long respDecryptStart = System.currentTimeMillis();


            BufferedReader tBufferedReader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()));
            StringBuffer tStringBuffer = new StringBuffer();
            String sTempOneLine;
            // readLine drops line breaks, so a reply of "<a>\n<b/>\n</a>" comes back as
            // "<a><b/></a>".
            while ((sTempOneLine = tBufferedReader.readLine()) != null) {
                tStringBuffer.append(sTempOneLine);
            }

            tBufferedReader.close();

            responseStr = tStringBuffer.toString();

            DebugLog.debug(TAG, "服务器返回的xml = " + tStringBuffer.toString());

            DebugLog.report(AppConfig2.getApplication(), AppConfig2.rootDir
                            + "/httpGroupLog", "msg_group", "应答报文  url =" + url
                            + "\r\n xml =" + tStringBuffer.toString(),
                    true);
        }

        return responseStr;
    }

    /**
     * 创建请求报文（群列表同步）
     *
     * @param str
     * @return
     */
    public static String buildUserListRequest(Map str) {
        // Only the map's keys are used, each becoming a {"phone": key} object; values are ignored
        // and keys must be Strings. For keys "138" and "139" the element holds
        // {"userlist":[{"phone":"138"},{"phone":"139"}]} in the key set's iteration order, escaped
        // for XML with quotes left as they are. A null or empty map gives an empty userlist
        // element.
        String jsonlist = "";
        if (str != null && str.size() > 0) {
            try {
                JSONObject jsonobj = new JSONObject();
                JSONArray jsonarray = new JSONArray();

                Iterator<String> iter = str.keySet().iterator();

                while (iter.hasNext()) {
                    JSONObject obj = new JSONObject();
                    String phone = iter.next();
                    obj.put("phone", phone);

                    jsonarray.put(obj);
                }

                jsonobj.put("userlist", jsonarray);
                jsonlist = jsonobj.toString();

            } catch (JSONException e) {
                // On a JSON error jsonlist stays "", because it is assigned only after the whole
                // array is built.
                e.printStackTrace();
            }

        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<request>"
                + "<body>" + buildMsgHeader() + "<msginfo>" + "<userlist>"
                + escapeXml(jsonlist) + "</userlist>" + "</msginfo>" + "</body>"
                + "</request>";
    }

    /**
     * 压缩报文体
     *
     * @param data
     * @return
     */
    public static byte[] gzipCompress(byte[] data) {
        // 压缩后的字节数组;
        byte[] compressData = null;

        // 写入和读出的对象
        ByteArrayOutputStream baos = null;

        GZIPOutputStream gzipOutStream = null;

        // Any exception is printed and null is returned instead of compressed bytes. An empty
        // input array still yields a valid gzip stream made of header and trailer.
        try {
            baos = new ByteArrayOutputStream();
            // 处理的输出流;
            gzipOutStream = new GZIPOutputStream(baos);

            // 写入是压缩内容;
            gzipOutStream.write(data);

            // finish writes the remaining compressed data and the gzip trailer into baos. Reading
            // baos before this would give an incomplete stream.
            gzipOutStream.finish();
            gzipOutStream.close();

            compressData = baos.toByteArray();

            baos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return compressData;
    }

    /**
     * 创建请求报文(获取时间集合)
     *
     * @param lastupdatetime
     * @return
     */
    public static String buildLastUpdateRequest(String lastupdatetime) {
        // Carries only the escaped lastupdatetime, sent in whatever format the caller passes.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<request>"
                + "<body>"
                + buildMsgHeader()
                + "<msginfo>"
                + "<lastupdatetime>"
                + escapeXml(lastupdatetime)
                + "</lastupdatetime>"
                + "</msginfo>"
                + "</body>" + "</request>";
    }

    /**
     * 创建请求报文(删除群成员)
     *
     * @param groupid
     * @param gmembers
     * @return
     */
    public static String buildRemoveMembersRequest(String groupid, String gmembers) {
        // Unlike buildAddMembersRequest, no sms element follows groupmembers.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<request>"
                + "<body>"
                + buildMsgHeader()
                + "<msginfo>"
                + "<groupid>"
                + escapeXml(groupid)
                + "</groupid>"
                + "<groupmembers>"
                + escapeXml(gmembers)
                + "</groupmembers>"
                + "</msginfo>"
                + "</body>" + "</request>";
    }

    /**
     * 创建请求报文（群id,时间,群成员同步）
     *
     * @param groupid
     * @param lastupdatetime
     * @return
     */
    public static String buildGroupUpdateTimeRequest(String groupid, String lastupdatetime) {

        // groupid then lastupdatetime, both escaped, with no sms element.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<request>"
                + "<body>"
                + buildMsgHeader()
                + "<msginfo>"
                + "<groupid>"
                + escapeXml(groupid)
                + "</groupid>"
                + "<lastupdatetime>"
                + escapeXml(lastupdatetime)
                + "</lastupdatetime>"
                + "</msginfo>"
                + "</body>" + "</request>";
    }


    /**
     * 发送报文，url以createPersonalGroupzip结尾时压缩报文体
     * @param xml
     * @param urlstr
     * @return
     * @throws IOException
     */
    public static String postToServer(String xml, String urlstr)
            throws IOException {
        // Opens and configures its own POST connection and writes the body. It returns the reply
        // lines joined without line breaks, or null for a non-200 status or a URL with no host.
        String responseStr = null;
        URL url = new URL(urlstr);

        if (url.getHost() == null) {

            return null;
        }

        if (url.getHost().compareTo("") == 0) {

            return null;
        }

        HttpURLConnection connection = (HttpURLConnection) url
                .openConnection();
        // 设置可写
        connection.setDoInput(true);
        connection.setDoOutput(true);

        connection.setUseCaches(false);

        // RequestMethod用于指定请求类型，标准的有GET,POST等。使用POST可以传输大量数据
        connection.setRequestMethod("POST");

        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Charset", "UTF-8");

        connection.setRequestProperty("User-Agent",
                "Mozilla/5.0 (Linux; U; Android 2.2.1; en-us; Nexus One Build/FRG83) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
        // 5000 ms limit for establishing the connection.
        connection.setConnectTimeout(5000);

        // getOutputStream connects, so every setter and setRequestProperty above must come before
        // it.
        DataOutputStream xmlOut = new DataOutputStream(
                connection.getOutputStream());

        byte[] wbytesXml = xml.getBytes();

        // The check is on the whole string, so ".../createPersonalGroupzip" is compressed but
        // ".../createPersonalGroupzip?v=1" is sent as plain bytes.
        if (urlstr.endsWith("createPersonalGroupzip")) {
            wbytesXml = gzipCompress(wbytesXml);
        }


        try {
            xmlOut.write(wbytesXml);
            // The log gets the uncompressed XML with the token masked, even when compressed bytes
            // were written.
            DebugLog.report(AppConfig2.getApplication(), AppConfig2.rootDir
                            + "/httpGroupLog", "msg_group", "发送报文  url =" + urlstr + "\r\n 传到服务器的xml ="
                            + maskToken(xml),
                    true);

            DebugLog.info(TAG, "请求url = " + urlstr);
            DebugLog.debug(TAG, "传到服务器的xml = " + maskToken(xml));

            xmlOut.flush();
        } finally {
            // finally closes the stream even if write or logging throws, and the exception still
            // reaches the caller.
            xmlOut.close();
        }

        int respCode = connection.getResponseCode();

        if (respCode == HttpURLConnection.HTTP_OK) {

            BufferedReader tBufferedReader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()));
            StringBuffer tStringBuffer = new StringBuffer();
            String sTempOneLine;
            try {
                while ((sTempOneLine = tBufferedReader.readLine()) != null) {
                    tStringBuffer.append(sTempOneLine);
                }
            } finally {
                tBufferedReader.close();
            }

            responseStr = tStringBuffer.toString();


            DebugLog.info(TAG, "服务器返回的xml = " + tStringBuffer.toString());

            DebugLog.report(AppConfig2.getApplication(), AppConfig2.rootDir
                            + "/httpGroupLog", "msg_group", "应答报文  url =" + urlstr
                            + "\r\n xml =" + tStringBuffer.toString(),
                    true);
        }

        return responseStr;
    }

    /**
     * 发送报文，返回字符串为gzip格式
     * @param xml
     * @param urlstr
     * @return
     * @throws IOException
     */
    public static String postForGzipResponse(String xml, String urlstr)
            throws IOException {
        // The request body goes out uncompressed. Only the reply is expected in gzip form and is
        // decompressed before its lines are read.
        URL url = new URL(urlstr);

        if (url.getHost() == null) {

            return null;
        }

        if (url.getHost().compareTo("") == 0) {

            return null;
        }

        HttpURLConnection connection = (HttpURLConnection) url
                .openConnection();
        // 设置可写
        connection.setDoInput(true);
        connection.setDoOutput(true);

        connection.setUseCaches(false);

        // RequestMethod用于指定请求类型，标准的有GET,POST等。使用POST可以传输大量数据
        connection.setRequestMethod("POST");

        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Charset", "UTF-8");

        connection.setRequestProperty("User-Agent",
                "Mozilla/5.0 (Linux; U; Android 2.2.1; en-us; Nexus One Build/FRG83) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
        connection.setConnectTimeout(5000);

        DataOutputStream xmlOut = new DataOutputStream(
                connection.getOutputStream());

        byte[] wbytesXml = xml.getBytes();

        xmlOut.write(wbytesXml);

        DebugLog.debug(TAG, "请求url = " + urlstr);
        DebugLog.info(TAG, "传到服务器的xml = " + maskToken(xml));

        xmlOut.flush();
        xmlOut.close();

        int respCode = connection.getResponseCode();

        if (respCode == HttpURLConnection.HTTP_OK) {

            BufferedReader tBufferedReader = null;
            StringBuffer tStringBuffer = new StringBuffer();
            String sTempOneLine;
            try {
                tBufferedReader = new BufferedReader(new InputStreamReader(
                        new GZIPInputStream(connection.getInputStream(), 16384)));
                while ((sTempOneLine = tBufferedReader.readLine()) != null) {
                    tStringBuffer.append(sTempOneLine);
                }
            } finally {
                // When the reader was built, closing it also closes the gzip and connection
                // streams. When construction failed, disconnect releases the connection instead.
                if (tBufferedReader != null) {
                    tBufferedReader.close();
                } else {
                    connection.disconnect();
                }
            }


            DebugLog.info(TAG, "服务器返回的xml = " + tStringBuffer.toString());

            // Returns the decompressed text joined without line breaks. No DebugLog.report is
            // written for this exchange, unlike in postToServer.
            return tStringBuffer.toString();


        }

        return null;
    }
}
