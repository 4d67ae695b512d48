/*
 * Builds the signed XML request that sends a folder message. buildRequest fills Header and Body
 * beans and lets XmlUtil serialize them, while buildMessageXml writes the same kind of document by
 * string concatenation and also carries media. Both read token, mobile, IMSI and IMEI from
 * AppConfig on each call and use the current time in milliseconds as the message id. Both
 * overwrite the instance fields, so one instance holds only the last call's values.
 */
package com.rallevel.vxin.filephoto.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.common.bean.Body;
import com.rallevel.vxin.common.bean.Header;
import com.rallevel.vxin.common.bean.Request;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.XmlUtil;

/**
 * 文件夹消息发送
 */
public class MessageXmlBuilder {
    private Context context;
    private String imei;
    private String imsi;
    private String token;
    private String extra = null;
    private String folderName;
    private String folderId;
    private String classify;
    private String mobile;
    private String toId;
    private String media;
    private String xml;

    /**
     * Encodes markup characters through TextUtils.htmlEncode, so "A&B" becomes "A&amp;B"; null
     * stays null and later prints as "null" when concatenated.
     */
    private static String escapeXml(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    private String buildSignedXml() {
        String signatureValue = XmlUtil.getSignatureValue(mobile, imsi, imei, token);
        // Recipient string built with type 6, the same type buildMessageXml writes literally.
        String to = XmlUtil.getToStr(toId, 6);
        Header header = new Header();
        header.setSignature(signatureValue);
        header.setMessageId("" + System.currentTimeMillis());
        Body body = new Body();
        body.setTo(to);
        body.setclassify(classify);
        body.setFolderName(folderName);
        body.setFolderId(folderId);
        Request request = new Request(header, body);
        // The result is also kept in the xml field.
        xml = XmlUtil.simpleobject2xml(request);
        return xml;
    }

    /**
     * 组装带签名的文件夹消息请求XML
     */
    public String buildRequest(Context mContext, String mFolderId,String mFolderName, String mToId, String mClassify) {
        context = mContext;
        toId = mToId;
        folderName = mFolderName;
        folderId = mFolderId;
        classify = mClassify;
        this.token = AppConfig.getToken(context);
        this.mobile = AppConfig.getMobile(context);
        this.imsi = AppConfig.getIMSI(context);
        this.imei = AppConfig.getIMEI(context);
        return buildSignedXml();
    }
    /**
    * @param mFolderId      文件夹Id
    * @param mFolderName    文件夹名字
    * @param mMedia         媒体内容
    * @param mToId          发送到Id
    * @param mClassify      发送文件的分类
    * @Description:拼接发送消息的XML
    */
    public String buildMessageXml(Context mContext, String mFolderId,String mFolderName, String mMedia, String mToId, String mClassify) {
        context = mContext;
        toId = mToId;
        folderName = mFolderName;
        folderId = mFolderId;
        classify = mClassify;
        media = mMedia;
        this.token = AppConfig.getToken(context);
        this.mobile = AppConfig.getMobile(context);
        this.imsi = AppConfig.getIMSI(context);
        this.imei = AppConfig.getIMEI(context);
        // Each piece also closes the element before it or opens the next one: this one ends the
        // signature, the message id piece closes header and opens body, and the media piece closes
        // body and request. The order in the return statement must therefore stay as written.
        String signatureValue = ("fromid:" + mobile + ",imsi:" + imsi + ",imei:" + imei + ",token:" + token + "</signature>");
        String messageId = ("<messageId>" + System.currentTimeMillis() + "</messageId></header><body>");
        String to = ("<to>type:6,id:" + escapeXml(toId) + "</to>");
        String classify = ("<classify>" + escapeXml(mClassify) + "</classify>");
        String folderName = ("<folderName>" + escapeXml(mFolderName) + "</folderName>");
        String folderId = ("<folderId>" + escapeXml(mFolderId) + "</folderId>");
        String media = ("<media>" + escapeXml(mMedia) + "</media></body></request>");
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><header><signature>" + signatureValue
                + messageId + to + classify + folderName + folderId + media);
    }
}
