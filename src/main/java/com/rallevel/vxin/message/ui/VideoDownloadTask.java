/*
 * Copies the media files of the selected video messages into AppConfig.Pic_Download_Path as a
 * ProgressExecutor task, then has MessageVideoActivity show a toast. execute() does the copying
 * and doResult() passes its value on.
 */
package com.rallevel.vxin.message.ui;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.callarix.message.bean.MessageModel;

import java.io.File;
import java.util.Iterator;

class VideoDownloadTask
  extends ProgressExecutor
{
  final MessageVideoActivity activity;
  
  VideoDownloadTask(MessageVideoActivity activity, Context context)
  {
    super(context);
    this.activity = activity;
  }
  
  public String downloadPictures()
  {
    Iterator iterator = MessageVideoActivity.selectedItems.iterator();
    for (;;)
    {
      if (!iterator.hasNext()) {
        // The loop ends only here, so the result is always "1", and onDownloadDone ignores it.
        return "1";
      }
      String path = ((MessageModel)iterator.next()).getMediaResource();
      // Items with an empty path or a missing file are skipped without notice; the folder is
      // created only when a file is about to be copied, and the target name comes from
      // activity.getFileName.
      if ((!TextUtils.isEmpty(path)) && (new File(path).exists()))
      {
        File dir = new File(AppConfig.Pic_Download_Path);
        if (!dir.exists()) {
          dir.mkdirs();
        }
        this.activity.copyFile(path, String.valueOf(AppConfig.Pic_Download_Path) + this.activity.getFileName(path));
      }
    }
  }
  
  @Override
  public void doResult(Object result) 
  {
    onDownloadDone((String)result);
  }
  
  @Override
  public Object execute() 
  {
    return downloadPictures();
  }
  
  public void onDownloadDone(String result)
  {
    this.activity.showDownloadedToast();
  }
}
