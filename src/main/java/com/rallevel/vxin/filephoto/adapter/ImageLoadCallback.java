/*
 * Receives image loading events from the xUtils bitmap loader for a grid cell and forwards them to
 * helpers typed for ImageView. A loaded bitmap goes through BitmapCache and a zero-radius rounding
 * before the adapter fades it in. Load start falls back to the library default, and progress is
 * ignored.
 */
package com.rallevel.vxin.filephoto.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.vxin.pic.BitmapCache;
import com.rallevel.vxin.utils.StringUtil;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class ImageLoadCallback extends DefaultBitmapLoadCallBack {
    private final PicGridAdapter adapter;

    private final PicItemHolder holder;

    public ImageLoadCallback(PicGridAdapter adapter, PicItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * A null bitmap skips the cache and rounding and is passed to fadeInBitmap unchanged.
     */
    public void onBitmapLoaded(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
            BitmapLoadFrom from) {
        Bitmap src = bitmap;
        if (src != null) {
            src = StringUtil.toRoundCorner(BitmapCache.loadBitmap(uri, bitmap), 0);
        }
        adapter.fadeInBitmap(container, src);
    }

    public void showLoadingState(ImageView container, String uri, BitmapDisplayConfig config) {
        // Calls the superclass onLoadStarted, not the override below, so the two methods do not
        // recurse.
        super.onLoadStarted(container, uri, config);
    }

    /**
     * Progress updates are dropped, so cells show no download progress.
     */
    public void showLoadingProgress(ImageView container, String uri, BitmapDisplayConfig config,
            long total,
            long current) {
    }

    /*
     * (non-Javadoc)
     * @see com.lidroid.xutils.bitmap.BitmapLoadCallBack#onLoadCompleted(java.
     * lang.Object, java.lang.String, android.graphics.Bitmap,
     * com.lidroid.xutils.bitmap.BitmapDisplayConfig,
     * com.lidroid.xutils.bitmap.callback.BitmapLoadFrom)
     */
    @Override
    public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
            BitmapLoadFrom from) {
        // All three overrides cast the container to ImageView, so this callback only suits image
        // views; any other view makes the cast throw.
        onBitmapLoaded((ImageView) container, uri, bitmap, config, from);
    }

    /*
     * (non-Javadoc)
     * @see com.lidroid.xutils.bitmap.BitmapLoadCallBack#onLoadStarted(android.
     * view.View, java.lang.String,
     * com.lidroid.xutils.bitmap.BitmapDisplayConfig)
     */
    @Override
    public void onLoadStarted(View container, String uri, BitmapDisplayConfig config) {
        showLoadingState((ImageView) container, uri, config);
    }

    /*
     * (non-Javadoc)
     * @see com.lidroid.xutils.bitmap.BitmapLoadCallBack#onLoading(android.view.
     * View, java.lang.String, com.lidroid.xutils.bitmap.BitmapDisplayConfig,
     * long, long)
     */
    @Override
    public void onLoading(View container, String uri, BitmapDisplayConfig config, long total, long current) {
        showLoadingProgress((ImageView) container, uri, config, total, current);
    }
}
