/*
 * View holder for one ImageText2Adapter row that keeps the row view and finds each child on first
 * request. It caches each child so later calls skip findViewById. The title and detail fonts are
 * applied once, when those views are first looked up.
 */
package com.jalrator.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.jalrator.fw.R;

/**
 * This class added to contain ViewHolder of listView where cached
 * 
 */
public class ImageText2Cache {
	private View baseView;
	private ImageView imgv;
	private TextView tvDetail;
	private TextView tvTitle;
	
	private Context context;

	/**
	 * The context is kept only to apply the fonts on first lookup.
	 */
	public ImageText2Cache(Context context , View view) {
		this.baseView = view;
		this.context = context;
	}

	public View getView() {
		return baseView;
	}

	public ImageView getImgv() {
		if (imgv == null) {
			imgv = (ImageView) baseView.findViewById(R.imgText2.image);
		}
		return imgv;
	}

	public TextView getTvTitle() {
		if (tvTitle == null) {
			tvTitle = (TextView) baseView.findViewById(R.imgText2.tvTitle);
			AndroidUtil.setArialBold(context, tvTitle);
		}
		return tvTitle;
	}
	
	public TextView getTvDetail() {
		if (tvDetail == null) {
			tvDetail = (TextView) baseView.findViewById(R.imgText2.tvDetail);
			AndroidUtil.setArialUniCode(context, tvDetail);
		}
		return tvDetail;
	}
	
}
