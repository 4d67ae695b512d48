/*
 * Wraps the Universal Image Loader singleton. init configures the global ImageLoader and must run
 * before any display method. displayImage, displayImageWithSize and displayImageWithSizes delegate
 * with options from buildDisplayOptions. displayImageWithDefault uses its own static map of at
 * most 30 bitmaps keyed by URL, filled by BitmapLoadTask threads and delivered through
 * ImageViewHandler. Static fields shared across calls: the map, plus defaultWidth and
 * defaultHeight, which init sets and buildDisplayOptions reads.
 */
package com.rallevel.vxin.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.google.gson.internal.LinkedTreeMap;

import java.io.File;
import java.util.Iterator;

/**
 * 缓存加载器
 */
public class ImageCacheLoader {

    //位图缓存，结构key是图片地址，value是位图信息
    private static LinkedTreeMap bitmapCache = new LinkedTreeMap();

    //默认宽度、高度
    private static int defaultWidth;
    /**
     * Both defaults end up as the int arguments of showImageOnLoading, showImageForEmptyUri and
     * showImageOnFail, which the library treats as drawable resource IDs; 0 when init gets null.
     */
    private static int defaultHeight;

    /**
     * Synchronized on the class, the same lock as putCachedBitmap, so reads and the evicting put
     * never interleave; a missing URL returns null.
     */
    private synchronized static Bitmap getCachedBitmap(String url) {
        Object cached = bitmapCache.get(url);
        if (cached != null) {
            cached = (Bitmap) cached;
        } else {
            cached = null;
        }
        return (Bitmap) cached;
    }

    /**
     * 初始化.
     *
     * @param context  应用程序上下文
     * @param width    默认宽度
     * @param height   默认高度
     * @param cacheDir 默认缓存目录
     */
    public static synchronized void init(
            Context context,
            Integer width,
            Integer height,
            String cacheDir) {

        // A null width or height becomes 0.
        defaultWidth = (width != null ? width.intValue() : 0);
        defaultHeight = (height != null ? height.intValue() : 0);

        //设置默认的cache
        if (cacheDir == null) {
            // Default directory is the external storage root, then the package name, then
            // "imageloaderimg", each joined with File.separator.
            cacheDir = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath())
                    .append(File.separator).append(context.getPackageName())
                    .append(File.separator).append("imageloaderimg").toString();
        }

        File cacheDirFile = new File(cacheDir);
        // Three loader threads and an LRU memory cache of 5242880 bytes (5 × 1024 × 1024). Disk
        // size 52428800 is 50 × 1024 × 1024 with a 100-file count. LIFO means the most recently
        // requested image loads first, and the downloader uses a 5000 ms connect and 30000 ms read
        // timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(5242880))
                .memoryCacheSize(5242880).diskCacheSize(52428800)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheFileCount(100)
                .diskCache(new UnlimitedDiskCache(cacheDirFile))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 5000, 30000))
                .build();

        // Initializes the process-wide singleton that every display method here and in
        // ImageDisplayHelper uses.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 显示图片.
     */
    public static void displayImage(Context context, String picaddress, ImageView view) {

        // Null sizes make buildDisplayOptions fall back to the values set by init.
        ImageLoader.getInstance().displayImage(picaddress, view, buildDisplayOptions(null, null));

    }

    /**
     * 显示固定大小的图片，用btimap 的方式
     */
    public static void displayImageWithDefault(Context context, String picaddress, ImageView view, int defaultImageLogo) {

        // A cache hit sets the bitmap at once. A miss shows the placeholder and starts a new
        // Thread per call, with no pool, so repeated misses for one URL each load separately.
        Bitmap bitmap = getCachedBitmap(picaddress);

        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            Object tag = view.getTag();
            // The view's tag is captured now, and ImageViewHandler shows the result only if the
            // tag is unchanged on arrival. The Handler binds to the calling thread's Looper, so
            // this must be called from a thread that has one, normally the UI thread.
            final ImageViewHandler handler = new ImageViewHandler(tag, view, defaultImageLogo);

            //使用一张默认的图片
            view.setImageResource(defaultImageLogo);

            //启动后台线程
            new Thread(new BitmapLoadTask(picaddress, handler)).start();
        }

    }

    /**
     * 显示制定大小的图片.
     */
    public static void displayImageWithSize(Context context, String picaddress, ImageView view, Integer size) {
        //显示图片
        ImageLoader.getInstance().displayImage(picaddress, view, buildDisplayOptions(size, size));
    }

    /**
     * 显示制定大小的图片.
     */
    public static void displayImageWithSizes(Context context, String picaddress, ImageView view, Integer width, Integer height) {
        //显示图片
        ImageLoader.getInstance().displayImage(picaddress, view, buildDisplayOptions(width, height));
    }

    /**
     * Package-level bridge so BitmapLoadTask can reach the private option builder.
     */
    static DisplayImageOptions buildDisplayOptionsFromTask(Integer width, Integer height) {
        return buildDisplayOptions(width, height);
    }

    /**
     * Package-level bridge so BitmapLoadTask can store results under the class lock.
     */
    static void putCachedBitmapFromTask(String url, Bitmap task) {
        putCachedBitmap(url, task);
    }

    private static DisplayImageOptions buildDisplayOptions(Integer width, Integer height) {

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .displayer(new FadeInBitmapDisplayer(100));

        //未指定时使用初始化时的默认值
        if (width != null) {
            // A given width replaces the init default only for the loading image.
            builder.showImageOnLoading(width.intValue());
        } else {
            builder.showImageOnLoading(defaultWidth);
        }

        if (height != null) {
            // A given height sets both the empty-URI and the failure image. For example,
            // displayImageWithSize passes one size for both width and height.
            builder.showImageForEmptyUri(height.intValue()).showImageOnFail(height);
        } else {
            builder.showImageForEmptyUri(defaultHeight).showImageOnFail(defaultHeight);
        }
        //创建部件
        return builder.build();
    }

    /**
     * After each insert, if the map exceeds 30 entries, the first key in iteration order is
     * removed. Gson's LinkedTreeMap iterates in insertion order, so adding a 31st distinct URL
     * drops the earliest one and leaves 30.
     */
    private synchronized static void putCachedBitmap(String url, Bitmap task) {
        bitmapCache.put(url, task);
        //到达上限后，则移除最上面的一个
        if (ImageCacheLoader.bitmapCache.size() > 30) {
            Iterator iterator = bitmapCache.keySet().iterator();
            if (iterator.hasNext()) {
                String temp = (String) iterator.next();
                bitmapCache.remove(temp);
            }
        }
    }
}
