/*
 * Loads the app center list for MoreFragment in two phases. On a background thread it queries
 * DownloadDao for installed and uninstalled entries. Back on the UI thread it rebuilds
 * fragment.appList. Only apps PackageUtils reports as installed now are kept, and the app's own
 * package is left out. MSG_APPS_UPDATED is then posted so the grid adapter redraws from the shared
 * list.
 */
package com.rallevel.vxin.group.ui2;

import android.os.AsyncTask;
import android.os.Message;

import com.rallevel.vxin.personcenter.DownloadDao;
import com.rallevel.vxin.personcenter.model.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LoadAppListTask extends AsyncTask {
    final MoreFragment fragment;

    public LoadAppListTask(MoreFragment fragment) {
        this.fragment = fragment;
    }

    protected HashMap doLoad(Void... aVoid) {
        DownloadDao downloadDao = new DownloadDao(fragment.context);
        HashMap map = null;
        try {
            // The map is read later under the keys "installed" and "unInstalled", each expected to
            // hold a List of AppInfo.
            map = downloadDao.queryByInstallState();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when the query throws. applyResult then leaves appList and the grid as they
        // were.
        return map;
    }

    protected void applyResult(HashMap map) {
        if (map != null) {
            List noSortList = new ArrayList();
            List installedQueueTemp = (List) map.get("installed");
            List uninstallQueueTemp = (List) map.get("unInstalled");
            // Cleared only once a result map exists, so a failed load never empties the grid.
            fragment.appList.clear();
            noSortList.addAll(installedQueueTemp);
            noSortList.addAll(uninstallQueueTemp);
            // Entries from both queues pass through the installed check, so an entry in the
            // uninstalled list is still shown if the package is now installed.
            List filteredShow = fragment.filterInstalled(noSortList);
            for (Iterator i = filteredShow.iterator(); i.hasNext(); ) {
                AppInfo entityA = (AppInfo) i.next();
                // Skips the entry whose package matches the package of this app's R class.
                if ("com.clock.dudu.zsyw".equals(entityA.getPackageName())) {
                    continue;
                }
                fragment.appList.add(entityA);
            }
            Message message = new Message();
            // Posting through the fragment's handler defers the grid refresh to handleMessage,
            // which calls notifyDataSetChanged.
            message.what = fragment.MSG_APPS_UPDATED;
            fragment.handler.sendMessage(message);
        }
        super.onPostExecute(map);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Runs on the AsyncTask worker thread, so the database query stays off the UI thread.
        return doLoad();
    }

    @Override
    protected void onPostExecute(Object aVoid) {
        // Runs on the UI thread, which makes it the only place appList is changed while the
        // adapter reads it.
        applyResult((HashMap) aVoid);
    }
}
