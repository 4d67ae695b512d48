/*
 * Shows an image through the global ImageLoader with one resource as the loading, empty-URI and
 * failure image. These options set no size defaults and do not call cacheInMemory or cacheOnDisk.
 * ImageLoader must already be initialized, for example by ImageCacheLoader.init.
 */
package com.rallevel.vxin.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片显示辅助类
 */
public class ImageDisplayHelper {

    /**
     * 显示图片
     *
     * @param context          应用程序上下文
     * @param picaddress       下载图片的地址
     * @param defaultImageLogo 默认图片的id
     * @param view             要显示的控件
     */
    public static void displayImage(Context context, String picaddress, int defaultImageLogo, ImageView view) {
        // Center-crop is set before display, so the placeholder is cropped the same way as the
        // loaded image.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(picaddress, view, new DisplayImageOptions.Builder().showImageOnLoading(defaultImageLogo).showImageForEmptyUri(defaultImageLogo).showImageOnFail(defaultImageLogo).build());
    }
}
