package com.jalrator.nw.async.service;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images from URLs on a background thread and keeps them in a memory cache that the
 * system may clear when memory runs low.
 */
public class AsyncImageLoader {

	private final Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Returns the cached drawable for imageUrl when there is one. Otherwise returns null and
	 * loads the image on a new thread; once loaded it is cached and imageCallback is called on
	 * the main thread. An image that cannot be loaded is not reported. A null URL loads nothing.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		if (imageUrl == null) {
			return null;
		}
		synchronized (imageCache) {
			SoftReference<Drawable> ref = imageCache.get(imageUrl);
			Drawable cached = ref != null ? ref.get() : null;
			if (cached != null) {
				return cached;
			}
		}
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				if (drawable == null) {
					return;
				}
				synchronized (imageCache) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageCallback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}

	/**
	 * Reads the image at url (http, https, file, ...); null when it cannot be read.
	 */
	public static Drawable loadImageFromUrl(String url) {
		InputStream in = null;
		try {
			in = new URL(url).openStream();
			return Drawable.createFromStream(in, "src");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Told, on the main thread, when an image has been loaded.
	 */
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
