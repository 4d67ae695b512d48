/*
 * Builds the request XML for the app detail and app list commands, and parses the server's XML
 * reply into a CallbackResult. Both builders use one layout: a header holding a signature made
 * from mobile, IMSI and IMEI, a millisecond transid, a cmdid and msgtype "0", followed by a body
 * for that command. parseResponse walks the reply with a pull parser and copies the retcode,
 * applist or appdetail, and timestamp elements into the result. Null or empty input gives result
 * code -8, and so does any parse failure. Callers send a built request and pass the raw reply text
 * to parseResponse.
 */
package com.rallevel.vxin.personcenter;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.app.cache.model.CallbackResult;

public class AppCenterXml {
    private static final String CLASS_TAG = AppCenterXml.class.getCanonicalName();

    //解析返回来的结果
    public static CallbackResult parseResponse(String xml){
        CallbackResult result = new CallbackResult() ;
        // Null and "" return at once with code -8, and no parser is created.
        if(xml==null || "".equals(xml)){
            result.setResultCode(-8);
            return result ;
        }
        try {
            //new 这个xml的输入流
            ByteArrayInputStream bis = new ByteArrayInputStream(xml.getBytes());
            //加载工厂
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespace awareness on, getName returns the local name, so a prefixed tag such
            // as x:retcode still matches the checks below.
            factory.setNamespaceAware(true);
            //新建解析着
            XmlPullParser parser = factory.newPullParser();
            //设置输入流和编码
            parser.setInput(bis, "utf-8");
            //获得文件头
            int eventType = parser.getEventType();
            // Only START_TAG events are acted on. Text, end tags and unknown elements pass through
            // to parser.next() untouched.
            while (eventType!=XmlPullParser.END_DOCUMENT) {
                switch(eventType) {
                    //开始标签
                    case XmlPullParser.START_TAG:
                        if ("retcode".equals(parser.getName())) {
                            // nextText returns the element's text and leaves the parser on its
                            // END_TAG, so the next() below continues after the element. For
                            // example, <retcode>0</retcode> yields code 0.
                            String result_msg = parser.nextText();
                            // A non-numeric retcode throws NumberFormatException, and the catch
                            // below turns it into -8. Fields read from earlier elements stay in
                            // the result.
                            result.setResultCode(Integer.parseInt(result_msg));
                        } else if("applist".equals(parser.getName())){
                           String messageID = parser.nextText();
                           // applist and appdetail both fill the caption, so if a reply holds
                           // both, the one that comes later in the document wins.
                           result.setCaption(messageID);
                        } else if("appdetail".equals(parser.getName())){
                            String caption = parser.nextText();
                            result.setCaption(caption);
                        }else if ("timestamp".equals(parser.getName())){
                            String timestamp = parser.nextText();
                            // The reply's timestamp travels back to the caller in the description
                            // field.
                            result.setDescription(timestamp);
                        }
                        break;
                }
                eventType = parser.next();//指向下一个节点
            }
        } catch (NumberFormatException e) {
            // In every catch, values already copied before the failure are kept, and only the
            // result code is overwritten with -8.
            e.printStackTrace();
            result.setResultCode(-8);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            result.setResultCode(-8);
        } catch (IOException e) {
            e.printStackTrace();
            result.setResultCode(-8);
        }
        return result ;
    }

    /**
     * The arguments are inserted into the XML as they are given. The reply is read by
     * parseResponse, which puts the appdetail text in the caption.
     */
    public static String buildAppDetailRequest(String mobile, String imsi, String imei,String appId) {
        // transid is the current time in milliseconds as decimal text, so two requests built in
        // the same millisecond share it.
        String transid = System.currentTimeMillis() + "";
        String signature = "fromid:" + mobile + ",imsi:" + imsi + ",imei:" + imei + ",MD:MD_KEY_PLACEHOLDER";
        String cmdid = "GetAppDetail";
        String msgtype = "0";

        String requestXml = ""
                + "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<request>"
                + "<header>"
                + "<signature>" + signature + "</signature>"
                + "<transid>" + transid + "</transid>"
                + "<cmdid>" + cmdid + "</cmdid>"
                + "<msgtype>" + msgtype + "</msgtype>"
                + "</header>"
                + "<body>"
                + "<appid>"+appId+"</appid>"
                + "</body>"
                + "</request>";
        return requestXml;
    }

    /**
     * Same header as the detail request, with cmdid GetAppList. The body carries ect_id and the
     * caller's timestamp.
     */
    public static String buildAppListRequest(String mobile,String imsi,String imei, String ect_id, String timestamp) {
        String transid = System.currentTimeMillis() + "";
        String signature = "fromid:" + mobile + ",imsi:" + imsi + ",imei:" + imei + ",MD:MD_KEY_PLACEHOLDER";
        String cmdid = "GetAppList";
        String msgtype = "0";

        String requestXml = ""
                + "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<request>"
                + "<header>"
                + "<signature>" + signature + "</signature>"
                + "<transid>" + transid + "</transid>"
                + "<cmdid>" + cmdid + "</cmdid>"
                + "<msgtype>" + msgtype + "</msgtype>"
                + "</header>"
                + "<body>"
                + "<ect_id>" + ect_id + "</ect_id>"
                + "<timestamp>" + timestamp + "</timestamp>"
                + "</body>"
                + "</request>";
        return requestXml;
    }
}
