package com.welvibex.electric.smarthome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of a phone home tile (home_view_layout's imgHome). The tile sets its size and scale
 * type each time the tile is resized or its picture changes.
 */
public class ResizableImageView extends ImageView {

	public ResizableImageView(Context context) {
		this(context, null);
	}

	public ResizableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
