/*
 * A horizontal scroll view whose interception of touch events can be switched off. While touchflag
 * is true, child views receive every touch event and a drag cannot be taken over as a scroll.
 */
package com.welvibex.electric.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class FriendlyScrollView extends HorizontalScrollView {
    private boolean touchflag;

	public FriendlyScrollView(Context context) {
		this(context, null);
	}

	public FriendlyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isTouchflag() {
		return touchflag;
	}

	public void setTouchflag(boolean touchflag) {
		this.touchflag = touchflag;
	}
	
	/**
	 * 点击屏蔽不拦截触摸事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false leaves the gesture to the child views; otherwise the normal scroll
		// handling decides.
		if(touchflag){
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	
}
