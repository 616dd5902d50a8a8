package com.jalrator.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ImageUtil {

	/**
	 * Longest side, in pixels, a picture is decoded to at most.
	 */
	private static final int MAX_SIDE = 1024;

	private ImageUtil() {
	}

	/**
	 * Decodes the picture file at path (a camera shot or an album image), halving its size
	 * while either side is above MAX_SIDE so a large photo does not run out of memory. Returns
	 * null when path is null or the file cannot be decoded.
	 */
	public static Bitmap getCameraImage(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
