/*
 * ArrayAdapter of DtoListView rows that shows a left image loaded asynchronously by URL, an
 * optional right image, a title, a subtitle and two optional detail texts. getView reuses rows
 * through the Img2Text4Cache stored in each row's tag and tags the left ImageView with its URL.
 * The loader callback finds the view by that tag in the ListView, so a recycled row now bound to
 * another URL does not receive the wrong picture. The right image's tag holds the row position for
 * the shared click listener given to setImageClickListener.
 */
package com.jalrator.common.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.common.util.StringUtil;
import com.jalrator.fw.R;
import com.jalrator.nw.async.service.AsyncImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class added to contain Adapter of listView where items are of ImageView and TextView
 */
public class Img2Text4Adapter extends ArrayAdapter<DtoListView> {

	private ListView listView;
	private AsyncImageLoader asyncImageLoader;
	private View.OnClickListener rightImageClickListener;
	
	/**
	 * Holds a cache only for rows that are inflated fresh, keyed by the position each was first
	 * inflated for; recycled rows keep their original key.
	 */
	private Map<Integer , Img2Text4Cache> mapViewCaches = new HashMap<Integer , Img2Text4Cache>() ;

	public Img2Text4Adapter(Activity activity, List<DtoListView> list,
			ListView listView) {
		super(activity, 0, list);
		this.listView = listView;
		asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Activity activity = (Activity) getContext();

		// Inflate the views from XML
		View rowView = convertView;
		final Img2Text4Cache viewCache;
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.listview_img2text4, null);
			viewCache = new Img2Text4Cache(rowView);
			rowView.setTag(viewCache);
			
			mapViewCaches.put(Integer.valueOf(position), viewCache);
		} else {
			viewCache = (Img2Text4Cache) rowView.getTag();
		}

		// Load the image and set it on the ImageView
		DtoListView imageAndText = getItem(position);

		final String imageUrl = imageAndText.getLeftImgUrl();
		ImageView imageView = viewCache.getLeftImgView();
		imageView.setTag(imageUrl);
		// When loadDrawable returns a drawable at once it is applied below; otherwise only the
		// callback sets the image once loading finishes.
		Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						ImageView imageViewByTag = (ImageView) listView
								.findViewWithTag(imageUrl);
						if (imageViewByTag != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
							imageViewByTag.setTag(R.string.img2Text4Adapter,
									true);
						}
						// The adapter is refreshed even when no view tagged with that URL is
						// currently in the list.
						Img2Text4Adapter.this.notifyDataSetChanged();
					}
				});
		if (cachedImage != null) {
			imageView.setImageDrawable(cachedImage);
		}

		if (imageAndText.getRightImgId() == null) {
			viewCache.getRightImgView().setVisibility(View.GONE);
		} else {
			viewCache.getRightImgView().setVisibility(View.VISIBLE);
			viewCache.getRightImgView()
					.setImageResource(imageAndText.getRightImgId());
		}
		// The position tag lets rightImageClickListener tell which row was clicked; rows bound
		// before setImageClickListener is called keep the old listener until they are bound again.
		viewCache.getRightImgView().setTag(position);
		viewCache.getRightImgView().setClickable(true);
		viewCache.getRightImgView().setOnClickListener(rightImageClickListener);

		// Load the title and set the TextView
		TextView tvTitle = viewCache.getTitle();
		tvTitle.setText(imageAndText.getTitle());

		// Load the subtitle and set the TextView
		{
			TextView tvSubTitle = viewCache.getSubTitle();
			tvSubTitle.setText(imageAndText.getSubTitle());
		}

		{
			TextView tvLeftDetail = viewCache.getLeftDetail();
			// Empty detail texts are hidden with GONE so they take no space, and visibility is set
			// in both branches because rows are recycled.
			if (!StringUtil.hasValue(imageAndText.getLeftDetail())) {
				tvLeftDetail.setVisibility(View.GONE);
			} else {
				tvLeftDetail.setVisibility(View.VISIBLE);
				tvLeftDetail.setText(imageAndText.getLeftDetail());
			}
		}
		{
			TextView tvRightDetail = viewCache.getRightDetail();
			if (!StringUtil.hasValue(imageAndText.getRightDetail())) {
				tvRightDetail.setVisibility(View.GONE);
			} else {
				tvRightDetail.setVisibility(View.VISIBLE);
				tvRightDetail.setText(imageAndText.getRightDetail());
			}

		}

		return rowView;
	}

	public void setImageClickListener(View.OnClickListener lis) {
		rightImageClickListener = lis;
	}
	
	public Img2Text4Cache getViewCache(Integer pos){
		return mapViewCaches.get(pos);
	}
}
