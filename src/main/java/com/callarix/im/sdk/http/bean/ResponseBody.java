package com.callarix.im.sdk.http.bean;

/**
 * Adds no members, and all of its fields come from Body.
 */
public class ResponseBody extends Body {

}
