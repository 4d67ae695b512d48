/*
 * Keeps a main host and a backup host string for each domain in the ACache built from the
 * application context. Keys are the domain prefixed with host_main_ or host_back_, so the two
 * values for one domain never collide. Each call fetches the cache again through ACache.get rather
 * than holding a reference.
 */
package com.rallevel.vxin.utils.data;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.ACache;

public class HostAcache {

    private static final String TAG = HostAcache.class.getCanonicalName();
    private static String HOST_MAIN_PRO = "host_main_";
    private static String HOST_BACK_PRO = "host_back_";

    public static String getBackHost(String domain) {
        ACache mCache = ACache.get(GlobalContext.getInstance().getApplicationContext());
        return mCache.getAsString(HOST_BACK_PRO + domain);
    }

    public static String getMainHost(String domain) {

        Context context = GlobalContext.getInstance().getApplicationContext();
        ACache mCache = ACache.get(context);
        String mainHost = mCache.getAsString(HOST_MAIN_PRO + domain);
        // Both the lookup result and the context are logged at info level on every read.
        Log.i(TAG, "gethost---getMainHost:key=" + domain + ",mainHost=" + mainHost);
        Log.i(TAG, "gethost---global-contex=" + context);

        return mainHost;

    }

    public static void putBackHost(String domain, String backHost) {
        ACache mCache = ACache.get(GlobalContext.getInstance().getApplicationContext());
        mCache.put(HOST_BACK_PRO + domain, backHost);
    }

    public static void putMainHost(String domain, String mainHost) {
        ACache mCache = ACache.get(GlobalContext.getInstance().getApplicationContext());
        // A null main host is stored as an empty string; putBackHost passes its value through
        // unchanged.
        mCache.put(HOST_MAIN_PRO + domain, mainHost == null ? "" : mainHost);
    }

}
