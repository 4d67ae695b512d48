/*
 * Chooses where HttpRequester puts parameters: in the query string for GET, in the body for POST.
 */
package com.zentarel.api.util.http;

/**
 * 请求方式
 */
public enum RequestMethod {
	GET, POST
}
