package com.welvibex.electric.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning wait sign a device panel shows while a request to the device is running. It is
 * placed in the panel layouts and only shown or hidden from code.
 */
public class WattingView extends ProgressBar {

	public WattingView(Context context) {
		this(context, null);
	}

	public WattingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}
}
