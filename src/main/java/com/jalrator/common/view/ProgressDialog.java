/*
 * Shows a centered dialog with a progress bar and a text label that key presses cannot close.
 * create caches one dialog and its Context in static fields and builds a new dialog only when a
 * different Context is passed. setProgress updates the cached dialog.
 */
package com.jalrator.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrator.fw.R;

public class ProgressDialog extends Dialog {
	private static Context context;
	private static ProgressDialog instance = null;

	public ProgressDialog(Context context) {
		super(context);
	}

	public ProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static ProgressDialog getInstance() {
		return instance;
	}

	@Override
	public boolean isShowing() {
		if (instance == null) {
			return false;
		}
		return super.isShowing();
	}

	/**
	 * Reuses the cached dialog unless the Context differs from the last one seen. top and left
	 * apply only when a new dialog is built.
	 */
	public static ProgressDialog create(Context ctx, int top, int left) {
		if (context == null) {
			context = ctx;
		} else {
			if (context != ctx) {
				context = ctx;
				// The previous dialog is dropped from the cache without being dismissed.
				instance = null;
			}
		}
		if (instance != null) {
			return instance;
		} else {
			instance = new ProgressDialog(ctx);
			instance.setContentView(R.layout.progress_dialog);
			WindowManager.LayoutParams wlp = instance.getWindow().getAttributes();
			wlp.gravity = Gravity.CENTER;
			wlp.x = left;
			wlp.y = top;

			instance.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Consuming every key event keeps the back key from closing the dialog.
					return true;
				}
			});
			return instance;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (instance == null) {
			return;
		}
	}

	/**
	 * level must be a decimal integer string, or parseInt throws NumberFormatException. Example:
	 * "40" sets the bar to 40 and shows "40" in the label.
	 */
	public void setProgress(String level) {
		ProgressBar pgLoad = (ProgressBar) instance.findViewById(R.progress.pgLoad);
		TextView tvProgress = (TextView) instance.findViewById(R.progress.tvProgress);

		pgLoad.setProgress(Integer.parseInt(level));
		tvProgress.setText(level);
	}
}
