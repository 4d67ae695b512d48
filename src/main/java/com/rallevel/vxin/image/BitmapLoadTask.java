/*
 * Runs on a plain background thread started by ImageCacheLoader.displayImageWithDefault. It loads
 * the URL synchronously through Universal Image Loader with default-size options. On success it
 * sends the bitmap to the handler as msg.obj and stores it in ImageCacheLoader's 30-entry map; on
 * a null result nothing is sent and the placeholder stays.
 */
package com.rallevel.vxin.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;

class BitmapLoadTask
        implements Runnable {
    private final String url;
    private final Handler handler;

    BitmapLoadTask(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        // loadImageSync blocks this thread until the image is decoded or fails, which is why this
        // runs off the UI thread.
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url, ImageCacheLoader.buildDisplayOptionsFromTask(null, null));
        if (bitmap != null) {
            //回传给主程序
            Message msg = Message.obtain();
            msg.obj = bitmap;
            // The handler runs handleMessage on the thread whose Looper it was bound to, so the
            // ImageView update happens there and not here.
            this.handler.sendMessage(msg);
            ImageCacheLoader.putCachedBitmapFromTask(this.url, bitmap);
        }
    }
}
