package com.callarix.im.sdk.http.bean;

/**
 * 消息体
 */
public class SMSBody extends Body {

}
