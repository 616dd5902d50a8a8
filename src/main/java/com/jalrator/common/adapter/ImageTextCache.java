/*
 * View holder for ImageTextAdapter rows: it keeps the row view, looks up the image and text
 * children once each on first request, and then returns the cached references.
 */
package com.jalrator.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrator.fw.R;

public class ImageTextCache {
	private View baseView;
	private ImageView imgv;
	private TextView tv;

	public ImageTextCache(View view) {
		this.baseView = view;
	}

	public View getView() {
		return baseView;
	}

	public ImageView getImgv() {
		if (imgv == null) {
			imgv = (ImageView) baseView.findViewById(R.id.item_image);
		}
		return imgv;
	}

	public TextView getTv() {
		if (tv == null) {
			tv = (TextView) baseView.findViewById(R.id.item_text);
		}
		return tv;
	}
}
