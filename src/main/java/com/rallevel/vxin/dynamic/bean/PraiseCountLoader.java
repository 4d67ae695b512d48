/*
 * For each post id in a list, asks ColleagueCircleManager for that post's latest post index map
 * and stores one of its values in AssetCache under the post id. As a Runnable, it leaves the
 * choice of thread to the caller.
 */
package com.rallevel.vxin.dynamic.bean;

import android.content.Context;

import com.rallevel.vxin.dynamic.service.ColleagueCircleManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PraiseCountLoader implements Runnable {

    private List postIds;
    private Context context;

    private final String requestType = "1";

    public PraiseCountLoader(Context context, List postIds){
        this.postIds = postIds;
        this.context = context;
    }

    @Override
    public void run() {
        Map map = new HashMap();
        for (String item : (List<String>) postIds){
            map = ColleagueCircleManager.getInstance().getLatestPostIndex(
                    context, item);
            // The minPost entry is dropped first so it can never be the value that is cached.
            map.remove("minPost");
            // Example: for id "42", if one other entry remains, its value is stored under the key
            // "assetid_42"; an empty map leaves the cache unchanged.
            if (map.size() > 0){
                // only the first remaining entry is cached
                for (Iterator it = map.keySet().iterator(); it.hasNext();) {
                    String key = (String) it.next();
                    AssetCache.putAsset(context, item, (String) map.get(key));
                    break;
                }
            }
        }
    }
}
