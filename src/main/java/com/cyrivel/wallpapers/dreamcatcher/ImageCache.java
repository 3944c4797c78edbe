/*
 * Keeps a single cache per application context: getDrawable answers a hit at once and otherwise
 * queues a decode on one worker thread, which stores the result and posts the request's onLoaded
 * to the main looper. Loads run one at a time in the order queued. A failed decode posts nothing
 * and caches nothing, so the next request tries again. Two misses for the same path before its
 * decode ends both decode it.
 */
package com.cyrivel.wallpapers.dreamcatcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Memory cache of bitmaps decoded from the app's assets. A miss is decoded off the main thread
 * and handed to the request on the main thread.
 */
public final class ImageCache {
	private static ImageCache instance;

	private final Context context;
	private final LruCache<String, BitmapDrawable> cache;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageCache(final Context context) {
		this.context = context;
		// A quarter of the heap, counted in kilobytes.
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 4096)) {
			@Override
			protected int sizeOf(final String key, final BitmapDrawable value) {
				// A 1080×1920 ARGB_8888 bitmap counts 8,294,400 / 1024 = 8,100; integer division
				// makes a bitmap under 1 KB count 0.
				return value.getBitmap().getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageCache getInstance(final Context context) {
		// A new application (process) gets a new cache.
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new ImageCache(context.getApplicationContext());
		return instance;
	}

	/**
	 * Returns the cached drawable of the asset, or null after starting to load it for the request.
	 */
	public BitmapDrawable getDrawable(final String assetPath, final ImageRequest request) {
		final BitmapDrawable cached = cache.get(assetPath);
		if (cached != null)
			return cached;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final BitmapDrawable drawable = decode(assetPath);
				if (drawable == null)
					return;
				cache.put(assetPath, drawable);
				// onLoaded sets views, and Android allows that only on the main thread.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						request.onLoaded(drawable);
					}
				});
			}
		});
		return null;
	}

	private BitmapDrawable decode(final String assetPath) {
		final Resources resources = context.getResources();
		try (InputStream in = resources.getAssets().open(assetPath)) {
			final Bitmap bitmap = BitmapFactory.decodeStream(in);
			return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
