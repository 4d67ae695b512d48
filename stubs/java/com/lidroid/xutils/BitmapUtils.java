// Stand-in for xUtils 2.x com.lidroid.xutils.BitmapUtils: loads an image (http(s) url, file path or file:// uri, assets/) into a view on a background thread, with memory and disk caches.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final LruCache<String, Bitmap> MEMORY_CACHE = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	/** The uri each view waits for; a view bound to a newer uri drops older results. Main thread only. */
	private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

	private final Context context;
	private final File diskCacheDir;
	private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.diskCacheDir = new File(this.context.getCacheDir(), "xBitmapCache");
		defaultConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(this.context));
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		defaultConfig.setLoadingDrawable(context.getResources().getDrawable(resId));
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		defaultConfig.setLoadFailedDrawable(context.getResources().getDrawable(resId));
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		defaultConfig.setBitmapConfig(config);
		return this;
	}

	public BitmapUtils configDefaultBitmapMaxSize(BitmapSize maxSize) {
		defaultConfig.setBitmapMaxSize(maxSize);
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null, null);
	}

	public <T extends View> void display(T container, String uri, BitmapDisplayConfig displayConfig) {
		display(container, uri, displayConfig, null);
	}

	public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
		display(container, uri, null, callBack);
	}

	public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig displayConfig,
			BitmapLoadCallBack<T> callBack) {
		if (container == null) {
			return;
		}
		final BitmapLoadCallBack<T> callback = callBack != null ? callBack : new DefaultBitmapLoadCallBack<T>();
		final BitmapDisplayConfig config = merge(displayConfig);
		if (TextUtils.isEmpty(uri)) {
			PENDING.remove(container);
			callback.onLoadFailed(container, uri, config.getLoadFailedDrawable());
			return;
		}
		final BitmapSize max = config.getBitmapMaxSize();
		final String key = uri + "#" + (max != null ? max.getWidth() + "x" + max.getHeight() : "") + "#" + config.getBitmapConfig();
		Bitmap cached = MEMORY_CACHE.get(key);
		if (cached != null) {
			PENDING.remove(container);
			callback.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		PENDING.put(container, key);
		if (config.getLoadingDrawable() != null) {
			if (container instanceof ImageView) {
				((ImageView) container).setImageDrawable(config.getLoadingDrawable());
			} else {
				container.setBackgroundDrawable(config.getLoadingDrawable());
			}
		}
		callback.onLoadStarted(container, uri, config);
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			public void run() {
				BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
				Bitmap bitmap = null;
				try {
					File file;
					if (uri.startsWith("http://") || uri.startsWith("https://")) {
						file = new File(diskCacheDir, Integer.toHexString(uri.hashCode()) + "_" + uri.length());
						if (!file.isFile()) {
							download(uri, file, main, container, callback, config, key);
							from = BitmapLoadFrom.URI;
						}
						bitmap = decode(new FileInputStream(file), new FileInputStream(file), config);
					} else if (uri.startsWith("assets/")) {
						String asset = uri.substring("assets/".length());
						bitmap = decode(context.getAssets().open(asset), context.getAssets().open(asset), config);
					} else {
						file = new File(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
						bitmap = decode(new FileInputStream(file), new FileInputStream(file), config);
					}
				} catch (IOException e) {
					bitmap = null;
				} catch (OutOfMemoryError e) {
					MEMORY_CACHE.evictAll();
					bitmap = null;
				}
				if (bitmap != null) {
					MEMORY_CACHE.put(key, bitmap);
				}
				final Bitmap result = bitmap;
				final BitmapLoadFrom loadedFrom = from;
				main.post(new Runnable() {
					public void run() {
						if (!key.equals(PENDING.get(container))) {
							return;
						}
						PENDING.remove(container);
						if (result != null) {
							callback.onLoadCompleted(container, uri, result, config, loadedFrom);
						} else {
							callback.onLoadFailed(container, uri, config.getLoadFailedDrawable());
						}
					}
				});
			}
		});
	}

	/** The given config, with the defaults for whatever it leaves unset. */
	private BitmapDisplayConfig merge(BitmapDisplayConfig given) {
		if (given == null) {
			return defaultConfig;
		}
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setBitmapConfig(given.getBitmapConfig());
		config.setBitmapMaxSize(given.getBitmapMaxSize() != null ? given.getBitmapMaxSize() : defaultConfig.getBitmapMaxSize());
		config.setLoadingDrawable(given.getLoadingDrawable() != null ? given.getLoadingDrawable() : defaultConfig.getLoadingDrawable());
		config.setLoadFailedDrawable(given.getLoadFailedDrawable() != null ? given.getLoadFailedDrawable() : defaultConfig.getLoadFailedDrawable());
		return config;
	}

	private <T extends View> void download(final String uri, File file, Handler main, final T container,
			final BitmapLoadCallBack<T> callback, final BitmapDisplayConfig config, final String key) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			if (conn.getResponseCode() >= 300) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			final long total = conn.getContentLengthLong();
			diskCacheDir.mkdirs();
			File part = new File(file.getPath() + ".tmp");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				long current = 0;
				long lastPost = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					current += n;
					long now = System.currentTimeMillis();
					if (now - lastPost >= 300 || current == total) {
						lastPost = now;
						final long done = current;
						main.post(new Runnable() {
							public void run() {
								if (key.equals(PENDING.get(container))) {
									callback.onLoading(container, uri, config, total, done);
								}
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (!part.renameTo(file)) {
				throw new IOException("cannot write " + file);
			}
		} finally {
			conn.disconnect();
		}
	}

	/** Decodes the stream at the largest power-of-two reduction that still covers the max size. */
	private static Bitmap decode(InputStream boundsIn, InputStream in, BitmapDisplayConfig config) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(boundsIn, null, options);
		} finally {
			boundsIn.close();
		}
		BitmapSize max = config.getBitmapMaxSize();
		int sample = 1;
		if (max != null && max.getWidth() > 0 && max.getHeight() > 0) {
			while (options.outWidth / (sample * 2) >= max.getWidth() && options.outHeight / (sample * 2) >= max.getHeight()) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		options.inPreferredConfig = config.getBitmapConfig();
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
