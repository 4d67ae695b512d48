/*
 * Restores media cache entries in the background. Each backupMap key not already in restoredMap is
 * split at its first underscore, and the two parts are saved through MediaCache. When the work
 * ends, it shows a completion toast and sends an empty message to the given handler.
 */
package com.rallevel.vxin.moremoulde.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cloudsync.sdk.core.cache.MediaCache;
import com.rallevel.vxin.utils.ProgressExecutor;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class RestoreExecutor extends ProgressExecutor {
    final RestoreConfirmListener owner;
    private final Context context;
    private final Handler handler;
    private final Map backupMap;
    private final Map restoredMap;
    RestoreExecutor(RestoreConfirmListener confirmListener, Context ctx, Map backup, Map restored,
                    Context c, Handler hand) {
        super(ctx);
        owner = confirmListener;
        backupMap = backup;
        restoredMap = restored;
        context = c;
        handler = hand;
    }

    @Override
    public Object execute() {
        return restoreBackups();
    }

    public Boolean restoreBackups() {
        Set keys = backupMap.keySet();
        Iterator it = keys.iterator();
        int num = 0;
        while (it.hasNext()) {
            String key = (String) it.next();
            if (!restoredMap.containsKey(key)) {//不包含的需要恢复
                num++;
                // The key is split at its first "_", so "a_12_3" gives "a" and "12_3"; a key
                // without an underscore makes indexOf return -1, and substring(0, -1) then throws.
                String curKeyStr = key.substring(0, key.indexOf("_"));
                String mediaId = key.substring(key.indexOf("_") + 1);
                // The mediaId part is passed before the prefix part.
                MediaCache.save(context, mediaId, curKeyStr);
            }
        }
        return true;
    }

    @Override
    public void doResult(Object result) {
        onRestoreDone((Boolean) result);
    }

    public void onRestoreDone(Boolean result) {
        Toast.makeText(context, "恢复完成", Toast.LENGTH_SHORT).show();

        Message msg = Message.obtain();
        handler.sendMessage(msg);
    }
}
