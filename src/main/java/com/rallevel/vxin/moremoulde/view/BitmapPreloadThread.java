/*
 * Fills the activity's pathMap from a background thread. Each path from startIndex onward is
 * converted to the string returned by StringUtil.getsmallBitmap, and paths already present are
 * skipped, so a repeated run does no repeated work.
 */
package com.rallevel.vxin.moremoulde.view;

import com.rallevel.vxin.utils.StringUtil;

import java.util.List;

class BitmapPreloadThread extends Thread {
    private final int startIndex;
    private final List paths;
    final PublishFeedBackActivity activity;
    BitmapPreloadThread(PublishFeedBackActivity activity, int start, List list) {
        this.activity = activity;
        startIndex = start;
        paths = list;
    }

    @Override
    public void run() {
        for (int k = startIndex; k < paths.size(); k++) {
            if (!activity.pathMap.containsKey(paths.get(k))) {
                String bmString = StringUtil.getsmallBitmap((String) paths.get(k), k);
                activity.pathMap.put((String) paths.get(k), bmString);
            }
        }
    }
}
