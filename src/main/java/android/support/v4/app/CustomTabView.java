/*
 * Tab view that inflates its own layout into this LinearLayout and shows selection by switching
 * the title colour and the visibility of a selection indicator. Every constructor runs through the
 * two-argument one, which finds the child views and bolds the title, so the setters and getters
 * below rely on those fields already being set.
 */
package android.support.v4.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrator.common.util.AndroidUtil;
import com.jalrator.fw.R;

public class CustomTabView extends LinearLayout {

	private ImageView imgvLeft;
	private ImageView imgvRight;
	private TextView txtTitle;
	private LinearLayout llSelected;
	Context context;

	public CustomTabView(Context context) {
		this(context, null);
	}

	public CustomTabView(Context context, int txtTabName, boolean isSelected) {
		this(context, null);
		// txtTabName is used as a string resource id, and setSelected can run here only because
		// the chained constructor has already found the views.
		this.txtTitle.setText(txtTabName);
		setSelected(isSelected);
	}

	public CustomTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.custom_tab, this, true);
		imgvLeft = (ImageView) findViewById(R.customTab.imgvLeft);
		imgvRight = (ImageView) findViewById(R.customTab.imgvRight);
		txtTitle = (TextView) findViewById(R.customTab.txtvTitle);
		AndroidUtil.setArialBold(context, txtTitle);
		llSelected = (LinearLayout) findViewById(R.customTab.llSelected);
	}

	/**
	 * set the tab Selected
	 * 
	 * @param selected
	 */
	@Override
	public void setSelected(boolean selected) {
		// Selected gives a light green title and shows the indicator; unselected uses the normal
		// text colour and removes the indicator from layout with GONE.
		if (selected) {
			txtTitle.setTextColor(getResources().getColor(R.color.light_green));
			llSelected.setVisibility(View.VISIBLE);
		} else {
			txtTitle.setTextColor(getResources().getColor(R.color.tv_text));
			llSelected.setVisibility(View.GONE);
		}
	}

	public ImageView getLeftImage() {
		return imgvLeft;
	}

	public void setLeftImage(int imgResource) {
		imgvLeft.setBackgroundResource(imgResource);
	}

	public ImageView getRightImage() {
		return imgvRight;
	}

	public void setRightImage(int imgResource) {
		imgvRight.setBackgroundResource(imgResource);
	}

	public TextView getTxtTitle() {
		return this.txtTitle;
	}

	public void setTitle(String title) {
		txtTitle.setText(title);
	}

}
