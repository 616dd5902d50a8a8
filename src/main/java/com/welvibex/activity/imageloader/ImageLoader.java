package com.welvibex.activity.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.zitconfig.Device;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads device pictures off the UI thread for list rows and keeps the ones loaded in memory.
 * A row view that is reused for another device shows only the picture of its latest request.
 */
public class ImageLoader {
	private static final Logger logger = LoggerFactory.getLogger(ImageLoader.class);
	private final Context context;
	/**
	 * Keyed by device, picture kind and the picture file's date, so a picture the user changed is
	 * read again.
	 */
	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executorService = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * Shows the device's picture of kind which ("0" grey, as SwitchUtil.getDeviceBitmap takes it)
	 * in imageView. With onlyFromCache, only a picture already in memory is shown. When callback is
	 * given, it receives the bitmap together with view (or imageView when view is null) instead of
	 * imageView being set.
	 */
	public void DisplayImage(Context ctx, final Device device, final String which, final ImageView imageView,
			boolean onlyFromCache, final View view, final SetImageCallbackIf callback) {
		final Context loadContext = ctx != null ? ctx : context;
		final String key = getKey(device, which);
		imageViews.put(imageView, key);
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap != null) {
			show(bitmap, imageView, view, callback);
			return;
		}
		if (onlyFromCache) {
			return;
		}
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					final Bitmap bmp = SwitchUtil.getDeviceBitmap(device, loadContext, which);
					if (bmp == null) {
						return;
					}
					memoryCache.put(key, bmp);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (key.equals(imageViews.get(imageView))) {
								show(bmp, imageView, view, callback);
							}
						}
					});
				} catch (Throwable e) {
					logger.error(new Date().toString() + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT, e);
				}
			}
		});
	}

	private String getKey(Device device, String which) {
		File file = new File(SwitchUtil.getDeviceImgPath() + device.getAddrEp() + "-" + which + ".png");
		return device.getAddrEp() + "-" + which + ":" + file.lastModified();
	}

	private void show(Bitmap bitmap, ImageView imageView, View view, SetImageCallbackIf callback) {
		if (callback != null) {
			callback.setImageCallback(view != null ? view : imageView, bitmap);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}
}
