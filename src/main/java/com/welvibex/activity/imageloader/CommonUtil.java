package com.welvibex.activity.imageloader;

import android.os.Environment;

/**
 * Storage checks for the image loader's files.
 */
public class CommonUtil {

	/**
	 * True when external storage is mounted and writable.
	 */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The storage root, ending in a slash: external storage when mounted, else the data directory.
	 */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}
		return Environment.getDataDirectory().getAbsolutePath() + "/data/";
	}
}
