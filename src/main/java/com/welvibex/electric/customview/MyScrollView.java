package com.welvibex.electric.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Vertical counterpart of FriendlyScrollView: while the touch flag is set (a tile is being
 * dragged or resized), the view does not take the gesture from its children.
 */
public class MyScrollView extends ScrollView {
	private boolean touchFlag;

	public MyScrollView(Context context) {
		this(context, null);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchFlag(boolean touchFlag) {
		this.touchFlag = touchFlag;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (touchFlag) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
