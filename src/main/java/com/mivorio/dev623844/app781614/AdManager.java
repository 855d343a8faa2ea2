/*
 * Keeps one shared instance whose LruCache holds decoded asset bitmaps by path. A caller gets a
 * cached drawable at once; on a miss, loadBitmap starts the given ImageLoadTask, which decodes the
 * asset and puts it into this cache, so a later call for that path hits.
 */
package com.mivorio.dev623844.app781614;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 * Loads the gallery's asset bitmaps for both screens and keeps the decoded ones in a memory cache.
 */
public class AdManager {
	private static AdManager instance;

	/** Decoded bitmaps by asset path, sized in bytes to an eighth of the heap. */
	final LruCache<String, BitmapDrawable> cache =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(String assetPath, BitmapDrawable drawable) {
					// Entries are counted in bytes to match the byte limit: a 256 MB heap limit
					// gives 33554432 bytes, filled by each bitmap's getByteCount.
					return drawable.getBitmap().getByteCount();
				}
			};

	public static synchronized AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	/**
	 * Returns the cached drawable of the asset, or starts the task that loads it and returns null.
	 */
	public BitmapDrawable loadBitmap(String assetPath, ImageLoadTask task) {
		BitmapDrawable drawable = cache.get(assetPath);
		// Each call that misses starts its own task and returns null right away.
		if (drawable == null) {
			task.execute();
		}
		return drawable;
	}
}
