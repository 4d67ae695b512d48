/*
 * Reacts to connectivity broadcasts by recording in a static flag whether any network is active
 * and, when one is, triggering a token-expiry check. On one named Wi-Fi network the check is
 * deferred: a NetworkProbeTask thread first confirms an HTTP round trip through probeUrl, then
 * NetworkHandler runs the check on the handler's thread using the context saved here. On any other
 * active network the check runs at once inside onReceive.
 */
package com.rallevel.vxin.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.utils.bizapi.TokenUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class NetworkReciver extends BroadcastReceiver {
    /**
     * Static, so it holds the result of the most recent broadcast handled by any instance of this
     * receiver.
     */
    public static boolean connected = false;
    Context context;
    /**
     * Created when the receiver is constructed, so it binds to the looper of the constructing
     * thread; NetworkProbeTask posts to it from its worker thread.
     */
    Handler handler = new NetworkHandler(this);

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connManager
                .getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            connected = false;
        } else {
            connected = true;
            try {
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // getSSID reports the name wrapped in double quotes, hence the quoted literal;
                // spaces are stripped and case is ignored, so a name differing only in spacing or
                // letter case still takes the probe path.
                if ((wifiInfo != null) && (wifiInfo.getSSID() != null)
                        && ("\"cmcc\"".equalsIgnoreCase(wifiInfo.getSSID().replace(" ", "")))) {
                    checkNetworkAsync();
                } else {
                    TokenUtil.getInstance(context)
                            .checkTokenExpired();
                    LogManager.logWithErrorFlag("NetworkReciver",
                            "core/netchange", "网络变化,检测token", true);
                }
            } catch (Exception e) {
                // Any failure while reading Wi-Fi info skips the token check for this broadcast.
                e.printStackTrace();
            }
        }
    }

    private void checkNetworkAsync() {
        new Thread(new NetworkProbeTask(this)).start();
    }

    /**
     * Returns true only if the connection opens and the server answers with an accepted status
     * code; every exception is caught and yields false, and the timeout applies to establishing
     * the connection.
     */
    final boolean probeUrl(String urlString, int timeoutMillis) {
        boolean result = false;
        HttpURLConnection urlConnection = null;
        URL url = null;
        try {
            url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Asks the server to close the connection after this response instead of keeping it
            // for reuse.
            urlConnection.setRequestProperty("Connection", "Close");
            urlConnection.setConnectTimeout(timeoutMillis);
            //这里为了健壮性可以加上其余的response
            urlConnection.connect();
            int code = urlConnection.getResponseCode();
            Log.d("my", "responseCode=" + code);
            // A 404 still proves a server was reached, so it counts as reachable: for example 200,
            // 206 or 404 give true, while 301 or 500 give false.
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL || code == HttpURLConnection.HTTP_NOT_FOUND) {
                result = true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally so the connection is released on success and on every failure path.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }
}
