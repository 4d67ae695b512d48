/*
 * Writes a Baidu map snapshot bitmap as a PNG file at MsgMapActivity's mapImagePath and reports
 * the result through the activity's handler. The bitmap is recycled once the write has ended,
 * whatever the outcome.
 */
package com.rallevel.vxin.app.ui;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class MapSnapshotSaver
    implements com.baidu.mapapi.map.BaiduMap.SnapshotReadyCallback
{

    MapSnapshotSaver(MsgMapActivity msgMapActivity)
    {
        activity = msgMapActivity;
    }

    public void onSnapshotReady(Bitmap bitmap)
    {
        File file = new File(activity.mapImagePath);
        try {
            java.io.FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
            // PNG is lossless, so the quality value of 100 has no effect.
            if(bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fileOutputStream))
            {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            } finally {
                fileOutputStream.close();
            }
        }
        catch (FileNotFoundException fileNotFoundException)
        {
            // A failure sends message 0 and returns, but the finally block still runs, so the
            // handler then also receives message 1; a successful write sends only 1.
            fileNotFoundException.printStackTrace();
            activity.handler.sendEmptyMessage(0);
            return;
        }
        catch (IOException ioException)
        {
            ioException.printStackTrace();
            activity.handler.sendEmptyMessage(0);
            return;
        }
        finally
        {
            // Recycling frees the pixels, so the bitmap cannot be drawn after this callback.
            if(bitmap != null)
                bitmap.recycle();
            activity.handler.sendEmptyMessage(1);
        }
        return;
    }

    final MsgMapActivity activity;
}
