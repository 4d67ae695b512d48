/*
 * HTTP access: GET as text, GET as a binary stream, and POST with a content type.
 */
package org.quasatro.ngn.services;

import java.io.InputStream;

public interface INgnHttpClientService extends INgnBaseService{
	String get(String url);
	InputStream getBinary(String url);
	String post(String url, String content, String contentType);
}
