/*
 * Sends HTTP requests through the xUtils HttpUtils client once a network check passes. Both public
 * entry points choose a path by RequestMethod: GET turns the parameter map into a query string,
 * and POST turns it into a request body. Both paths end in send2, which wraps the caller's
 * HttpCallback in a CallbackAdapter bound to the final URL. request always sends with retry off,
 * while requestWithOption passes the caller's flag through.
 */
package com.zentarel.api.util.http;

import android.content.Context;
import android.net.Uri;

import com.app.mobile.core.util.net.NetworkUtil;
import com.zentarel.api.util.log.DebugLog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * HttpClient请求类
 */
public class HttpRequester {

    /**
     * HTTP请求
     *
     * @param context
     * @param requestMethod
     * @param url
     * @param params
     * @param callback
     */
    public static void request(Context context, RequestMethod requestMethod, String url, Map params,
                               HttpCallback callback) {
        // With no network the method returns before anything is sent, so the callback receives no
        // event at all, not even onFailure.
        if (!NetworkUtil.isNetworkAvailable(context))
            return;

        switch (requestMethod) {
            case GET:
                sendWithQuery(HttpMethod.GET, url, params, callback, false);
                break;
            case POST:
                sendWithBody(HttpMethod.POST, url, params, callback, false);
                break;
            default:
                break;
        }
    }

    /**
     * 有请求方式选择的HTTP请求
     *
     * @param context
     * @param requestMethod
     * @param url
     * @param isRetry
     * @param params
     * @param callback
     */
    public static void requestWithOption(Context context, RequestMethod requestMethod, String url, boolean isRetry,
                                         Map params, HttpCallback callback) {
        if (!NetworkUtil.isNetworkAvailable(context))
            return;

        switch (requestMethod) {
            case GET:
                sendWithQuery(HttpMethod.GET, url, params, callback, isRetry);
                break;
            case POST:
                sendWithBody(HttpMethod.POST, url, params, callback, isRetry);
                break;
            // Any value other than GET or POST sends nothing and notifies no one.
            default:
        }
    }


    private static void send2(HttpMethod method, String url, RequestParams params,
                              HttpCallback callback, boolean isRetry) {
        // Each call builds its own HttpUtils instance. The adapter keeps the URL it is given, so
        // for GET the logged URL includes the query string.
        HttpUtils http = new HttpUtils();
        http.send(method, url, params, new CallbackAdapter(callback, url),
                isRetry);
    }

    private static void sendWithQuery(HttpMethod method, String url, Map params,
                                      HttpCallback callback, boolean isRetry) {
        StringBuilder urlBuilder = new StringBuilder(url);
        // Builds "url?k1=v1&k2=v2" in the map's iteration order. Keys and values must be Strings
        // or the cast throws ClassCastException. Keys are appended as is, values URL-encoded.
        if (null != params && params.size() > 0) {
            urlBuilder.append("?");

            for (Object o : params.keySet()) {
                String key = (String) o;
                urlBuilder.append(key).append("=").append(Uri.encode((String) params.get(key))).append("&");
            }
            // Drops the trailing "&" left by the loop, so {a=1, b=2} gives "url?a=1&b=2". A null
            // or empty map adds no "?" at all.
            urlBuilder.deleteCharAt(urlBuilder.length() - 1);
        }

        // Parameters already live in the URL, so an empty RequestParams is sent.
        RequestParams rp = new RequestParams();
        send2(method, urlBuilder.toString(), rp, callback, isRetry);
    }

    private static void sendWithBody(HttpMethod method, String url, Map params,
                                     HttpCallback callback, boolean isRetry) {
        RequestParams rp = new RequestParams();

        // A map holding exactly one entry, keyed "xml" or "json", is sent as a raw body. Its
        // value becomes a UTF-8 string entity.
        if (null != params && params.size() == 1 && params.containsKey("xml")) {
            try {
                String xml = (String) params.get("xml");
                StringEntity se = new StringEntity(xml, "utf-8");
                rp.setBodyEntity(se);
                DebugLog.debug("http", "request url=" + url + "\r\n" + xml);
            } catch (java.nio.charset.UnsupportedCharsetException e1) {
                e1.printStackTrace();
            }
        } else if (null != params && params.size() == 1 && params.containsKey("json")) {
            try {
                String json = (String) params.get("json");
                StringEntity se = new StringEntity(json, "utf-8");
                rp.setBodyEntity(se);
                DebugLog.debug("http", "request url=" + url + "\r\n" + json);
            } catch (java.nio.charset.UnsupportedCharsetException e1) {
                e1.printStackTrace();
            }
        } else if (null != params) {
            // Each entry becomes a form body parameter, and a non-String key or value throws
            // ClassCastException. A null map sends an empty body.
            for (Object o : params.keySet()) {
                String key = (String) o;
                rp.addBodyParameter(key, (String) params.get(key));
            }
        }
        send2(method, url, rp, callback, isRetry);
    }

}
