package com.welvibex.electric.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The wait sign a device panel shows while a request to the device is running: the panel layouts
 * put their spinner in it (it is held there as a LinearLayout), and code only shows or hides it.
 */
public class WattingView extends LinearLayout {

	public WattingView(Context context) {
		super(context);
	}

	public WattingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
