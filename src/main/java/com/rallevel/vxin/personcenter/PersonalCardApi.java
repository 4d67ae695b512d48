/*
 * Sends the personal card sync and edit commands to the portal by HTTP POST and returns the reply
 * body. Each public command sets the static operation, builds the URL and header signature, and
 * fills a Body. It then calls sendCardRequest, which turns a Request into XML, logs it with the
 * token masked, posts it through httpPost, logs the reply and parses it back into a Response. All
 * intermediate values live in static fields, so each call overwrites the previous call's URL, XML,
 * device values and lastResponse. buildDeviceInfo must run before sendCardRequest, because the
 * token masking reads the token field that it sets.
 */
package com.rallevel.vxin.personcenter;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.common.bean.Body;
import com.rallevel.vxin.common.bean.Header;
import com.rallevel.vxin.common.bean.Request;
import com.rallevel.vxin.common.bean.Response;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.utils.ACache;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.XmlUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class PersonalCardApi {
    private static final String CLASS_TAG = PersonalCardApi.class.getCanonicalName();
    /**
     * The static fields below hold the most recent call's state. The command methods and
     * sendCardRequest write them, not a constructor.
     */
    static String apiUrl;
    static String requestXml;
    static String responseXml;
    static String mobile;
    static String imsi;
    static String imei;
    static String token;
    static String signature;
    static String targetId;
    static String requestLog;
    static String responseLog;
    static Response lastResponse;
    static String requestLogPath = AppConfig.DIRECTORY + "/request_Log";
    /**
     * This starting value is replaced by each command method before the URL is built.
     */
    static String operation = "AssetDatail_ziliao_Log";
    static ACache cache;
    static InputStream inputStream;
    static DataOutputStream outputStream;

    //同步名片
    public static Body synchronizePersonalCard(Context cxt, String privacyFlag, int version) {
        operation = "synchroPersonalCard";

        apiUrl = buildApiUrl(operation);
        // buildDeviceInfo reloads mobile, IMSI, IMEI and token from AppConfig into the static
        // fields, then returns the signature built from those fresh values.
        signature = buildDeviceInfo(cxt, mobile, imsi, imei, token);

        Header header = new Header();
        header.setSignature(signature);
        header.setMessageId(System.currentTimeMillis() + "");

        Body body = new Body();
        body.setTo(targetId);

        // A version of -1 leaves the version field unset in the request body. Any other value is
        // sent as decimal text.
        if (version != -1) {
            body.setVersion(version + "");
        }
        body.setTarget(privacyFlag);

        lastResponse = sendCardRequest(cxt, header, body, "card");

        Body contactGroup = lastResponse.getBody();

        // Only retcode "0" stores the returned body under "myPersonalCard&CacheKey". Any other
        // code leaves whatever was cached earlier.
        if ("0".equals(contactGroup.getRetcode())) {

            cache = ACache.get(GlobalContext.getContext());
            cache.put("myPersonalCard&CacheKey", contactGroup);
        }
        return contactGroup;
    }

    //编辑名片
    public static Body editPersonalCard(Context cxt, String usrName, String nickname, String moodSign, String homepage, String location) {
        operation = "editPersonalCard";

        apiUrl = buildApiUrl(operation);
        signature = buildDeviceInfo(cxt, mobile, imsi, imei, token);

        Header header = new Header();
        header.setSignature(signature);
        header.setMessageId(System.currentTimeMillis() + "");

        Body body = new Body();
        body.setTo(targetId);
        // Each profile field is set only when it is non-empty, so an empty or null argument is
        // left out of the request rather than sent blank.
        if (!TextUtils.isEmpty(usrName) ){
            body.setUserId(usrName);
        }
        if(!TextUtils.isEmpty(nickname)){
            body.setNickname(nickname);
        }
        if(!TextUtils.isEmpty(moodSign)){
            body.setMoodSign(moodSign);
        }
        if(!TextUtils.isEmpty(homepage)){
            body.setHomepage(homepage);
        }
        if(!TextUtils.isEmpty(location)){
            body.setLocation(location);
        }

        lastResponse = sendCardRequest(cxt, header, body, "card");

        Body card = lastResponse.getBody();

        return card;
    }



    /**
     * Posts the header and body to apiUrl, which the caller set just before. It returns the parsed
     * Response and also keeps it in lastResponse.
     */
    private static Response sendCardRequest(Context cxt, Header header, Body body, String logFile) {
        //  将请求参数封装成一个  Request的对象
        Request request = new Request(header, body);
        //        将请求参数封装成一个  Request的对象转换成String格式
        requestXml = XmlUtil.simpleobject2xml(request);

        // 日志中不输出token
        String loggedXml = requestXml;
        // Every occurrence of the token is masked in the logged copy only. requestXml, which is
        // what gets sent, keeps the real token.
        if (!TextUtils.isEmpty(token) && loggedXml != null) {
            loggedXml = loggedXml.replace(token, "******");
        }

        StringBuilder aaa = new StringBuilder();
        aaa.append("请求的url=");
        aaa.append(apiUrl);
        aaa.append("/n");
        aaa.append("请求的String:");
        aaa.append(loggedXml);

        requestLog = aaa.toString();

        LogManager.logWithErrorFlag(CLASS_TAG,
                                    "personal_api",
                                    requestLog,
                                    false);

        // 调用httpPost方法向指定的url提交post请求，返回一个response的String
        responseXml = httpPost(apiUrl, requestXml);

        StringBuilder bbb = new StringBuilder();
        bbb.append("请求的url=");
        bbb.append(apiUrl);
        bbb.append("/n");
        bbb.append("请求的结果:");
        bbb.append(responseXml);

        responseLog = bbb.toString();

        LogManager.logWithErrorFlag(CLASS_TAG,
                                    "personal_api",
                                    responseLog,
                                    false);

        // 将一个String的xml 转换成Response的对象 ,并且将response中body属性用body对象的值代替
        lastResponse = XmlUtil.simplexml2Response(responseXml, new Response(), new Body());
        return lastResponse;
    }

    // 构建Header中signature字段值的函数
    public static String buildDeviceInfo(Context cxt, String mobile, String imsi, String imei, String token) {
        PersonalCardApi.mobile = AppConfig.getMobile(cxt);
        PersonalCardApi.imsi = AppConfig.getIMSI(cxt);
        PersonalCardApi.imei = AppConfig.getIMEI(cxt);
        PersonalCardApi.token = AppConfig.getToken(cxt);
        return "fromid:" + PersonalCardApi.mobile +
                ",imsi:" + PersonalCardApi.imsi +
                ",imei:" + PersonalCardApi.imei +
                ",token:" + PersonalCardApi.token;
    }

    // 构建Api请求的url
    public static String buildApiUrl(String purpose) {
        // The URL is derived from the configured portal host and the operation name by
        // XmlUtil.getUrlStr.
        return XmlUtil.getUrlStr(AppConfig.getPortalHost(), purpose);
    }

    // 提交post请求到指定的url并返回response的字符串
    public static String httpPost(String urlStr, String content) {


        // The stream fields are static, so they are reset here before the new connection opens.
        // The finally block closes whatever was opened.
        inputStream = null;
        outputStream = null;
        String result = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url
                    .openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // Connect and read each time out after 5 seconds, and the resulting exception leaves
            // result null.
            conn.setConnectTimeout(5 * 1000);// 设置超时
            conn.setReadTimeout(5 * 1000);// 设置读取数据超时
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            outputStream = new DataOutputStream(conn.getOutputStream());
            // For null or empty content, no bytes are written, but the request is still made as a
            // POST.
            if (content != null && !"".equals(content))
                outputStream.write(content.getBytes());
            inputStream = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream, "UTF-8"));
            String line = null;

            StringBuilder s1 = new StringBuilder();
            // readLine strips line terminators, and the loop adds none back, so a multi-line reply
            // comes back joined into one line.
            while ((line = reader.readLine()) != null) {
                s1.append(line);
            }

            result = s1.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
}
