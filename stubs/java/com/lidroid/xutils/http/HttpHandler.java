// Stand-in for xUtils 2.x com.lidroid.xutils.http.HttpHandler: the handle HttpUtils returns for a running request (the app only keeps it).
package com.lidroid.xutils.http;

public class HttpHandler<T> {
}
