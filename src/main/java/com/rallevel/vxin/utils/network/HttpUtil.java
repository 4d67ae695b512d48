/*
 * Wraps the xUtils HttpUtils client so callers issue GET, POST and file-download requests with a
 * plain map and an HttpRequestCallBack. HttpRequest checks connectivity and dispatches by method:
 * GET folds the map into a query string, POST turns a lone json or xml entry into the body. Both
 * paths end in doXUtilsHttpRequest, which relays every xUtils event to the caller's callback. Each
 * call creates its own HttpUtils, so requests share no client state.
 */
package com.rallevel.vxin.utils.network;

import android.content.Context;

import com.zentarel.api.util.log.DebugLog;
import com.rallevel.vxin.log.LogManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class HttpUtil {

    private static final String TAG = HttpUtil.class.getCanonicalName();
    public static enum RequestMethod {
        GET, POST
    }

    public static final String JSON = "json";
    public static final String XML = "xml";
    public static final String charset = "utf-8";

    public static void HttpRequest(Context context, RequestMethod method, String url,
                                   Map<String, String> params,
                                   final HttpRequestCallBack callback) {
        // Same as the full overload with caching turned off.
        HttpRequest(context, method, url, false, params, callback);
    }

    public static void HttpRequest(Context context, RequestMethod method, String url,
                                   boolean cache,
                                   Map<String, String> params,
                                   final HttpRequestCallBack callback) {

        // Offline, the request is dropped without invoking any callback method, so a caller
        // waiting for onFailure hears nothing.
        if (!NetWorkUtil.isConnected(context)) {
            return;
        }
        switch (method) {
            case GET:
                doGetRequest(HttpRequest.HttpMethod.GET, url, params, callback, cache);
                break;
            case POST:
                doPostRequst(HttpRequest.HttpMethod.POST, url, params, callback, cache);
                break;
        }
    }

    /**
     * Starts an xUtils download to targetPath and returns the HttpHandler for that transfer, or
     * null without any callback when offline; autoResume and autoRename go straight to
     * HttpUtils.download.
     */
    public static HttpHandler doDownloadFile(Context context, String downloadUrl,
                                             String targetPath, boolean autoResume, boolean autoRename,
                                             final HttpRequestCallBack callback) {

        if (!NetWorkUtil.isConnected(context)) {
            return null;
        }
        HttpUtils utils = new HttpUtils();
        return utils.download(downloadUrl, targetPath, autoResume, autoRename, new RequestCallBack<File>() {

            @Override
            public void onFailure(HttpException e, String s) {
                callback.onFailure(e, s);

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);

                callback.onLoading(total, current, isUploading);
            }

            @Override
            public void onStart() {
                super.onStart();

                callback.onStart();
            }

            @Override
            public void onStopped() {
                super.onStopped();

                callback.onStopped();
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The File-typed response is handed on as a raw ResponseInfo because
                // HttpRequestCallBack.onSuccess is not generic.
                callback.onSuccess(responseInfo);
            }
        });
    }

    /**
     * Builds the whole URL itself and sends an empty RequestParams, so every argument travels in
     * the query string. For example, base "api/list" with {q: "a b"} becomes "api/list?q=a+b";
     * pairs follow the map's key iteration order.
     */
    private static void doGetRequest(HttpRequest.HttpMethod method, String baseUrl,
                                     Map<String, String> params,
                                     final HttpRequestCallBack callback, boolean cache) {
        StringBuilder sb = new StringBuilder(baseUrl);

        if(params != null && params.size() > 0) {
            sb.append("?");
            for (String key: params.keySet()) {
                // Keys are appended as given; only values pass through URLEncoder.
                sb.append(key).append("=");
                try {
                    sb.append(URLEncoder.encode(params.get(key), charset)).append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Drops the '&' the loop leaves after the last value.
            sb.deleteCharAt(sb.length() - 1);
        }

        doXUtilsHttpRequest(method, sb.toString(), new RequestParams(), callback, cache);
    }

    /**
     * Sets a body only when the map holds exactly one entry keyed "xml" or "json", sending its
     * value verbatim as a UTF-8 StringEntity. Any other map, including one with both keys,
     * produces a POST with an empty body.
     */
    private static void doPostRequst(HttpRequest.HttpMethod method, String baseUrl,
                                     Map<String, String> params,
                                     HttpRequestCallBack callback, boolean cache) {
        RequestParams requestParams = new RequestParams();

        if(params != null && params.size() == 1 && params.containsKey("xml")){
            try {
                requestParams.setBodyEntity(new StringEntity(params.get("xml"), charset));
                // XML bodies are logged through LogManager with the error flag set, while JSON
                // bodies go to DebugLog.
                LogManager.logWithErrorFlag(TAG,"http/default", "request url=" + baseUrl + "\r\n" + params.get("xml"), true);

            } catch (java.nio.charset.UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        } else if(params != null && params.size() == 1 && params.containsKey("json")){
            try {
                requestParams.setBodyEntity(new StringEntity(params.get("json"), charset));
                DebugLog.debug("http", "request url=" + baseUrl + "\r\n" + params.get("json"));

            } catch (java.nio.charset.UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        } else if(params != null && params.size() > 0) {
            // other parameter maps add nothing to the request body
        }

        doXUtilsHttpRequest(method, baseUrl, requestParams, callback, cache);
    }

    /**
     * Sends the request and relays start, progress, stop, success and failure to the caller's
     * HttpRequestCallBack, so callers never deal with xUtils's RequestCallBack. The cache flag is
     * passed as the final argument of HttpUtils.send.
     */
    private static void doXUtilsHttpRequest(final HttpRequest.HttpMethod method, final String baseUrl,
                                            RequestParams requestParams,
                                            final HttpRequestCallBack callback, boolean cache) {
        HttpUtils utils = new HttpUtils();

        utils.send(method, baseUrl, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

                callback.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);

                callback.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // If the caller's onSuccess throws, the response log line below is skipped.
                callback.onSuccess(responseInfo);
                DebugLog.debug("http", "response url=" + baseUrl + "\r\n" + responseInfo.result);

            }

            @Override
            public void onStopped() {
                super.onStopped();

                callback.onStopped();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.onFailure(e, s);
            }
        }, cache);
    }
}
