/*
 * Keeps one cache object per cache folder, shared through get(Context). Every put writes a file
 * named after the key holding the key itself, the expiry time and the value. getAsObject reads the
 * file back and checks both the key and the expiry before returning the value. All file access
 * goes through synchronized instance methods, so calls on the shared object never interleave. Read
 * and write failures are printed and turned into null or a silent no-op rather than thrown.
 */
package com.rallevel.vxin.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A small file cache under the app's cache folder ("ACache"): one file per key holding a
 * serialized value and, when given, the time it expires.
 */
public class ACache {

	/**
	 * Keyed by the folder's absolute path, so every get call for the same context's cache folder
	 * returns the same object, and so the same lock.
	 */
	private static final Map<String, ACache> instances = new HashMap<String, ACache>();

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static synchronized ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		ACache cache = instances.get(dir.getAbsolutePath());
		if (cache == null) {
			cache = new ACache(dir);
			instances.put(dir.getAbsolutePath(), cache);
		}
		return cache;
	}

	/**
	 * The file is named by hashCode only, so two keys with equal hashes share one file: the later
	 * put replaces the earlier value.
	 */
	private File fileOf(String key) {
		return new File(dir, String.valueOf(key.hashCode()));
	}

	public void put(String key, String value) {
		put(key, (Serializable) value, -1);
	}

	/** Keeps the value for saveTime seconds. */
	public void put(String key, String value, int saveTime) {
		put(key, (Serializable) value, saveTime);
	}

	public void put(String key, Serializable value) {
		put(key, value, -1);
	}

	public synchronized void put(String key, Serializable value, int saveTime) {
		// -1 means no expiry, as does any saveTime of 0 or less; saveTime 60 gives now + 60000 ms,
		// and 1000L keeps the product in long arithmetic.
		long expires = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : -1;
		ObjectOutputStream out = null;
		try {
			// Write order (key, expiry, value) must match the read order in getAsObject.
			out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
			out.writeObject(key);
			out.writeLong(expires);
			out.writeObject(value);
		} catch (Exception e) {
			// Errors are only printed, so the caller cannot tell that the value was not stored.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** The value, or null when absent or expired. */
	public synchronized Object getAsObject(String key) {
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			Object storedKey = in.readObject();
			long expires = in.readLong();
			// Needed because keys with the same hash share a file; a stored key that differs means
			// the value belongs to another key.
			if (!key.equals(storedKey)) {
				return null;
			}
			if (expires > 0 && System.currentTimeMillis() > expires) {
				// Closed and nulled before deleting so the finally block does not close it a
				// second time.
				in.close();
				in = null;
				file.delete();
				return null;
			}
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public String getAsString(String key) {
		Object value = getAsObject(key);
		return value == null ? null : value.toString();
	}

	public synchronized void clear() {
		// listFiles returns null when the folder is missing or cannot be read.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
