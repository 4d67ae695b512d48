/*
 * Adapts xUtils bitmap load callbacks to the file grid. Each framework override casts the
 * container to ImageView and forwards to a matching show method. A completed bitmap is run through
 * BitmapCache.loadBitmap and StringUtil.toRoundCorner with radius 0, then handed to
 * FileAdapter.fadeInBitmap for a cross-fade.
 */
package com.rallevel.vxin.common.file;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.vxin.pic.BitmapCache;
import com.rallevel.vxin.utils.StringUtil;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class AdapterBitmapCallback extends DefaultBitmapLoadCallBack
{
    private final ViewHolder holder;
    final FileAdapter adapter;

    public AdapterBitmapCallback( FileAdapter adapter, ViewHolder holder )
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void showLoadedBitmap( ImageView imageView, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from )
    {
        Bitmap newBitmap = bitmap;
        // A null bitmap skips the cache and rounding step and goes straight to fadeInBitmap.
        if( newBitmap != null ) {
            newBitmap = StringUtil.toRoundCorner( BitmapCache.loadBitmap( uri, bitmap ), 0 );
        }

        adapter.fadeInBitmap(imageView, newBitmap);
    }

    public void showLoadStarted( ImageView imageView, String uri, BitmapDisplayConfig config )
    {
        // Calls the superclass onLoadStarted, not this class's override. The override calls back
        // into showLoadStarted, so calling it here would recurse without end.
        super.onLoadStarted( imageView, uri, config );
    }

    /**
     * Progress updates are deliberately ignored, so the tile shows nothing new until the load
     * completes.
     */
    public void showLoadProgress( ImageView imageView, String uri, BitmapDisplayConfig config, long total, long current )
    {
    }

    /**
     * Every override casts the container to ImageView, so this callback must only be passed to
     * display calls on ImageViews.
     */
    @Override
    public void onLoadCompleted( View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom loadedFrom )
    {
        showLoadedBitmap( (ImageView )container, uri, bitmap, config, loadedFrom );
    }

    @Override
    public void onLoadStarted( View container, String uri, BitmapDisplayConfig config )
    {
        showLoadStarted( (ImageView )container, uri, config );
    }

    @Override
    public void onLoading( View container, String uri, BitmapDisplayConfig config, long total, long current )
    {
        showLoadProgress( (ImageView )container, uri, config, total, current );
    }
}
