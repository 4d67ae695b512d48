/*
 * Sends an XML update-check request and turns the XML reply into an UpdateInfo. checkUpdate builds
 * the body from device identity and the app version code, logs it with the token masked, and POSTs
 * it through the shared HttpUtils. UpdateCallback then parses the reply with parseResponse and
 * posts the result to the caller's Handler. When the network is off, nothing is sent and the
 * handler gets no message.
 */
package com.rallevel.vxin.app.net;

import android.content.Context;
import android.os.Handler;

import com.b.a.a.cache.ApiUrls;
import com.rallevel.vxin.app.bean.UpdateInfo;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.NetUtil;
import com.rallevel.vxin.utils.PackageUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.entity.StringEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateChecker {

    public static final String logTag = UpdateChecker.class.getCanonicalName();

    /**
     * Values go into the XML exactly as AppConfig and PackageUtils return them. messageId is the
     * current time in milliseconds, so two calls a moment apart can give bodies that differ only
     * there.
     */
    private static String buildRequestBody(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<request>");
        sb.append("<header>");
        sb.append("<signature>");
        sb.append(buildSignature(context));
        sb.append("</signature>");
        sb.append("<messageId>");
        sb.append(System.currentTimeMillis());
        sb.append("</messageId>");
        sb.append("</header>");
        sb.append("<body>");
        sb.append("<appCode>GZZSYW_ANDROID</appCode>");
        sb.append("<version>");
        sb.append(PackageUtils.getAppVersionCode(context));
        sb.append("</version>");
        sb.append("</body>");
        sb.append("</request>");
        return sb.toString();
    }

    /**
     * Returns at once, because the reply arrives later on the handler. Any exception while the
     * request is built or sent is printed and swallowed, so in that case the handler also gets no
     * message.
     */
    public static void checkUpdate(Handler handler, Context context) {
        if (NetUtil.isNetEnabled(context)) {
            UpdateCallback callback = null;
            HttpUtils httpUtils = HttpUtilsHolder.getHttpUtils();
            String url = ApiUrls.checkAppVersionUpdateUrl();
            try {
                RequestParams params = new RequestParams();
                StringEntity stringEntity = new StringEntity(buildRequestBody(context), "utf-8");
                params.setBodyEntity(stringEntity);
                callback = new UpdateCallback(handler, url);
                // buildRequestBody is called again just for the log, so the logged messageId can
                // differ from the one sent. The token is replaced by *** in the logged text only.
                LogManager.logWithErrorFlag(logTag + ".checkAppVersionUpdate", "core/upgrade", "升级请求 url=" + url + "\r\n" + maskToken(buildRequestBody(context), AppConfig.getToken(context)), true);
                httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 日志中隐藏 token
    static String maskToken(String text, String token) {
        // A null text, or a null or empty token, returns the text unchanged. The empty check
        // matters because String.replace with an empty target would put *** between every
        // character. Example: with text "a,token:XYZ" and token "XYZ", the result is
        // "a,token:***".
        if (text == null || token == null || token.length() == 0) {
            return text;
        }
        return text.replace(token, "***");
    }

    /**
     * Builds "fromid:<mobile>,imsi:<imsi>,imei:<imei>,token:<token>". A null value shows up as the
     * text "null", because StringBuilder.append writes null that way.
     */
    private static String buildSignature(Context context) {
        StringBuilder signature = new StringBuilder();

        String mobile = AppConfig.getMobile(context);
        String imsi = AppConfig.getIMSI(context);
        String imei = AppConfig.getIMEI(context);
        String token = AppConfig.getToken(context);

        signature.append("fromid:");
        signature.append(mobile);
        signature.append(",imsi:");
        signature.append(imsi);
        signature.append(",imei:");
        signature.append(imei);
        signature.append(",token:");
        signature.append(token);
        return signature.toString();
    }

    /**
     * Tags are matched by local name at any depth, so a later tag with the same name overwrites an
     * earlier one. A null or empty reply gives retcode -1. A parse error ends parsing and returns
     * the fields read so far, with retcode set to -1.
     */
    static UpdateInfo parseResponse(String result) {
        UpdateInfo updateInfo = new UpdateInfo();
        if (null != result && !"".equals(result)) {
            XmlPullParserFactory factory;
            try {
                InputStream xmlInputStream = new ByteArrayInputStream(result.getBytes());
                factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(xmlInputStream, "utf-8");
                // The parser starts on START_DOCUMENT, and the loop walks every event until
                // END_DOCUMENT.
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if ("retcode".equals(xpp.getName())) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the next() call below moves past that end tag. Blank or
                            // non-numeric text makes parseInt throw NumberFormatException, which
                            // is handled below.
                            updateInfo.setRetcode(Integer.parseInt(xpp.nextText()));
                        } else if ("retmessage".equals(xpp.getName())) {
                            updateInfo.setRetmessage(xpp.nextText());
                        } else if ("ifUpdate".equals(xpp.getName())) {
                            updateInfo.setIfUpdate(Integer.parseInt(xpp.nextText()));
                        } else if ("version".equals(xpp.getName())) {
                            updateInfo.setVersion(xpp.nextText());
                        } else if ("versionName".equals(xpp.getName())) {
                            updateInfo.setVersionName(xpp.nextText());
                        } else if ("mustUpdate".equals(xpp.getName())) {
                            updateInfo.setMustUpdate(Integer.parseInt(xpp.nextText()));
                        } else if ("url".equals(xpp.getName())) {
                            updateInfo.setUrl(xpp.nextText());
                        } else if ("description".equals(xpp.getName())) {
                            updateInfo.setDescription(xpp.nextText());
                        }
                    }
                    eventType = xpp.next();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                updateInfo.setRetcode(-1);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                updateInfo.setRetcode(-1);
            } catch (IOException e) {
                e.printStackTrace();
                updateInfo.setRetcode(-1);
            }
        } else updateInfo.setRetcode(-1);
        return updateInfo;
    }

}
