/*
 * Adapter that pairs an array of image resource ids with a string-array resource, one row per
 * image, and highlights the row at selIndex with a gradient background.
 */
package com.jalrator.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalrator.fw.R;
import com.jalrator.nw.async.activity.BaseActivity;

public class ImageTextAdapter extends BaseAdapter {

	BaseActivity ctx;
	int selIndex;
	int img[];
	String text[];

	public ImageTextAdapter(BaseActivity ctx, int img[], int textId, int selIndex) {
		this.ctx = ctx;
		text = ctx.getResources().getStringArray(textId);
		this.img = img;
		this.selIndex = selIndex;
	}

	@Override
	public int getCount() {
		// The count comes from the image array, so the string array needs at least as many entries
		// or the text lookup in getView fails.
		return img.length;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ImageTextCache viewCache;

		if (convertView == null) {
			LayoutInflater inflater = ctx.getLayoutInflater();

			view = inflater.inflate(R.layout.listview_imgtext, null);
			viewCache = new ImageTextCache(view);
			view.setTag(viewCache);
		} else {
			viewCache = (ImageTextCache) convertView.getTag();
		}

		// Every other row clears its background, so a recycled row that was highlighted does not
		// keep the gradient.
		if (selIndex != position) {
			viewCache.getView().setBackgroundDrawable(null);
		} else {
			viewCache.getView().setBackgroundDrawable(
					ctx.getResources().getDrawable(
							R.drawable.gradient_listview_bg));
		}

		viewCache.getImgv().setBackgroundResource(img[position]);
		viewCache.getTv().setText(text[position]);

		return view;
	}
}
