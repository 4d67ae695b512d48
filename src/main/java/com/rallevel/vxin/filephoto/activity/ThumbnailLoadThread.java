/*
 * Runs on its own thread and fills CreatePicFolderActivity's filePathMap. For each FileModel path
 * not already in the map, it stores the string that StringUtil.getsmallBitmap returns for that
 * path and the item's list index.
 */
package com.rallevel.vxin.filephoto.activity;

import com.rallevel.vxin.common.bean.FileModel;
import com.rallevel.vxin.utils.StringUtil;

import java.util.List;

class ThumbnailLoadThread extends Thread {
    private final List fileModels;
    final CreatePicFolderActivity self;

    ThumbnailLoadThread(CreatePicFolderActivity activity, List models) {
        super();
        self = activity;
        fileModels = models;
    }

    @Override
    public void run() {
        for (int i = 0; i < fileModels.size(); i++) {
            // Paths already in the map are skipped, so a repeated path is processed only once.
            if (!self.filePathMap.containsKey(((FileModel) fileModels.get(i)).getFilePath())) {
                String s = StringUtil.getsmallBitmap(((FileModel) fileModels.get(i)).getFilePath(), i);
                self.filePathMap.put(((FileModel) fileModels.get(i)).getFilePath(), s);
            }
        }
    }

}
