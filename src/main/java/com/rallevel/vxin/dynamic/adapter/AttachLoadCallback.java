/*
 * Adapts xUtils bitmap load events for AttachGridAdapter rows: completion rounds the bitmap and
 * hands it to the adapter's fade-in, start defers to the library's default handling, and progress
 * is ignored.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.vxin.utils.StringUtil;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class AttachLoadCallback extends DefaultBitmapLoadCallBack {

    final AttachGridAdapter adapter;

    private final AttachViewHolder holder;

    public AttachLoadCallback(AttachGridAdapter attachGridAdapter,
                              AttachViewHolder holder) {
        adapter = attachGridAdapter;
        this.holder = holder;
    }

    /**
     * The corner radius passed is 0; a null bitmap skips rounding and still goes to fadeInBitmap.
     */
    public void showRoundedBitmap(ImageView imageView, String url,
                                  Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        if (bitmap != null) {
            bitmap = StringUtil.toRoundCorner(bitmap, 0);
        }
        adapter.fadeInBitmap(imageView, bitmap);
    }

    public void notifyLoadStarted(ImageView container, String uri,
                                  BitmapDisplayConfig config) {
        // Calls super directly because this class's onLoadStarted forwards here; calling it
        // through this would recurse without end.
        super.onLoadStarted(container, uri, config);
    }

    /**
     * Empty, so no progress is shown while a thumbnail downloads.
     */
    public void notifyLoadProgress(ImageView container, String uri,
                                   BitmapDisplayConfig config, long total, long current) {
    }

    @Override
    public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                                BitmapDisplayConfig config, BitmapLoadFrom from) {
        // The cast relies on the display target being an ImageView, which AttachGridAdapter's
        // display call provides.
        showRoundedBitmap((ImageView) container, uri, bitmap, config, from);
    }

    @Override
    public void onLoadStarted(View container, String uri,
                              BitmapDisplayConfig config) {
        notifyLoadStarted((ImageView) container, uri, config);
    }

    @Override
    public void onLoading(View container, String uri,
                          BitmapDisplayConfig config, long total, long current) {
        notifyLoadProgress((ImageView) container, uri, config, total, current);
    }

}
