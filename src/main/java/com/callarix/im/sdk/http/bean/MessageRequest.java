/*
 * Marks a Message as a request; it adds nothing to Message.
 */
package com.callarix.im.sdk.http.bean;

public class MessageRequest extends Message {

}
