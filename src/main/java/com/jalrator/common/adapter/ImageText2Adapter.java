/*
 * List adapter that renders ImageText2Dto rows into a given layout, which defaults to
 * listview_imgtext2. getView reuses recycled rows through the ImageText2Cache stored in each row's
 * tag and sets the title and subtitle with their fonts. It then shows either the item's bitmap or
 * its drawable resource, sizing the image view differently for each.
 */
package com.jalrator.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalrator.common.util.AndroidUtil;
import com.jalrator.fw.R;

import java.util.List;

public class ImageText2Adapter extends BaseAdapter {

	Context ctx;
	int selIndex;

	List<ImageText2Dto> list;
	int layout_2;
	
	public ImageText2Adapter(Context ctx, List<ImageText2Dto> list, int selIndex){
		this(ctx, list, selIndex, R.layout.listview_imgtext2);
	}

	public ImageText2Adapter(Context ctx, List<ImageText2Dto> list,
			int selIndex, int LAYOUT) {
		this.ctx = ctx;
		this.list = list;
		this.selIndex = selIndex;
		this.layout_2 = LAYOUT;
	}

	@Override
	public int getCount() {
		// The adapter keeps the caller's list rather than a copy, so the count follows later
		// changes made to that list.
		return list.size();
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
		ImageText2Cache  viewCache;

		if (convertView == null) {
			// The context is cast to Activity to get its inflater, so callers must pass an
			// Activity.
			LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();

			view = inflater.inflate(layout_2, null);
			viewCache = new ImageText2Cache(ctx, view);
			view.setTag(viewCache);
		} else {
			viewCache = (ImageText2Cache) convertView.getTag();
		}

		viewCache.getTvTitle().setText(list.get(position).getTitle());
		viewCache.getTvDetail().setText(list.get(position).getSubTitle());
		AndroidUtil.setArialBold(ctx, viewCache.getTvTitle());
		AndroidUtil.setArialUniCode(ctx, viewCache.getTvDetail());
		// An OutOfMemoryError while setting the image is caught. The row is then returned with
		// its image cleared.
		try {
			Log.e(">>>>>>>>", list.get(position).getImage() + "<<<<<");
			// A non-null bitmap takes priority over the resource id, and the boolean passed to
			// setSizeOfView tells it which of the two sources is shown.
			if (list.get(position).getBmp() != null) {
				AndroidUtil.setSizeOfView(ctx, viewCache.getImgv() ,true);
				viewCache.getImgv().setImageBitmap(
						list.get(position).getBmp());
			} else {
				AndroidUtil.setSizeOfView(ctx, viewCache.getImgv() ,false);
				viewCache.getImgv().setImageResource(
						list.get(position).getImage());
			}
		} catch (OutOfMemoryError e) {
			viewCache.getImgv().setImageBitmap(null);
		}

		return view;
	}
}
