package com.welvibex.electric.smarthome.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.jalrator.common.util.AndroidUtil;

/**
 * A dialog of a fixed size in dp, centred, showing one layout in the given style. The last one
 * built is kept, so a screen that reconnects can close whichever is open through getInstance.
 */
public class CustomDialog extends Dialog {
	private static CustomDialog instance;

	public CustomDialog(Context context, int width, int height, int layout, int style) {
		super(context, style);
		setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = AndroidUtil.dip2px(context, width);
		params.height = AndroidUtil.dip2px(context, height);
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		instance = this;
	}

	/**
	 * The dialog built last, or null when none was built yet.
	 */
	public static CustomDialog getInstance() {
		return instance;
	}
}
