package com.rallevel.vxin.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.d.a.b.a.h;
import com.d.a.b.d_2;
import com.d.a.b.f_2;
import com.d.a.b.g_2;
import com.d.a.b.j;
import com.d.a.b.l;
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
    private static int defaultHeight;

    /**
     * Returns null when no bitmap is cached for the url. Only putCachedBitmap writes to the map,
     * so every value is a Bitmap.
     */
    private static Bitmap getCachedBitmap(String url) {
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

        // A null width or height is stored as 0. buildDisplayOptions later uses these values
        // whenever a caller gives no size.
        defaultWidth = (width != null ? width.intValue() : 0);
        defaultHeight = (height != null ? height.intValue() : 0);

        //设置默认的cache
        if (cacheDir == null) {
            // With no cacheDir, images are cached under external storage, then the package name,
            // then imageloaderimg.
            cacheDir = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath())
                    .append(File.separator).append(context.getPackageName())
                    .append(File.separator).append("imageloaderimg").toString();
        }

        File cacheDirFile = new File(cacheDir);
        // 5242880 is 5 × 1024 × 1024, and 52428800 is ten times that.
        j config = new l(context)
                .a(3)
                .a()
                .a(new com.d.a.a.b.a.c(5242880))
                .b(5242880).c(52428800)
                .a(new com.d.a.a.a.b.c())
                .a(h.LIFO).e(100)
                .a(new com.d.a.a.a.a.b(cacheDirFile))
                .a(d_2.t())
                .a(new com.d.a.b.d.a(context, 5000, 30000))
                .b();

        g_2.a().a(config);
    }

    /**
     * 显示图片.
     */
    public static void displayImage(Context context, String picaddress, ImageView view) {

        g_2.a().a(picaddress, view, buildDisplayOptions(null, null));

    }

    /**
     * 显示固定大小的图片，用btimap 的方式
     */
    public static void displayImageWithDefault(Context context, String picaddress, ImageView view, int defaultImageLogo) {

        // On a cache hit the bitmap is shown at once. Otherwise the default image shows while a
        // new thread loads it.
        Bitmap bitmap = getCachedBitmap(picaddress);

        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            Object tag = view.getTag();
            // The view's tag is captured now. If the view is rebound to another tag before loading
            // ends, the handler shows the default image instead.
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
        g_2.a().a(picaddress, view, buildDisplayOptions(size, size));
    }

    /**
     * 显示制定大小的图片.
     */
    public static void displayImageWithSizes(Context context, String picaddress, ImageView view, Integer width, Integer height) {
        //显示图片
        g_2.a().a(picaddress, view, buildDisplayOptions(width, height));
    }

    /**
     * This package-level bridge lets BitmapLoadTask reach the private builder.
     */
    static d_2 buildDisplayOptionsFromTask(Integer width, Integer height) {
        return buildDisplayOptions(width, height);
    }

    /**
     * This package-level bridge lets BitmapLoadTask reach the private synchronized put.
     */
    static void putCachedBitmapFromTask(String url, Bitmap task) {
        putCachedBitmap(url, task);
    }

    /**
     * A null width or height falls back to the values set by init, which are 0 until init runs.
     */
    private static d_2 buildDisplayOptions(Integer width, Integer height) {

        f_2 builder = new f_2()
                .a(true)
                .a(new com.d.a.b.c.c(20))
                .a(new com.d.a.b.c.b(100));

        //未指定时使用初始化时的默认值
        if (width != null) {
            builder.a(width.intValue());
        } else {
            builder.a(defaultWidth);
        }

        if (height != null) {
            // The height is passed to both b and c.
            builder.b(height.intValue()).c(height);
        } else {
            builder.b(defaultHeight).c(defaultHeight);
        }
        //创建部件
        return builder.a();
    }

    /**
     * The map keeps insertion order, so at most 30 entries remain. The 31st put evicts the oldest
     * key. Re-putting an existing url keeps its old position.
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
