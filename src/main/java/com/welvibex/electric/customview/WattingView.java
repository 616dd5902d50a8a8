package com.welvibex.electric.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The spinning wait sign a device panel shows while a request to the device is running. It is
 * placed in the panel layouts (held there as a LinearLayout) and only shown or hidden from code.
 */
public class WattingView extends LinearLayout {

	public WattingView(Context context) {
		this(context, null);
	}

	public WattingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		ProgressBar progress = new ProgressBar(context);
		progress.setIndeterminate(true);
		addView(progress);
	}
}
