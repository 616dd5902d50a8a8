/*
 * A ViewPager whose interception of touch events can be switched off. While intercept is true,
 * child views keep every touch event and swipes no longer turn pages.
 */
package com.welvibex.electric.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FriendlyViewPager extends ViewPager {
    //标识拦截  
	private boolean intercept;
	
	public FriendlyViewPager(Context context) {
		this(context, null);
	}

	public FriendlyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public boolean isIntercept() {
		return intercept;
	}

	public void setIntercept(boolean intercept) {
		this.intercept = intercept;
	}
    
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		//是否拦截  不拦截
		if(intercept){
			// False means the pager never claims the gesture, so page swiping is paused until the
			// flag is cleared.
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	
}
