/*
 * Receives xUtils bitmap-load events for grid icons and turns them into a display policy. On
 * completion the bitmap is corner-rounded before it is set; on start the library's default loading
 * behaviour runs; progress events are ignored. Each override casts the container to ImageView,
 * which holds because AppGridAdapter only passes its icon ImageView to display.
 */
package com.rallevel.vxin.group.ui2;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.vxin.utils.StringUtil;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class AppIconLoadCallback extends DefaultBitmapLoadCallBack {
    final AppGridAdapter adapter;

    public AppIconLoadCallback(AppGridAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 圆角化
     */
    public void displayRounded(ImageView imageView, String imageUri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        Bitmap clipBitMap = null;
        if (bitmap != null) {
            // 圆角化处理
            clipBitMap = StringUtil.toRoundCorner(bitmap, 8);
        }
        // When the loaded bitmap is null, clipBitMap stays null and the image view is cleared
        // rather than keeping an old picture.
        imageView.setImageBitmap(clipBitMap);
    }

    public void showLoading(ImageView imageView, String url, BitmapDisplayConfig config) {
        // This calls the base class's onLoadStarted, not this class's override, which would only
        // loop back here.
        super.onLoadStarted(imageView, url, config);
    }

    /**
     * Left empty, so download progress changes nothing on screen.
     */
    public void showProgress(ImageView imageView, String url, BitmapDisplayConfig config, long total, long current) {
    }

    @Override
    public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        displayRounded((ImageView) container, uri, bitmap, config, from);
    }

    @Override
    public void onLoadStarted(View container, String uri, BitmapDisplayConfig config) {
        showLoading((ImageView) container, uri, config);
    }

    @Override
    public void onLoading(View container, String uri, BitmapDisplayConfig config, long total, long current) {
        showProgress((ImageView) container, uri, config, total, current);
    }
}
