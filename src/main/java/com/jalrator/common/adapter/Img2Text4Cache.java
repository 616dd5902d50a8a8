/*
 * View holder for Img2Text4Adapter rows: it keeps the row view and finds each of its six children
 * lazily. Each child is stored on first request, so rebinding a recycled row avoids repeated
 * findViewById calls.
 */
package com.jalrator.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrator.fw.R;

/**
 * This class added to contain ViewHolder of listView where cached
 */
public class Img2Text4Cache {
	private View baseView;
	private ImageView imgvLeft;
	private ImageView imgvRight;
	private TextView tvTitle;
	private TextView tvSubTitle;
	private TextView tvLeftDetail;
	private TextView tvRightDetail;

	public Img2Text4Cache(View view) {
		this.baseView = view;
	}

	public TextView getTitle() {
		if (tvTitle == null) {
			tvTitle = (TextView) baseView.findViewById(R.adapter.title);
		}
		return tvTitle;
	}

	public TextView getSubTitle() {
		if (tvSubTitle == null) {
			tvSubTitle = (TextView) baseView.findViewById(R.adapter.subTitle);
		}
		return tvSubTitle;
	}

	public TextView getLeftDetail() {
		if (tvLeftDetail == null) {
			tvLeftDetail = (TextView) baseView.findViewById(R.adapter.leftDetail);
		}
		return tvLeftDetail;
	}
	
	public TextView getRightDetail() {
		if (tvRightDetail == null) {
			tvRightDetail = (TextView) baseView.findViewById(R.adapter.rightDetail);
		}
		return tvRightDetail;
	}
	
	public ImageView getLeftImgView() {
		if (imgvLeft == null) {
			imgvLeft = (ImageView) baseView.findViewById(R.adapter.leftImg);
		}
		return imgvLeft;
	}

	public ImageView getRightImgView() {
		if (imgvRight == null) {
			imgvRight = (ImageView) baseView.findViewById(R.adapter.rightImg);
		}
		return imgvRight;
	}

	/**
	 * @return the tvRightDetail
	 */
	public TextView getTvRightDetail() {
		// Unlike getRightDetail, this returns the field as it stands, which is null until
		// getRightDetail or setTvRightDetail has set it.
		return tvRightDetail;
	}

	/**
	 * @param tvRightDetail the tvRightDetail to set
	 */
	public void setTvRightDetail(TextView tvRightDetail) {
		// A view set here is what getRightDetail returns afterwards, because its lookup runs only
		// while the field is null.
		this.tvRightDetail = tvRightDetail;
	}
	
}
